/*
 * Runs the read-only browsing screens under Robolectric against rows written straight into the
 * local database before every test. FetchActivity is opened with organ and type extras that pick
 * one table, while TransplantActivity reads the organ table. Both lists are filtered by picking a
 * city or state, and the transplant list also by choosing an organ. Tapping a row should start
 * DetailsActivity with the row's table name and id as strings, and the details tests open that
 * screen directly with the same extras. Ui drives the widgets and Stub reads back the latest
 * dialog.
 */
package com.obnodor.organapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.donation.data.HospitalRecord;
import app.donation.data.OrganDbHelper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import obnodor.helplineapp.R;

/** Browsing the local lists: FetchActivity, TransplantActivity and DetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Opened on the Robolectric application context, so the rows saved here are the ones the
     * activities read.
     */
    private final OrganDbHelper db = new OrganDbHelper(RuntimeEnvironment.getApplication());

    private void save(String table, int id, String name, String city, String state, String mobile,
                      String active, String category) {
        db.saveHospitals(table, new HospitalRecord(id, name, id + " Main Road", city, state, "4110" + id,
                "020-" + id, mobile, id + "@mail.example", active, category));
    }

    /**
     * Runs before each test: three eye banks in three cities, one skin bank, and five organ rows
     * of which only the Liver unit has active "0"; the eye and skin rows leave active empty.
     */
    @Before
    public void storeLists() {
        save("eyeBank", 1, "Pune Eye Bank", "Pune", "Maharashtra", "9000000001", "", "Eye Bank");
        save("eyeBank", 2, "Chennai Eye Bank", "Chennai", "Tamil Nadu", "", "", "Eye Bank");
        save("eyeBank", 3, "Mumbai Eye Bank", "Mumbai", "Maharashtra", "9000000003", "", "Eye Bank");
        save("skinBank", 4, "Skin Bank", "Pune", "Maharashtra", "", "", "Skin Bank");
        save("organTable", 11, "Pune Heart Centre", "Pune", "Maharashtra", "", "1", "Heart");
        save("organTable", 12, "Pune Kidney Clinic", "Pune", "Maharashtra", "", "1", "Kidney");
        save("organTable", 13, "Chennai Kidney Hospital", "Chennai", "Tamil Nadu", "", "1", "Kidney");
        save("organTable", 14, "Mumbai Kidney Unit", "Mumbai", "Maharashtra", "", "1", "Kidney");
        save("organTable", 15, "Closed Liver Unit", "Pune", "Maharashtra", "", "0", "Liver");
    }

    private static Intent fetch(String organ, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), FetchActivity.class)
                .putExtra("organ", organ).putExtra("type", type);
    }

    @Test
    public void fetchListsTheTableAndFiltersByCityOrState() {
        // The "Eye" and "Bank" extras select the eyeBank table, as the tableName extra on the tap
        // below confirms.
        FetchActivity activity = Robolectric.buildActivity(FetchActivity.class, fetch("Eye", "Bank")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        AutoCompleteTextView place = activity.findViewById(R.id.autoCompleteTextView);

        // Rows read "name | city" and come in name order, not in the saved order of ids 1, 2, 3.
        assertEquals(Arrays.asList("Chennai Eye Bank | Chennai", "Mumbai Eye Bank | Mumbai", "Pune Eye Bank | Pune"),
                Ui.rows(list));
        Ui.pick(place, "Pune");
        // A city pick keeps only rows whose city matches.
        assertEquals(Arrays.asList("Pune Eye Bank | Pune"), Ui.rows(list));
        Ui.pick(place, "Maharashtra");
        // A state pick matches on state, so both Maharashtra rows return and the Tamil Nadu one
        // drops out.
        assertEquals(Arrays.asList("Mumbai Eye Bank | Mumbai", "Pune Eye Bank | Pune"), Ui.rows(list));
        // each pick reloads the table instead of appending it again
        assertEquals(3, activity.organRecords.size());

        // Under the Maharashtra filter row 1 is Pune Eye Bank, so the started intent must carry
        // its id 1 as the string "1".
        Ui.tapRow(list, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("eyeBank", details.getStringExtra("tableName"));
        assertEquals("1", details.getStringExtra("id"));
    }

    @Test
    public void fetchShowsNoDataForAnEmptyPlace() {
        FetchActivity activity = Robolectric.buildActivity(FetchActivity.class, fetch("Skin", "Bank")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleview);

        // No skin bank is stored in Kolkata, so the filter leaves nothing.
        Ui.pick((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextView), "Kolkata");

        // The empty result is shown as a single placeholder row rather than as an empty list.
        assertEquals(Arrays.asList("No Data Found | Please try with some other place"), Ui.rows(list));
        assertEquals("Sorry! No Data found in this place", ShadowToast.getTextOfLatestToast());
        // the placeholder row has no record to open
        Ui.tapRow(list, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void transplantListsActiveHospitalsAndFiltersByPlaceAndOrgan() {
        // Built without extras: this screen always reads the organTable rows.
        TransplantActivity activity = Robolectric.buildActivity(TransplantActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.transrecycleview);
        Spinner organ = activity.findViewById(R.id.spinner);
        AutoCompleteTextView place = activity.findViewById(R.id.transautoCompleteTextView);

        // Rows read "name | city - organ" in name order; the Liver unit is missing because its
        // active value is "0".
        assertEquals(Arrays.asList("Chennai Kidney Hospital | Chennai - Kidney", "Mumbai Kidney Unit | Mumbai - Kidney",
                "Pune Heart Centre | Pune - Heart", "Pune Kidney Clinic | Pune - Kidney"), Ui.rows(list));
        // organ alone
        Ui.select(organ, "Kidney");
        assertEquals(Arrays.asList("Chennai Kidney Hospital | Chennai - Kidney", "Mumbai Kidney Unit | Mumbai - Kidney",
                "Pune Kidney Clinic | Pune - Kidney"), Ui.rows(list));
        // organ and city, organ and state
        Ui.pick(place, "Pune");
        // Organ and city must both match, so of the three kidney rows only the Pune one stays.
        assertEquals(Arrays.asList("Pune Kidney Clinic | Pune - Kidney"), Ui.rows(list));
        Ui.pick(place, "Maharashtra");
        assertEquals(Arrays.asList("Mumbai Kidney Unit | Mumbai - Kidney", "Pune Kidney Clinic | Pune - Kidney"),
                Ui.rows(list));
        // The loaded list keeps all four active rows; filtering changes only what the list shows.
        assertEquals(4, activity.rows.size());

        // Under Kidney plus Maharashtra the shown rows are Mumbai (id 14) and then Pune (id 12),
        // so row 1 must open id "12".
        Ui.tapRow(list, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("organTable", details.getStringExtra("tableName"));
        assertEquals("12", details.getStringExtra("id"));
    }

    @Test
    public void transplantFiltersByPlaceAloneAndSaysWhenNothingMatches() {
        TransplantActivity activity = Robolectric.buildActivity(TransplantActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.transrecycleview);
        AutoCompleteTextView place = activity.findViewById(R.id.transautoCompleteTextView);

        Ui.pick(place, "Chennai");
        assertEquals(Arrays.asList("Chennai Kidney Hospital | Chennai - Kidney"), Ui.rows(list));
        // A city and a state that name the same hospital give the same single row.
        Ui.pick(place, "Tamil Nadu");
        assertEquals(Arrays.asList("Chennai Kidney Hospital | Chennai - Kidney"), Ui.rows(list));
        Ui.pick(place, "Kolkata");
        // Unlike the FetchActivity placeholder, this one ends in " - .".
        assertEquals(Arrays.asList("No Data Found | Please try with some other place - ."), Ui.rows(list));
        assertEquals("Sorry! No Data found in this place", ShadowToast.getTextOfLatestToast());
        Ui.tapRow(list, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the only Liver unit is inactive
        Spinner organ = activity.findViewById(R.id.spinner);
        Ui.select(organ, "Liver");
        // With an organ chosen, the empty result uses the "No Hospitals Found" row and toast
        // instead of "No Data Found".
        assertEquals(Arrays.asList("No Hospitals Found | Please try with some other place - ."), Ui.rows(list));
        assertEquals("Sorry! No Hospitals found in this place", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens DetailsActivity the way a list tap does, with the table name and the id passed as
     * strings.
     */
    private static DetailsActivity details(String table, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("tableName", table).putExtra("id", id);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static String text(DetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheRecordAndShareIt() {
        DetailsActivity activity = details("eyeBank", "1");

        assertEquals("Pune Eye Bank", text(activity, R.id.detailshospname));
        assertEquals("1 Main Road", text(activity, R.id.detailshospaddress));
        assertEquals("Pune", text(activity, R.id.detailshospcity));
        assertEquals("Maharashtra", text(activity, R.id.detailshospstate));
        // The pincode comes from "4110" followed by id 1.
        assertEquals("41101", text(activity, R.id.detailshosppincode));
        assertEquals("020-1", text(activity, R.id.detailshospphone));
        assertEquals("9000000001", text(activity, R.id.detailsHospMobile));
        assertEquals("1@mail.example", text(activity, R.id.detailshospmail));
        // The mobile row is visible because this record has a non-empty mobile.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detailsHospMobile).getVisibility());

        // The share button starts a chooser, and the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        activity.findViewById(R.id.sharebutton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the eight shown values joined by newlines, in the order the screen
        // lists them.
        assertEquals("Pune Eye Bank\n1 Main Road\nPune\nMaharashtra\n41101\n020-1\n9000000001\n1@mail.example",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void detailsHideMobileForTransplantAndEmptyValues() {
        // Both rows were saved with an empty mobile, one from the transplant table and one eye
        // bank, and each leaves the view INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, details("organTable", "12").findViewById(R.id.detailsHospMobile).getVisibility());
        assertEquals(View.INVISIBLE, details("eyeBank", "2").findViewById(R.id.detailsHospMobile).getVisibility());
    }

    @Test
    public void detailsOfAMissingRowShowTheErrorDialogWhoseYesReopensTheRecord() {
        // No row 77 exists yet, so loading fails and the error dialog appears.
        DetailsActivity activity = details("eyeBank", "77");
        assertEquals("Error: Error loading data. Please try refreshing the page or reselect again from previous page.",
                Stub.latestDialog());

        // The row is stored only after the error, so finding it later shows that Yes reloads
        // rather than reusing the failed read.
        save("eyeBank", 77, "Late Eye Bank", "Pune", "Maharashtra", "", "", "Eye Bank");
        Stub.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the click so that the new start is recorded.
        ShadowLooper.idleMainLooper();
        Intent again = shadowOf(activity).getNextStartedActivity();
        // The restarted intent is built into a fresh activity, which now finds row 77.
        assertEquals("Late Eye Bank",
                text(Robolectric.buildActivity(DetailsActivity.class, again).setup().get(), R.id.detailshospname));
    }

    @Test
    public void upOnTheListAndDetailsGoesBackToTheHomeScreen() {
        for (AppCompatActivity activity : new AppCompatActivity[] {
                Robolectric.buildActivity(FetchActivity.class, fetch("Eye", "Bank")).setup().get(),
                details("eyeBank", "1")}) {
            // the framework's navigateUpTo, which Robolectric leaves undone, gets the parent named here
            assertEquals(MainActivity.class.getName(),
                    activity.getSupportParentActivityIntent().getComponent().getClassName());
            // clickMenuItem returns true only when the activity handles the Up item.
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        }
    }
}
