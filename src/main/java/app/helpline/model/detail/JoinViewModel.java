/*
 * Empty ViewModel with no fields or methods of its own.
 */
package app.helpline.model.detail;

import androidx.lifecycle.ViewModel;

public class JoinViewModel extends ViewModel {
}
