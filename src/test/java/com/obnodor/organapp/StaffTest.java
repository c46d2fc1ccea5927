/*
 * Exercises the staff side against the stub HelplineServer, which starts before and stops after
 * every test and is sometimes restarted with changed data. A login through the drawer's login page
 * is checked on the server, stores the counsellors and the user locally, and starts
 * UpdateActivity. That screen fetches one category at a time, and its rows open
 * EditHospitalsActivity, which sends changes to the transplant or emergency endpoints depending on
 * the category. Results are read back through ApiClient calls to the stub rather than from the
 * screens, and every step that waits on a network answer polls with Stub.waitFor.
 */
package com.obnodor.organapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.donation.data.ApiClient;
import app.donation.data.HospitalListResponse;
import app.donation.data.OrganDbHelper;
import app.donation.data.TelecallerListResponse;
import app.helpline.login.UserDetails;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import obnodor.helplineapp.R;

import server.HelplineServer;

/** Staff jobs against the stub: login, hospital lists, editing hospitals and counsellors. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    private HelplineServer server;
    /**
     * Uses the same application context as the screens, so the counsellor and user rows they write
     * can be read here.
     */
    private final OrganDbHelper db = new OrganDbHelper(RuntimeEnvironment.getApplication());

    @Before
    public void startServer() throws Exception {
        server = Stub.start();
    }

    @After
    public void stopServer() {
        // Stops whichever stub a restart last put in server.
        server.stop();
    }

    // ---- login

    private MainActivity main;

    /**
     * Builds a new MainActivity each time, keeps it in main for reading started intents, and opens
     * the login page through the drawer.
     */
    private View loginPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_login, 0);
        ShadowLooper.idleMainLooper();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment login = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return login.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields and presses login; the answer arrives asynchronously.
     */
    private static void login(View page, String user, String password) {
        ((TextView) page.findViewById(R.id.loginautocomview)).setText(user);
        ((TextView) page.findViewById(R.id.password)).setText(password);
        page.findViewById(R.id.loginbutton).performClick();
    }

    private List<String> counsellors() {
        List<String> names = new ArrayList<>();
        // Reads the stored counsellor names in sorted order.
        android.database.Cursor c = db.getReadableDatabase().rawQuery("select user from counsellors order by user", null);
        while (c.moveToNext()) names.add(c.getString(0));
        c.close();
        return names;
    }

    @Test
    public void loginStartsUpdateStoresCounsellorsAndRemembersTheUser() {
        login(loginPage(), "asha", "secret");
        // The login is over once an activity start has been recorded.
        Stub.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("asha", update.getStringExtra("user"));
        // Both telecaller names from the stub are stored as counsellors after a login.
        assertEquals(Arrays.asList("Asha Rao", "Ravi Iyer"), counsellors());
        List<UserDetails> users = db.getUserDetails();
        assertEquals(1, users.size());
        assertEquals("asha", users.get(0).username);

        // A fresh login page prefills the saved user and password and offers the name in its
        // autocomplete list.
        View again = loginPage();
        assertEquals("asha", text(again, R.id.loginautocomview));
        assertEquals("secret", text(again, R.id.password));
        assertEquals("asha", ((AutoCompleteTextView) again.findViewById(R.id.loginautocomview)).getAdapter().getItem(0));
    }

    @Test
    public void loginKeepsEachUserOnceAndTheFirstSavedUserPrefilled() throws Exception {
        // Activating the second telecaller lets the ravi login pass, which the refusal test shows
        // failing while that telecaller is inactive.
        server = Stub.restart(server, data -> data.getAsJsonObject("telecallers").getAsJsonArray("TeleCallersDetails")
                .get(1).getAsJsonObject().addProperty("active", "1"));
        for (String[] user : new String[][] {{"asha", "secret"}, {"ravi", "hidden"}, {"asha", "secret"}}) {
            login(loginPage(), user[0], user[1]);
            Stub.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        }
        List<String> saved = new ArrayList<>();
        for (UserDetails user : db.getUserDetails()) saved.add(user.username);
        // Logging in as asha twice still stores her once, and users stay in the order they were
        // first saved.
        assertEquals(Arrays.asList("asha", "ravi"), saved);
        // The prefilled name is the first saved user, not the latest login.
        assertEquals("asha", text(loginPage(), R.id.loginautocomview));
    }

    @Test
    public void loginRefusesWrongPasswordInactiveUserAndEmptyFields() {
        View page = loginPage();
        login(page, "asha", "wrong");
        Stub.waitFor(() -> !text(page, R.id.warningtext).isEmpty());
        // A wrong password gets the same message as an inactive user.
        assertEquals("Username or Password is not correct!", text(page, R.id.warningtext));

        ((TextView) page.findViewById(R.id.warningtext)).setText("");
        login(page, "ravi", "hidden");
        Stub.waitFor(() -> !text(page, R.id.warningtext).isEmpty());
        assertEquals("Username or Password is not correct!", text(page, R.id.warningtext));

        // Empty fields are refused at once, without waiting for any answer.
        login(page, "", "");
        assertEquals("Enter Username and Password!", text(page, R.id.warningtext));
        assertNull(shadowOf(main).getNextStartedActivity());
        // No refused login starts the next screen or saves a user.
        assertTrue(db.getUserDetails().isEmpty());
    }

    @Test
    public void loginWithTheServerDownShowsTheErrorDialog() {
        View page = loginPage();
        // Stopped after the page is open, so only the login request meets the stopped server.
        server.stop();
        login(page, "asha", "secret");
        // A refused connection is reported as missing internet.
        Stub.waitFor(() -> Stub.dialogTitled("Error") != null);
        assertEquals("Error: Looks like there is no Internet Connection. Please turn on Mobile Data / Wifi.",
                Stub.text(Stub.dialogTitled("Error")));
    }

    // ---- hospital lists

    private UpdateActivity update;


    /**
     * Reads the total count label of the update screen.
     */
    private String count() {
        return text(update.getWindow().getDecorView(), R.id.hospitalcount);
    }

    /** UpdateActivity as the login starts it, once its first fetch (no category yet) is answered. */
    private void startUpdate() {
        // Started with the user extra that a login passes.
        update = Robolectric.buildActivity(UpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("user", "asha")).setup().get();
        // Before any category is picked, the screen shows a count of 0.
        Stub.waitFor(() -> count().equals("Number of Data : 0"));
    }

    /** Waits for this category's own answer, named by its first entry: answers may cross. */
    private void showCategory(String category, int expected, String first) {
        Ui.select(update.findViewById(R.id.updatespinner), category);
        Stub.waitFor(() -> count().equals("Number of Data : " + expected)
                && update.rows.size() == expected && update.rows.get(0).get(1).equals(first));
    }

    @Test
    public void updateFetchesEachCategoryAndFiltersByCity() {
        startUpdate();
        RecyclerView list = update.findViewById(R.id.updaterecycleview);

        // Each category is awaited by its size and first name, so a late answer for the previous
        // category cannot satisfy the check.
        showCategory("Skin Bank", 1, "Skin Bank Mumbai");
        showCategory("Body Donation Hospitals", 1, "Body Donation Hall");
        showCategory("NGOs List", 1, "Gift of Life NGO");
        showCategory("Government Organisations", 1, "Govt Transplant Office");
        showCategory("Organ Transplant Hospitals", 4, "Pune Heart Centre");
        showCategory("Eye Bank", 2, "Pune Eye Bank");
        // Here Pune comes before Chennai, unlike the local browsing list.
        assertEquals(Arrays.asList("Pune Eye Bank | Pune", "Chennai Eye Bank | Chennai"), Ui.rows(list));

        Ui.pick((AutoCompleteTextView) update.findViewById(R.id.updateautoCompleteTextView), "Pune");
        // A city pick adds a per-city count next to the total.
        assertEquals("In Pune : 1", text(update.getWindow().getDecorView(), R.id.cityhospcount));
        assertEquals(Arrays.asList("Pune Eye Bank | Pune"), Ui.rows(list));
        // the next category's answer is shown, still filtered by the picked city
        showCategory("Organ Transplant Hospitals", 4, "Pune Heart Centre");
        // The earlier Pune pick still filters, and the inactive Closed Liver Unit is listed, so
        // three Pune entries give "In Pune : 3".
        assertEquals(Arrays.asList("Pune Heart Centre | Pune", "Pune Kidney Clinic | Pune", "Closed Liver Unit | Pune"),
                Ui.rows(list));
        assertEquals("In Pune : 3", text(update.getWindow().getDecorView(), R.id.cityhospcount));

        // The add button opens the edit screen in add mode and passes the user on.
        update.findViewById(R.id.addhospbutton).performClick();
        Intent add = shadowOf(update).getNextStartedActivity();
        assertEquals(EditHospitalsActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("add", add.getStringExtra("action"));
        assertEquals("asha", add.getStringExtra("user"));
        update.findViewById(R.id.editcounselbutton).performClick();
        Intent counsellor = shadowOf(update).getNextStartedActivity();
        assertEquals(EditCounsellorActivity.class.getName(), counsellor.getComponent().getClassName());
        assertEquals("asha", counsellor.getStringExtra("user"));
    }

    @Test
    public void updateShowsTheErrorDialogOnAnHttpError() throws Exception {
        // With the transplant data removed from the stub, that category's request fails.
        server = Stub.restart(server, data -> data.remove("transplant"));
        startUpdate();
        Ui.select(update.findViewById(R.id.updatespinner), "Organ Transplant Hospitals");
        Stub.waitFor(() -> Stub.dialogTitled("Error") != null);
        assertEquals("Error: Error! Unable to get data, please try again.", Stub.text(Stub.dialogTitled("Error")));
        // The progress dialog is dismissed after the failure.
        assertFalse(update.progressDialog.isShowing());
    }

    // ---- editing hospitals

    private EditHospitalsActivity edit;

    /**
     * Opens the edit screen with the exact intent that a row tap starts.
     */
    private EditHospitalsActivity editFromRow(String category, int size, String first, int row) {
        startUpdate();
        showCategory(category, size, first);
        Ui.tapRow(update.findViewById(R.id.updaterecycleview), row);
        Intent intent = shadowOf(update).getNextStartedActivity();
        // A row tap opens in update mode, unlike the add button.
        assertEquals("update", intent.getStringExtra("action"));
        return Robolectric.buildActivity(EditHospitalsActivity.class, intent).setup().get();
    }

    private String field(int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) edit.findViewById(id)).setText(value);
    }

    /**
     * Finds an entry by name, or returns null when the server has none.
     */
    private static HospitalListResponse.HospitalEntry entry(List<HospitalListResponse.HospitalEntry> list, String name) {
        for (HospitalListResponse.HospitalEntry e : list) if (e.hospitalName.equals(name)) return e;
        return null;
    }

    private static List<HospitalListResponse.HospitalEntry> transplant() throws Exception {
        // Reads the server's transplant list directly, bypassing the app.
        return new ApiClient().organApi.getEmergencyHospitals().execute().body().emergencyDetails;
    }

    private static List<HospitalListResponse.HospitalEntry> emergencies(String category) throws Exception {
        // The category is passed in URL form, such as Body+Donation, with Android as the second
        // argument.
        return new ApiClient().organApi.getEmergencies(category, "Android").execute().body().emergencyDetails;
    }

    /**
     * Turns the checked exceptions of a server read into AssertionError so that the read can run
     * inside Stub.waitFor.
     */
    private static void waitForServer(java.util.concurrent.Callable<Boolean> changed) {
        Stub.waitFor(() -> {
            try {
                return changed.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void editATransplantHospitalThroughTheHelplineEndpoints() throws Exception {
        // Row 1 of the transplant category is Pune Kidney Clinic, id 12.
        edit = editFromRow("Organ Transplant Hospitals", 4, "Pune Heart Centre", 1);
        // The form fills asynchronously; the id label shows when it is done.
        Stub.waitFor(() -> field(R.id.edithospid).equals("Id : 12"));
        assertEquals("Pune Kidney Clinic", field(R.id.edithospname));
        assertEquals("12 River Road", field(R.id.edithospaddress));
        assertEquals("1", field(R.id.edithospactive));
        assertEquals("Kidney", ((Spinner) edit.findViewById(R.id.hospspinner)).getSelectedItem());
        // Transplant entries show the licence field and hide the bank-related group.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edithosplicense).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.babkrelatlay).getVisibility());

        type(R.id.edithospphone, "+91 20 9999");
        type(R.id.edithosplicense, "LIC-12");
        type(R.id.edithospactive, "0");
        edit.findViewById(R.id.updatebutton).performClick();

        // The change is checked on the server, not on the screen.
        waitForServer(() -> "0".equals(entry(transplant(), "Pune Kidney Clinic").active));
        HospitalListResponse.HospitalEntry changed = entry(transplant(), "Pune Kidney Clinic");
        assertEquals("+91 20 9999", changed.phone);
        // Untouched fields such as the category go back unchanged.
        assertEquals("Kidney", changed.category);
    }

    @Test
    public void editAnEmergencyEntryThroughTheEmergencyEndpoints() throws Exception {
        // The only body-donation row, id 4, goes through the emergency endpoints.
        edit = editFromRow("Body Donation Hospitals", 1, "Body Donation Hall", 0);
        Stub.waitFor(() -> field(R.id.edithospid).equals("Id : 4"));
        assertEquals("Dr Rao", field(R.id.editperson1));
        assertEquals("9100000004", field(R.id.editpermob1));
        assertEquals("West", field(R.id.editregion));
        // Submitted-by shows the user passed on from the update screen.
        assertEquals("asha", field(R.id.editsubmitby));
        // Emergency entries show the bank-related group and hide the licence.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.babkrelatlay).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.edithosplicense).getVisibility());

        type(R.id.editperson2, "Dr Shah");
        type(R.id.edithospactive, "1");
        edit.findViewById(R.id.updatebutton).performClick();

        waitForServer(() -> "Dr Shah".equals(entry(emergencies("Body+Donation"), "Body Donation Hall").contactPerson2));
        assertEquals("1", entry(emergencies("Body+Donation"), "Body Donation Hall").active);
        // The success dialog follows the server change.
        Stub.waitFor(() -> "Info: Details Updated Successfully".equals(Stub.latestDialog()));
    }

    @Test
    public void editAnEntryTheServerNoLongerHasShowsTheErrorAndNoSuccess() throws Exception {
        edit = editFromRow("Body Donation Hospitals", 1, "Body Donation Hall", 0);
        Stub.waitFor(() -> field(R.id.edithospid).equals("Id : 4"));
        // The entry is removed from the server only after the form has loaded it, so the update
        // request fails.
        server = Stub.restart(server, data -> data.getAsJsonObject("emergency")
                .add("EmergencyDetails", new com.google.gson.JsonArray()));

        edit.findViewById(R.id.updatebutton).performClick();

        Stub.waitFor(() -> Stub.dialogTitled("Error") != null);
        assertEquals("Error: Error! Unable to get data, please try again.", Stub.text(Stub.dialogTitled("Error")));
        // No success dialog appears after the failure.
        assertNull(Stub.dialogTitled("Info"));
    }

    @Test
    public void updateWithNoEntryLoadedAsksForValidData() {
        // The intent names a hall the stub does not hold, so the form loads nothing.
        edit = Robolectric.buildActivity(EditHospitalsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditHospitalsActivity.class).putExtra("action", "update")
                        .putExtra("name", "Nowhere Hall").putExtra("city", "Pune").putExtra("organ", "Body")
                        .putExtra("type", "Donation").putExtra("user", "asha")).setup().get();
        // Waits until the load attempt is over before pressing update.
        Stub.waitFor(() -> !edit.loadingDialog.isShowing());

        edit.findViewById(R.id.updatebutton).performClick();
        ShadowLooper.idleMainLooper();

        // Updating with nothing loaded is refused with a dialog.
        assertEquals("Info: Enter valid Data", Stub.latestDialog());
    }

    private void startAdd() {
        edit = Robolectric.buildActivity(EditHospitalsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditHospitalsActivity.class)
                        .putExtra("action", "add").putExtra("user", "asha")).setup().get();
    }

    private void category(String name) {
        Ui.select(edit.findViewById(R.id.hospspinner), name);
    }

    @Test
    public void addSendsANewEntryAndTheCategorySwitchesTheForm() throws Exception {
        startAdd();
        // Add mode retitles the form and uses the id label for the mandatory-field hint.
        assertEquals("Add New Data:", field(R.id.edithosptitle));
        assertEquals("Fields with * are mandatory", field(R.id.edithospid));
        // The category choice switches the form between the bank fields and the licence field.
        category("Eye Bank");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.babkrelatlay).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.edithosplicense).getVisibility());
        category("Heart");
        assertEquals(View.GONE, edit.findViewById(R.id.babkrelatlay).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edithosplicense).getVisibility());

        type(R.id.edithospname, "Nashik Heart Institute");
        type(R.id.edithospaddress, "20 Temple Road");
        type(R.id.edithospcity, "Nashik");
        type(R.id.edithosplicense, "LIC-20");
        edit.findViewById(R.id.updatebutton).performClick();

        // Success is first seen on the server and then in the dialog.
        waitForServer(() -> entry(transplant(), "Nashik Heart Institute") != null);
        Stub.waitFor(() -> "Info: Data Added Successfully.".equals(Stub.latestDialog()));
        HospitalListResponse.HospitalEntry added = entry(transplant(), "Nashik Heart Institute");
        // The stub gives the new entry id 15, and active arrives as "1" even though the form never
        // typed it.
        assertEquals(15, added.hospitalId);
        assertEquals("Heart", added.category);
        assertEquals("1", added.active);
        assertEquals("Nashik", added.city);
    }

    @Test
    public void addWithMissingDataSendsNothing() throws Exception {
        startAdd();
        category("Eye Bank");
        // No address is typed, so the entry is incomplete.
        type(R.id.edithospname, "Nameless Address Eye Bank");
        type(R.id.edithospcity, "Pune");
        edit.findViewById(R.id.updatebutton).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Info: Enter valid Data", Stub.latestDialog());
        // The stub still holds only its two eye banks.
        assertEquals(2, emergencies("Eye+Bank").size());
    }

    // ---- editing counsellors

    private EditCounsellorActivity counsellor;

    /**
     * Writes the two counsellor names as a login would, then opens the screen that reads them.
     */
    private void startCounsellor() {
        for (String name : new String[] {"Asha Rao", "Ravi Iyer"}) {
            ContentValues values = new ContentValues();
            values.put("user", name);
            db.getWritableDatabase().replace("counsellors", null, values);
        }
        counsellor = Robolectric.buildActivity(EditCounsellorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditCounsellorActivity.class).putExtra("user", "asha"))
                .setup().get();
        // Waits until the screen has its counsellor data.
        Stub.waitFor(() -> counsellor.counsellors != null);
    }

    private String counsellorField(int id) {
        return ((TextView) counsellor.findViewById(id)).getText().toString();
    }

    private static TelecallerListResponse.TeleCaller telecaller(String name) throws Exception {
        // Reads the server's telecaller list directly to check the stored values.
        for (TelecallerListResponse.TeleCaller t : new ApiClient().helplineApi.getTelecallers().execute().body().telecallers) {
            if (t.fullName.equals(name)) return t;
        }
        return null;
    }

    @Test
    public void editACounsellorOnTheServerAndShareTheDetails() throws Exception {
        startCounsellor();
        Spinner names = counsellor.findViewById(R.id.editcounselspinner);
        // Two names, with one more entry before them at position 0.
        assertEquals(3, names.getAdapter().getCount());
        assertEquals("Ravi Iyer", names.getAdapter().getItem(2));
        Ui.select(names, "Ravi Iyer");
        assertEquals("Ravi Iyer", counsellorField(R.id.editcounsfullname));
        // Ravi is inactive in the stub, shown as "0".
        assertEquals("0", counsellorField(R.id.editcounsactive));
        assertEquals("9200000002", counsellorField(R.id.editcounsphone));
        assertEquals("ravi@helpline.example", counsellorField(R.id.editcounsmail));
        assertEquals("Tamil", counsellorField(R.id.editcounslanguages));

        ((EditText) counsellor.findViewById(R.id.editcounsphone)).setText("9300000002");
        ((EditText) counsellor.findViewById(R.id.editcounsactive)).setText("1");
        ((EditText) counsellor.findViewById(R.id.editcounsmail)).setText("ravi+work@helpline.example");
        counsellor.findViewById(R.id.editcounselbutton).performClick();
        // Each changed field is checked on the server after the update button is pressed.
        waitForServer(() -> "1".equals(telecaller("Ravi Iyer").active));
        waitForServer(() -> "9300000002".equals(telecaller("Ravi Iyer").mobile));
        assertEquals("ravi+work@helpline.example", telecaller("Ravi Iyer").email);
        // The toast confirms after the server change.
        Stub.waitFor(() -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));

        counsellor.findViewById(R.id.sharecounselbutton).performClick();
        Intent share = shadowOf(counsellor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is name, email and mobile on separate lines, holding the edited values.
        assertEquals("Ravi Iyer\nravi+work@helpline.example\n9300000002", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editACounsellorWithoutAPickAsksForDetails() {
        startCounsellor();
        // With no counsellor picked, the button answers with a toast.
        counsellor.findViewById(R.id.editcounselbutton).performClick();
        assertEquals("Please enter valid details", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editACounsellorTheServerNoLongerHasShowsTheError() throws Exception {
        startCounsellor();
        Ui.select(counsellor.findViewById(R.id.editcounselspinner), "Asha Rao");
        // Emptying the server's telecaller list after the pick leaves the update nothing to match.
        server = Stub.restart(server, data -> data.getAsJsonObject("telecallers")
                .add("TeleCallersDetails", new com.google.gson.JsonArray()));

        counsellor.findViewById(R.id.editcounselbutton).performClick();

        // This failure is shown under the Info title, not Error.
        Stub.waitFor(() -> Stub.latestDialog() != null
                && Stub.latestDialog().equals("Info: Error! Unable to get data, please try again."));
    }

    @Test
    public void editACounsellorWithTheServerDownShowsTheError() {
        startCounsellor();
        Ui.select(counsellor.findViewById(R.id.editcounselspinner), "Asha Rao");
        // Stopped after the pick, so only the update request fails.
        server.stop();

        counsellor.findViewById(R.id.editcounselbutton).performClick();

        Stub.waitFor(() -> "Info: Looks like there is no Internet Connection. Please turn on Mobile Data / Wifi."
                .equals(Stub.latestDialog()));
    }
}
