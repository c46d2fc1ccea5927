package app.donation.data;

import android.util.Log;
import android.widget.Toast;

import com.obnodor.organapp.EditCounsellorActivity;

import f.d_2;
import f.f_2;
import f.g0;

public class CounsellorUpdateCallback implements f_2<String> {

    public final EditCounsellorActivity activity;

    @Override
    public void a(d_2<String> call, g0<String> response) {
        if (response.a()) {
            Log.i("Response", response.b);
            Toast.makeText(activity, "Updated Successfully",
                           Toast.LENGTH_LONG).show();
        } else {
            EditCounsellorActivity.showError(
                    activity,
                    "Error! Unable to get data, please try again.");
        }
    }

    @Override
    public void a(d_2<String> call, Throwable t) {
    }

    public CounsellorUpdateCallback(EditCounsellorActivity editCounsellorActivity) {
        activity = editCounsellorActivity;
    }

}
