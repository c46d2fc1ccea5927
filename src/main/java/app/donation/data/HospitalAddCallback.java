package app.donation.data;

import com.obnodor.organapp.EditHospitalsActivity;

import f.d_2;
import f.f_2;
import f.g0;

public class HospitalAddCallback implements f_2<String> {
    @Override
    public void a(d_2<String> call, g0<String> response) {
    }

    @Override
    public void a(d_2<String> call, Throwable t) {
    }

    public HospitalAddCallback(EditHospitalsActivity activity) {}

}
