package com.obnodor.organapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import obnodor.helplineapp.R;

/** WebActivity, and the options menu of every screen: FAQ, share, rate, refresh, exit. */
@RunWith(RobolectricTestRunner.class)
public class WebAndMenusTest {
    private static final String MARKET = "market://details?id=obnodor.helplineapp";

    @Before
    public void closedServer() {
        System.setProperty("organ.url", "http://127.0.0.1:1/mf/");
        System.setProperty("helpline.url", "http://127.0.0.1:1/helpline/");
    }

    private static Intent intent(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in key and value pairs: ("organ", "Eye", "type", "Bank") puts organ=Eye and
        // type=Bank. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    @Test
    public void webActivityLoadsItsPageAndOpensItOutside() {
        String page = "https://www.organ-helpline.example/donorcard.asp";
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                intent(WebActivity.class, "webpage", page)).setup().get();

        // The shadow records the last URL given to the WebView, so this checks that the "webpage"
        // extra was loaded unchanged.
        assertEquals(page, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        activity.findViewById(R.id.fab).performClick();
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(page, outside.getDataString());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // The class is recovered from the intent's component name, so one helper can start any
            // screen; an unknown name becomes an AssertionError.
            Class<? extends Activity> screen =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent menu(Activity activity, int item) {
        // getNextStartedActivity takes the recorded intent off the queue, so each call sees only
        // what this item started, or null if it started nothing.
        shadowOf(activity).clickMenuItem(item);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertMenus(Intent launch, String faq, boolean refresh) {
        Activity activity = start(launch);
        // The short class name labels every assertion, so a failure names the screen.
        String screen = launch.getComponent().getShortClassName();

        Intent faqPage = menu(activity, R.id.faq);
        assertEquals(screen, WebActivity.class.getName(), faqPage.getComponent().getClassName());
        assertEquals(screen, faq, faqPage.getStringExtra("webpage"));

        Intent chooser = menu(activity, R.id.sharethisapp);
        assertEquals(screen, Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(screen, Intent.ACTION_SEND, share.getAction());
        assertTrue(screen, share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Install this app for Organ Donation"));

        Intent rate = menu(activity, R.id.ratethisapp);
        assertEquals(screen, Intent.ACTION_VIEW, rate.getAction());
        assertEquals(screen, MARKET, rate.getDataString());

        // Exit starts no activity, so it is checked through its dialog; the positive click needs
        // the looper to idle before the finish shows.
        shadowOf(activity).clickMenuItem(R.id.exit);
        AlertDialog exit = Stub.dialogTitled("Exit");
        assertEquals(screen, "Exit: Do you want to close the app", Stub.text(exit));
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen, activity.isFinishing());

        // Only MainActivity passes false, so its refresh item is not exercised.
        if (refresh) {
            Activity again = start(launch);
            Intent restarted = menu(again, R.id.refresh);
            assertTrue(screen, again.isFinishing());
            // filterEquals compares action, data, type, component and categories but not extras,
            // so the extras are compared separately by their string form; for example, organ=Eye
            // and type=Bank must come back unchanged.
            assertTrue(screen, launch.filterEquals(restarted));
            assertEquals(screen, String.valueOf(launch.getExtras()), String.valueOf(restarted.getExtras()));
        }
    }

    @Test
    public void everyScreensMenuWorks() {
        // Each screen is paired with the FAQ page its menu is expected to open.
        assertMenus(intent(MainActivity.class), "https://www.organdonation.example/faqs.asp", false);
        assertMenus(intent(FetchActivity.class, "organ", "Eye", "type", "Bank"),
                "https://www.organdonation.example/faqs.asp", true);
        assertMenus(intent(TransplantActivity.class), "https://www.organhelp.example/faqs.asp", true);
        assertMenus(intent(DetailsActivity.class, "tableName", "eyeBank", "id", "1"),
                "https://www.donorhelp.example/faqs.asp", true);
        assertMenus(intent(WebActivity.class, "webpage", "https://www.organ-helpline.example/"),
                "https://www.organhelp.example/faqs.asp", true);
        assertMenus(intent(UpdateActivity.class, "user", "asha"), "https://www.organhelp.example/faqs.asp", true);
        assertMenus(intent(EditHospitalsActivity.class, "action", "add", "user", "asha"),
                "https://www.organdonation.example/faqs.asp", true);
        assertMenus(intent(EditCounsellorActivity.class, "user", "asha"),
                "https://www.helpline.example/faqs.asp", true);
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The browser filter below (VIEW, DEFAULT, https) resolves only
        // https links, so the market link has no handler and the test expects the https store page
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        Activity activity = start(intent(TransplantActivity.class));

        Intent rate = menu(activity, R.id.ratethisapp);

        assertEquals("https://play.google.com/store/apps/details?id=obnodor.helplineapp", rate.getDataString());
    }
}
