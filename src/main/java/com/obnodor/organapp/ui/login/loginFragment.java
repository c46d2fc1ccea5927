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

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.Fragment;

import app.donation.data.HospitalApi;
import app.donation.data.OrganDbHelper;
import app.donation.data.ui.login.LoginCallback;
import app.donation.data.ui.login.LoginViewModel;
import app.donation.data.ui.login.RememberPrefs;
import app.donation.data.ui.login.UserDetails;

import b.b.k.l;
import b.o.a0;
import b.o.c0;
import b.o.d0;
import b.o.x;
import b.o.z;

import c.b.b.j;

import f.h0;

import java.util.ArrayList;
import java.util.Objects;

import obnodor.helplineapp.R;

/**
 * Login screen: fields prefilled from the local user table, username suggestions, and a remote
 * check through LoginCallback.
 */
public class loginFragment extends Fragment {

    public ArrayList<UserDetails> savedUsers = new ArrayList<>();
    public ArrayList<UserDetails> userList;
    public TextView warningText;
    public String[] usernames = null;
    public EditText passwordField;
    public AutoCompleteTextView usernameField;
    public String selectedUsername;
    public HospitalApi apiService;
    public OrganDbHelper databaseHelper;
    public RememberPrefs rememberPrefs;

    @Override
    @SuppressLint("SetTextI18n")
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Fetch the view model from this fragment's store, creating it if needed
        d0 store = d();
        z factory = e();
        String canonicalName = LoginViewModel.class.getCanonicalName();
        // Null for local and anonymous classes, which the key below cannot use.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<LoginViewModel> viewModelClass = LoginViewModel.class;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        x viewModel = store.a.get(key);
        // A LoginViewModel found under the key is reused. Otherwise a new one replaces whatever
        // was stored there.
        if (viewModelClass.isInstance(viewModel)) {
            if (factory instanceof c0) {
                ((c0) factory).a(viewModel);
            }
        } else {
            viewModel = factory instanceof a0 ? ((a0) factory).a(key, LoginViewModel.class) : factory.a(LoginViewModel.class);
            x oldViewModel = store.a.put(key, viewModel);
            if (oldViewModel != null) {
                oldViewModel.b();
            }
        }
        LoginViewModel loginViewModel = (LoginViewModel) viewModel;
        View root = inflater.inflate(R.layout.fragment_login, container, false);

        h0.b_2 retrofitBuilder = new h0.b_2();
        retrofitBuilder.a("https://www.health-portal.example/apps/jsondata/mf/");
        retrofitBuilder.d_4.add(Objects.requireNonNull(new f.m0.a.a_2(new j()), "factory == null"));
        HospitalApi hospitalApi = retrofitBuilder.a().a(HospitalApi.class);

        h0.b_2 retrofitBuilder2 = new h0.b_2();
        retrofitBuilder2.a("https://www.organ-helpline.example/apps/jsondata/helpline/");
        retrofitBuilder2.d_4.add(Objects.requireNonNull(new f.m0.a.a_2(new j()), "factory == null"));
        // apiService is the only built service kept in a field, and the login button uses it.
        apiService = retrofitBuilder2.a().a(HospitalApi.class);

        rememberPrefs = new RememberPrefs();
        databaseHelper = new OrganDbHelper(o());

        usernameField = root.findViewById(R.id.loginautocomview);
        // Suggestions appear after one typed character.
        usernameField.setThreshold(1);
        CheckBox rememberMe = root.findViewById(R.id.rememberpass);
        passwordField = root.findViewById(R.id.password);
        warningText = root.findViewById(R.id.warningtext);

        // With an empty table, usernames and userList stay null and no adapter is set. The item
        // click listener below therefore never fires with a null userList.
        if (databaseHelper.countUsers() != 0) {
            // The fields are prefilled from the row with id 1.
            Cursor cursor = databaseHelper.getReadableDatabase().rawQuery("select * from userdetails where " +
                    "id=" + 1 + "", null);
            cursor.moveToFirst();
            usernameField.setText(cursor.getString(cursor.getColumnIndex("username")));
            passwordField.setText(cursor.getString(cursor.getColumnIndex("password")));
            userList = databaseHelper.getUserDetails();
            usernames = new String[userList.size()];
            int i = 0;
            for (UserDetails user : userList) {
                usernames[i] = user.username;
                i++;
            }
        }

        // The checked state is copied on each toggle. Until the box is toggled, rememberMe keeps
        // whatever RememberPrefs starts with.
        rememberMe.setOnCheckedChangeListener((buttonView, isChecked) ->
                rememberPrefs.rememberMe = rememberMe.isChecked());

        if (usernames != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(o()),
                    android.R.layout.select_dialog_item, usernames);
            usernameField.setAdapter(adapter);
        }

        AdapterView.OnItemClickListener loginItemClick = (parent, v, position, id) -> {
            InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(o())
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            selectedUsername = parent.getItemAtPosition(position).toString();
            // Matching ignores case, and if several users match, the last one's password wins.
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
            // A request is sent only when both fields have text. Each attempt gets a new
            // LoginCallback holding the entered values.
            if (!enteredUsername.isEmpty() && !enteredPassword.isEmpty()) {
                if (!savedUsers.isEmpty()) {
                    savedUsers.clear();
                }
                apiService.getTelecallers().a(new LoginCallback(this, enteredUsername, enteredPassword));

            } else if (enteredUsername.isEmpty() && enteredPassword.isEmpty()) {

                // Reached only when both fields are empty. With just one empty, the click does
                // nothing.
                warningText.setText("Enter Username and Password!");
            }
        });
        return root;
    }

    /**
     * Static, taking the fragment explicitly. Throws NullPointerException if frag.o() is null.
     */
    public static void showErrorDialog(loginFragment frag, String message) {

        l.a_2 alertDialogBuilder2 = new l.a_2(Objects.requireNonNull(frag.o()));
        AlertController.b_2 params = alertDialogBuilder2.a;
        params.f = "Error";
        params.h = message;
        params.r = false;
        params.i = "Ok";
        // The "Ok" action only dismisses the dialog. The "Go to Settings" action sends an
        // ACTION_SETTINGS intent through frag.
        params.k = (dialogInterface, i) -> dialogInterface.dismiss();
        params.o = "Go to Settings";
        params.q = (dialogInterface, i) -> frag.a(new Intent(Settings.ACTION_SETTINGS));
        alertDialogBuilder2.b();
    }


}
