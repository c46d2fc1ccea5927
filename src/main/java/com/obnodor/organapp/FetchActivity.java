/*
 * Lists donation or hospital records for one kind of donation, read from a local database table
 * chosen by the launching intent, and lets the user pick a city to rebuild that list. onCreate
 * maps the "organ" extra to a table name, wires the city autocomplete field, loads rows through
 * loadData and binds them to a RecyclerView through a HospitalAdapter. loadData refills the shared
 * organRecords list in place, one four-string row per record, and showDetails reloads it and swaps
 * in a new adapter that carries the current selectedItem. tableName and dbHelper must both be set
 * before loadData runs, which onCreate does before its first call.
 */
package com.obnodor.organapp;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.donation.data.DonationLists;
import app.donation.data.HospitalRecord;
import app.donation.data.OrganDbHelper;
import app.donation.data.HospitalAdapter;

import java.util.ArrayList;
import java.util.List;

import obnodor.helplineapp.R;

public class FetchActivity extends AppCompatActivity
{
    /**
     * Created in onCreate; showDetails uses it, which is safe because the city listener can only
     * fire once onCreate has finished.
     */
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public HospitalAdapter adapter;
    public OrganDbHelper dbHelper;
    /**
     * Shared by loadData, which fills it, and by every adapter built here, which receives this
     * same list object.
     */
    public ArrayList<ArrayList<String>> organRecords = new ArrayList<>();
    /**
     * selectedItem starts as "Nothing" until a city is picked; organType is passed unchanged to
     * each adapter.
     */
    public String selectedItem = "Nothing", organType = "Organ Donor";
    public String tableName = "";

    /**
     * Rebuilds the list for the newly chosen city: it rereads the table, then replaces the adapter
     * rather than updating it, because the city is passed to the adapter only through its
     * constructor.
     */
    public void showDetails(String organ, String type)
    {
        loadData();
        adapter = new HospitalAdapter(this, organRecords, "details", selectedItem, organ, type, organType);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry extras with an "organ" string, since switching on a null
        // String throws a NullPointerException.
        String choice, organ = getIntent().getExtras().getString("organ");
        switch (organ)
        {
            case "Eye":
                tableName = "eyeBank";
                break;
            case "Skin":
                tableName = "skinBank";
                break;
            case "Body":
                tableName = "bodyDonation";
                break;
            case "NGOs":
                tableName = "ngo";
                break;
            case "Govt":
                tableName = "govtBodies";
                break;
            // Any other organ value leaves the table name empty; exceptions raised while loading
            // from it are caught inside loadData.
            default:
                tableName = "";
                break;
        }
        // The "type" extra is not used for the lookup; it is only handed to the adapter along with
        // organ.
        choice = getIntent().getExtras().getString("type");

        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setStroke(5, 0xFF707070);
        final ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(FetchActivity.this, android.R.layout.select_dialog_item, DonationLists.cityNames);
        final AutoCompleteTextView textView = findViewById(R.id.autoCompleteTextView);
        textView.setThreshold(1);//will start working from first character
        textView.setAdapter(cityAdapter);//setting the adapter data into the AutoCompleteTextView
        textView.setTextColor(Color.BLACK);
        textView.setBackground(gradientDrawable);

        // Picking a suggestion first hides the soft keyboard, then reloads only when the city
        // differs, ignoring case, so picking the same city again does nothing.
        textView.setOnItemClickListener((parent, view, position, id) ->
        {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            String selection = parent.getItemAtPosition(position).toString();
            if (!selectedItem.equalsIgnoreCase(selection))
            {
                selectedItem = selection;
                showDetails(organ, choice);
            }
        });

        //### Prepare Data
        dbHelper = new OrganDbHelper(getBaseContext());
        try
        {
            loadData();
        }
        catch (Exception e)
        {
            // Only failures that escape loadData end up here; the screen still opens with whatever
            // organRecords holds.
            Log.e("Error", "FetchActivity Database Error");
        }

        recyclerView = findViewById(R.id.recycleview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The first adapter gets selectedItem as "Nothing", because no city can have been picked
        // yet.
        adapter = new HospitalAdapter(this, organRecords, "details", selectedItem, organ, choice, organType);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.sharethisapp:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Link for the App in Playstore");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this app for Organ Donation related queries and information." +
                        "To know more, download this app from PlayStore or visit https://www.organdonation.example \n" +
                        "\n" +
                        "https://play.google.com/store/apps/details?id=com.example.helpline\n");
                startActivity(Intent.createChooser(sendIntent, "Share Via"));
                return true;
            case R.id.ratethisapp:
                // The market scheme opens an installed store app; when no app handles it,
                // ActivityNotFoundException switches to the web listing for the same package name.
                Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
                }
                return true;

            case R.id.faq:
                Intent i = new Intent(this, WebActivity.class);
                i.putExtra("webpage", "https://www.organdonation.example/faqs.asp");
                startActivity(i);
                return true;

            case R.id.refresh:
                Intent intent = getIntent();
                // Refreshing finishes this screen and restarts it with the same intent and extras,
                // so the table is reread from scratch; the zero transitions suppress the
                // animations.
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return true;
            case R.id.exit:
                AlertDialog.Builder exit = new AlertDialog.Builder(this);
                exit.setTitle("Exit");
                exit.setMessage("Do you want to close the app");
                exit.setPositiveButton("Yes", (dialog, which) ->
                {
                    // The task moves to the background and only this activity is finished.
                    moveTaskToBack(true);
                    FetchActivity.this.finish();
                });
                exit.setNegativeButton("No", null);
                exit.show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The main menu is shared with MainActivity; this screen drops its download entry.
        menu.removeItem(R.id.downloadData);
        return true;
    }

    public void loadData()
    {
        // Loading runs synchronously on the calling thread, so this new dialog is shown and then
        // dismissed within the same call.
        progressDialog = new ProgressDialog(FetchActivity.this);
        progressDialog.setTitle("Loading Data");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Each load starts from an empty list, so a reload does not append the rows again.
        organRecords.clear();
        try
        {
            int count = dbHelper.countRows(tableName);
            // With no rows, getHospitals is skipped and organRecords stays empty after the clear.
            if(count > 0)
            {
                List<HospitalRecord> records = dbHelper.getHospitals(tableName);
                for (HospitalRecord record : records)
                {
                    // The field order is fixed: index 0 is the city, 1 the name, 2 the state and
                    // 3 the id as text.
                    final ArrayList<String> temp = new ArrayList<>();
                    temp.add(record.city);
                    temp.add(record.hospitalName);
                    temp.add(record.state);
                    // The numeric id is stored as text, so an id of 42 becomes "42".
                    temp.add(Integer.toString(record.id));
                    organRecords.add(temp);
                }
            }
        }catch (Exception e)
        {
            // An exception partway through the loop leaves the rows added so far in organRecords;
            // the dialog is still dismissed below.
            Log.e("Error","FetchActivity Prepare Data");
        }
        progressDialog.dismiss();
    }

}
