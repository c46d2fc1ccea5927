/*
 * Holds one username and password pair, built from telecaller entries and returned by
 * databaseHelper.
 */
package app.helpline.login;

public class UserDetails {

public String username;
    public String password;

    public UserDetails(Integer id, String username, String password) {
        this.username = username;
        this.password = password;
    }

}
