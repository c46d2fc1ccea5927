/*
 * Gson target for the telecaller list: the TeleCallersDetails array becomes a list of TeleCaller
 * records. LoginCallback matches these records against the typed username and password, and a
 * record's active field must be the string "1" for a login to succeed.
 */
package app.donation.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The JSON response POJO for Telecaller List Call
 */
public class TelecallerListResponse {
    @SerializedName("TeleCallersDetails")
    public List<TeleCaller> telecallers;

    public static class TeleCaller {
        @SerializedName("id")
        public int telecallerId;

        @SerializedName("username")
        public String username;

        @SerializedName("password")
        public String password;

        @SerializedName("fullname")
        public String fullName;

        @SerializedName("mobile")
        public String mobile;

        @SerializedName("email")
        public String email;

        @SerializedName("language")
        public String language;

        @SerializedName("active")
        public String active;
    }

}
