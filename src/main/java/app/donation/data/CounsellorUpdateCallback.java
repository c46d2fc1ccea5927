/*
 * Reports the result of a counsellor update request on the given activity. A 2xx reply logs the
 * body and shows a long toast. An error status or a failed call is passed to the activity's
 * showInfo as a message.
 */
package app.donation.data;

import android.util.Log;
import android.widget.Toast;

import com.obnodor.organapp.EditCounsellorActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CounsellorUpdateCallback implements Callback<String> {

    /**
     * Held for the callback's lifetime because results arrive only after the request has been
     * enqueued.
     */
    public final EditCounsellorActivity activity;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            Log.i("Response", response.body());
            Toast.makeText(activity, "Updated Successfully",
                           Toast.LENGTH_LONG).show();
        } else {
            activity.showInfo(
                    "Error! Unable to get data, please try again.");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.showInfo("Looks like there is no Internet Connection. Please turn on Mobile Data / Wifi.");
    }

    public CounsellorUpdateCallback(EditCounsellorActivity editCounsellorActivity) {
        activity = editCounsellorActivity;
    }

}
