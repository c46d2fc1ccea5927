package com.obnodor.organapp.ui.aboutus;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.donation.data.ui.aboutus.AboutViewModel;

import b.o.a0;
import b.o.c0;
import b.o.d0;
import b.o.x;
import b.o.z;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import obnodor.helplineapp.R;

public class aboutusFragment extends Fragment {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fetch the view model from this fragment's store, creating it if needed
        d0 store = d();
        z factory = e();
        String canonicalName = AboutViewModel.class.getCanonicalName();
        // getCanonicalName() is null for local and anonymous classes, and the store key is built
        // from it, so such classes are rejected here.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<AboutViewModel> viewModelClass = AboutViewModel.class;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        x viewModel = store.a(key);
        // An AboutViewModel already stored under the key is reused. Anything else under the key,
        // including null, is replaced by a new instance from the factory.
        if (viewModelClass.isInstance(viewModel)) {
            if (factory instanceof c0) {
                ((c0) factory).a(viewModel);
            }
        } else {
            viewModel = factory instanceof a0 ? ((a0) factory).a(key, AboutViewModel.class) : factory.a(AboutViewModel.class);
            x oldViewModel = store.a.put(key, viewModel);
            // A displaced entry is passed to b() before it is dropped.
            if (oldViewModel != null) {
                oldViewModel.b();
            }
        }
        AboutViewModel homeViewModel = (AboutViewModel) viewModel;
        View root = inflater.inflate(R.layout.fragment_aboutus, container, false);
        TextView t = root.findViewById(R.id.abouttextmohan);
        AssetManager assetManager = Objects.requireNonNull(o()).getAssets();
        String str = "";
        try {
            InputStream inputStream = assetManager.open("aboutus.txt");
            int size = inputStream.available();
            byte[] bytes = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            inputStream.read(bytes);
            str = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        t.setText(str);
        return root;
    }
}
