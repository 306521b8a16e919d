/*
 * Shows option strings in a RecyclerView, each row with a checkbox, and reports each row's checked
 * state to an onItemSelected listener. Every bind sets the checkbox from the positions list and
 * reports it, and a tap on a row flips the checkbox and reports the new state. The adapter never
 * changes positions itself, so the caller must update it from the callbacks or a rebind restores
 * the old state.
 */
package com.solroren.ChoiceDialogue;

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

import java.util.ArrayList;
import java.util.List;

public class MutliChoiceDialogueAdapter extends RecyclerView.Adapter<MutliChoiceDialogueAdapter.ViewHolder> {
    private static final String TAG = "MutliChoiceDialogueAdap";

    /**
     * Indices of checked rows; read on every bind, so edits show at the next bind of that row.
     */
    public List<Integer> positions;
    private List<String> commodityList;
    private Context context;
    private MutliChoiceDialogueAdapter.onItemSelected onItemSelected;
    private ArrayList<CheckBox> checkBoxes=new ArrayList<>();

    public MutliChoiceDialogueAdapter(Context context, List<String> optionsList, List<Integer> positions) {
        this.context = context;
        this.commodityList = optionsList;
        this.positions = positions;
    }

    public void setOnItemSelected(MutliChoiceDialogueAdapter.onItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    @Override
    public MutliChoiceDialogueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_single_choice_dialogue, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int i) {

            vh.checkbox.setVisibility(View.VISIBLE);
            vh.description.setText(commodityList.get(i));

            // contains boxes i and compares by value, so a row is checked exactly when its index
            // is in positions.
            if(positions.contains(i)){
                Log.d(TAG, "onBindViewHolder: checked = "+i);
                vh.checkbox.setChecked(true);
                vh.checkbox.setTag("selected");
            }else{

                vh.checkbox.setChecked(false);
                vh.checkbox.setTag("unselected");
            }


            // The tag set just above always matches, so each bind reports the state taken from
            // positions; the listener must be set before binding, as it is called here without a
            // null check.
            if (vh.checkbox.getTag().equals("selected")) {
                vh.checkbox.setChecked(true);
                onItemSelected.onItemsSelected(i, true);
            } else {
                vh.checkbox.setChecked(false);
                onItemSelected.onItemsSelected(i, false);
            }

        // The lambda keeps the index i from this bind; a later bind of the reused holder replaces
        // it.
        vh.rowView.setOnClickListener(view -> onItemCheckedListener(vh.checkbox, i));
    }


    @Override
    public int getItemCount() {
        return commodityList.size();
    }

    /**
     * Flips the box and its tag, then reports the new state; for example, a checked row becomes
     * unchecked and reports (position, false).
     */
    private void onItemCheckedListener(CheckBox checkBox, int position) {

        if (checkBox.isChecked()) {
            checkBox.setTag("unselected");
            checkBox.setChecked(false);

        } else {
            checkBox.setTag("selected");
            checkBox.setChecked(true);
        }

        if (onItemSelected != null) {
            onItemSelected.onItemsSelected(position, checkBox.isChecked());
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView description;
        View dividerView;
        LinearLayout rowView;
        CheckBox checkbox;

        public ViewHolder(View v) {
            super(v);
            description = (TextView) v.findViewById(R.id.description);
            dividerView = v.findViewById(R.id.list_divider);
            rowView = (LinearLayout) v.findViewById(R.id.layout_single_item_dialogue);
            checkbox = (CheckBox) v.findViewById(R.id.checkbox);

        }
    }

    public interface onItemSelected {
        void onItemsSelected(Integer position, boolean isChecked);

        void onAllSelected(boolean isAllSelected);
    }
}
