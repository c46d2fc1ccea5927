/*
 * Displays the page named by the "webpage" intent extra in a WebView with JavaScript enabled, plus
 * a floating button that hands the same address to another app. It must be started with extras,
 * because onCreate requires them. It carries the same options menu as the other screens, so its
 * FAQ item opens another instance of this screen on top.
 */
package com.obnodor.organapp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

import obnodor.helplineapp.R;

public class WebActivity extends AppCompatActivity {

    /**
     * Refresh restarts with the same intent, so the same page loads again.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.refresh:
                intent = getIntent();
                finish();
                overridePendingTransition(0,0);
                startActivity(intent);
                overridePendingTransition(0,0);
                return true;
            case R.id.ratethisapp:
                // Tries the market: URI first, then the web details page if no activity handles
                // it.
                Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                intent = new Intent(Intent.ACTION_VIEW,uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName()));
                    startActivity(intent);
                }

                return  true;
            case R.id.exit :

                new AlertDialog.Builder(this)
                        .setTitle("Exit")
                        .setMessage("Do you want to close the app")
                        .setPositiveButton("Yes", (dialog, which) -> {
                            moveTaskToBack(true);
                            finish();
                        })
                        .setNegativeButton("No", null).show();

                return true;
            case R.id.sharethisapp:

                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Link for the App in Playstore");

                String shareBody = "Install this app for Organ Donation related queries and information."+
                        "To know more, download this app from PlayStore or visit https://www.organhelp.example \n\n"+
                        "https://play.google.com/store/apps/details?id=org.example.helplineapp"+"\n";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share Via"));
                return  true;
            case R.id.faq:
                // Starts a new instance even when this one already shows the FAQ.
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("webpage", "https://www.organhelp.example/faqs.asp");
                startActivity(intent);
                return  true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Throws when the screen is started with no extras. With extras but no "webpage" key, the
        // address is null.
        String webpage = Objects.requireNonNull(getIntent().getExtras()).getString("webpage");
        WebView view = findViewById(R.id.webview);
        // JavaScript is turned on before loadUrl so the page's scripts run.
        view.getSettings().setJavaScriptEnabled(true);
        view.loadUrl(webpage);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view1 -> {
            // Opens the same address through ACTION_VIEW, so another app, such as a browser, can
            // show it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webpage));
            startActivity(intent);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The download item is removed here as well.
        menu.removeItem(R.id.downloadData);
        return true;
    }

}
