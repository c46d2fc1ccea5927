package app.helpline.model.detail;

import b.o.x;

public class JoinViewModel extends x {
}
