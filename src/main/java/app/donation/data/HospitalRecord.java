/*
 * Carries one hospital row between the database helper and the screens as plain public fields,
 * with everything but the numeric id kept as text, so a flag such as active travels as a string
 * like "1" or "0" and may be empty.
 */
package app.donation.data;

/**
 * One row of a hospital table (eyeBank, skinBank, bodyDonation, ngo, govtBodies, organTable).
 */
public class HospitalRecord {
    public int id;
    public String hospitalName;
    public String address;
    public String city;
    public String state;
    public String pincode;
    public String phone;
    public String mobile;
    public String email;
    public String active;
    public String category;

    /**
     * Stores each argument as given, with no check for null or empty text.
     */
    public HospitalRecord(int id, String hospitalName, String address, String city, String state,
                          String pincode, String phone, String mobile, String email, String active,
                          String category) {
        this.id = id;
        this.hospitalName = hospitalName;
        this.address = address;
        this.city = city;
        this.state = state;
        this.pincode = pincode;
        this.phone = phone;
        this.mobile = mobile;
        this.email = email;
        this.active = active;
        this.category = category;
    }
}
