/*
 * Builds the home screen's image buttons and sends each tap to another screen or app. Five buttons
 * share one listener that starts FetchActivity with an "organ" and "type" extra pair chosen by the
 * tapped view's id. The helpline button opens the phone dialer with a fixed number, and the organ
 * button opens TransplantActivity. The law and pledge buttons open WebActivity with a page address
 * in the "webpage" extra. The button fields are assigned in onCreateView and hold the views of the
 * most recently inflated layout.
 */
package com.obnodor.organapp.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.helpline.model.list.HomeViewModel;


import com.obnodor.organapp.FetchActivity;
import com.obnodor.organapp.TransplantActivity;
import com.obnodor.organapp.WebActivity;

import obnodor.helplineapp.R;

public class HomeFragment extends Fragment {

    /**
     * Each button field stays null until onCreateView assigns it from the inflated layout.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fetch the view model from this fragment's store, creating it if needed
        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // One listener serves all five fetch buttons, and the switch on v.getId() picks the
        // extras. For example, a tap on the eye button sends organ "Eye" with type "Bank", and the
        // body button sends "Body" with "Donation".
        View.OnClickListener onClickListener = v -> {
            Intent intent = new Intent(getActivity(), FetchActivity.class);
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
                // Any other id returns before startActivity(intent), so unmatched views send nothing.
                default:
                    return;
            }
            startActivity(intent);
        };

        // Only views registered here reach the shared listener, so a fetch button left out would
        // do nothing when tapped.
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
        // ACTION_DIAL only fills the number into the dialer, and the user still has to press call,
        // so no call permission is needed.
        helplineButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:18005550100"))));

        organButton = root.findViewById(R.id.organbutton);
        // The organ button passes no extras and simply opens TransplantActivity.
        organButton.setOnClickListener(v -> startActivity(new Intent(getActivity(), TransplantActivity.class)));

        lawButton = root.findViewById(R.id.lawbutton);
        lawButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            // The address travels under the "webpage" key, the same extra key the pledge button
            // uses below.
            intent.putExtra("webpage", "https://www.organ-helpline.example/tho/thobill1.asp");
            startActivity(intent);
        });

        pledgeButton = root.findViewById(R.id.pledgebutton);
        pledgeButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("webpage", "https://www.organ-helpline.example/donorcard.asp");
            startActivity(intent);
        });
        return root;
    }

}
