/*
 * Gson target for the hospital list response: the top-level EmergencyDetails array is read into a
 * list of HospitalEntry objects. Each SerializedName maps a JSON key onto a Java field. JSON keys
 * not listed are ignored, and keys that are absent leave the field null, or zero for the int id.
 */
package app.donation.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The JSON response POJO for Hospitals List Call
 */
public class HospitalListResponse {
    @SerializedName("EmergencyDetails")
    public List<HospitalEntry> emergencyDetails;

    public static class HospitalEntry {
        /**
         * The id is decoded as an int, so a non-numeric id value makes Gson fail the whole parse.
         */
        @SerializedName("id")
        public int hospitalId;

        @SerializedName("hospital_name")
        public String hospitalName;

        @SerializedName("address")
        public String address;

        @SerializedName("city")
        public String city;

        @SerializedName("state")
        public String state;

        @SerializedName("pincode")
        public String pincode;

        @SerializedName("email")
        public String email;

        @SerializedName("phone")
        public String phone;

        @SerializedName("category")
        public String category;

        /**
         * active stays text, and callers compare it as a string.
         */
        @SerializedName("active")
        public String active;

        @SerializedName("submitby")
        public String submitBy;

        @SerializedName("region")
        public String region;

        /**
         * There are up to three contact people, each paired with the cpmobile field of the same
         * number.
         */
        @SerializedName("contperson1")
        public String contactPerson1;

        @SerializedName("cpmobile1")
        public String contactMobile1;

        @SerializedName("contperson2")
        public String contactPerson2;

        @SerializedName("cpmobile2")
        public String contactMobile2;

        @SerializedName("contperson3")
        public String contactPerson3;

        @SerializedName("cpmobile3")
        public String contactMobile3;

        @SerializedName("mobile")
        public String mobile;
    }

}
