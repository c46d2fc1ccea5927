/*
 * Shows the text of the bundled asset aboutus.txt in the fragment's single TextView. onCreateView
 * inflates the layout, reads the whole asset into a byte array sized by available(), builds a
 * String from it and sets it on the view. If opening or reading fails, the stack trace is printed
 * and the view is given an empty string.
 */
package com.obnodor.organapp.ui.aboutus;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.helpline.model.search.AboutViewModel;


import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import obnodor.helplineapp.R;

public class aboutusFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fetch the view model from this fragment's store, creating it if needed
        AboutViewModel aboutViewModel = new ViewModelProvider(this).get(AboutViewModel.class);
        View root = inflater.inflate(R.layout.fragment_aboutus, container, false);
        TextView t = root.findViewById(R.id.abouttextmohan);
        // requireNonNull throws if the fragment is not attached to a context when its view is
        // built.
        AssetManager assetManager = Objects.requireNonNull(getContext()).getAssets();
        // Starting empty means the TextView is still set, blank, when the asset can't be read.
        String str = "";
        // try-with-resources closes the stream whether reading succeeds or throws.
        try (InputStream inputStream = assetManager.open("aboutus.txt")) {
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
