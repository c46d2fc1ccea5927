/*
 * Shows the life-membership web page inside the fragment and adds a floating button that opens the
 * same page in an outside browser app. onCreateView inflates the layout, loads the page into the
 * WebView, turns on JavaScript and sets a plain WebViewClient. It then wires the button to an
 * ACTION_VIEW intent.
 */
package com.obnodor.organapp.ui.joinus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.helpline.model.detail.JoinViewModel;


import com.google.android.material.floatingactionbutton.FloatingActionButton;

import obnodor.helplineapp.R;

public class joinusFragment extends Fragment {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Fetch the view model from this fragment's store, creating it if needed
        JoinViewModel joinViewModel = new ViewModelProvider(this).get(JoinViewModel.class);
        View root = inflater.inflate(R.layout.fragment_joinus, container, false);
        WebView joinWebView = root.findViewById(R.id.webjoinview);
        joinWebView.loadUrl("https://www.organ-helpline.example/life-membership.asp");
        joinWebView.getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient keeps links tapped in the page loading inside this WebView
        // instead of handing them to a browser app.
        joinWebView.setWebViewClient(new WebViewClient());
        FloatingActionButton fab = root.findViewById(R.id.fabJoin);
        // ACTION_VIEW with an https Uri lets the system choose which installed app shows the page.
        fab.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.organ-helpline.example/life-membership.asp"))));
        return root;
    }
}
