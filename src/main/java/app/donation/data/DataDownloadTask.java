/*
 * Refreshes the six local directory tables from the server in the background while a progress
 * dialog is shown. onPreExecute shows the dialog, and doInBackground records the update date and
 * enqueues one Retrofit request per table. Each response callback writes its entries into the
 * matching table through OrganDbHelper. Because enqueue returns at once, onPostExecute usually
 * runs before any data arrives, and it starts a DialogDismissThread that hides the dialog after a
 * fixed delay. All failures go through showErrorDialog, whose errorShown flag limits the alert to
 * one per task.
 */
package app.donation.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataDownloadTask extends AsyncTask {

    public Thread dismissThread;
    public Context context;
    public ProgressDialog progressDialog;
    public OrganDbHelper dbHelper;
    public ApiClient apiHolder;
    public HospitalApi api;
    /**
     * Set on the first showErrorDialog call, so later failures in the same task show only the
     * toast and not another alert.
     */
    public boolean errorShown;

    /**
     * The first context is kept for toasts and dialogs, and the second is used only to open the
     * database. The API interface comes from a new ApiClient for each task.
     */
    public DataDownloadTask(Context mainActivityContext, Context context,
                            ProgressDialog progressDialog) {
        super();
        this.context = mainActivityContext;
        this.progressDialog = progressDialog;
        dbHelper = new OrganDbHelper(context);
        apiHolder = new ApiClient();
        api = apiHolder.organApi;
        errorShown = false;
    }

    /**
     * Every call shows a short toast, but the alert appears only while errorShown is false, so six
     * failed downloads give six toasts and one alert. The alert cannot be cancelled by tapping
     * outside it and closes only through its Ok button.
     */
    public final void showErrorDialog() {
        Toast.makeText(context, "Error! Something went wrong",
                       Toast.LENGTH_SHORT).show();
        if (!errorShown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("ERROR!!");
            builder.setMessage("Unable to download some data. \nPlease check the internet connection "
                    + "and try again by clicking 'Download data' in options menu \n\n"
                    + "Please wait for 5 seconds...");
            builder.setCancelable(false);
            DialogInterface.OnClickListener dialogClickListener =
                    (dialog, which) -> {
                        dialog.dismiss();
                    };
            builder.setPositiveButton("Ok", dialogClickListener);
            builder.show();
        }
        errorShown = true;
    }

    @Override
    public Object doInBackground(Object[] stringArray) {
        try {
            // The date is saved before any request is sent, so it changes even if every download
            // later fails. Category names use '+' for spaces because getEmergencies marks cat as
            // encoded, so Retrofit copies them into the URL unchanged.
            dbHelper.saveUpdateDate();
            // Download Eyebanks list
            downloadTable("Eye+Bank", "eyeBank");

            // Download skinbanks List
            downloadTable("Skin+Bank", "skinBank");

            // Download Body Donation List
            downloadTable("Body+Donation", "bodyDonation");

            // Download Govt Bodies
            downloadTable("Govt+Bodies", "govtBodies");

            // Download NGO List
            downloadTable("NGOs+List", "ngo");

            // Download Organ Hospitals List
            downloadTable("", "organTable");
        } catch (Exception e) {
            Log.e("ERROR", "Error in MainActivity Download Data");
            Log.e("ERROR MSG : ", e.toString());
        }
        return null;
    }

    /**
     * Picks the endpoint by table name. organTable uses the fixed transplant query and ignores
     * category, while every other table passes category to getEmergencies with source Android.
     * Each entry is saved with replace, so a row whose id is already stored is overwritten instead
     * of duplicated.
     */
    public final void downloadTable(String category, final String tname) {
        try {
            if (tname.equals("organTable")) {
                Call<HospitalListResponse> call =
                        api.getEmergencyHospitals();
                call.enqueue(new Callback<HospitalListResponse>() {
                    @Override
                    public void onResponse(Call<HospitalListResponse> call,
                                  Response<HospitalListResponse> response) {
                        if (response.isSuccessful()) {
                            for (HospitalListResponse.HospitalEntry entry :
                                    response.body().emergencyDetails) {
                                // Organ entries are stored with an empty mobile value but keep
                                // their active flag.
                                HospitalRecord record =
                                        new HospitalRecord(
                                                entry.hospitalId,
                                                entry.hospitalName,
                                                entry.address,
                                                entry.city,
                                                entry.state,
                                                entry.pincode,
                                                entry.phone,
                                                "",
                                                entry.email,
                                                entry.active,
                                                entry.category);
                                dbHelper.saveHospitals(
                                        "organTable",
                                        record);
                            }
                        } else {
                            Log.e("Error", "Failed to get Response");
                            showErrorDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<HospitalListResponse> call,
                                          Throwable t) {
                        Log.e("Error", "Callback Failure");
                        showErrorDialog();
                    }
                });
            } else {
                Call<HospitalListResponse> call =
                        api.getEmergencies(category, "Android");
                call.enqueue(new Callback<HospitalListResponse>() {

                    @Override
                    public void onResponse(Call<HospitalListResponse> call,
                                  Response<HospitalListResponse> response) {
                        if (response.isSuccessful()) {
                            for (HospitalListResponse.HospitalEntry entry :
                                    response.body().emergencyDetails) {
                                // The reverse of the organTable branch: mobile comes from the
                                // entry and active is stored as an empty string.
                                HospitalRecord record = new HospitalRecord(
                                        entry.hospitalId,
                                        entry.hospitalName,
                                        entry.address,
                                        entry.city,
                                        entry.state,
                                        entry.pincode,
                                        entry.phone,
                                        entry.mobile,
                                        entry.email,
                                        "",
                                        entry.category
                                );

                                dbHelper.saveHospitals(tname, record);
                            }
                        } else {
                            Log.e("Error", "Failed to get Response");
                            showErrorDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<HospitalListResponse> call,
                                          Throwable t) {
                        Log.e("Error", "Callback Failure for inserting " + tname);
                        showErrorDialog();
                    }
                });
            }
        } catch (Exception e) {
            // Catches only errors raised while building or enqueuing the call. Errors inside the
            // callbacks occur later and are not caught here.
            Log.e("ERROR", "Error in getServerData()");
            Log.e("ERROR", e.toString());
            showErrorDialog();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Runs on the main thread right after doInBackground returns, which is normally before the
        // responses arrive. The dialog is therefore closed on a timer, not when the tables have
        // been filled.
        dismissThread = new DialogDismissThread(this);
        dismissThread.start();
        Log.d("DEBUG", "Downloaded Server Data");
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Log.d("DEBUG", "Starting Download.....");
        progressDialog.show();
    }

}
