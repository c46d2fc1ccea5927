package app.helpline.model.search;

import b.o.x;

public class AboutViewModel extends x {

}
