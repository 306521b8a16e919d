/*
 * Renders option strings as single-choice rows in an ArrayAdapter, highlighting the row at
 * selectedPosition. updatePosition stores the choice and redraws the list, and getView sets each
 * row's background and divider, plus rounded bottom corners for a selected last row.
 */
package com.solroren.ChoiceDialogue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solroren.R;
import com.solroren.utils.DeviceUtils;

import java.util.List;

public class SingleChoiceDialogueAdapter extends ArrayAdapter<String> {
	/**
	 * -1 matches no row index, so nothing is highlighted until updatePosition is called.
	 */
	public int selectedPosition = -1;

	public SingleChoiceDialogueAdapter(Context context, List<String> optionsList) {
		super(context, 0, optionsList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder;
		// Inflates only when no recycled view is given; the holder is kept in the view's tag for
		// reuse.
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			rowView = inflater.inflate(R.layout.item_single_choice_dialogue, parent, false);
			viewHolder = new ViewHolder(rowView);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		viewHolder.description.setText(getItem(position));

		if (position == selectedPosition) {
			viewHolder.rowView.setBackgroundColor(ContextCompat.getColor(rowView.getContext(), R.color.fb_view_bg));
		} else {
			viewHolder.rowView.setBackgroundColor(ContextCompat.getColor(rowView.getContext(), R.color.transparent));
		}
		// A selected last row gets a rounded-bottom shape in place of the flat colour set above;
		// for example, with 4 items and selectedPosition 3.
		if (position == (getCount() - 1) && position == selectedPosition) {
			viewHolder.rowView.setBackground(getBackgroundDrawable());
		}
		// INVISIBLE hides the last row's divider but keeps its space in the layout.
		if (position == (getCount() - 1)) {
			viewHolder.dividerView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}
		return rowView;

	}

	public Drawable getBackgroundDrawable() {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
		// the bottom two corners are rounded by 5dp.
		shape.setCornerRadii(new float[]{0, 0, 0, 0, DeviceUtils.dpToPx(5), DeviceUtils.dpToPx(5), DeviceUtils.dpToPx(5), DeviceUtils.dpToPx(5)});
		shape.setColor(ContextCompat.getColor(getContext(), R.color.fb_view_bg));
		return shape;
	}

	public void updatePosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	private final static class ViewHolder {
		TextView description;
		View dividerView;
		LinearLayout rowView;

		public ViewHolder(View v) {
			description = (TextView) v.findViewById(R.id.description);
			dividerView = v.findViewById(R.id.list_divider);
			rowView = (LinearLayout) v.findViewById(R.id.layout_single_item_dialogue);
		}
	}
}
