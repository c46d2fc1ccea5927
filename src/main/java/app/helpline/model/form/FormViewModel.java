package app.helpline.model.form;

import b.o.x;

public class FormViewModel extends x {
}
