/*
 * Empty ViewModel for the login screen, holding no state.
 */
package app.helpline.login;

import androidx.lifecycle.ViewModel;

public class LoginViewModel extends ViewModel {
}
