/*
 * Shows hospital rows in a RecyclerView after the constructor filters them by organ and place.
 * Each row is a list of strings: index 0 is the title, indexes 1 and 2 form the second line, index
 * 1 or 3 is matched against the place, index 2 against the organ, and index 4 is the id sent to
 * DetailsActivity on a tap. The sentinels "Select an Organ" and "Nothing", compared ignoring case,
 * turn the organ and place filters off. When no row matches, a three-item placeholder row and a
 * toast are shown instead of an empty list.
 */
package app.donation.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.obnodor.organapp.DetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;

import obnodor.helplineapp.R;

public class HospitalListAdapter extends RecyclerView.Adapter {
    public Context context;
    public String organ;
    public String place;
    public ArrayList<ArrayList<String>> hospitalRows;
    /**
     * The rows actually bound; getItemCount and the click handler read from this list, never from
     * hospitalRows.
     */
    public ArrayList<ArrayList<String>> filteredRows;
    public Intent detailsIntent;

    public static class HospitalViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView detailView;

        public HospitalViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.rowtext1);
            detailView = view.findViewById(R.id.rowtext2);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.rowlayout, parent, false);

        return new HospitalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HospitalViewHolder viewHolder = (HospitalViewHolder) holder;

        // trim removes the trailing space left when index 2 is empty, so "X - " becomes "X -".
        viewHolder.nameView.setText(filteredRows.get(position).get(0).trim());
        viewHolder.detailView.setText((filteredRows.get(position).get(1) + " - " +
                                          filteredRows.get(position).get(2)).trim());

        viewHolder.itemView.setOnClickListener(view -> {
            // The "nothing found" placeholder row has no id to open
            if (filteredRows.get(position).size() <= 4) {
                return;
            }
            // Always opens an organTable entry, with the id sent as a String extra.
            detailsIntent = new Intent(context, DetailsActivity.class);
            detailsIntent.putExtra("tableName", "organTable");
            detailsIntent.putExtra("id", filteredRows.get(position).get(4));
            context.startActivity(detailsIntent);
        });
    }

    @Override
    public int getItemCount() {
        return filteredRows.size();
    }

    public HospitalListAdapter(Context context, ArrayList<ArrayList<String>> rows, String place,
                               String organ) {
        super();
        this.context = context;
        this.hospitalRows = rows;
        this.organ = organ;
        this.place = place;
        String msg;
        if (this.organ.equalsIgnoreCase("Select an Organ")) {
            // With neither filter set, filteredRows is the same list object as hospitalRows, so
            // later changes to the caller's list show up here as well.
            if (this.place.equalsIgnoreCase("Nothing")) {
                filteredRows = new ArrayList<>();
                filteredRows = hospitalRows;
                return;
            }
            // A place found in DonationLists.stateNames is compared with index 3, and any other
            // place with index 1. Matching is exact and case-sensitive, so "abc" does not match
            // "ABC".
            ArrayList<String> stateNamesList = new ArrayList<>(Arrays.asList(DonationLists.stateNames));
            filteredRows = new ArrayList<>();
            for (ArrayList<String> element : hospitalRows) {
                if (stateNamesList.contains(this.place)) {
                    // contains compares rows element by element, so a row repeated with identical
                    // values is kept once. Each check scans the whole list, so the loop is
                    // quadratic in the row count.
                    if (element.get(3).equals(this.place) && !(filteredRows.contains(element))) {
                        filteredRows.add(element);
                    }
                } else {
                    if (element.get(1).equals(this.place) && !(filteredRows.contains(element))) {
                        filteredRows.add(element);
                    }
                }
            }
            // Returning here skips the toast below; only an empty result builds the placeholder.
            if (!filteredRows.isEmpty()) return;
            ArrayList<String> tempList = new ArrayList<>();
            tempList.add("No Data Found");
            tempList.add("Please try with some other place");
            tempList.add(".");
            // The placeholder has three items, so the click listener's size check ignores taps on
            // it.
            filteredRows.add(tempList);
            msg = "Sorry! No Data found in this place";
        } else {
            // With an organ chosen, index 2 must equal it exactly, and the place, if given, is
            // matched as in the branch above.
            if (!this.place.equalsIgnoreCase("Nothing")) {
                ArrayList<String> stateNamesList = new ArrayList<>(Arrays.asList(DonationLists.stateNames));
                filteredRows = new ArrayList<>();
                for (ArrayList<String> hIdx : hospitalRows) {
                    if (stateNamesList.contains(this.place)) {
                        if (hIdx.get(3).equals(this.place) && hIdx.get(2).equals(this.organ) &&
                                !(filteredRows.contains(hIdx)))
                            filteredRows.add(hIdx);

                    } else {
                        if (hIdx.get(1).equals(this.place) && hIdx.get(2).equals(this.organ) &&
                                !(filteredRows.contains(hIdx)))
                            filteredRows.add(hIdx);
                    }
                }
            } else {
                filteredRows = new ArrayList<>();
                for (ArrayList<String> ar : hospitalRows) {
                    if (ar.get(2).equals(this.organ) && !filteredRows.contains(ar)) {
                        filteredRows.add(ar);
                    }
                }
            }
            if (!filteredRows.isEmpty()) return;
            ArrayList<String> tempList = new ArrayList<>();
            tempList.add("No Hospitals Found");
            tempList.add("Please try with some other place");
            tempList.add(".");
            filteredRows.add(tempList);
            msg = "Sorry! No Hospitals found in this place";
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT)
             .show();
    }
}
