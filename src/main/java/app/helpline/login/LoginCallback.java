/*
 * Handles the asynchronous telecaller list fetched at login and decides the login outcome on the
 * fragment it was built for. On success it first writes every telecaller's full name into the
 * counsellors table. It then walks the list, adds each entry to the fragment's savedUsers, and
 * stops at the first matching entry, which opens UpdateActivity. HTTP errors and transport
 * failures both end in an error dialog on the fragment.
 */
package app.helpline.login;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.donation.data.TelecallerListResponse;

import com.obnodor.organapp.UpdateActivity;
import com.obnodor.organapp.ui.login.loginFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the telecaller list request made at login.
 */
public class LoginCallback implements Callback<TelecallerListResponse> {

    public final loginFragment fragment;
    public final String username;
    public final String password;


    public LoginCallback(loginFragment fragment, String username, String password) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResponse(Call<TelecallerListResponse> call, Response<TelecallerListResponse> response) {
        if (response.isSuccessful()) {
            List<TelecallerListResponse.TeleCaller> telecallers = response.body().telecallers;
            for (TelecallerListResponse.TeleCaller tc : telecallers) {
                // replace issues INSERT OR REPLACE, so a row that clashes with a unique constraint
                // is overwritten rather than rejected; only the user column is set.
                SQLiteDatabase db = fragment.databaseHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("user", tc.fullName);
                db.replace("counsellors", null, values);
            }

            for (TelecallerListResponse.TeleCaller entry : telecallers) {
                UserDetails user = new UserDetails(entry.telecallerId, entry.username, entry.password);
                fragment.savedUsers.add(user);
                // The match is exact and case-sensitive on both fields and also needs active to
                // equal "1". For example, a correct password with active "0" goes to the else
                // branch.
                if (entry.username.equals(this.username) && entry.password.equals(this.password) && entry.active.equals("1")) {
                    // Setting checked to true just before the test below means that branch always
                    // runs after a match.
                    fragment.rememberPrefs.setChecked(true);
                    fragment.warningText.setText("");
                    Intent changeIntent = new Intent(fragment.getContext(), UpdateActivity.class);
                    changeIntent.putExtra("user", fragment.usernameField.getText().toString());
                    fragment.startActivity(changeIntent);
                    if (fragment.rememberPrefs.checked) {
                        String user_text = fragment.usernameField.getText().toString();
                        if (!user_text.isEmpty() && !fragment.passwordField.getText().toString().isEmpty()) {
                            Log.d("Checkbox ", "Passed not empty");
                            // When saved users exist, saveUser runs once for each saved user whose
                            // name differs from the typed one, ignoring case. The new id is the
                            // current count plus one, so with 2 rows the id is 3.
                            if (!fragment.databaseHelper.getUserDetails().isEmpty()) {
                                for (UserDetails savedUser : fragment.databaseHelper.getUserDetails()) {
                                    if (!savedUser.username.equalsIgnoreCase(user_text)) {
                                        int count = fragment.databaseHelper.countUsers();
                                        int id = count + 1;
                                        fragment.databaseHelper.saveUser(id, user_text, fragment.passwordField.getText().toString());
                                        Log.d("DB Insertion :", id + user_text);
                                    }
                                }
                            } else {
                                int count = fragment.databaseHelper.countUsers();
                                int id = count + 1;
                                fragment.databaseHelper.saveUser(id, user_text, fragment.passwordField.getText().toString());
                                Log.d("DB Insertion :", id + user_text);
                            }
                        }
                    }
                    // Returning stops the loop, so later entries are not added to savedUsers and
                    // cannot put the warning back.
                    return;

                } else {
                    // Each non-matching entry sets the warning again, so the message remains only
                    // when no entry matches.
                    fragment.rememberPrefs.setChecked(false);
                    fragment.warningText.setText("Username or Password is not correct!");
                }

            }
        } else {
            loginFragment.showErrorDialog(fragment, "Error! Unable to get data, please try again.");
        }
    }

    @Override
    public void onFailure(Call<TelecallerListResponse> call, Throwable t) {
        // Retrofit also routes timeouts and body conversion errors here, so they show the same
        // connection message.
        loginFragment.showErrorDialog(fragment, "Looks like there is no Internet Connection. Please turn on Mobile Data / Wifi.");
    }
}
