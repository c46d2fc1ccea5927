package com.obnodor.organapp.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import app.donation.data.ui.home.HomeViewModel;

import b.o.a0;
import b.o.c0;
import b.o.d0;
import b.o.x;
import b.o.z;

import com.obnodor.organapp.FetchActivity;
import com.obnodor.organapp.TransplantActivity;
import com.obnodor.organapp.WebActivity;

import obnodor.helplineapp.R;

/**
 * Home screen: a grid of image buttons, each building an intent for another screen, a web page or
 * the dialer.
 */
public class HomeFragment extends Fragment {

    public ImageButton eyeButton;
    public ImageButton skinButton;
    public ImageButton bodyButton;
    public ImageButton govtButton;
    public ImageButton lawButton;
    public ImageButton pledgeButton;
    public ImageButton organButton;
    public ImageButton ngoButton;
    public ImageButton helplineButton;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fetch the view model from this fragment's store, creating it if needed
        d0 store = d();
        z factory = e();
        String canonicalName = HomeViewModel.class.getCanonicalName();
        // getCanonicalName() is null for local and anonymous classes, and the key below needs it.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<HomeViewModel> viewModelClass = HomeViewModel.class;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        x viewModel = store.a(key);
        // A HomeViewModel stored under the default key is reused. Otherwise a new one is made,
        // using the keyed factory call when factory is an a0.
        if (viewModelClass.isInstance(viewModel)) {
            if (factory instanceof c0) {
                ((c0) factory).a(viewModel);
            }
        } else {
            viewModel = factory instanceof a0 ? ((a0) factory).a(key, HomeViewModel.class) : factory.a(HomeViewModel.class);
            x oldViewModel = store.a.put(key, viewModel);
            if (oldViewModel != null) {
                // A displaced entry of another class is passed to b() before it is dropped.
                oldViewModel.b();
            }
        }
        HomeViewModel homeViewModel = (HomeViewModel) viewModel;
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // One listener serves five buttons and picks the "organ" and "type" extras by view id. For
        // example, the eye button sends organ "Eye" with type "Bank".
        View.OnClickListener onClickListener = v -> {
            Intent intent = new Intent(h(), FetchActivity.class);
            switch (v.getId()) {
                case R.id.eyebutton:
                    intent.putExtra("organ", "Eye");
                    intent.putExtra("type", "Bank");
                    break;
                case R.id.skinbutton:
                    intent.putExtra("organ", "Skin");
                    intent.putExtra("type", "Bank");
                    break;
                case R.id.bodybutton:
                    intent.putExtra("organ", "Body");
                    intent.putExtra("type", "Donation");
                    break;
                case R.id.ngobutton:
                    intent.putExtra("organ", "NGOs");
                    intent.putExtra("type", "List");
                    break;
                case R.id.govtbutton:
                    intent.putExtra("organ", "Govt");
                    intent.putExtra("type", "Bodies");
                    break;
                // Any other id returns before a(intent), so unmatched views send nothing.
                default:
                    return;
            }
            a(intent);
        };

        eyeButton = root.findViewById(R.id.eyebutton);
        eyeButton.setOnClickListener(onClickListener);
        skinButton = root.findViewById(R.id.skinbutton);
        skinButton.setOnClickListener(onClickListener);
        bodyButton = root.findViewById(R.id.bodybutton);
        bodyButton.setOnClickListener(onClickListener);
        ngoButton = root.findViewById(R.id.ngobutton);
        ngoButton.setOnClickListener(onClickListener);
        govtButton = root.findViewById(R.id.govtbutton);
        govtButton.setOnClickListener(onClickListener);

        helplineButton = root.findViewById(R.id.helplineButton);
        // ACTION_DIAL only fills the number into the dialer, so no call permission is needed.
        helplineButton.setOnClickListener(v -> a(new Intent("android.intent.action.DIAL", Uri.parse("tel:18005550100"))));

        organButton = root.findViewById(R.id.organbutton);
        organButton.setOnClickListener(v -> a(new Intent(h(), TransplantActivity.class)));

        lawButton = root.findViewById(R.id.lawbutton);
        lawButton.setOnClickListener(v -> {
            // The law and pledge buttons both target WebActivity and differ only in the "webpage"
            // extra.
            Intent intent = new Intent(h(), WebActivity.class);
            intent.putExtra("webpage", "https://www.organ-helpline.example/tho/thobill1.asp");
            a(intent);
        });

        pledgeButton = root.findViewById(R.id.pledgebutton);
        pledgeButton.setOnClickListener(v -> {
            Intent intent = new Intent(h(), WebActivity.class);
            intent.putExtra("webpage", "https://www.organ-helpline.example/donorcard.asp");
            a(intent);
        });
        return root;
    }

}
