/*
 * Shows countries as a checkbox list in a RecyclerView, where the country with id 0 acts as a
 * select-all row. Binding sets each checkbox from the country's selected flag and reports that
 * state to the listener. Tapping a normal row flips its flag and checkbox, reports the new state
 * and clears the select-all row. Select-all toggles every stored checkbox and reports through
 * onAllSelected.
 */
package com.solroren.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;
import com.solroren.model.CountryApi;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceCountryAdapter extends RecyclerView.Adapter<MultiChoiceCountryAdapter.ViewHolder> {

    private Context context;
    private List<CountryApi.Country> countries;
    private onItemSelected onItemSelected;
    private static final String TAG = "MultiChoiceCountryAdapt";
    /**
     * Grows by one per created holder and is never cleared, so index 0 is the first inflated
     * checkbox, not necessarily the one showing row 0.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();

    public interface onItemSelected {
        void onItemsSelected(CountryApi.Country country, boolean isSelected);

        void onAllSelected(boolean isSelected);
    }

    public MultiChoiceCountryAdapter(Context context, List<CountryApi.Country> countries) {
        this.context = context;
        this.countries = countries;
    }

    public void setOnItemSelected(onItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    /**
     * Swaps in the given list object; a tap treats index 0 as select-all only when that item has
     * id 0.
     */
    public void filterList(List<CountryApi.Country> filteredList) {
        countries = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate((R.layout.item_single_choice_dialogue), parent, false);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        checkBoxes.add(checkBox);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CountryApi.Country country = countries.get(position);

        holder.checkbox.setVisibility(View.VISIBLE);
        holder.checkbox.setTag(country);
        holder.description.setText(country.getNicename());

        // The listener is called on every bind, including rebinds from scrolling and
        // notifyItemChanged, so it must be set before the first bind and may get the same state
        // repeatedly.
        if (country.isSelected()) {
            Log.d(TAG, "item id = " + Integer.valueOf(country.getId()));
            holder.checkbox.setChecked(true);
            onItemSelected.onItemsSelected(country, true);
        } else {
            holder.checkbox.setChecked(false);
            onItemSelected.onItemsSelected(country, false);
        }

        holder.rowView.setOnClickListener(v -> {
            // id 0 is the "select all" row
            if (country.getId() == 0) {
                // Reads the state before toggling: checked turns every stored box off and reports
                // false, unchecked turns them on and reports true. Country flags are left
                // unchanged.
                if (holder.checkbox.isChecked()) {
                    for (int i = 0; i < checkBoxes.size(); i++) {
                        checkBoxes.get(i).setChecked(false);
                    }
                    onItemSelected.onAllSelected(false);
                } else {
                    for (int i = 0; i < checkBoxes.size(); i++) {
                        checkBoxes.get(i).setChecked(true);
                    }
                    onItemSelected.onAllSelected(true);
                }
            } else {
                // Picking a single country clears the "select all" state on the "select all" list
                // item and on its checkbox when that checkbox is showing it.
                if (countries.get(0).getId() == 0) {
                    countries.get(0).setSelected(false);
                }
                // Because holders are recycled, the tag check confirms the first stored checkbox
                // still shows the select-all country before unchecking it.
                if (checkBoxes.get(0) != null && countries.get(0).getId() == 0
                        && checkBoxes.get(0).getTag() == countries.get(0)) {
                    if (checkBoxes.get(0).isChecked()) {
                        checkBoxes.get(0).setChecked(false);
                    }
                }
                // Rebinds row 0 so its checkbox reflects the cleared flag.
                notifyItemChanged(0);
                onItemCheckedListener(holder.checkbox, country);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rowView;
        TextView description;
        View dividerView;
        CheckBox checkbox;

        public ViewHolder(View itemView) {
            super(itemView);

            description = itemView.findViewById(R.id.description);
            dividerView = itemView.findViewById(R.id.list_divider);
            rowView = itemView.findViewById(R.id.layout_single_item_dialogue);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    /**
     * Toggles from the box's current state and reports the new one; e.g. tapping an unchecked
     * country marks it selected and reports true.
     */
    private void onItemCheckedListener(CheckBox checkBox, CountryApi.Country country) {
        if (checkBox.isChecked()) {
            country.setSelected(false);
            checkBox.setChecked(false);
        } else {
            country.setSelected(true);
            checkBox.setChecked(true);
        }

        if (onItemSelected != null) {
            onItemSelected.onItemsSelected(country, checkBox.isChecked());
        }
    }
}
