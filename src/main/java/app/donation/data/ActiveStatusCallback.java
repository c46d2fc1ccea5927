package app.donation.data;

import android.util.Log;

import com.obnodor.organapp.EditCounsellorActivity;

import f.d_2;
import f.f_2;
import f.g0;

public class ActiveStatusCallback implements f_2<String> {

    @Override
    public void a(d_2<String> call, g0<String> res) {
        if (res.a()) {
            Log.i("Active Updation ", "Successfull");
            Log.i("Response", res.b);
        } else {
            Log.i("Active Updation ", "Not Successfull");
        }
    }

    @Override
    public void a(d_2<String> call, Throwable t) {
    }

    public ActiveStatusCallback(EditCounsellorActivity activity) {}

}
