/*
 * Shows one record from a local SQLite table, where the launching intent's extras tableName and id
 * select the table and the row. onCreate reads that row once through OrganDbHelper and fills the
 * text views. It hides the phone or mobile view when that view has nothing to show. A share button
 * sends the displayed fields as plain text. The options menu offers rating, FAQ, reload, sharing
 * and exit. A failed load offers to start this screen again with the same extras.
 */
package com.obnodor.organapp;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.donation.data.OrganDbHelper;

import obnodor.helplineapp.R;

public class DetailsActivity extends AppCompatActivity {
    public TextView hospitalNameText;
    public TextView addressText;
    public TextView stateText;
    public TextView pincodeText;
    public TextView cityText;
    public TextView emailText;
    public TextView phoneText;
    public TextView mobileText;

    public OrganDbHelper dbHelper;
    public ProgressDialog progressDialog;
    public AlertDialog.Builder alertBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailsrowlayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both extras must be present because getExtras is used directly, and id must be a decimal
        // integer string because it is parsed below.
        String tableName = getIntent().getExtras().getString("tableName");
        String id = getIntent().getExtras().getString("id");

        dbHelper = new OrganDbHelper(getBaseContext());

        hospitalNameText = findViewById(R.id.detailshospname);
        addressText = findViewById(R.id.detailshospaddress);
        cityText = findViewById(R.id.detailshospcity);

        emailText = findViewById(R.id.detailshospmail);
        phoneText = findViewById(R.id.detailshospphone);

        stateText = findViewById(R.id.detailshospstate);
        pincodeText = findViewById(R.id.detailshosppincode);

        mobileText = findViewById(R.id.detailsHospMobile);

        Button shareButton = findViewById(R.id.sharebutton);
        // Builds the share text from what the views hold when tapped, one field per line in the
        // order name, address, city, state, pincode, phone, mobile, email. Hidden views still
        // contribute their text.
        shareButton.setOnClickListener((View view) -> {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT,
                    hospitalNameText.getText().toString() + "\n" +
                            addressText.getText().toString() + "\n" +
                            cityText.getText().toString() + "\n" +
                            stateText.getText().toString() + "\n" +
                            pincodeText.getText().toString() + "\n" +
                            phoneText.getText().toString() + "\n" +
                            mobileText.getText().toString() + "\n" +
                            emailText.getText().toString()
            );
            startActivity(Intent.createChooser(share, "Share Via"));
        });

        // The query below runs synchronously inside onCreate, so the dialog is dismissed within
        // the same call on both the success path and the error path.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // parseInt turns an id such as "42" into 42. A non-numeric id throws here, before the try
        // block begins.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from " + tableName + " where id=" + Integer.parseInt(id), null);
        // When no row matches, the cursor stays before the first row, so the first getString
        // throws and the catch shows the error dialog.
        cursor.moveToFirst();

        try {
            // The organTable branch never reads mobile and always hides that view. Its phone is
            // shown as stored, even when empty.
            if (tableName.equals("organTable")) {

                hospitalNameText.setText(cursor.getString(cursor.getColumnIndex("hospitalName")));
                addressText.setText(cursor.getString(cursor.getColumnIndex("address")));
                cityText.setText(cursor.getString(cursor.getColumnIndex("city")));
                phoneText.setText(cursor.getString(cursor.getColumnIndex("phone")));
                mobileText.setVisibility(View.INVISIBLE);
                emailText.setText(cursor.getString(cursor.getColumnIndex("email")));
                stateText.setText(cursor.getString(cursor.getColumnIndex("state")));
                pincodeText.setText(cursor.getString(cursor.getColumnIndex("pincode")));

            } else {
                hospitalNameText.setText(cursor.getString(cursor.getColumnIndex("hospitalName")));
                addressText.setText(cursor.getString(cursor.getColumnIndex("address")));
                cityText.setText(cursor.getString(cursor.getColumnIndex("city")));
                emailText.setText(cursor.getString(cursor.getColumnIndex("email")));
                stateText.setText(cursor.getString(cursor.getColumnIndex("state")));
                pincodeText.setText(cursor.getString(cursor.getColumnIndex("pincode")));

                // In the other tables an empty phone or mobile hides its view instead of leaving a
                // blank line. A null value throws on equals and reaches the catch.
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                if (!phone.equals("")) {
                    phoneText.setVisibility(View.VISIBLE);
                    phoneText.setText(phone);
                } else
                    phoneText.setVisibility(View.INVISIBLE);

                String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                if (!mobile.equals("")) {
                    mobileText.setVisibility(View.VISIBLE);
                    mobileText.setText(mobile);
                } else
                    mobileText.setVisibility(View.INVISIBLE);

            }
            progressDialog.dismiss();
        } catch (Exception e) {
            // Views filled before the failing column keep their text while the error dialog is
            // shown.
            Log.e("Error", e.toString());
            progressDialog.dismiss();
            showErrorDialog("Error loading data. Please try refreshing the page or reselect again from previous page.");
        }
        // The cursor is closed on both paths because the catch does not rethrow.
        cursor.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The shared main menu includes a download entry, which this screen removes.
        menu.removeItem(R.id.downloadData);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.ratethisapp:
                // Tries the store app's market scheme first and falls back to the store web page
                // when no activity can handle that scheme.
                Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(gotoPlayStore);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
                }
                return true;

            case R.id.faq:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("webpage", "https://www.donorhelp.example/faqs.asp");
                startActivity(intent);
                return true;

            // Reloads by finishing and restarting with the same intent, so the row is queried
            // again. The zero transitions suppress the animation.
            case R.id.refresh:
                Intent refresh = getIntent();
                finish();
                overridePendingTransition(0, 0);
                startActivity(refresh);
                overridePendingTransition(0, 0);
                return true;

            case R.id.sharethisapp:
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Link for the App in Playstore");
                share.putExtra(Intent.EXTRA_TEXT,"Install this app for Organ Donation related queries and information.To know more, download this app from PlayStore or visit https://www.donorhelp.example \n\nhttps://play.google.com/store/apps/details?id=example.donorhelp.helplineapp\n");
                startActivity(Intent.createChooser(share, "Share Via"));
                return true;

            // moveTaskToBack sends the whole task to the background before this activity finishes,
            // so earlier activities in the task are not finished.
            case R.id.exit:
                AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
                exitBuilder.setTitle("Exit");
                exitBuilder.setMessage("Do you want to close the app");
                exitBuilder.setPositiveButton("Yes", (dialog, which) -> {
                    moveTaskToBack(true);
                    finish();
                });
                exitBuilder.setNegativeButton("No", null);
                exitBuilder.show();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

/**
 * Yes starts a new DetailsActivity carrying every extra of the current intent, so it gets the same
 * tableName and id. This instance is not finished and stays beneath the new one. The dialog cannot
 * be cancelled, so the user must choose a button.
 */
public void showErrorDialog(String errorMsg) {
    alertBuilder = new AlertDialog.Builder(this);
    alertBuilder.setTitle("Error");
    alertBuilder.setMessage(errorMsg);
    alertBuilder.setCancelable(false);
    alertBuilder.setPositiveButton("Yes", (dialog, which) -> {
        startActivity(new Intent(this, DetailsActivity.class).putExtras(getIntent()));
    });
    alertBuilder.setNegativeButton("No", (dialog, which) -> {
        dialog.cancel();
    });
    alertBuilder.show();
}
}
