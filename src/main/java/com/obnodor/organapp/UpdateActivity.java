/*
 * Lets a staff user browse hospital lists fetched from a remote API by category, narrow them by
 * city, and open the screens that add hospitals or edit counsellors. The category spinner turns
 * each name into a prefix and suffix pair kept in fields. fetchData sends that pair, clears the
 * shared rows list and refills it in an asynchronous callback, which then sets a new
 * HospitalAdapter and the counts. The user name, taken from the "user" extra or set to "HQ Staff"
 * when there are no extras, goes to each adapter and each started screen. A failed request opens a
 * dialog that can restart the screen or open the system settings.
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
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.donation.data.ApiClient;
import app.donation.data.DonationLists;
import app.donation.data.HospitalAdapter;
import app.donation.data.HospitalApi;
import app.donation.data.HospitalListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import obnodor.helplineapp.R;

public class UpdateActivity extends AppCompatActivity {

    /**
     * Shows "Number of Data : n", where n is the size of the last successful answer.
     */
    public TextView hospitalCount;
    /**
     * Each row holds three strings in this order: city, hospital name, state. fetchData clears
     * this list and the response callbacks refill it.
     */
    public ArrayList<ArrayList<String>> rows = new ArrayList<>();

    /**
     * selectedCity stays "Nothing" until a city is picked, and while it does the callbacks skip
     * the per-city count. selectedCategory holds the spinner's text.
     */
    public String selectedCity = "Nothing", selectedCategory = "Select a Category";
    /**
     * The pair derived from the chosen category. Both stay "Nothing" until a known category is
     * picked.
     */
    public String typeSuffix = "Nothing", typePrefix = "Nothing";
    /**
     * Set in onCreate from the "user" extra, or to "HQ Staff" when the intent has no extras.
     */
    public String userName;

    public RecyclerView recycler;
    public HospitalAdapter adapter;
    public ProgressDialog progressDialog;
    public ApiClient repository;
    public HospitalApi api;

    /**
     * Holds the builder from the most recent showError call.
     */
    public AlertDialog.Builder dialogBuilder;

    /**
     * Handles the same menu as the other screens; any id not listed goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.refresh:
                // Restarting with getIntent keeps the "user" extra, so the title and user name
                // come back after the restart.
                intent = getIntent();
                finish();
                overridePendingTransition(0,0);
                startActivity(intent);
                overridePendingTransition(0,0);
                return true;
            case R.id.ratethisapp:
                // Falls back to the web details page when no app handles the market: URI.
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

                // Only Yes leaves the screen: the task moves to the background, then this activity
                // finishes.
                new AlertDialog.Builder(this)
                        .setTitle("Exit")
                        .setMessage("Do you want to close the app")
                        .setPositiveButton("Yes", (dialog, which) -> {
                            moveTaskToBack(true);
                            finish();
                        })
                        .setNegativeButton("No", null).show();

                return true;
            case R.id.sharethisapp:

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
                // The FAQ page opens inside WebActivity, which needs the "webpage" extra.
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("webpage", "https://www.organhelp.example/faqs.asp");
                startActivity(intent);
                return  true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showError(String errorMessage){
        // The dialog cannot be cancelled by back or an outside tap, so the user must choose. Yes
        // restarts this screen and retries from scratch, No closes the dialog and keeps the
        // current list, and Go to Settings opens the system settings screen.
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder
                .setTitle("Error")
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> {
                    Toast.makeText(this, "Trying again", Toast.LENGTH_SHORT).show();
                    Intent intent = getIntent();
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);

                })
                .setNegativeButton("No", (dialog, which) -> dialog.cancel())
                .setNeutralButton("Go to Settings", (dialog, which) -> startActivity(new Intent(Settings.ACTION_SETTINGS)))
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        // When extras exist but hold no "user" key, getString gives null and the title reads "User
        // - null". Without any extras the title is left as it is and the name becomes "HQ Staff".
        if (getIntent().getExtras() != null){
            userName = Objects.requireNonNull(getIntent().getExtras()).getString("user");
            setTitle("User - " + userName);
        }
        else userName = "HQ Staff";

        // api is the HospitalApi taken from ApiClient's organApi field, and every fetchData call
        // goes through it.
        repository = new ApiClient();
        api = repository.organApi;

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(10);
        gd.setStroke(5, 0xFF707070);

        hospitalCount = findViewById(R.id.hospitalcount);

        // Final so that the city listener can write the per-city count into it.
        final TextView cityCount = findViewById(R.id.cityhospcount);

        ArrayAdapter<String> autocompleteAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, DonationLists.cityNames);
        AutoCompleteTextView autocompleteTextView = findViewById(R.id.updateautoCompleteTextView);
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
            // Picking a city refetches the current category, because the city only reaches the
            // adapters built in fetchData and its callbacks.
            selectedCity = parent.getItemAtPosition(position).toString();
            fetchData(typePrefix, typeSuffix, userName);
            // fetchData returns once the request is queued, so this count comes from the adapter
            // it has just set. The response callback writes this line again from the new answer.
            String CityHospCount = "In " + selectedCity + " : " + Integer.toString(adapter.getItemCount());
            cityCount.setText(CityHospCount);
        });

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, DonationLists.hospitalCategoryNames);
        Spinner spinner = findViewById(R.id.updatespinner);
        spinner.setAdapter(spinnerAdapter);
        spinner.setBackground(gd);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCategory = parent.getItemAtPosition(position).toString();
                // The placeholder only greys the shown text and does not fetch. When no child view
                // exists yet, the placeholder falls through the whole chain to the final return.
                if (selectedCategory.equalsIgnoreCase("Select a Category") && parent.getChildAt(0) != null) {
                    ((TextView)parent.getChildAt(0)).setTextColor(0xFF707070);
                } else if (selectedCategory.equalsIgnoreCase("Eye Bank")) {
                    // Each known category maps to a prefix and a suffix. For example, "Skin Bank"
                    // gives "Skin" and "Bank", which fetchData sends as "Skin+Bank".
                    typePrefix = "Eye";
                    typeSuffix = "Bank";
                } else if (selectedCategory.equalsIgnoreCase("Skin Bank")) {
                    typePrefix = "Skin";
                    typeSuffix = "Bank";
                } else if (selectedCategory.equalsIgnoreCase("Body Donation Hospitals")) {
                    typePrefix = "Body";
                    typeSuffix = "Donation";
                } else if (selectedCategory.equalsIgnoreCase("NGOs List")) {
                    typePrefix = "NGOs";
                    typeSuffix = "List";
                } else if (selectedCategory.equalsIgnoreCase("Government Organisations")) {
                    typePrefix = "Govt";
                    typeSuffix = "Bodies";
                } else if (selectedCategory.equalsIgnoreCase("Organ Transplant Hospitals")) {
                    // Only this category's suffix "transplant" makes fetchData use the other API
                    // call.
                    typePrefix = "organ";
                    typeSuffix = "transplant";
                } else {
                    // Any unknown name ends here without a fetch and leaves the previous pair in
                    // place.
                    return;
                }
                // Runs for every known category, including one that is already selected.
                fetchData(typePrefix, typeSuffix, userName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //Do nothing
            }
        });

        Button editCounsellor = findViewById(R.id.editcounselbutton);
        // Opens the counsellor editor with the user name attached.
        editCounsellor.setOnClickListener(view -> {
            Intent intent = new Intent(this, EditCounsellorActivity.class);
            intent.putExtra("user", userName);
            startActivity(intent);
        });

        Button addHospital = findViewById(R.id.addhospbutton);
        addHospital.setOnClickListener(view -> {
            // Passes "action" set to "add", plus the user name, to the hospital editor.
            Intent intent = new Intent(this, EditHospitalsActivity.class);
            intent.putExtra("action", "add");
            intent.putExtra("user", userName);
            startActivity(intent);
        });

        // No adapter is set here; fetchData sets the first one.
        recycler = findViewById(R.id.updaterecycleview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recycler.setLayoutManager(layoutManager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        menu.removeItem(R.id.downloadData);
        return true;
    }

    /**
     * code and category receive typePrefix and typeSuffix, but the adapters are built from the
     * fields. Only category chooses which API call runs, and the two together form the query.
     */
    public void fetchData(String code, final String category, final String user){

        // Shows the current rows under the current filters at once, before the list is cleared and
        // the request is sent.
        adapter = new HospitalAdapter(this, rows, "update", selectedCity, typePrefix, typeSuffix, user);
        recycler.setAdapter(adapter);

        // A new dialog is made on each call, and every callback path dismisses it if it is still
        // showing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Data");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        Call<HospitalListResponse> call;
        final Callback<HospitalListResponse> callback;

        // Joins the pair with a plus sign; for example, "NGOs" and "List" give "NGOs+List".
        String prefix_suffix = code + "+" + category;

        // The old rows are gone while the request is pending, and the callbacks append into this
        // same list.
        rows.clear();
        // A "transplant" suffix, in any letter case, uses getEmergencyHospitals with no query.
        // Every other suffix, "Nothing" included, goes through getEmergencies with the joined pair
        // and "Android".
        if (category.equalsIgnoreCase("transplant")){
            call = api.getEmergencyHospitals();
             callback = new Callback<HospitalListResponse>() {
                @Override
                public void onResponse(Call<HospitalListResponse> call, Response<HospitalListResponse> response) {
                    // Retrofit on Android runs these callbacks on the main thread, so views can be
                    // changed here.
                    if (response.isSuccessful()){
                        if(progressDialog.isShowing())
                            progressDialog.dismiss();

                        // emergencyDetails supplies the list, and each entry becomes one row in
                        // city, name, state order.
                        List<HospitalListResponse.HospitalEntry> hospitalEntries = response.body().emergencyDetails;

                        for (int i = 0; i < hospitalEntries.size(); i++){
                            ArrayList<String> row = new ArrayList<>();
                            row.add(hospitalEntries.get(i).city);
                            row.add(hospitalEntries.get(i).hospitalName);
                            row.add(hospitalEntries.get(i).state);
                            rows.add(row);
                        }
                        // The count is the number of entries in this answer; for example, 12
                        // entries give "Number of Data : 12".
                        String hospCount = "Number of Data : " + Integer.toString(hospitalEntries.size());
                        hospitalCount.setText(hospCount);
                        // A fresh adapter is set so the list shows the refilled rows with the
                        // current city and category.
                        adapter = new HospitalAdapter(UpdateActivity.this, rows, "update", selectedCity, typePrefix, typeSuffix, user);
                        recycler.setAdapter(adapter);
                        // The city count is taken from this answer's list, once a city is picked.
                        if (!selectedCity.equals("Nothing"))
                            ((TextView) findViewById(R.id.cityhospcount)).setText("In " + selectedCity + " : " + adapter.getItemCount());
                    }
                    else {
                        // An unsuccessful HTTP answer dismisses the dialog and offers the retry
                        // dialog.
                        if(progressDialog.isShowing())
                            progressDialog.dismiss();
                        showError("Error! Unable to get data, please try again.");
                    }
                }

                @Override
                public void onFailure(Call<HospitalListResponse> call, Throwable t) {
                    // onFailure covers a request that got no answer at all, such as one sent with
                    // no connection, which is why it shows the network message.
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();
                    showError("Looks like there is no Internet Connection. Please turn on Mobile Data / Wifi.");
                }
            };
        } else {
            call = api.getEmergencies(prefix_suffix, "Android");
             // Handles the answer exactly as the transplant branch does; only the request differs.
             callback = new Callback<HospitalListResponse>() {
                @Override
                public void onResponse(Call<HospitalListResponse> call, Response<HospitalListResponse> response) {
                    if (response.isSuccessful()){

                        if(progressDialog.isShowing())
                            progressDialog.dismiss();

                        List<HospitalListResponse.HospitalEntry> hospitalEntries = response.body().emergencyDetails;

                        for (int i = 0; i < hospitalEntries.size(); i++){
                            ArrayList<String> row = new ArrayList<>();
                            row.add(hospitalEntries.get(i).city);
                            row.add(hospitalEntries.get(i).hospitalName);
                            row.add(hospitalEntries.get(i).state);
                            rows.add(row);
                        }
                        String hospCount = "Number of Data : " + Integer.toString(hospitalEntries.size());
                        hospitalCount.setText(hospCount);
                        adapter = new HospitalAdapter(UpdateActivity.this, rows, "update", selectedCity, typePrefix, typeSuffix, user);
                        recycler.setAdapter(adapter);
                        // The city count is taken from this answer's list, once a city is picked.
                        if (!selectedCity.equals("Nothing"))
                            ((TextView) findViewById(R.id.cityhospcount)).setText("In " + selectedCity + " : " + adapter.getItemCount());
                    }
                    else {
                        if(progressDialog.isShowing())
                            progressDialog.dismiss();
                        showError("Error! Unable to get data, please try again.");
                    }
                }

                @Override
                public void onFailure(Call<HospitalListResponse> call, Throwable t) {
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();
                    showError("Looks like there is no Internet Connection. Please turn on Mobile Data / Wifi.");
                }
            };
        }
        // enqueue returns immediately, and the rows and counts change only when a callback runs.
        call.enqueue(callback);
    }

}
