/*
 * Signs users in against a list fetched from a remote API and pre-fills credentials saved in a
 * local SQLite table. When the table has rows, onCreateView fills the fields from the row with id
 * 1 and builds the username list for the autocomplete dropdown. Picking a name copies its saved
 * password into the password field. When both fields hold text, the login button clears savedUsers
 * and enqueues getTelecallers with a LoginCallback that gets this fragment and the entered
 * credentials. The remember checkbox state is kept in rememberPrefs.checked.
 */
package com.obnodor.organapp.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.donation.data.ApiClient;
import app.donation.data.HospitalApi;
import app.donation.data.OrganDbHelper;
import app.helpline.login.LoginCallback;
import app.helpline.login.LoginViewModel;
import app.helpline.login.RememberPrefs;
import app.helpline.login.UserDetails;

import java.util.ArrayList;
import java.util.Objects;

import obnodor.helplineapp.R;

public class loginFragment extends Fragment {

    /**
     * Emptied before each login request, and nothing in this class adds to it.
     */
    public ArrayList<UserDetails> savedUsers = new ArrayList<>();
    public ArrayList<UserDetails> userList;
    public TextView warningText;
    /**
     * Stays null while the local table is empty, which makes the adapter setup below skip.
     */
    public String[] usernames = null;
    public EditText passwordField;
    public AutoCompleteTextView usernameField;
    public String selectedUsername;
    public HospitalApi apiService;
    public OrganDbHelper databaseHelper;
    public RememberPrefs rememberPrefs;

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Fetch the view model from this fragment's store, creating it if needed
        LoginViewModel loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        View root = inflater.inflate(R.layout.fragment_login, container, false);

        apiService = new ApiClient().helplineApi;

        rememberPrefs = new RememberPrefs();
        databaseHelper = new OrganDbHelper(getContext());

        usernameField = root.findViewById(R.id.loginautocomview);
        // A threshold of 1 opens the dropdown of saved names after the first typed character.
        usernameField.setThreshold(1);
        CheckBox rememberMe = root.findViewById(R.id.rememberpass);
        passwordField = root.findViewById(R.id.password);
        warningText = root.findViewById(R.id.warningtext);

        // Fields are pre-filled only when at least one row is saved. The query reads the row whose
        // id is 1, and moveToFirst places the cursor on it before the getString calls.
        if (databaseHelper.countUsers() != 0) {
            Cursor cursor = databaseHelper.getReadableDatabase().rawQuery("select * from userdetails where " +
                    "id=" + 1 + "", null);
            cursor.moveToFirst();
            usernameField.setText(cursor.getString(cursor.getColumnIndex("username")));
            passwordField.setText(cursor.getString(cursor.getColumnIndex("password")));
            cursor.close();
            userList = databaseHelper.getUserDetails();
            // The array is sized to the list, so with three saved users, indexes 0 to 2 are filled
            // in the list's order.
            usernames = new String[userList.size()];
            int i = 0;
            for (UserDetails user : userList) {
                usernames[i] = user.username;
                i++;
            }
        }

        // Records the box's current state on every change, so rememberPrefs.checked mirrors the
        // checkbox.
        rememberMe.setOnCheckedChangeListener((buttonView, isChecked) ->
                rememberPrefs.checked = rememberMe.isChecked());

        if (usernames != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(getContext()),
                    android.R.layout.select_dialog_item, usernames);
            usernameField.setAdapter(adapter);
        }

        AdapterView.OnItemClickListener loginItemClick = (parent, v, position, id) -> {
            InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(getContext())
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService may return null, so the keyboard is hidden only when a manager is
            // returned.
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            selectedUsername = parent.getItemAtPosition(position).toString();
            // The match ignores case and does not stop at the first hit. If two saved names differ
            // only in case, the password of the last match is the one left in the field.
            for (UserDetails user : userList) {
                if (user.username.equalsIgnoreCase(selectedUsername)) {
                    passwordField.setText(user.password);
                }
            }
        };
        usernameField.setOnItemClickListener(loginItemClick);

        Button loginButton = root.findViewById(R.id.loginbutton);
        loginButton.setOnClickListener(v -> {
            String enteredUsername = usernameField.getText().toString();
            String enteredPassword = passwordField.getText().toString();
            // If either field is empty, no request is sent and only the warning is shown.
            if (!enteredUsername.isEmpty() && !enteredPassword.isEmpty()) {
                if (!savedUsers.isEmpty()) {
                    savedUsers.clear();
                }
                // The request runs asynchronously, and the result is handled by LoginCallback, not
                // here.
                apiService.getTelecallers().enqueue(new LoginCallback(this, enteredUsername, enteredPassword));

            } else {

                // Reached when either field is empty.
                warningText.setText("Enter Username and Password!");
            }
        });
        return root;
    }

    /**
     * Static, taking the fragment explicitly. Throws NullPointerException if frag.getContext() is null.
     */
    public static void showErrorDialog(loginFragment frag, String message) {

        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(Objects.requireNonNull(frag.getContext()));
        alertDialogBuilder2.setTitle("Error");
        alertDialogBuilder2.setMessage(message);
        // The dialog can't be cancelled, so it closes only through one of its two buttons.
        alertDialogBuilder2.setCancelable(false);
        alertDialogBuilder2.setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss());
        // The neutral button opens the device's main Settings screen, started through the
        // fragment.
        alertDialogBuilder2.setNeutralButton("Go to Settings", (dialogInterface, i) -> frag.startActivity(new Intent(Settings.ACTION_SETTINGS)));
        alertDialogBuilder2.show();
    }


}
