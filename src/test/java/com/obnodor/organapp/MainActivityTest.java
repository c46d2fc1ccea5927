/*
 * Checks that MainActivity starts on the drawer layout, with its toolbar acting as the action bar
 * and the home fragment shown in the nav host. BeforeClass points both server addresses at a
 * closed local port once for the whole class, so the start-up download fails instead of reaching a
 * real server.
 */
package com.obnodor.organapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.obnodor.organapp.ui.home.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import obnodor.helplineapp.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void pointAtClosedPort() {
        System.setProperty("organ.url", "http://127.0.0.1:1/mf/");
        System.setProperty("helpline.url", "http://127.0.0.1:1/helpline/");
    }

    @Test
    public void startShowsDrawerToolbarAndHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        // the toolbar is the support action bar: the start destination's label shows on it
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Home", toolbar.getTitle().toString());
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // The shown page is read from the host's child fragment manager, where navigation places
        // it.
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof HomeFragment);
    }
}
