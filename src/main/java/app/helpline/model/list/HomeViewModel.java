package app.helpline.model.list;

import b.o.x;

public class HomeViewModel extends x {
}
