/*
 * Empty ViewModel with no fields or methods of its own.
 */
package app.helpline.model.list;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
