/*
 * Reports the result of an add request on the given activity. A 2xx reply shows an info message,
 * while an error status or a failed call shows an error message.
 */
package app.donation.data;

import com.obnodor.organapp.EditHospitalsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HospitalAddCallback implements Callback<String> {
    public final EditHospitalsActivity activity;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Any status outside 200 to 299 reaches the else branch rather than onFailure.
        if (response.isSuccessful())
            activity.showInfo("Data Added Successfully.");
        else
            activity.showError("Error! Unable to get data, please try again.");
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        activity.showError("Looks like there is no Internet Connection. Please turn on Mobile Data / Wifi.");
    }

    public HospitalAddCallback(EditHospitalsActivity activity) {
        this.activity = activity;
    }

}
