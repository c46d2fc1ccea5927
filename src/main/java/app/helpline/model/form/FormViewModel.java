/*
 * Empty ViewModel, declaring no state or behaviour beyond ViewModel.
 */
package app.helpline.model.form;

import androidx.lifecycle.ViewModel;

public class FormViewModel extends ViewModel {
}
