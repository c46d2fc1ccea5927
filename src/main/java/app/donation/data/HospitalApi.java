package app.donation.data;

import f.n0.d_2;
import f.n0.p;

public interface HospitalApi {

    @d_2("telecallers.asp?action=view&cat=telecaller&source=android")
    f.d_2<TelecallerListResponse> getTelecallers();

    @d_2("helpline-details.asp?action=delete")
    f.d_2<String> deleteHelpline(
            @p(value = "visible", encoded = true) Integer visible,
            @p(value = "id", encoded = true) Integer id, @p("cat") String category,
            @p("source") String source);

    @d_2("helpline-details.asp?action=update")
    f.d_2<String> updateHelpline(
            @p(value = "hname", encoded = true) String hname,
            @p(value = "haddress", encoded = true) String haddress,
            @p(value = "hcity", encoded = true) String hcity,
            @p(value = "hstate", encoded = true) String hstate,
            @p(value = "hpin", encoded = true) String hpin,
            @p(value = "hphone", encoded = true) String hphone,
            @p(value = "hemail", encoded = true) String hemail,
            @p(value = "hwebsite", encoded = true) String hwebsite,
            @p(value = "hlicense", encoded = true) String hlicense,
            @p("organ") String organ, @p("id") Integer hid, @p("cat") String category,
            @p("source") String source);

    @d_2("helpline-details.asp?action=add")
    f.d_2<String> addHelpline(
            @p(value = "hname", encoded = true) String hname,
            @p(value = "haddress", encoded = true) String haddress,
            @p(value = "hcity", encoded = true) String hcity,
            @p(value = "hstate", encoded = true) String hstate,
            @p(value = "hpin", encoded = true) String hpin,
            @p(value = "hphone", encoded = true) String hphone,
            @p(value = "hemail", encoded = true) String hemail,
            @p(value = "hwebsite", encoded = true) String hwebsite,
            @p(value = "hlicense", encoded = true) String hlicense,
            @p("organ") String organ, @p("cat") String category, @p("source") String source);

    @d_2("telecallers.asp?action=delete")
    f.d_2<String> deleteTelecaller(
            @p(value = "visible", encoded = true) Integer visible,
            @p(value = "id", encoded = true) Integer id, @p("cat") String category,
            @p("source") String source);

    @d_2("telecallers.asp?action=update")
    f.d_2<String> updateTelecaller(
            @p(value = "fullname", encoded = true) String fullname,
            @p(value = "mobile", encoded = true) String mobile,
            @p(value = "email", encoded = true) String email,
            @p(value = "id", encoded = true) Integer id, @p("cat") String category,
            @p("source") String source);

    @d_2("emergency-details.asp?action=update")
    f.d_2<String> updateEmergency(
            @p(value = "hname", encoded = true) String hname,
            @p(value = "haddress", encoded = true) String haddress,
            @p(value = "hcity", encoded = true) String hcity,
            @p(value = "hstate", encoded = true) String hstate,
            @p(value = "hpin", encoded = true) String hpin,
            @p(value = "hphone", encoded = true) String hphone,
            @p(value = "hemail", encoded = true) String hemail,
            @p(value = "hwebsite", encoded = true) String hwebsite,
            @p(value = "hconperson1", encoded = true) String hconperson1,
            @p(value = "hcpmobile1", encoded = true) String hcpmobile1,
            @p(value = "hconperson2", encoded = true) String hconperson2,
            @p(value = "hcpmobile2", encoded = true) String hcpmobile2,
            @p(value = "hconperson3", encoded = true) String hconperson3,
            @p(value = "hcpmobile3", encoded = true) String hcpmobile3,
            @p(value = "hregion", encoded = true) String hregion,
            @p(value = "hcomments", encoded = true) String hcomments,
            @p(value = "hsubmitby", encoded = true) String hsubmitby, @p("cat") String category,
            @p("id") Integer id, @p("type") String type, @p("source") String source);

    @d_2("emergency-details.asp?action=add")
    f.d_2<String> addEmergency(
            @p(value = "hname", encoded = true) String hname,
            @p(value = "haddress", encoded = true) String haddress,
            @p(value = "hcity", encoded = true) String hcity,
            @p(value = "hstate", encoded = true) String hstate,
            @p(value = "hpin", encoded = true) String hpin,
            @p(value = "hphone", encoded = true) String hphone,
            @p(value = "hemail", encoded = true) String hemail,
            @p(value = "hwebsite", encoded = true) String hwebsite,
            @p(value = "hconperson1", encoded = true) String hconperson1,
            @p(value = "hcpmobile1", encoded = true) String hcpmobile1,
            @p(value = "hconperson2", encoded = true) String hconperson2,
            @p(value = "hcpmobile2", encoded = true) String hcpmobile2,
            @p(value = "hconperson3", encoded = true) String hconperson3,
            @p(value = "hcpmobile3", encoded = true) String hcpmobile3,
            @p(value = "hregion", encoded = true) String hregion,
            @p(value = "hcomments", encoded = true) String hcomments,
            @p(value = "hsubmitby", encoded = true) String hsubmitby, @p("cat") String category,
            @p("type") String type, @p("source") String source);

    @d_2("emergency.asp?cat=transplant&source=Android")
    f.d_2<HospitalListResponse> getEmergencyHospitals();

    @d_2("emergency.asp")
    f.d_2<HospitalListResponse> getEmergencies(
            @p(value = "cat", encoded = true) String category, @p("source") String source);

    @d_2("emergency-details.asp?action=delete")
    f.d_2<String> deleteEmergency(
            @p(value = "visible", encoded = true) Integer visible,
            @p(value = "id", encoded = true) Integer id, @p("type") String type,
            @p("source") String source);
}
