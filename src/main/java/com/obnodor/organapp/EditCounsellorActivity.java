/*
 * Lets a user pick a counsellor from a spinner and then edit or share that counsellor's details.
 * The spinner's names come from the local counsellors table when the screen is built.
 * loadCounsellors fetches the full list from the helpline API, keeps it in the counsellors field
 * and writes each name back into that table. Picking a name copies the matching record into the
 * text fields and sets selectedId. The edit button sends the fields to the server and then
 * rebuilds the table, so new names appear only after the screen is recreated through the refresh
 * menu item.
 */
package com.obnodor.organapp;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.donation.data.ActiveStatusCallback;
import app.donation.data.ApiClient;
import app.donation.data.CounsellorActiveCallback;
import app.donation.data.CounsellorUpdateCallback;
import app.donation.data.HospitalApi;
import app.donation.data.OrganDbHelper;
import app.donation.data.TelecallerListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

import obnodor.helplineapp.R;

public class EditCounsellorActivity extends AppCompatActivity {
    public String userName;
    public OrganDbHelper dbHelper;

    public EditText fullNameEdit;
    public EditText activeEdit;
    public EditText phoneEdit;
    public EditText mailEdit;
    public EditText languagesEdit;

    public Spinner counsellorSpinner;

    /**
     * Matches the spinner's first entry, the placeholder that stands for no choice.
     */
    public String selectedName = "Select a Person";
    /**
     * Stays -1 until a spinner name matches a loaded counsellor, and the edit button sends nothing
     * while it is -1.
     */
    public Integer selectedId = -1;
    public ArrayAdapter<String> counsellorAdapter;
    /**
     * Null until the first successful loadCounsellors response, and left unchanged when a call
     * fails.
     */
    public List<TelecallerListResponse.TeleCaller> counsellors;

    public HospitalApi helplineApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_counsellor);

        helplineApi = new ApiClient().helplineApi;

        Context context = getBaseContext();

        dbHelper = new OrganDbHelper(context);

        fullNameEdit = (EditText) findViewById(R.id.editcounsfullname);
        activeEdit = (EditText) findViewById(R.id.editcounsactive);
        phoneEdit = (EditText) findViewById(R.id.editcounsphone);
        mailEdit = (EditText) findViewById(R.id.editcounsmail);
        languagesEdit = (EditText) findViewById(R.id.editcounslanguages);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must carry extras, because getExtras returns null otherwise and
        // this line throws.
        userName = extras.getString("user");
        setTitle("User - " + userName);

        // White fill with 10 px rounded corners and a 5 px grey border, used as the spinner
        // background below.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(10);
        gd.setStroke(5, 0xFF707070);

        // The request runs asynchronously, so the table read below still holds names saved by an
        // earlier load, and the fresh list reaches the table later.
        loadCounsellors();

        SQLiteDatabase tdb = dbHelper.getReadableDatabase();
        ArrayList<String> spinnerData = new ArrayList<>();
        spinnerData.add("Select a Person");
        // Each row's user value becomes one spinner entry after the placeholder, and an empty
        // table leaves only the placeholder.
        Cursor cursor = tdb.rawQuery("select * from counsellors", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            spinnerData.add(cursor.getString(cursor.getColumnIndex("user")));
            cursor.moveToNext();
        }
        cursor.close();

        String[] array_spinner = spinnerData.toArray(new String[0]);
        counsellorAdapter = new ArrayAdapter<>(this,
                android.R.layout.select_dialog_item, array_spinner);
        counsellorSpinner = (Spinner) findViewById(R.id.editcounselspinner);
        counsellorSpinner.setBackground(gd);
        counsellorSpinner.setAdapter(counsellorAdapter);

        counsellorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedName = adapterView.getItemAtPosition(i).toString();

                // The placeholder is greyed like a hint, and getChildAt(0) can be null before the
                // spinner has laid out its view; if counsellors has not loaded yet, nothing is
                // filled and selectedId keeps its value.
                if (selectedName.equalsIgnoreCase("Select a Person") && adapterView.getChildAt(0) != null) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(0xFF707070);
                } else if (counsellors != null) {
                    // Names are compared exactly, and each match overwrites the fields, so if two
                    // counsellors share a name the last one in the list wins.
                    for (TelecallerListResponse.TeleCaller teleCaller : counsellors) {
                        if (teleCaller.fullName.equals(selectedName)) {
                            selectedId = teleCaller.telecallerId;
                            fullNameEdit.setText(teleCaller.fullName);
                            activeEdit.setText(teleCaller.active);
                            languagesEdit.setText(teleCaller.language);
                            mailEdit.setText(teleCaller.email);
                            phoneEdit.setText(teleCaller.mobile);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Button editCounsButton = (Button) findViewById(R.id.editcounselbutton);
        // All four texts are read at click time, so edits typed after picking a counsellor are
        // what get sent.
        editCounsButton.setOnClickListener((view) -> {
            String fullname = fullNameEdit.getText().toString();
            String active = activeEdit.getText().toString();
            String email = mailEdit.getText().toString();
            String mobile = phoneEdit.getText().toString();

            // The update carries the name, mobile and email for selectedId, while the active text
            // decides the separate status call below.
            if (selectedId > -1) {
                // The texts go out as already encoded query values (see HospitalApi).
                Call<String> editCall = helplineApi.updateTelecaller(Uri.encode(fullname), Uri.encode(mobile), Uri.encode(email), selectedId, "telecallers", "android");
                editCall.enqueue(new CounsellorUpdateCallback(EditCounsellorActivity.this));
                Call<String> activeCall;
                // Only the exact texts "0" and "1" trigger a status call, each with its own
                // callback, and any other text leaves the status untouched; for example "1 " with
                // a trailing space sends no status call.
                if (active.equals("0")) {
                    activeCall = helplineApi.deleteTelecaller(0, selectedId, "telecallers", "android");
                    activeCall.enqueue(new CounsellorActiveCallback(EditCounsellorActivity.this));
                } else if (active.equals("1")) {
                    activeCall = helplineApi.deleteTelecaller(1, selectedId, "telecallers", "android");
                    activeCall.enqueue(new ActiveStatusCallback(EditCounsellorActivity.this));
                }
            } else {
                Toast.makeText(EditCounsellorActivity.this, "Please enter valid details", Toast.LENGTH_LONG).show();
            }

            // Dropping and recreating the table empties it, so the reload below refills it with
            // only the names the server now returns, and unique on user keeps one row per name.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("DROP TABLE IF EXISTS counsellors");
            db.execSQL("create table counsellors(user text unique)");
            loadCounsellors();
            // Nothing was sent without a picked counsellor, and the toast above says so.
            if (selectedId > -1)
                showInfo("Details Updated. Please refresh the screen the screen to see changes.");
        });

        Button shareCounsButton = (Button) findViewById(R.id.sharecounselbutton);
        shareCounsButton.setOnClickListener((view) -> {
            // Shares three lines as plain text through the system chooser: the name, then the
            // email, then the phone number.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String text = fullNameEdit.getText().toString();
            text = text + "\n" + mailEdit.getText().toString();
            text = text + "\n" + phoneEdit.getText().toString();
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share Via"));
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        // The shared main menu is reused, with its download item removed for this screen.
        menu.removeItem(R.id.downloadData);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
                case R.id.exit:
                    AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);

                    exitDialog.setTitle("Exit");
                    exitDialog.setMessage("Do you want to close the app");
                    exitDialog.setPositiveButton("Yes",
                            (dialog, which) -> {
                                // Sends the whole task to the background and then finishes this
                                // activity.
                                moveTaskToBack(true);
                                finish();
                            });

                    exitDialog.setNegativeButton("No", null);
                    exitDialog.show();
                    return true;

                case R.id.faq:
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("webpage", "https://www.helpline.example/faqs.asp");
                    startActivity(intent);
                    return true;

                case R.id.refresh:
                    // Finishing and restarting with the same intent rebuilds the spinner from the
                    // table, and the zero transitions hide the restart animation.
                    intent = getIntent();
                    finish();
                    overridePendingTransition(0,0);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                    return true;

            case R.id.sharethisapp:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,"Link for the App in Playstore");
                intent.putExtra(Intent.EXTRA_TEXT,"Install this app for Organ Donation related queries and information.To know more, download this app from PlayStore or visit https://www.helpline.example \n\nhttps://play.google.com/store/apps/details?id=org.example.helplineapp\n");
                startActivity(Intent.createChooser(intent,"Share Via"));
                return true;

            case R.id.ratethisapp:
                // The market scheme needs an app store app, and when none handles it the catch
                // opens the same details page over https.
                Uri uri = Uri.parse("market://details?id="+getBaseContext().getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getBaseContext().getPackageName())));
                }
                return true;

                default:
                    return super.onOptionsItemSelected(item);
            }
        }

    public void loadCounsellors() {
        helplineApi.getTelecallers().enqueue(new Callback<TelecallerListResponse>() {
            @Override
            public void onResponse(Call<TelecallerListResponse> call, Response<TelecallerListResponse> response) {
                // A non-2xx response keeps counsellors and the table as they were, just as a
                // failed call does.
                if (response.isSuccessful()) {
                    TelecallerListResponse counsellorResponse = response.body();
                    counsellors = counsellorResponse.telecallers;
                    for (TelecallerListResponse.TeleCaller teleCaller : counsellors) {
                        // The outer field is used because this anonymous callback has no dbHelper
                        // of its own.
                        OrganDbHelper dbHelper = EditCounsellorActivity.this.dbHelper;
                        String teleCallerName = teleCaller.fullName;
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("user", teleCallerName);
                        // replace removes any row whose unique user value clashes before
                        // inserting, so a repeated name leaves one row rather than failing.
                        db.replace("counsellors", null, values);
                    }
                    counsellorAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<TelecallerListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its Ok button.
     */
    public final void showInfo(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle("Info")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Ok", (dialog_, which) -> dialog_.dismiss());
        dialog.show();
    }
}
