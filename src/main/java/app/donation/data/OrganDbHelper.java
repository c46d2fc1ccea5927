/*
 * Owns the app's SQLite database: its schema, the writes from downloads and logins, and the reads
 * behind the lists. Six directory tables share one column layout. saveHospitals fills them,
 * getHospitals reads them in name order, and clearData rebuilds them without touching the user
 * table. Every method opens the database through the helper on demand, so the file is created, and
 * onCreate runs, on the first such call.
 */
package app.donation.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.helpline.login.UserDetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrganDbHelper extends SQLiteOpenHelper {
    public OrganDbHelper(Context context) {
        // At version 1, onUpgrade runs only when this number is raised, and it then discards all
        // stored data.
        super(context, "mfDB.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // username is unique, so a second user with the same name cannot be inserted.
        db.execSQL("create table userdetails(id integer primary key, username text unique, " +
                           "password text)");
        db.execSQL("create table counsellors(user text unique)");
        // saveUpdateDate keeps a single row here by always writing id 1.
        db.execSQL("create table dateTable(id integer primary key, updatedDate text)");

        // The six directory tables share this column list. The same statements are repeated in
        // clearData, and saveHospitals and getHospitals use these column names, so all four must
        // change together.
        db.execSQL("create table eyeBank(id integer primary key, hospitalName text, " +
                           "address text, city text, state text, pincode text, email text, " +
                           "category text, mobile text,phone text, active text)");

        db.execSQL("create table skinBank(id integer primary key, hospitalName text, " +
                           "address text, city text, state text, pincode text, email text, " +
                           "category text, mobile text,phone text, active text)");

        db.execSQL("create table bodyDonation(id integer primary key, hospitalName text, " +
                           "address text, city text, state text, pincode text, email text, " +
                           "category text, mobile text,phone text, active text)");

        db.execSQL("create table organTable(id integer primary key, hospitalName text, " +
                           "address text, city text, state text, pincode text, email text, " +
                           "category text, mobile text,phone text, active text)");

        db.execSQL("create table ngo(id integer primary key, hospitalName text, " +
                           "address text, city text, state text, pincode text, email text, " +
                           "category text, mobile text,phone text, active text)");

        db.execSQL("create table govtBodies(id integer primary key, hospitalName text, " +
                           "address text, city text, state text, pincode text, email text, " +
                           "category text, mobile text,phone text, active text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the user data as well as the downloaded tables before rebuilding the schema.
        db.execSQL("DROP TABLE IF EXISTS counsellors");
        // onCreate creates every table, so each one is dropped first
        db.execSQL("DROP TABLE IF EXISTS userdetails");
        db.execSQL("DROP TABLE IF EXISTS dateTable");
        db.execSQL("DROP TABLE IF EXISTS eyeBank");
        db.execSQL("DROP TABLE IF EXISTS skinBank");
        db.execSQL("DROP TABLE IF EXISTS bodyDonation");
        db.execSQL("DROP TABLE IF EXISTS organTable");
        db.execSQL("DROP TABLE IF EXISTS ngo");
        db.execSQL("DROP TABLE IF EXISTS govtBodies");
        onCreate(db);
    }

    /**
     * A plain insert: SQLiteDatabase.insert returns -1 rather than throwing when the id or
     * username already exists, and that result is not passed back.
     */
    public void saveUser(int id, String username, String password) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("username", username);
        contentValues.put("password", password);
        contentValues.put("id", id);
        db.insert("userdetails", null, contentValues);
    }

    /**
     * Upserts one record. replace works as INSERT OR REPLACE, and since id is the primary key,
     * saving id 7 twice leaves one row holding the second set of values. This lets repeated
     * downloads refresh rows without duplicating them.
     */
    public void saveHospitals(String tableName, HospitalRecord record) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", record.id);
        contentValues.put("hospitalName", record.hospitalName);
        contentValues.put("address", record.address);
        contentValues.put("city", record.city);
        contentValues.put("state", record.state);
        contentValues.put("pincode", record.pincode);
        contentValues.put("phone", record.phone);
        contentValues.put("mobile", record.mobile);
        contentValues.put("email", record.email);
        contentValues.put("active", record.active);
        contentValues.put("category", record.category);

        db.replace(tableName, null, contentValues);
    }

    /**
     * On an empty table, moveToFirst leaves the cursor after the last row, so the loop never runs
     * and an empty list is returned.
     */
    public ArrayList<UserDetails> getUserDetails() {
        ArrayList<UserDetails> det = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from userdetails", null);
        res.moveToFirst();

        while (!res.isAfterLast()) {
            det.add(new UserDetails(
                    res.getInt(res.getColumnIndex("id")),
                    res.getString(res.getColumnIndex("username")),
                    res.getString(res.getColumnIndex("password"))
            ));
            res.moveToNext();
        }
        res.close();
        return det;
    }

    public ArrayList<HospitalRecord> getHospitals(String tableName) {
        ArrayList<HospitalRecord> records = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // tableName is joined into the SQL text, so it must be one of the six table names.
        // Ordering uses SQLite's default case-sensitive comparison, so uppercase names sort before
        // lowercase ones.
        Cursor cursor = db.rawQuery("select * from " + tableName +
                " order by hospitalName", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Arguments follow the HospitalRecord order that DataDownloadTask also uses: id, name,
            // address, city, state, pincode, phone, mobile, email, active, category.
            records.add(new HospitalRecord(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("hospitalName")),
                    cursor.getString(cursor.getColumnIndex("address")),
                    cursor.getString(cursor.getColumnIndex("city")),
                    cursor.getString(cursor.getColumnIndex("state")),
                    cursor.getString(cursor.getColumnIndex("pincode")),
                    cursor.getString(cursor.getColumnIndex("phone")),
                    cursor.getString(cursor.getColumnIndex("mobile")),
                    cursor.getString(cursor.getColumnIndex("email")),
                    cursor.getString(cursor.getColumnIndex("active")),
                    cursor.getString(cursor.getColumnIndex("category"))
            ));
            cursor.moveToNext();
        }
        cursor.close();
        return records;
    }

    public void saveUpdateDate() {
        // Stores day, month and four-digit year separated by slashes, in the device's default time
        // zone. replace on id 1 overwrites the previous date.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", 1);
        contentValues.put("updatedDate", dateFormat.format(date));
        db.replace("dateTable", null, contentValues);
    }

    public int countUsers() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(db, "userdetails");
    }

    public int countRows(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts the rows of any named table; as in getHospitals, the name is not checked.
        return (int) DatabaseUtils.queryNumEntries(db, tableName);
    }

    /**
     * Dropping and recreating the six directory tables empties them and resets their schema.
     * userdetails, counsellors and dateTable keep their rows.
     */
    public void clearData() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS eyeBank");
        db.execSQL("DROP TABLE IF EXISTS skinBank");
        db.execSQL("DROP TABLE IF EXISTS bodyDonation");
        db.execSQL("DROP TABLE IF EXISTS organTable");
        db.execSQL("DROP TABLE IF EXISTS ngo");
        db.execSQL("DROP TABLE IF EXISTS govtBodies");

        db.execSQL("create table eyeBank(id integer primary key, hospitalName text, " +
                           "address text, city text, state text, pincode text, email text, " +
                           "category text, mobile text,phone text, active text)");

        db.execSQL("create table skinBank(id integer primary key, hospitalName text, " +
                           "address text, city text, state text, pincode text, email text, " +
                           "category text, mobile text,phone text, active text)");

        db.execSQL("create table bodyDonation(id integer primary key, hospitalName text, " +
                           "address text, city text, state text, pincode text, email text, " +
                           "category text, mobile text,phone text, active text)");

        db.execSQL("create table organTable(id integer primary key, hospitalName text, " +
                           "address text, city text, state text, pincode text, email text, " +
                           "category text, mobile text,phone text, active text)");

        db.execSQL("create table ngo(id integer primary key, hospitalName text, " +
                           "address text, city text, state text, pincode text, email text, " +
                           "category text, mobile text,phone text, active text)");

        db.execSQL("create table govtBodies(id integer primary key, hospitalName text, " +
                           "address text, city text, state text, pincode text, email text, " +
                           "category text, mobile text,phone text, active text)");
    }

}
