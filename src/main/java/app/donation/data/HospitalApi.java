/*
 * Declares the server endpoints as a Retrofit interface. Every call, including add, update and
 * delete, is a GET that carries its fields in the query string, and fixed parameters written in
 * each path are combined with the @Query arguments. Parameters marked encoded=true are inserted
 * exactly as given, so callers must encode them first, while the others, such as cat and source,
 * are encoded by Retrofit. A null argument drops that parameter from the URL. Mutating calls
 * return the raw reply as a String, and list calls are converted into response objects.
 */
package app.donation.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HospitalApi {

    /**
     * Every parameter is fixed in the path, so the call takes no arguments.
     */
    @GET("telecallers.asp?action=view&cat=telecaller&source=android")
    Call<TelecallerListResponse> getTelecallers();

    /**
     * Sends a visible value together with the record id, category and source.
     */
    @GET("helpline-details.asp?action=delete")
    Call<String> deleteHelpline(
            @Query(value = "visible", encoded = true) Integer visible,
            @Query(value = "id", encoded = true) Integer id, @Query("cat") String category,
            @Query("source") String source);

    /**
     * Takes the same fields as addHelpline plus the id of the record to change. All text fields
     * are Strings, so arguments passed in the wrong order still compile and are sent under the
     * wrong names.
     */
    @GET("helpline-details.asp?action=update")
    Call<String> updateHelpline(
            @Query(value = "hname", encoded = true) String hname,
            @Query(value = "haddress", encoded = true) String haddress,
            @Query(value = "hcity", encoded = true) String hcity,
            @Query(value = "hstate", encoded = true) String hstate,
            @Query(value = "hpin", encoded = true) String hpin,
            @Query(value = "hphone", encoded = true) String hphone,
            @Query(value = "hemail", encoded = true) String hemail,
            @Query(value = "hwebsite", encoded = true) String hwebsite,
            @Query(value = "hlicense", encoded = true) String hlicense,
            @Query("organ") String organ, @Query("id") Integer hid, @Query("cat") String category,
            @Query("source") String source);

    /**
     * Same field list as updateHelpline, without an id.
     */
    @GET("helpline-details.asp?action=add")
    Call<String> addHelpline(
            @Query(value = "hname", encoded = true) String hname,
            @Query(value = "haddress", encoded = true) String haddress,
            @Query(value = "hcity", encoded = true) String hcity,
            @Query(value = "hstate", encoded = true) String hstate,
            @Query(value = "hpin", encoded = true) String hpin,
            @Query(value = "hphone", encoded = true) String hphone,
            @Query(value = "hemail", encoded = true) String hemail,
            @Query(value = "hwebsite", encoded = true) String hwebsite,
            @Query(value = "hlicense", encoded = true) String hlicense,
            @Query("organ") String organ, @Query("cat") String category, @Query("source") String source);

    /**
     * Mirrors deleteHelpline against the telecallers endpoint.
     */
    @GET("telecallers.asp?action=delete")
    Call<String> deleteTelecaller(
            @Query(value = "visible", encoded = true) Integer visible,
            @Query(value = "id", encoded = true) Integer id, @Query("cat") String category,
            @Query("source") String source);

    /**
     * Sends name, mobile and email with the id. These three are inserted without further encoding.
     */
    @GET("telecallers.asp?action=update")
    Call<String> updateTelecaller(
            @Query(value = "fullname", encoded = true) String fullname,
            @Query(value = "mobile", encoded = true) String mobile,
            @Query(value = "email", encoded = true) String email,
            @Query(value = "id", encoded = true) Integer id, @Query("cat") String category,
            @Query("source") String source);

    /**
     * Sends seventeen encoded text fields followed by cat, id, type and source. The list matches
     * addEmergency except for id, so a field change to one belongs in the other too.
     */
    @GET("emergency-details.asp?action=update")
    Call<String> updateEmergency(
            @Query(value = "hname", encoded = true) String hname,
            @Query(value = "haddress", encoded = true) String haddress,
            @Query(value = "hcity", encoded = true) String hcity,
            @Query(value = "hstate", encoded = true) String hstate,
            @Query(value = "hpin", encoded = true) String hpin,
            @Query(value = "hphone", encoded = true) String hphone,
            @Query(value = "hemail", encoded = true) String hemail,
            @Query(value = "hwebsite", encoded = true) String hwebsite,
            @Query(value = "hconperson1", encoded = true) String hconperson1,
            @Query(value = "hcpmobile1", encoded = true) String hcpmobile1,
            @Query(value = "hconperson2", encoded = true) String hconperson2,
            @Query(value = "hcpmobile2", encoded = true) String hcpmobile2,
            @Query(value = "hconperson3", encoded = true) String hconperson3,
            @Query(value = "hcpmobile3", encoded = true) String hcpmobile3,
            @Query(value = "hregion", encoded = true) String hregion,
            @Query(value = "hcomments", encoded = true) String hcomments,
            @Query(value = "hsubmitby", encoded = true) String hsubmitby, @Query("cat") String category,
            @Query("id") Integer id, @Query("type") String type, @Query("source") String source);

    /**
     * Works like updateEmergency but has no id. Parameters are positional, so callers must pass
     * the fields in exactly this sequence.
     */
    @GET("emergency-details.asp?action=add")
    Call<String> addEmergency(
            @Query(value = "hname", encoded = true) String hname,
            @Query(value = "haddress", encoded = true) String haddress,
            @Query(value = "hcity", encoded = true) String hcity,
            @Query(value = "hstate", encoded = true) String hstate,
            @Query(value = "hpin", encoded = true) String hpin,
            @Query(value = "hphone", encoded = true) String hphone,
            @Query(value = "hemail", encoded = true) String hemail,
            @Query(value = "hwebsite", encoded = true) String hwebsite,
            @Query(value = "hconperson1", encoded = true) String hconperson1,
            @Query(value = "hcpmobile1", encoded = true) String hcpmobile1,
            @Query(value = "hconperson2", encoded = true) String hconperson2,
            @Query(value = "hcpmobile2", encoded = true) String hcpmobile2,
            @Query(value = "hconperson3", encoded = true) String hconperson3,
            @Query(value = "hcpmobile3", encoded = true) String hcpmobile3,
            @Query(value = "hregion", encoded = true) String hregion,
            @Query(value = "hcomments", encoded = true) String hcomments,
            @Query(value = "hsubmitby", encoded = true) String hsubmitby, @Query("cat") String category,
            @Query("type") String type, @Query("source") String source);

    /**
     * Category and source are fixed in the path. DataDownloadTask uses this call for the
     * organTable download.
     */
    @GET("emergency.asp?cat=transplant&source=Android")
    Call<HospitalListResponse> getEmergencyHospitals();

    /**
     * cat is inserted without further encoding, so DataDownloadTask passes names such as Eye+Bank
     * with '+' already standing for a space.
     */
    @GET("emergency.asp")
    Call<HospitalListResponse> getEmergencies(
            @Query(value = "cat", encoded = true) String category, @Query("source") String source);

    /**
     * Unlike the other delete calls, this one sends type instead of cat alongside the id.
     */
    @GET("emergency-details.asp?action=delete")
    Call<String> deleteEmergency(
            @Query(value = "visible", encoded = true) Integer visible,
            @Query(value = "id", encoded = true) Integer id, @Query("type") String type,
            @Query("source") String source);
}
