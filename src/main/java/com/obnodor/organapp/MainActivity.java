/*
 * Hosts the navigation drawer screen and makes sure the local donation database holds data. Each
 * creation recreates an empty counsellors table. It then counts the eyeBank and organTable rows:
 * if either is empty, it downloads the data when a network is available and otherwise shows a
 * blocking dialog. It also compares today's date with the stored update date to offer a refresh
 * through a snackbar. downloadData builds a progress dialog and hands it, with this activity, to a
 * DataDownloadTask run as an AsyncTask. Back presses close the drawer first and otherwise ask
 * before exiting.
 */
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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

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

public class MainActivity extends AppCompatActivity
{
    public AppBarConfiguration appBarConfig;
    public View snackbarView;
    public ProgressDialog progressDialog;
    public OrganDbHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The helper must exist before any query below, and before the menu's download action uses
        // it.
        dbHelper = new OrganDbHelper(getBaseContext());
        //### Recreate the empty counsellors table
        final SQLiteDatabase writable = dbHelper.getWritableDatabase();
        // Dropping and then recreating the table empties counsellors on every creation of this
        // activity, including restarts from the title bar, the offline dialog and the refresh
        // action; the unique constraint makes SQLite reject a duplicate user value.
        writable.execSQL("DROP TABLE IF EXISTS counsellors");
        writable.execSQL("create table counsellors(user text unique)");

        //#Set Actionbar
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        Toolbar myToolbarHome = findViewById(R.id.toolbartitle);
        setSupportActionBar(myToolbar);
        // Tapping the title toolbar starts a fresh MainActivity, which runs all of onCreate's
        // checks again.
        myToolbarHome.setOnClickListener(v -> startActivity(new Intent(getBaseContext(), MainActivity.class)));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        int[] topLevelIds = {R.id.nav_home, R.id.nav_website,
                R.id.nav_aboutus, R.id.nav_login, R.id.nav_joinus};
        // Destinations in this set open the drawer on up-navigation instead of going back (see
        // onSupportNavigateUp()).
        Set<Integer> topLevelSet = new HashSet<>();
        // The builder takes a Set of Integer, so the int array is boxed into topLevelSet one id at
        // a time.
        for (int id : topLevelIds)
        {
            topLevelSet.add(id);
        }
        appBarConfig = new AppBarConfiguration.Builder(topLevelSet).setDrawerLayout(drawer).build();

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        // Set up the action bar with the nav controller
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfig);
        // Set up the navigation drawer with the nav controller
        NavigationUI.setupWithNavController(navigationView, navController);

        snackbarView = findViewById(R.id.view_main_snack);
        //Internet Detection
        ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connect.getActiveNetworkInfo();
        // A network that is still connecting also counts as connected.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        // queryNumEntries returns a long, which is cast to int for these comparisons.
        int count1 = (int)DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "eyeBank");
        int count2 = (int)DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "organTable");

        // Either table being empty starts initialization: for example, 12 eyeBank rows but 0
        // organTable rows still triggers the download.
        if(count1 < 1 || count2 < 1)
        {
            //## Check for DB Existance and data
            if(isConnected)
            {try{downloadData("Initializing");} catch (Exception e){Log.e("Error Downloading", "No Internet Connection");}}
            else
            {
                AlertDialog.Builder db = new AlertDialog.Builder(this);
                db.setTitle("No Internet!!");
                db.setMessage("Please connect to internet for the first time to initialize the App data.");
                // The dialog cannot be dismissed with back or an outside tap, so the user has to
                // press a button.
                db.setCancelable(false);

                // Listener when you click ok
                db.setPositiveButton("Ok", (dialog, which) ->
                {
                    dialog.dismiss();
                    Intent i = new Intent(this ,MainActivity.class);
                    startActivity(i);
                });

                db.setNeutralButton("Go to Settings", (dialog, which) ->
                {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                });
                db.show();
            }
        }

        // Both dates use the day/month/year pattern; date2 defaults to today, so with an empty
        // dateTable the strings match and no update is offered.
        String date1 = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        String date2 = date1;
        int count3 = (int)DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "dateTable");
        if(count3 > 0)
        {
            // Only the row with id 1 is read; its updatedDate column holds the date of the last
            // stored data.
            Cursor myCursor = dbHelper.getReadableDatabase().rawQuery("select * from dateTable where id=1", null);
            myCursor.moveToFirst();
            date2 = myCursor.getString(myCursor.getColumnIndex("updatedDate"));
            myCursor.close();
        }

        // ## Offer a data update when the stored date is not today
        count2 = (int)DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "ngo");

        // Here count2 holds the ngo row count, not the organTable count. The offer needs a
        // connection, existing ngo rows and a stored date other than today.
        if(isConnected && count2 > 0 && !date1.equals(date2) )
        {
            // The snackbar stays on screen for 5000 milliseconds unless YES is tapped.
            Snackbar snackbar = Snackbar.make(snackbarView, "Would you like to update to latest data?", 5000);
            ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(Color.RED);
            View.OnClickListener sbListener = v ->
            {
                try
                {
                    // The stored lists are cleared synchronously before the download task is even
                    // created.
                    dbHelper.clearData();
                    downloadData("Updating");
                }catch (Exception e)
                {Log.e("Error Downloading", "Updating Database failed");}
            };
            // Attach the YES action
            snackbar.setAction("YES", sbListener);
            // Show the snackbar
            snackbar.show();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Open the drawer on a top level destination, otherwise navigate up
        return NavigationUI.navigateUp(navController, appBarConfig) || super.onSupportNavigateUp();
    }

    /**
     * Shared by the back button and the exit menu item; No just cancels the dialog.
     */
    public void confirmExit()
    {
        AlertDialog.Builder exit = new AlertDialog.Builder(this);
        exit.setTitle("Exit");
        exit.setMessage("Do you want to close the app");
        exit.setPositiveButton("Yes", (dialog, which) ->
        {
            // Close the activity
            dialog.dismiss();
            // The task goes to the background before this activity finishes, so the app leaves the
            // screen immediately.
            moveTaskToBack(true);
            MainActivity.super.finish();
        });
        exit.setNegativeButton("No", (dialog, which) -> dialog.cancel());
        exit.show();
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // While the drawer is open, back only closes it; the exit prompt appears only once the
        // drawer is closed.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
            confirmExit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        // This menu comes from the same resource as FetchActivity's; here refresh is removed,
        // whereas FetchActivity removes downloadData instead.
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
                // Clearing happens synchronously before the download task is created, and only
                // with a network: offline, the download fails and the stored lists stay.
                NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
                    dbHelper.clearData();
                // The download is started even with no network; only the clearing above depends on
                // the connection check.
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
                // Tries an installed store app first and falls back to the web listing when no app
                // can open the market URI.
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
     * Each call creates a new dialog and a new task. This method never calls show() on the dialog;
     * it is passed, together with this activity and the base context, to the DataDownloadTask.
     */
    public final void downloadData(String action)
    {
        AsyncTask<String, Integer, String> downloadTask;

        //### Start Download
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setTitle(action+" Data");
        progressDialog.setMessage("Please Wait..... \nThis usually takes 10 seconds");
        progressDialog.setIndeterminate(true);
        downloadTask = new DataDownloadTask(MainActivity.this, MainActivity.this.getBaseContext(), progressDialog);
        // If execute throws, the task is cancelled with interruption allowed, and the exception
        // does not reach the caller.
        try {downloadTask.execute();} catch (Exception e) {downloadTask.cancel(true);}
    }
}
