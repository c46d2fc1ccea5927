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

import app.donation.data.ui.joinus.JoinViewModel;

import b.o.a0;
import b.o.c0;
import b.o.d0;
import b.o.x;
import b.o.z;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import obnodor.helplineapp.R;

/**
 * Shows the membership page in an embedded WebView, with a floating button that opens the same
 * page outside the app.
 */
public class joinusFragment extends Fragment {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View a(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Fetch the view model from this fragment's store, creating it if needed
        d0 store = d();
        z factory = e();
        String canonicalName = JoinViewModel.class.getCanonicalName();
        // getCanonicalName() is null for local and anonymous classes, and the key below needs it.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<JoinViewModel> viewModelClass = JoinViewModel.class;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        x viewModel = store.a(key);
        // A JoinViewModel already stored under the key is reused. Anything else is replaced by a
        // new one, and a displaced entry is passed to b().
        if (viewModelClass.isInstance(viewModel)) {
            if (factory instanceof c0) {
                ((c0) factory).a(viewModel);
            }
        } else {
            viewModel = factory instanceof a0 ? ((a0) factory).a(key, JoinViewModel.class) : factory.a(JoinViewModel.class);
            x oldViewModel = store.a.put(key, viewModel);
            if (oldViewModel != null) {
                oldViewModel.b();
            }
        }
        JoinViewModel joinViewModel = (JoinViewModel) viewModel;
        View root = inflater.inflate(R.layout.fragment_joinus, container, false);
        WebView joinWebView = root.findViewById(R.id.webjoinview);
        joinWebView.loadUrl("https://www.organ-helpline.example/life-membership.asp");
        joinWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        joinWebView.setWebViewClient(new WebViewClient());
        FloatingActionButton fab = root.findViewById(R.id.fabJoin);
        fab.setOnClickListener(view -> a(new Intent("android.intent.action.VIEW",
                Uri.parse("https://www.organ-helpline.example/life-membership.asp"))));
        return root;
    }
}
