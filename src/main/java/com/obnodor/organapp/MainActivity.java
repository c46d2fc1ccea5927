package com.obnodor.organapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import b.b.k.l;
import b.b.k.m;
import b.r.i;
import b.r.j;
import b.r.j$a;
import b.r.w.c_2;
import b.r.w.d_2;
import b.r.w.e_2;

import c.b.a.a.g0.n;

import app.donation.data.OrganDbHelper;
import app.donation.data.DataDownloadTask;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import obnodor.helplineapp.R;

/**
 * Home screen. It sets up the drawer navigation, makes sure local data exists, and offers an
 * update once the stored date differs from today.
 */
public class MainActivity extends m
{
    public c_2 appBarConfig;
    public View snackbarView;
    public ProgressDialog progressDialog;
    public OrganDbHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dbHelper = new OrganDbHelper(getBaseContext());
        //### Recreate the empty counsellors table
        final SQLiteDatabase writable = dbHelper.getWritableDatabase();
        writable.execSQL("DROP TABLE IF EXISTS counsellors");
        writable.execSQL("create table counsellors(user text unique)");

        //#Set Actionbar
        Toolbar myToolbar = findViewById(R.id.toolbar);
        a(myToolbar);

        Toolbar myToolbarHome = findViewById(R.id.toolbartitle);
        a(myToolbar);
        // Tapping the title starts a fresh MainActivity, which runs all of this setup again,
        // including the table reset.
        myToolbarHome.setOnClickListener(v -> startActivity(new Intent(getBaseContext(), MainActivity.class)));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        int[] topLevelIds = {R.id.nav_home, R.id.nav_website,
                R.id.nav_aboutus, R.id.nav_login, R.id.nav_joinus};
        // Destinations in this set open the drawer on up-navigation instead of going back (see
        // r()).
        Set<Integer> topLevelSet = new HashSet<>();
        for (int id : topLevelIds)
        {
            topLevelSet.add(id);
        }
        appBarConfig = new c_2(topLevelSet, drawer, null, null);

        NavController navController = a.a.a.a.a_2.a(this, R.id.nav_host_fragment);

        // Set up the action bar with the nav controller
        navController.a(new b.r.w.b_2(this ,appBarConfig));
        // Set up the navigation drawer with the nav controller
        navigationView.setNavigationItemSelectedListener(new d_2(navController, navigationView));
        // The listener holds the view only weakly, so it does not keep the drawer's view alive.
        WeakReference<NavigationView> weakReference = new WeakReference<>(navigationView);
        navController.a(new e_2(weakReference, navController));

        snackbarView = findViewById(R.id.view_main_snack);
        //Internet Detection
        ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connect.getActiveNetworkInfo();
        // A connection that is still being set up counts as connected.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        int count1 = (int)DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "eyeBank");
        int count2 = (int)DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "organTable");

        // One empty table is enough to trigger a download. For example, eyeBank=5 with
        // organTable=0 still downloads, or shows the dialog when offline.
        if(count1 < 1 || count2 < 1)
        {
            //## Check for DB Existance and data
            if(isConnected)
            {try{downloadData("Initializing");} catch (Exception e){Log.e("Error Downloading", "No Internet Connection");}}
            else
            {
                l.a_2 db = new l.a_2(this);
                db.a.f = "No Internet!!";
                db.a.h = "Please connect to internet for the first time to initialize the App data.";
                db.a.r = false;
                db.a.i = "Ok";

                // Listener when you click ok
                db.a.k = (dialog, which) ->
                {
                    // OK starts MainActivity again, so the data check repeats once the user is
                    // back.
                    dialog.dismiss();
                    Intent i = new Intent(this ,MainActivity.class);
                    startActivity(i);
                };

                db.a.o = "Go to Settings";
                db.a.q = (dialog, which) ->
                {
                    // Opens the system settings so the user can turn on a network.
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                };
                db.b();
            }
        }

        // Dates are compared as dd/MM/yyyy text, so only the calendar day matters, and any
        // difference counts.
        String date1 = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // Without a dateTable row, date2 equals today and no update is offered.
        String date2 = date1;
        int count3 = (int)DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "dateTable");
        if(count3 > 0)
        {
            // Only row id=1 is read. The moveToFirst result is not checked, so that row must exist
            // whenever the table has rows.
            Cursor myCursor = dbHelper.getReadableDatabase().rawQuery("select * from dateTable where id=1", null);
            myCursor.moveToFirst();
            date2 = myCursor.getString(myCursor.getColumnIndex("updatedDate"));
        }

        // ## Offer a data update when the stored date is not today
        count2 = (int)DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "ngo");

        // count2 now holds the ngo count. The offer needs a connection, existing ngo rows, and a
        // stored date different from today.
        if(isConnected && count2 > 0 && !date1.equals(date2) )
        {
            // The duration is 5000 ms.
            Snackbar snackbar = Snackbar.a(snackbarView, "Would you like to update to latest data?", 5000);
            ((SnackbarContentLayout) snackbar.c_4.getChildAt(0)).getActionView().setTextColor(Color.RED);
            View.OnClickListener sbListener = v ->
            {
                try
                {
                    // Clearing runs first in the same try, so an exception from either step is
                    // only logged.
                    dbHelper.clearData();
                    downloadData("Updating");
                }catch (Exception e)
                {Log.e("Error Downloading", "Updating Database failed");}
            };
            // Attach the YES action
            TextView actionView = ((SnackbarContentLayout) snackbar.c_4.getChildAt(0)).getActionView();
            if (!TextUtils.isEmpty("YES"))
            {
                snackbar.x = true;
                actionView.setVisibility(View.VISIBLE);
                actionView.setText("YES");
                actionView.setOnClickListener(new c.b.a.a.g0.m(snackbar, sbListener));
            }
            else
            {
                actionView.setVisibility(View.GONE);
                actionView.setOnClickListener(null);
                snackbar.x = false;
            }
            // Show the snackbar
            n.b().a(snackbar.b(), snackbar.r);
        }

    }

    @Override
    public boolean r() {
        NavController navController = a.a.a.a.a_2.a(this, R.id.nav_host_fragment);
        c_2 config = appBarConfig;
        DrawerLayout drawer = config.a();
        i currentDestination = navController.b();
        Set<Integer> topLevelIds = config.c();
        boolean handled;
        // Open the drawer on a top level destination, otherwise navigate up
        if (drawer != null && currentDestination != null && a.a.a.a.a_2.a(currentDestination, topLevelIds))
        {
            drawer.f(GravityCompat.START);
            handled = true;
        }
        else
        {
            boolean navigatedUp;
            upSearch:
            {
                // When c() returns 1, the up target is found by walking parent graphs and launched
                // as a new task. Otherwise e() decides the result.
                if (navController.c() == 1)
                {
                    // Find the first parent graph that does not start at the current destination
                    i destination = navController.b();
                    int childId;
                    j parent;
                    // Climbs while the parent's k equals the child's d. Running out of parents
                    // ends with navigatedUp false.
                    do
                    {
                        childId = destination.d;
                        parent = destination.c_4;
                        destination = parent;
                        if (destination == null)
                        {
                            navigatedUp = false;
                            break upSearch;
                        }
                    } while (parent.k == childId);
                    Context context = navController.a;
                    Intent intent;
                    // An Activity context relaunches its own class. Otherwise the package's launch
                    // intent is used, or an empty intent if there is none.
                    if (context instanceof Activity)
                    {
                        intent = new Intent(context, context.getClass());
                    }
                    else
                    {
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (intent == null)
                        {
                            intent = new Intent();
                        }
                    }
                    // These flags make the rebuilt stack replace the current task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    j graph = navController.d();
                    int targetId = destination.d;
                    if (graph != null)
                    {
                        // Breadth-first search of the graph for the target destination
                        ArrayDeque<i> deque = new ArrayDeque<>();
                        deque.add(graph);
                        i target = null;
                        // The search stops at the first node whose d matches. The continue skips
                        // expanding that node.
                        while (!deque.isEmpty() && target == null)
                        {
                            i node = deque.poll();
                            if (node.d == targetId)
                            {
                                target = node;
                                continue;
                            }
                            if (node instanceof j)
                            {
                                j childGraph = (j) node;
                                Iterator iterator = new j$a(childGraph);
                                while (iterator.hasNext())
                                {
                                    deque.add((i) iterator.next());
                                }
                            }
                        }
                        // An id missing from the graph throws instead of launching.
                        if (target == null)
                        {
                            String name = i.a(context, targetId);
                            throw new IllegalArgumentException("navigation destination " + name
                                    + " is unknown to this NavController");
                        }
                        intent.putExtra("android-support-nav:controller:deepLinkIds", target.a());
                    }
                    // Reached when the graph is null, so the deep-link extra was never set.
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null)
                    {
                        if (graph == null)
                        {
                            throw new IllegalStateException("You must call setGraph() before constructing the deep link");
                        }
                        throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                    }
                    b.h.d.e_2 taskStack = new b.h.d.e_2(context);
                    taskStack.a(new Intent(intent));
                    // Every intent in the stack also carries the full deep-link intent under the
                    // same key.
                    for (int index = 0; index < taskStack.b_4.size(); index++)
                    {
                        taskStack.b_4.get(index).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    taskStack.a();
                    // The current activity finishes only after the new stack has been started.
                    Activity activity = navController.b_4;
                    if (activity != null)
                    {
                        activity.finish();
                    }
                    navigatedUp = true;
                }
                else
                {
                    navigatedUp = navController.e();
                }
            }
            // If nothing navigated, config.b() runs and the result falls through to super.r().
            if (!navigatedUp)
            {
                config.b();
                handled = false;
            }
            else
            {
                handled = true;
            }
        }
        return handled || super.r();
    }

    public void confirmExit()
    {
        l.a_2 exit = new l.a_2(this);
        exit.a.f = "Exit";
        exit.a.h = "Do you want to close the app";
        exit.a.i = "Yes";
        // Yes sends the task to the back and then finishes. No just cancels the dialog.
        exit.a.k = (dialog, which) ->
        {
            // Close the activity
            dialog.dismiss();
            moveTaskToBack(true);
            MainActivity.super.finish();
        };
        exit.a.l = "No";
        exit.a.n = (dialog, which) -> dialog.cancel();
        exit.b();
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first. Only a closed drawer leads to the exit prompt.
        if (drawer.e(GravityCompat.START))
        {
            drawer.a(GravityCompat.START);
        }
        else
            confirmExit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        // Refresh is removed from this menu, while the download item stays.
        menu.removeItem(R.id.refresh);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.refresh:
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return true;

            case R.id.faq:
                Intent i = new Intent(this, WebActivity.class);
                i.putExtra("webpage", "https://www.organdonation.example/faqs.asp");
                startActivity(i);
                return true;

            case R.id.downloadData:
                // Clearing happens synchronously before the download task is created.
                dbHelper.clearData();
                downloadData("Downloading");
                return true;

            case R.id.sharethisapp:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Link for the App in PlayStore :");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this app for Organ Donation related queries and information." +
                        "To know more, download this app from PlayStore or visit https://www.organdonation.example \n" +
                        "\n" +
                        "https://play.google.com/store/apps/details?id=com.example.helpline\n");
                startActivity(Intent.createChooser(sendIntent, "Share Via"));
                return true;
            case R.id.ratethisapp:
                Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
                }
                return true;

            case R.id.exit:
                confirmExit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * The dialog is built but not shown here. It is handed to DataDownloadTask along with this
     * activity.
     */
    public final void downloadData(String action)
    {
        AsyncTask<String, Integer, String> mProgressBar;

        //### Start Download
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setTitle(action+" Data");
        progressDialog.setMessage("Please Wait..... \nThis usually takes 10 seconds");
        progressDialog.setIndeterminate(true);
        mProgressBar = new DataDownloadTask(MainActivity.this, MainActivity.this.getBaseContext(), progressDialog);
        // A new task is created on each call. If execute throws, the task is cancelled,
        // interrupting it if it is running.
        try {mProgressBar.execute();} catch (Exception e) {mProgressBar.cancel(true);}
    }
}
