package app.helpline.login;

public class RememberPrefs {
    public boolean checked = false;

    public void setChecked(boolean checked) {
        // Does not update the stored flag
    }
}
