/*
 * Empty ViewModel, declaring no state or behaviour beyond ViewModel.
 */
package app.helpline.model.search;

import androidx.lifecycle.ViewModel;

public class AboutViewModel extends ViewModel {

}
