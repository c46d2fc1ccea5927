/*
 * Checks how MainActivity fills and refreshes the six local hospital tables from the stub server,
 * which each test starts on its own and the After method stops. A first start with no stored data
 * shows a progress dialog and downloads every list; with no network it shows a dialog and
 * downloads nothing. A start with data and a stored date other than today offers a Snackbar whose
 * YES reloads the lists, and the downloadData menu does the same on demand. Downloads finish off
 * the main thread, so assertions poll with Stub.waitFor until the database reaches the expected
 * counts.
 */
package com.obnodor.organapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;

import obnodor.helplineapp.R;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import org.robolectric.RuntimeEnvironment;

import app.donation.data.HospitalRecord;
import app.donation.data.OrganDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.HelplineServer;

/** The start-up download and the update jobs of MainActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The six lists a full download must fill; dateTable and the user table are checked
     * separately.
     */
    private static final String[] TABLES = {"eyeBank", "skinBank", "bodyDonation", "govtBodies", "ngo", "organTable"};
    private HelplineServer server;
    private final OrganDbHelper db = new OrganDbHelper(RuntimeEnvironment.getApplication());

    @After
    public void stopServer() {
        // Some tests never start the stub, so server may still be null.
        if (server != null) server.stop();
    }

    /**
     * A table counts as filled at its first row, so callers wait again for exact counts before
     * reading names.
     */
    private boolean allTablesFilled() {
        for (String table : TABLES) if (db.countRows(table) == 0) return false;
        return true;
    }

    private static List<String> names(List<HospitalRecord> records) {
        List<String> names = new ArrayList<>();
        for (HospitalRecord r : records) names.add(r.hospitalName);
        return names;
    }

    /** Rows that the stub does not hold, and a stored date. */
    private void storeOldData(String date) {
        // Row 99 is added to three tables so that a later full download can be seen replacing it.
        for (String table : new String[] {"eyeBank", "organTable", "ngo"}) {
            db.saveHospitals(table, new HospitalRecord(99, "Old " + table, "a", "Pune", "Maharashtra",
                    "411001", "1", "2", "e", "1", "c"));
        }
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("updatedDate", date);
        // replace writes row id 1 whether or not it already exists, leaving a single stored date.
        db.getWritableDatabase().replace("dateTable", null, values);
    }

    @Test
    public void firstStartDownloadsEveryList() throws Exception {
        server = Stub.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Checked right after setup, before the download can finish.
        assertTrue(activity.progressDialog.isShowing());
        assertEquals("Initializing Data", shadowOf(activity.progressDialog).getTitle().toString());
        Stub.waitFor(this::allTablesFilled);
        Stub.waitFor(() -> db.countRows("eyeBank") == 2);

        assertEquals(Arrays.asList("Chennai Eye Bank", "Pune Eye Bank"), names(db.getHospitals("eyeBank")));
        // Every field of the stub's body-donation entry must come through the download unchanged.
        HospitalRecord body = db.getHospitals("bodyDonation").get(0);
        assertEquals(4, body.id);
        assertEquals("Body Donation Hall", body.hospitalName);
        assertEquals("4 College Road", body.address);
        assertEquals("Pune", body.city);
        assertEquals("Maharashtra", body.state);
        assertEquals("411002", body.pincode);
        assertEquals("020-400", body.phone);
        assertEquals("9000000004", body.mobile);
        assertEquals("body@pune.example", body.email);
        assertEquals("Body Donation", body.category);
        Stub.waitFor(() -> db.countRows("organTable") == 4);
        HospitalRecord closed = db.getHospitals("organTable").get(1);
        assertEquals("Closed Liver Unit", closed.hospitalName);
        // Inactive entries are downloaded as well; the transplant browsing screen is where they
        // are left out.
        assertEquals("0", closed.active);
        assertEquals("Liver", closed.category);
        // A finished download stores exactly one date row.
        assertEquals(1, db.countRows("dateTable"));
    }

    @Test
    public void firstStartOfflineAsksForNetworkAndDownloadsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the connectivity check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("No Internet!!: Please connect to internet for the first time to initialize the App data.",
                Stub.latestDialog());
        AlertDialog dialog = Stub.latestAlert();
        assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Go to Settings", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // With no network the progress dialog is never created, not merely hidden.
        assertNull(activity.progressDialog);
        // Nothing is stored after the refused start.
        assertEquals(0, db.countRows("dateTable"));
    }

    @Test
    public void laterStartOffersUpdateAndYesDownloadsAgain() throws Exception {
        server = Stub.start();
        // A past date plus some rows make this a later start that should offer an update.
        storeOldData("01/01/2020");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stub.waitFor(() -> activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text) != null);
        View decor = activity.getWindow().getDecorView();
        // A later start shows no progress dialog until the user agrees.
        assertNull(activity.progressDialog);

        assertEquals("Would you like to update to latest data?", ((TextView) decor
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        TextView yes = decor.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("YES", yes.getText().toString());
        yes.performClick();

        // The stub holds one NGO, four organ rows and two eye banks, so these counts show the row
        // 99 entries gone and the new ones in.
        Stub.waitFor(() -> db.countRows("ngo") == 1 && db.countRows("organTable") == 4
                && db.countRows("eyeBank") == 2);
        assertEquals(Arrays.asList("Gift of Life NGO"), names(db.getHospitals("ngo")));
        assertFalse(names(db.getHospitals("eyeBank")).contains("Old eyeBank"));
        // The stored date becomes today's, in dd/MM/yyyy form.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), dateStored());
    }

    /**
     * Reads the single stored date; moveToFirst assumes that a row exists.
     */
    private String dateStored() {
        android.database.Cursor c = db.getReadableDatabase().rawQuery("select updatedDate from dateTable", null);
        c.moveToFirst();
        String date = c.getString(0);
        c.close();
        return date;
    }

    @Test
    public void downloadDataMenuClearsAndDownloads() throws Exception {
        server = Stub.start();
        // With today's date stored, no update Snackbar appears at start.
        storeOldData(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stub.waitFor(() -> true);
        assertNull(activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text));
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.downloadData));
        // With data present the toolbar offers downloadData and not refresh.
        assertNull(menu.findItem(R.id.refresh));

        shadowOf(activity).clickMenuItem(R.id.downloadData);

        // The menu download reuses the progress dialog under a different title from the first
        // start.
        assertEquals("Downloading Data", shadowOf(activity.progressDialog).getTitle().toString());
        Stub.waitFor(() -> allTablesFilled() && db.countRows("organTable") == 4);
        assertEquals(Arrays.asList("Gift of Life NGO"), names(db.getHospitals("ngo")));
    }

    @Test
    public void downloadDataMenuOfflineKeepsTheLists() throws Exception {
        // Starting the stub and stopping it at once leaves nothing to answer a request.
        Stub.start().stop();
        storeOldData(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is turned off after start-up, so only the menu download sees it.
        shadowOf(cm).setActiveNetworkInfo(null);

        shadowOf(activity).clickMenuItem(R.id.downloadData);

        Stub.waitFor(() -> Stub.dialogTitled("ERROR!!") != null);
        // The failed download leaves the old rows in place instead of clearing them first.
        assertEquals(Arrays.asList("Old eyeBank"), names(db.getHospitals("eyeBank")));
        assertEquals(Arrays.asList("Old organTable"), names(db.getHospitals("organTable")));
    }

    @Test
    public void upgradeRecreatesEveryTable() {
        storeOldData("01/01/2020");
        db.saveUser(1, "asha", "secret");
        // An upgrade from version 1 to 2 empties every table, user details included.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        for (String table : new String[] {"eyeBank", "organTable", "dateTable", "userdetails"}) {
            assertEquals(0, db.countRows(table));
        }
        // Saving after the upgrade shows that the user table is usable again.
        db.saveUser(1, "asha", "secret");
        assertEquals("asha", db.getUserDetails().get(0).username);
    }

    @Test
    public void listErrorShowsErrorDialogOnce() throws Exception {
        // Without the emergency data only organTable can load, as the wait below shows, while the
        // five other lists fail.
        server = Stub.start(data -> data.remove("emergency"));
        Robolectric.buildActivity(MainActivity.class).setup();

        // each of the five failed lists toasts; the dialog shows once
        Stub.waitFor(() -> db.countRows("organTable") == 4 && ShadowToast.shownToastCount() == 5);
        assertTrue(Stub.latestDialog().startsWith("ERROR!!: Unable to download some data."));
        long errorDialogs = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog).count();
        // Five failures still show only one AlertDialog.
        assertEquals(1, errorDialogs);
        assertEquals("Error! Something went wrong", ShadowToast.getTextOfLatestToast());
        // A failed list leaves its table empty.
        assertEquals(0, db.countRows("eyeBank"));
    }
}
