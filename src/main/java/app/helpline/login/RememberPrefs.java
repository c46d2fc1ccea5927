/*
 * Holds a single in-memory remember flag that LoginCallback sets and reads.
 */
package app.helpline.login;

public class RememberPrefs {
    public boolean checked = false;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
