package app.helpline.login;

import b.o.x;

public class LoginViewModel extends x {
}
