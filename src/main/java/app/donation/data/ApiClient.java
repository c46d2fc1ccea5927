/*
 * Builds two Retrofit proxies of the same HospitalApi interface, one per base URL, and each
 * decodes JSON bodies with its own Gson converter. The base URLs come from the system properties
 * organ.url and helpline.url, with built-in defaults, so either service can be redirected without
 * code changes.
 */
package app.donation.data;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public HospitalApi organApi;
    public HospitalApi helplineApi;

    public ApiClient() {
        Retrofit.Builder organBuilder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end in a slash, so a value given through
        // organ.url or helpline.url must keep the trailing slash.
        String ORGAN_URL = System.getProperty("organ.url", "https://www.healthportal.example/apps/jsondata/mf/");
        organBuilder.baseUrl(ORGAN_URL);
        Gson gson = new Gson();
        GsonConverterFactory gc = GsonConverterFactory.create(gson);
        organBuilder.addConverterFactory(gc);
        organApi = organBuilder.build().create(HospitalApi.class);

        Retrofit.Builder helplineBuilder = new Retrofit.Builder();
        String HELPLINE_URL = System.getProperty("helpline.url", "https://www.donorhelp.example/apps/jsondata/helpline/");
        helplineBuilder.baseUrl(HELPLINE_URL);
        Gson gson2 = new Gson();
        GsonConverterFactory gc2 = GsonConverterFactory.create(gson2);
        helplineBuilder.addConverterFactory(gc2);
        helplineApi = helplineBuilder.build().create(HospitalApi.class);
    }
}
