/*
 * Feeds a RecyclerView with hospital rows, each an ArrayList of strings whose index 0 is shown on
 * the city line and index 1 as the name. The constructor filters the full list by place once; when
 * place is "Nothing", hospitals and allHospitals are the same list object. Tapping a row depends
 * on action. For "details" it opens DetailsActivity with a table name derived from organ and with
 * the row's index 3 as the id. For "update" it opens EditHospitalsActivity with the shown texts.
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
import com.obnodor.organapp.EditHospitalsActivity;

import java.util.ArrayList;
import java.util.Arrays;

import obnodor.helplineapp.R;

public class HospitalAdapter extends RecyclerView.Adapter {
    public ArrayList<ArrayList<String>> hospitals;
    public ArrayList<ArrayList<String>> allHospitals;
    public Context context;
    public String place;
    public String action;
    public String organ;
    public String user;
    public String type;
    public Intent currentIntent;

    public HospitalAdapter(Context context, ArrayList<ArrayList<String>> completeHospitals, String action, String place, String organ, String type, String user) {
        this.context = context;
        this.allHospitals = completeHospitals;
        this.place = place;
        this.organ = organ;
        this.type = type;
        this.user = user;
        this.action = action;
        this.hospitals = new ArrayList<>();

        // place must not be null because equals is called on it. A value found in
        // DonationLists.stateNames selects rows by state, and any other value selects rows by
        // city.
        if (!this.place.equals("Nothing")) {
            ArrayList<String> stateList = new ArrayList<>(Arrays.asList(DonationLists.stateNames));
            for (ArrayList<String> h : this.allHospitals) {
                // A state name is matched against column 2, anything else against column 0
                boolean condition;
                if (stateList.contains(this.place))
                    condition = h.get(2).equals(this.place);
                else condition = h.get(0).equals(this.place);
                // The duplicate check uses ArrayList.equals, so two rows with identical contents
                // are listed once.
                if (condition && !this.hospitals.contains(h))
                    this.hospitals.add(h);
            }
            // When nothing matches, a single three-element placeholder row replaces the empty
            // list. "No Data Found" at index 1 shows as the name and the hint at index 0 shows on
            // the city line. Its size of three is what the click handler uses to ignore it.
            if (this.hospitals.isEmpty()) {
                ArrayList<String> l = new ArrayList<>();
                l.add("Please try with some other place");
                l.add("No Data Found");
                l.add("No Data");
                this.hospitals.add(l);
                Toast.makeText(context, "Sorry! No Data found in this place", Toast.LENGTH_SHORT).show();
            }
        } else this.hospitals = this.allHospitals;
    }

    @Override
    public int getItemCount() {
        return this.hospitals.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rowlayout, viewGroup, false);
        return new HospitalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HospitalViewHolder viewHolder = (HospitalViewHolder) holder;
        viewHolder.nameText.setText(hospitals.get(position).get(1).trim());
        viewHolder.cityText.setText(hospitals.get(position).get(0).trim());

        // The listener keeps the position given at bind time and reads hospitals again only when
        // the row is clicked.
        viewHolder.itemView.setOnClickListener((View.OnClickListener) v -> {
            if (action.equalsIgnoreCase("details")) {
                // The "nothing found" placeholder row has no id to open
                if (hospitals.get(position).size() <= 3) {
                    return;
                }
                currentIntent = new Intent(context, DetailsActivity.class);
                String tableType;
                // Maps organ to the DetailsActivity table name. For example, "Skin" gives
                // skinBank, and an unlisted organ gives an empty table name.
                switch (organ) {
                    case "Eye":
                        tableType = "eyeBank";
                        break;
                    case "Skin":
                        tableType = "skinBank";
                        break;
                    case "Body":
                        tableType = "bodyDonation";
                        break;
                    case "NGOs":
                        tableType = "ngo";
                        break;
                    case "Govt":
                        tableType = "govtBodies";
                        break;
                    default:
                        tableType = "";
                        break;
                }
                currentIntent.putExtra("tableName", tableType);
                // Real rows must carry the id at index 3, and DetailsActivity parses it as an
                // integer.
                currentIntent.putExtra("id", hospitals.get(position).get(3));
            } else if (action.equalsIgnoreCase("update")) {
                currentIntent = new Intent(context, EditHospitalsActivity.class);
                currentIntent.putExtra("action", "update");
                // The name and city are taken from the views, so they are the trimmed texts and
                // not the raw row values.
                currentIntent.putExtra("name", viewHolder.nameText.getText());
                currentIntent.putExtra("city", viewHolder.cityText.getText());
                currentIntent.putExtra("organ", organ);
                currentIntent.putExtra("type", type);
                currentIntent.putExtra("user", user);
            }
            context.startActivity(currentIntent);
        });
    }

    /**
     * Holds the two row TextViews, looked up once for each inflated rowlayout so that binding only
     * sets text.
     */
    public static class HospitalViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView cityText;

        public HospitalViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.rowtext1);
            this.cityText = itemView.findViewById(R.id.rowtext2);
        }
    }
}
