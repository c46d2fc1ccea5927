/*
 * Drives MainActivity's home buttons, drawer entries, Up and Back, with the server addresses
 * pointed at a closed port so that start-up downloads fail and stay out of the way. Button taps
 * are read back as the next started intent. Drawer entries are fired through the NavigationView
 * menu, and the main looper is then idled so the NavHostFragment shows the new page. settle lets
 * the drawer's animation run to its end before its state is checked.
 */
package com.obnodor.organapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;
import com.obnodor.organapp.ui.aboutus.aboutusFragment;
import com.obnodor.organapp.ui.joinus.joinusFragment;
import com.obnodor.organapp.ui.login.loginFragment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import obnodor.helplineapp.R;

/** The home screen's buttons, the drawer's pages, Up and Back on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndDrawerTest {
    private MainActivity activity;

    @Before
    public void start() {
        // nothing listens there: the start-up download fails, which these jobs do not need
        System.setProperty("organ.url", "http://127.0.0.1:1/mf/");
        // Set before the activity is built, so its start-up reads these addresses.
        System.setProperty("helpline.url", "http://127.0.0.1:1/helpline/");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks a view and returns the intent it started, or null if none was started.
     */
    private Intent click(int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertFetch(int button, String organ, String type) {
        Intent intent = click(button);
        assertEquals(FetchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(organ, intent.getStringExtra("organ"));
        assertEquals(type, intent.getStringExtra("type"));
    }

    @Test
    public void homeButtonsStartTheirScreens() {
        // Each list button passes organ and type extras, which FetchActivity maps to a table as in
        // BrowseTest.
        assertFetch(R.id.eyebutton, "Eye", "Bank");
        assertFetch(R.id.skinbutton, "Skin", "Bank");
        assertFetch(R.id.bodybutton, "Body", "Donation");
        assertFetch(R.id.ngobutton, "NGOs", "List");
        assertFetch(R.id.govtbutton, "Govt", "Bodies");
        // The transplant button carries no extras.
        assertEquals(TransplantActivity.class.getName(), click(R.id.organbutton).getComponent().getClassName());
        Intent law = click(R.id.lawbutton);
        assertEquals(WebActivity.class.getName(), law.getComponent().getClassName());
        assertEquals("https://www.organ-helpline.example/tho/thobill1.asp", law.getStringExtra("webpage"));
        assertEquals("https://www.organ-helpline.example/donorcard.asp",
                click(R.id.pledgebutton).getStringExtra("webpage"));
        // The helpline button only opens the dialer with the number; it does not place the call.
        Intent dial = click(R.id.helplineButton);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18005550100", dial.getDataString());
    }

    /**
     * Fires a drawer entry as a tap would and returns the fragment that the nav host then shows.
     */
    private Fragment open(int page) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(page, 0);
        // The navigation's fragment transaction runs on the main looper, so the looper must be
        // idled before the host is read.
        ShadowLooper.idleMainLooper();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void drawerOpensEachPage() throws Exception {
        aboutusFragment about = (aboutusFragment) open(R.id.nav_aboutus);
        String text;
        try (InputStream in = activity.getAssets().open("aboutus.txt")) {
            // The \A delimiter makes Scanner return the whole file as one token, which is the text
            // the page should show.
            text = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        assertEquals(text, ((TextView) about.getView().findViewById(R.id.abouttextmohan)).getText().toString());

        assertTrue(open(R.id.nav_login) instanceof loginFragment);

        joinusFragment join = (joinusFragment) open(R.id.nav_joinus);
        WebView page = join.getView().findViewById(R.id.webjoinview);
        // The join page loads its address into a WebView, and its button opens the same address
        // outside the app.
        assertEquals("https://www.organ-helpline.example/life-membership.asp", shadowOf(page).getLastLoadedUrl());
        join.getView().findViewById(R.id.fabJoin).performClick();
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.organ-helpline.example/life-membership.asp", outside.getDataString());

        // The website entry starts WebActivity instead of changing the shown fragment.
        open(R.id.nav_website);
        Intent website = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), website.getComponent().getClassName());
        assertEquals("https://www.organ-helpline.example/", website.getStringExtra("webpage"));

        // Compared by simple name because the home fragment class is not imported here.
        assertEquals("HomeFragment", open(R.id.nav_home).getClass().getSimpleName());
    }

    /** Lets the drawer's slide finish: time passes and the window draws. */
    private void settle() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Drawing into a full-size bitmap gives the window a real frame, so the slide can
        // complete.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void upOnATopLevelPageOpensTheDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        open(R.id.nav_aboutus);

        // On a top-level page, Up is handled by opening the drawer.
        assertTrue(activity.onSupportNavigateUp());
        settle();

        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesTheDrawerFirstThenAsksToExit() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so that it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();

        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back only closes the drawer and shows no Exit dialog.
        assertNull(Stub.dialogTitled("Exit"));

        activity.onBackPressed();
        AlertDialog exit = Stub.dialogTitled("Exit");
        assertEquals("Exit: Do you want to close the app", Stub.text(exit));
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming Exit finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
