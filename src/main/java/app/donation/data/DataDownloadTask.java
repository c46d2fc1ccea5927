package app.donation.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import b.b.k.l;

import f.d_2;
import f.f_2;
import f.g0;

public class DataDownloadTask extends AsyncTask {

    public Thread keepAliveThread;
    public Context context;
    public ProgressDialog progressDialog;
    public OrganDbHelper dbHelper;
    public ApiClient apiHolder;
    public HospitalApi api;
    public boolean errorShown;

    public DataDownloadTask(Context mainActivityContext, Context context,
                            ProgressDialog progressDialog) {
        super();
        this.context = mainActivityContext;
        this.progressDialog = progressDialog;
        dbHelper = new OrganDbHelper(context);
        apiHolder = new ApiClient();
        api = apiHolder.api;
        errorShown = false;
    }

    public static void reportFailure(final DataDownloadTask instance) {
        instance.showErrorDialog();
    }

    public final void showErrorDialog() {
        Toast.makeText(context, "Error! Something went wrong",
                       Toast.LENGTH_SHORT).show();
        if (!errorShown) {
            l.a_2 builder = new l.a_2(context);
            AlertController.b_2 params = builder.a;
            params.f = "ERROR!!";
            params.h = "Unable to download some data. \nPlease check the internet connection "
                    + "and try again by clicking 'Download data' in options menu \n\n"
                    + "Please wait for 5 seconds...";
            params.r = false;
            DialogInterface.OnClickListener dialogClickListener =
                    (dialog, which) -> {
                        dialog.dismiss();
                    };
            params.i = "Ok";
            params.k = dialogClickListener;
            builder.b();
        }
        errorShown = true;
    }

    @Override
    public Object doInBackground(Object[] stringArray) {
        String[] values = (String[]) stringArray;
        try {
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

    public final void downloadTable(String category, final String tname) {
        try {
            if (tname.equals("organTable")) {
                d_2<HospitalListResponse> call =
                        api.getEmergencyHospitals();
                call.a(new f_2<HospitalListResponse>() {
                    @Override
                    public void a(d_2<HospitalListResponse> call,
                                  g0<HospitalListResponse> response) {
                        if (response.a()) {
                            for (HospitalListResponse.HospitalEntry entry :
                                    response.b.entries) {
                                HospitalRecord record =
                                        new HospitalRecord(
                                                entry.id,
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
                            DataDownloadTask.reportFailure(DataDownloadTask.this);
                        }
                    }

                    @Override
                    public void a(d_2<HospitalListResponse> call,
                                          Throwable t) {
                        Log.e("Error", "Callback Failure");
                        DataDownloadTask.reportFailure(DataDownloadTask.this);
                    }
                });
            } else {
                d_2<HospitalListResponse> call =
                        api.getEmergencies(category, "Android");
                call.a(new f_2<HospitalListResponse>() {

                    @Override
                    public void a(d_2<HospitalListResponse> call,
                                  g0<HospitalListResponse> response) {
                        if (response.a()) {
                            for (HospitalListResponse.HospitalEntry entry :
                                    response.b.entries) {
                                HospitalRecord record = new HospitalRecord(
                                        entry.id,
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
                            DataDownloadTask.reportFailure(DataDownloadTask.this);
                        }
                    }

                    @Override
                    public void a(d_2<HospitalListResponse> call,
                                          Throwable t) {
                        Log.e("Error", "Callback Failure for inserting " + tname);
                        DataDownloadTask.reportFailure(DataDownloadTask.this);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("ERROR", "Error in getServerData()");
            Log.e("ERROR", e.toString());
            showErrorDialog();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute((String) result);
        keepAliveThread = new DialogDismissThread(this);
        keepAliveThread.start();
        Log.d("DEBUG", "Downloaded Server Data");
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Log.d("DEBUG", "Starting Download.....");
        progressDialog.show();
    }

}
