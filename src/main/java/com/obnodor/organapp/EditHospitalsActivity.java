/*
 * Shows a form that adds a hospital entry or edits one the server already holds; the intent's
 * action extra decides which. When a type extra is present, onCreate shows a progress dialog and
 * fetches a list: the whole list for the type "transplant", otherwise one queried by organ and
 * type. It copies into the form the entry whose name and city match the extras and writes that
 * entry's id into hospitalIdView as "Id : <n>". The button reads that id back and sends the fields
 * to helpline or emergency endpoints, chosen by whether the selected category is in
 * emergencyCategories. For updates it also sends the active flag through updateStatus.
 */
package com.obnodor.organapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.donation.data.ApiClient;
import app.donation.data.DonationLists;
import app.donation.data.HospitalAddCallback;
import app.donation.data.HospitalApi;
import app.donation.data.HospitalListResponse;
import app.donation.data.HospitalUpdateCallback;

import obnodor.helplineapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class EditHospitalsActivity extends AppCompatActivity {
    /**
     * Built in onCreate; the two HospitalApi fields below are read from it once and reused for
     * every request.
     */
    public ApiClient serviceProvider;
    /**
     * Used only to load the list that pre-fills the form (getEmergencyHospitals or
     * getEmergencies).
     */
    public HospitalApi hospitalService;
    /**
     * Used for every write: the add, update and status requests all go through this service.
     */
    public HospitalApi helplineService;
    /**
     * Its visibility is always set opposite to licenseInput's: one is shown and the other is GONE.
     */
    public RelativeLayout licenseLayout;
    /**
     * Holds the loaded entry's id as "Id : <n>". The update button parses the id back out of this
     * text, so the prefix must stay exactly as written here. In add mode it shows a hint instead.
     */
    public TextView hospitalIdView;
    public EditText nameInput, addressInput, pincodeInput, emailInput, phoneInput, activeInput, licenseInput, websiteInput;
    public EditText person1Input, person2Input, person3Input, person1MobileInput, person2MobileInput, person3MobileInput;
    public EditText regionInput, submitByInput;
    public AutoCompleteTextView cityInput, stateInput;
    /**
     * Replaced with a new builder on each showError or showInfo call.
     */
    public AlertDialog.Builder errorDialogBuilder;
    /**
     * Created only when the type extra is non-null, and dismissed on the first response or failure
     * of the load request.
     */
    public ProgressDialog loadingDialog;

    /**
     * A selected category found in this list sends data to the helpline endpoints and hides the
     * license layout; any other category uses the emergency endpoints.
     */
    public List<String> emergencyCategories = Arrays.asList(DonationLists.organNames);


    /**
     * Shows a dialog that cannot be cancelled by tapping outside it. "Yes" only shows a "Try
     * again" toast and does not repeat any request. "Go to Settings" opens the system settings
     * screen so the user can turn on a connection.
     */
    public void showError(String message) {
        errorDialogBuilder = new AlertDialog.Builder(this);
        errorDialogBuilder.setTitle("Error").setMessage(message).setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show())
                .setNegativeButton("No", (dialog, id) -> dialog.cancel())
                .setNeutralButton("Go to Settings", (dialog, id) -> startActivity(new Intent(Settings.ACTION_SETTINGS))).show();
    }

    /**
     * Shows the message only when an active network exists. With no network it shows the
     * connection error from showError instead, so the caller's message is never seen offline.
     */
    public void showInfo(String message) {
        ConnectivityManager mgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // requireNonNull throws if the system returns no ConnectivityManager, rather than failing
        // later on a null.
        NetworkInfo activeNetInfo = Objects.requireNonNull(mgr).getActiveNetworkInfo();
        if (activeNetInfo != null) {
            errorDialogBuilder = new AlertDialog.Builder(this);
            errorDialogBuilder.setTitle("Info").setMessage(message).setCancelable(false).
                    setPositiveButton("Yes", (dialog, id) -> dialog.dismiss()).show();
        } else
            showError("No Internet. Please check the internet connection.");
    }


    /**
     * Reads the extras, wires the views and adapters, and starts the load when a type is given. It
     * then sets up the button and spinner listeners, which read the form when the user acts.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_hospitals);

        // The launching intent must carry extras; getExtras() is dereferenced directly. Any extra
        // that is absent is read as null.
        final String hospname = getIntent().getExtras().getString("name");
        final String hospcity = getIntent().getExtras().getString("city");
        final String hospOrgan = getIntent().getExtras().getString("organ");
        final String hospType = getIntent().getExtras().getString("type");
        final String user = getIntent().getExtras().getString("user");
        final String action = getIntent().getExtras().getString("action");

        setTitle("User - " + user);

        hospitalIdView = (TextView) findViewById(R.id.edithospid);
        licenseLayout = (RelativeLayout) findViewById(R.id.babkrelatlay);
        Spinner categorySpinner = findViewById(R.id.hospspinner);
        nameInput = (EditText) findViewById(R.id.edithospname);
        addressInput = (EditText) findViewById(R.id.edithospaddress);
        cityInput = (AutoCompleteTextView) findViewById(R.id.edithospcity);
        stateInput = (AutoCompleteTextView) findViewById(R.id.edithospstate);
        pincodeInput = (EditText) findViewById(R.id.edithosppincode);
        emailInput = (EditText) findViewById(R.id.edithospemail);
        phoneInput = (EditText) findViewById(R.id.edithospphone);
        activeInput = (EditText) findViewById(R.id.edithospactive);
        licenseInput = (EditText) findViewById(R.id.edithosplicense);
        websiteInput = (EditText) findViewById(R.id.edithospwebsite);
        person1Input = (EditText) findViewById(R.id.editperson1);
        person2Input = (EditText) findViewById(R.id.editperson2);
        person3Input = (EditText) findViewById(R.id.editperson3);
        person1MobileInput = (EditText) findViewById(R.id.editpermob1);
        person2MobileInput = (EditText) findViewById(R.id.editpermob2);
        person3MobileInput = (EditText) findViewById(R.id.editpermob3);
        regionInput = (EditText) findViewById(R.id.editregion);
        submitByInput = (EditText) findViewById(R.id.editsubmitby);

        // Spinner border: white fill, 10 px corner radius and a 5 px opaque grey stroke.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE); // Changes this drawable's color
        gd.setCornerRadius(10);
        gd.setStroke(5, 0xFF707070);
        categorySpinner.setBackground(gd);
        // The add check later rejects the entry "Select a Category" from this list.
        ArrayAdapter<String> adapterspin = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, DonationLists.categoryNames);
        categorySpinner.setAdapter(adapterspin);
        ArrayAdapter<String> cityadapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, DonationLists.cityNames);
        // A threshold of 1 offers city suggestions as soon as one character is typed; the same
        // applies to state below.
        cityInput.setThreshold(1);
        cityInput.setAdapter(cityadapter);
        cityInput.setTextColor(Color.BLACK);
        ArrayAdapter<String> stateadapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, DonationLists.stateNames);
        stateInput.setThreshold(1);
        stateInput.setAdapter(stateadapter);
        stateInput.setTextColor(Color.BLACK);

        serviceProvider = new ApiClient();
        hospitalService = serviceProvider.organApi;
        helplineService = serviceProvider.helplineApi;

        final TextView title = (TextView) findViewById(R.id.edithosptitle);
        // With no type extra nothing is loaded, the form stays empty and loadingDialog stays null.
        if (hospType != null)
            if (hospType.equalsIgnoreCase("transplant")) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setTitle("Loading Data");
                loadingDialog.setMessage("Please Wait...");
                loadingDialog.setIndeterminate(true);
                loadingDialog.show();
                // For transplant entries the license text field is shown in place of the license
                // layout.
                licenseLayout.setVisibility(View.GONE);
                licenseInput.setVisibility(View.VISIBLE);
                // This request takes no filter, so the whole list comes back and the match below
                // is made on the client.
                Call<HospitalListResponse> call = hospitalService.getEmergencyHospitals();
                call.enqueue(new Callback<HospitalListResponse>() {
                    public void onResponse(Call<HospitalListResponse> call, Response<HospitalListResponse> response) {
                        if (response.isSuccessful()) {
                            // The loading dialog is dismissed on every answer and on a failure,
                            // before any dialog of the answer is shown.
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            // Assumes a successful response has a body with a non-null
                            // emergencyDetails list.
                            List<HospitalListResponse.HospitalEntry> emergencyDetails = response.body().emergencyDetails;
                            // Only the server's name and city are trimmed before the
                            // case-insensitive compare. For example, " City Hospital " matches the
                            // extra "city hospital", but an extra with a trailing space does not
                            // match. The loop does not stop at a match, so with several matches
                            // the last one's values stay in the form.
                            for (int i = 0; i < emergencyDetails.size(); i++)
                                if (emergencyDetails.get(i).hospitalName.trim().equalsIgnoreCase(hospname) && emergencyDetails.get(i).city.trim().equalsIgnoreCase(hospcity)) {
                                    // The name field takes the extra's text, not the server's
                                    // spelling.
                                    nameInput.setText(hospname);
                                    addressInput.setText(emergencyDetails.get(i).address);
                                    cityInput.setText(emergencyDetails.get(i).city);
                                    phoneInput.setText(emergencyDetails.get(i).phone);
                                    emailInput.setText(emergencyDetails.get(i).email);
                                    stateInput.setText(emergencyDetails.get(i).state);
                                    pincodeInput.setText(emergencyDetails.get(i).pincode);
                                    // For hospitalId 42 this writes "Id : 42", which the update
                                    // button later strips back to 42.
                                    hospitalIdView.setText("Id : " + emergencyDetails.get(i).hospitalId);
                                    activeInput.setText(emergencyDetails.get(i).active);
                                    // Selects the last spinner item equal to the entry's category,
                                    // ignoring case. With no equal item, the spinner keeps its
                                    // current selection.
                                    for (int j = 0; j < adapterspin.getCount(); j++)
                                        if (Objects.requireNonNull(adapterspin.getItem(j)).equalsIgnoreCase(emergencyDetails.get(i).category))
                                            categorySpinner.setSelection(j);
                                }
                        } else {
                            loadingDialog.dismiss();
                            showError("Error! Unable to get data, please try again.");
                        }
                    }

                    public void onFailure(Call<HospitalListResponse> call, Throwable t) {
                        loadingDialog.dismiss();
                        showError("Looks like there is no Internet Connection. Please turn on Mobile Data / Wifi.");
                    }
                });
            } else {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setTitle("Loading Data");
                loadingDialog.setMessage("Please Wait...");
                loadingDialog.setIndeterminate(true);
                loadingDialog.show();
                licenseLayout.setVisibility(View.VISIBLE);
                licenseInput.setVisibility(View.GONE);
                // For organ "Kidney" and type "Hospital", the query is "Kidney+Hospital". A null
                // organ becomes the text "null" through string concatenation.
                String hospitalq = hospOrgan + "+" + hospType;
                Call<HospitalListResponse> call = hospitalService.getEmergencies(hospitalq, "Android");
                call.enqueue(new Callback<HospitalListResponse>() {
                    public void onResponse(Call<HospitalListResponse> call, Response<HospitalListResponse> response) {
                        if (response.isSuccessful()) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            List<HospitalListResponse.HospitalEntry> emergencyDetails = response.body().emergencyDetails;
                            for (int i = 0; i < emergencyDetails.size(); i++)
                                if (emergencyDetails.get(i).hospitalName.trim().equalsIgnoreCase(hospname) && emergencyDetails.get(i).city.trim().equalsIgnoreCase(hospcity)) {
                                    nameInput.setText(hospname);
                                    addressInput.setText(emergencyDetails.get(i).address);
                                    cityInput.setText(emergencyDetails.get(i).city);
                                    phoneInput.setText(emergencyDetails.get(i).phone);
                                    emailInput.setText(emergencyDetails.get(i).email);
                                    stateInput.setText(emergencyDetails.get(i).state);
                                    pincodeInput.setText(emergencyDetails.get(i).pincode);
                                    // String.format("%s", …) yields the same text as plain
                                    // concatenation, so the "Id : <n>" form holds here too.
                                    hospitalIdView.setText("Id : " + String.format("%s", emergencyDetails.get(i).hospitalId));
                                    person1Input.setText(emergencyDetails.get(i).contactPerson1);
                                    person2Input.setText(emergencyDetails.get(i).contactPerson2);
                                    person3Input.setText(emergencyDetails.get(i).contactPerson3);
                                    person1MobileInput.setText(emergencyDetails.get(i).contactMobile1);
                                    person2MobileInput.setText(emergencyDetails.get(i).contactMobile2);
                                    person3MobileInput.setText(emergencyDetails.get(i).contactMobile3);
                                    regionInput.setText(emergencyDetails.get(i).region);
                                    submitByInput.setText(emergencyDetails.get(i).submitBy);
                                    for (int j = 0; j < adapterspin.getCount(); j++)
                                        if (Objects.requireNonNull(adapterspin.getItem(j)).equalsIgnoreCase(emergencyDetails.get(i).category))
                                            categorySpinner.setSelection(j);
                                }
                        } else {
                            loadingDialog.dismiss();
                            showError("Error! Unable to get data, please try again.");
                        }
                    }

                    public void onFailure(Call<HospitalListResponse> call, Throwable t) {
                        loadingDialog.dismiss();
                        showError("Looks like there is no Internet Connection. Please turn on Mobile Data / Wifi.");
                    }
                });
            }

        Button updateButton = findViewById(R.id.updatebutton);

        // Any action other than "update" (ignoring case) puts the screen in add mode.
        if (action.equalsIgnoreCase("update")) {
            updateButton.setText("Update");
            title.setText("Edit Hospital Details:");
        } else {
            updateButton.setText("Add");
            title.setText("Add New Data:");
            // This hint does not start with "Id : ", so it can never pass the update id check.
            hospitalIdView.setText("Fields with * are mandatory");
        }

        // HospitalApi takes the typed texts as already encoded query values, so each is encoded
        // here and a '+' or '%' in it reaches the server unchanged.
        updateButton.setOnClickListener(v -> {
            // Success is shown by HospitalUpdateCallback or HospitalAddCallback once the server
            // has answered, so msg is set here only for invalid data.
            String msg = null;
            if (action.equalsIgnoreCase("update") && !hospitalIdView.getText().toString().startsWith("Id : ")) {
                // No entry was loaded into the form (none matched, or the answer has not come
                // yet), so there is no id to update.
                msg = "Enter valid Data";
            } else if (action.equalsIgnoreCase("update")) {
                // The selected category decides both the endpoint and the extra fields sent.
                String category = categorySpinner.getSelectedItem().toString();
                if (emergencyCategories.contains(category)) {
                    // Helpline update: sends the license text and no contact persons. The id comes
                    // from hospitalIdView, so "Id : 42" becomes 42.
                    helplineService.updateHelpline(Uri.encode(nameInput.getText().toString()), Uri.encode(addressInput.getText().toString()), Uri.encode(cityInput.getText().toString()), Uri.encode(stateInput.getText().toString()), Uri.encode(pincodeInput.getText().toString()), Uri.encode(phoneInput.getText().toString()), Uri.encode(emailInput.getText().toString()), Uri.encode(websiteInput.getText().toString()), Uri.encode(licenseInput.getText().toString()), category, Integer.parseInt(hospitalIdView.getText().toString().replace("Id : ", "")), "helpline", "android").enqueue(new HospitalUpdateCallback(this));
                    // The active flag goes by a separate request. Each request is enqueued on its
                    // own, so their completion order is not fixed.
                    updateStatus(activeInput.getText().toString(), Integer.parseInt(hospitalIdView.getText().toString().replace("Id : ", "")), category);
                } else
                    helplineService.updateEmergency(Uri.encode(nameInput.getText().toString()), Uri.encode(addressInput.getText().toString()), Uri.encode(cityInput.getText().toString()), Uri.encode(stateInput.getText().toString()), Uri.encode(pincodeInput.getText().toString()), Uri.encode(phoneInput.getText().toString()), Uri.encode(emailInput.getText().toString()), Uri.encode(websiteInput.getText().toString()), Uri.encode(person1Input.getText().toString()), Uri.encode(person1MobileInput.getText().toString()), Uri.encode(person2Input.getText().toString()), Uri.encode(person2MobileInput.getText().toString()), Uri.encode(person3Input.getText().toString()), Uri.encode(person3MobileInput.getText().toString()), Uri.encode(regionInput.getText().toString()), "", Uri.encode(submitByInput.getText().toString()), category, Integer.parseInt(hospitalIdView.getText().toString().replace("Id : ", "")), "emergency", "android").enqueue(new HospitalUpdateCallback(this));
                updateStatus(activeInput.getText().toString(), Integer.parseInt(hospitalIdView.getText().toString().replace("Id : ", "")), category);
            } else if (nameInput.getText().toString().isEmpty() || addressInput.getText().toString().isEmpty() || cityInput.getText().toString().isEmpty() || categorySpinner.getSelectedItem().toString().equalsIgnoreCase("Select a Category")) {
                msg = "Enter valid Data";
            } else {
                String category = categorySpinner.getSelectedItem().toString();
                if (emergencyCategories.contains(category)) {
                    // Helpline add: the same fields as the helpline update but with no id, and
                    // HospitalAddCallback reports the result.
                    helplineService.addHelpline(Uri.encode(nameInput.getText().toString()), Uri.encode(addressInput.getText().toString()), Uri.encode(cityInput.getText().toString()), Uri.encode(stateInput.getText().toString()), Uri.encode(pincodeInput.getText().toString()), Uri.encode(phoneInput.getText().toString()), Uri.encode(emailInput.getText().toString()), Uri.encode(websiteInput.getText().toString()), Uri.encode(licenseInput.getText().toString()), category, "helpline", "android").enqueue(new HospitalAddCallback(this));
                } else
                    helplineService.addEmergency(Uri.encode(nameInput.getText().toString()), Uri.encode(addressInput.getText().toString()), Uri.encode(cityInput.getText().toString()), Uri.encode(stateInput.getText().toString()), Uri.encode(pincodeInput.getText().toString()), Uri.encode(phoneInput.getText().toString()), Uri.encode(emailInput.getText().toString()), Uri.encode(websiteInput.getText().toString()), Uri.encode(person1Input.getText().toString()), Uri.encode(person1MobileInput.getText().toString()), Uri.encode(person2Input.getText().toString()), Uri.encode(person2MobileInput.getText().toString()), Uri.encode(person3Input.getText().toString()), Uri.encode(person3MobileInput.getText().toString()), Uri.encode(regionInput.getText().toString()), "", Uri.encode(submitByInput.getText().toString()), category, "emergency", "android").enqueue(new HospitalAddCallback(this));
            }
            // This runs on every click and shows a message only in the invalid-data cases above.
            if (msg != null)
                showInfo(msg);
        });

        // Only in add mode does the category choice toggle the license views. In update mode the
        // layout chosen from the type extra stays as it is.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (action.equalsIgnoreCase("add")) {
                    String category = parent.getItemAtPosition(position).toString();
                    if (emergencyCategories.contains(category)) {
                        licenseLayout.setVisibility(View.GONE);
                        licenseInput.setVisibility(View.VISIBLE);
                    } else {
                        licenseLayout.setVisibility(View.VISIBLE);
                        licenseInput.setVisibility(View.GONE);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Handles the shared options menu; each case that handles an item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.ratethisapp:
                // Tries the store app first. If no activity handles the market URI,
                // ActivityNotFoundException is caught and the web store page is opened instead.
                Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
                }
                return true;
            case R.id.exit:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // moveTaskToBack sends the whole task to the background, then finish closes this
                // screen.
                alertDialogBuilder.setTitle("Exit").setMessage("Do you want to close the app").setPositiveButton("Yes", (dialog, id) -> {
                    moveTaskToBack(true);
                    finish();
                }).setNegativeButton("No", null).show();
                return true;
            case R.id.refresh:
                // Restarts this screen with the same intent, so the same extras reload the same
                // entry. The zero transitions suppress the close and open animations.
                intent = getIntent();
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return true;
            case R.id.faq:
                // Opens the FAQ page in WebActivity, passed through its "webpage" extra.
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("webpage", "https://www.organdonation.example/faqs.asp");
                startActivity(intent);
                return true;
            case R.id.sharethisapp:
                // Shares a plain-text message through the system chooser.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Link for the App in Playstore");
                intent.putExtra(Intent.EXTRA_TEXT, "Install this app for Organ Donation related queries and information." +
                        "To know more, download this app from PlayStore or visit https://www.organdonation.example \n\n" +
                        "https://play.google.com/store/apps/details?id=example.helplineapp\n");
                startActivity(Intent.createChooser(intent, "Share Via"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends the active flag as an Integer. Only the exact text "1" sends 1; anything else,
     * including "", " 1" or "true", sends 0. The helpline or emergency endpoint is chosen by
     * category, as on the button. All four callbacks are empty, so neither the result nor a
     * failure is shown to the user.
     */
    public void updateStatus(String active, int dataid, String category) {
        Integer zero = 0, one = 1;
        if (emergencyCategories.contains(category)) {
            if (active.equals("1"))
                helplineService.deleteHelpline(one, dataid, "helpline", "android").enqueue(new Callback<String>() {
                    public void onResponse(Call<String> call, Response<String> response) {
                    }

                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            else
                helplineService.deleteHelpline(zero, dataid, "helpline", "android").enqueue(new Callback<String>() {
                    public void onResponse(Call<String> call, Response<String> response) {
                    }

                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
        } else if (active.equals("1"))
            helplineService.deleteEmergency(one, dataid, "emergency", "android").enqueue(new Callback<String>() {
                public void onResponse(Call<String> call, Response<String> response) {
                }

                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        else
            helplineService.deleteEmergency(zero, dataid, "emergency", "android").enqueue(new Callback<String>() {
                public void onResponse(Call<String> call, Response<String> response) {
                }

                public void onFailure(Call<String> call, Throwable t) {
                }
            });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the shared main menu but removes downloadData, so that item never appears here.
        // Returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.main, menu);
        menu.removeItem(R.id.downloadData);
        return true;
    }

}
