/*
 * Writes Logcat entries for a String-typed request and does nothing else. HTTP codes 200 to 299
 * log success plus the body. Other codes still arrive in onResponse and are logged as failures,
 * and network or parsing errors land in onFailure.
 */
package app.donation.data;

import android.util.Log;

import com.obnodor.organapp.EditCounsellorActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CounsellorActiveCallback implements Callback<String> {

    @Override
    public void onResponse(Call<String> call, Response<String> res) {
        if (res.isSuccessful()) {
            Log.i("Active Updation ", "Successfull");
            Log.i("Response", res.body());
        } else {
            Log.i("Active Updation ", "Not Successfull");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.i("Active Updation ", "Not Successfull: " + t);
    }

    public CounsellorActiveCallback(EditCounsellorActivity activity) {}

}
