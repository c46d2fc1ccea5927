/*
 * Shows the active hospital records from the local "organTable" database table in a list, filtered
 * by a city typed into an autocomplete box and an organ chosen from a spinner. loadData reads the
 * table into the shared rows list on the calling thread. refresh reloads the list and hands rows
 * plus both current filters to a new HospitalListAdapter, which applies the filters. onCreate must
 * create dbHelper before the first loadData, and it assigns recycler before either filter can be
 * chosen. The options menu restarts the screen, opens the store page, shares, exits or opens the
 * FAQ page.
 */
package com.obnodor.organapp;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.donation.data.HospitalListAdapter;
import app.donation.data.DonationLists;
import app.donation.data.HospitalRecord;
import app.donation.data.OrganDbHelper;

import java.util.ArrayList;
import java.util.List;

import obnodor.helplineapp.R;

public class TransplantActivity extends AppCompatActivity {

    /**
     * selectedItem holds the city picked in the autocomplete box and stays "Nothing" until one is
     * picked. selectedOrgan holds the spinner's text and starts at the placeholder that the
     * spinner listener checks for. Both are passed to each new adapter.
     */
    public String selectedItem = "Nothing", selectedOrgan = "Select an Organ";

    /**
     * Each row holds five strings in this order: name, city, category (the organ), state, id. Anything that
     * reads rows by index depends on this order.
     */
    public ArrayList<ArrayList<String>> rows = new ArrayList<>();
    public HospitalListAdapter adapter;
    public RecyclerView recycler;
    /**
     * A new dialog is created on each loadData call and dismissed before that call returns.
     */
    public ProgressDialog progressDialog;

    /**
     * Set in onCreate before the first loadData. loadData dereferences it inside its try block, so
     * a call made before it is set would only be logged.
     */
    public OrganDbHelper dbHelper;

    /**
     * Handles the shared main menu. Each known id returns true so the item counts as consumed, and
     * any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.refresh:
                // Restarts this screen with its own intent, and so its extras, with both
                // transitions set to no animation. Filters and rows then start again from their
                // defaults.
                intent = getIntent();
                finish();
                overridePendingTransition(0,0);
                startActivity(intent);
                overridePendingTransition(0,0);
                return true;
            case R.id.ratethisapp:
                // Tries the store app through a market: URI built from this app's package name. If
                // no activity handles it, the same details page opens as a web address instead.
                Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                intent = new Intent(Intent.ACTION_VIEW,uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName()));
                    startActivity(intent);
                }

                return  true;
            case R.id.exit :

                new AlertDialog.Builder(this)
                        .setTitle("Exit")
                        .setMessage("Do you want to close the app")
                        .setPositiveButton("Yes", (dialog, which) -> {
                            // moveTaskToBack(true) sends the whole task to the background, then
                            // finish closes this activity. No only dismisses the dialog.
                            moveTaskToBack(true);
                            finish();
                        })
                        .setNegativeButton("No", null).show();

                return true;
            case R.id.sharethisapp:

                // A plain-text share wrapped in a chooser, so the user picks the receiving app.
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Link for the App in Playstore");

                String shareBody = "Install this app for Organ Donation related queries and information."+
                        "To know more, download this app from PlayStore or visit https://www.organhelp.example \n\n"+
                        "https://play.google.com/store/apps/details?id=org.example.helplineapp"+"\n";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share Via"));
                return  true;
            case R.id.faq:
                // WebActivity reads its address from the "webpage" extra and requires extras, so
                // this key must be set.
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("webpage", "https://www.organhelp.example/faqs.asp");
                startActivity(intent);
                return  true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void loadData(){
        // The dialog is shown and dismissed within this one call, because the query below runs
        // synchronously on the calling thread.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Each load starts from an empty list, so a refresh does not append the rows again.
        rows.clear();

        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // Counting first skips getHospitals when the table is empty, which leaves rows empty.
            int numberOfHospitals = (int) DatabaseUtils.queryNumEntries(database, "organTable");

            if (numberOfHospitals > 0) {
                List<HospitalRecord> hospitalRecords = dbHelper.getHospitals("organTable");
                for (HospitalRecord hospitalRecord : hospitalRecords) {

                    // Only records whose active flag is the string "1" become rows. A null flag
                    // throws here, and the catch ends the load with the rows gathered so far.
                    if (hospitalRecord.active.equals("1")) {
                        ArrayList<String> result = new ArrayList<>();
                        result.add(hospitalRecord.hospitalName);
                        result.add(hospitalRecord.city);
                        result.add(hospitalRecord.category);
                        result.add(hospitalRecord.state);
                        // The id is stored as text in the fifth slot; for example, id 42 becomes
                        // "42".
                        result.add(Integer.toString(hospitalRecord.id));
                        rows.add(result);
                    }

                }
            }
        } catch (Exception e){
            // Any database failure is only logged, and the list then shows whatever rows were
            // added before it.
            Log.e("Error", e.toString());
        }

        progressDialog.dismiss();

    }

    public void refresh(){
        loadData();
        // A new adapter is built on every refresh because the current city and organ go in through
        // its constructor.
        adapter = new HospitalListAdapter(this, rows, selectedItem, selectedOrgan);
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transplant);

        // One rounded white background with a 5-pixel grey border, shared by the city box and the
        // spinner.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(10);
        gd.setStroke(5, 0xFF707070);

        ArrayAdapter<String> autocompleteAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, DonationLists.cityNames);
        AutoCompleteTextView autocompleteTextView = findViewById(R.id.transautoCompleteTextView);
        // Suggestions from DonationLists.cityNames appear after the first typed character.
        autocompleteTextView.setThreshold(1);
        autocompleteTextView.setAdapter(autocompleteAdapter);
        autocompleteTextView.setTextColor(Color.BLACK);
        autocompleteTextView.setBackground(gd);
        autocompleteTextView.setOnItemClickListener((parent, view, position, id) -> {
            //hide virtual keyboard
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                //noinspection ConstantConditions
                inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }

            String currentSelection = parent.getItemAtPosition(position).toString();
            // Picking the same city again, in any letter case, does not reload. A different city
            // reloads the table and rebuilds the adapter.
            if(!selectedItem.equalsIgnoreCase(currentSelection)) {
                selectedItem = currentSelection;
                refresh();
            }
        });

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, DonationLists.organNames);
        Spinner spinner = findViewById(R.id.spinner);
        spinner.setAdapter(spinnerAdapter);
        spinner.setBackground(gd);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedOrgan = parent.getItemAtPosition(position).toString();
                // Any choice other than the placeholder reloads the list. The placeholder only
                // greys the shown text, using the same colour as the border.
                if(!selectedOrgan.equalsIgnoreCase("Select an Organ"))
                    refresh();
                else {
                    ((TextView)parent.getChildAt(0)).setTextColor(0xFF707070);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //Do nothing
            }
        });

        // Created here, before loadData, which needs it.
        dbHelper = new OrganDbHelper(getBaseContext());
        try {
            // A failure here is logged, and the screen still builds with an empty or partial list.
            loadData();
        } catch (Exception e){
            Log.e("Error", "TransplantActivity Database Error");
            Log.e("Error", e.toString());
        }

        // recycler is assigned only here, after the listeners are registered. refresh uses it, so
        // it must be set before a filter can be chosen.
        recycler = findViewById(R.id.transrecycleview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new HospitalListAdapter(this, rows, selectedItem, selectedOrgan);

        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The shared menu's download item is removed for this screen.
        menu.removeItem(R.id.downloadData);
        return true;
    }

}
