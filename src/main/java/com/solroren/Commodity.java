/*
 * Shows, read-only, the commodities a user picked as a column of text rows inside a fragment. The
 * constructor stores the list, turning null into an empty list. onCreateView inflates the shared
 * interest-list layout, hides its title and passes the row container to addRows, which skips blank
 * entries and falls back to a single "-".
 */
package com.solroren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Commodities tab of the own profile's interests (UserInterestFragment): one row per
 * commodity that the user chose, or "-" when there is none.
 */
public class Commodity extends Fragment {

    private final List<String> selectedList;

    /**
     * Used when the fragment is rebuilt without arguments; the list is then empty and only "-" is
     * shown.
     */
    public Commodity() {
        this(null);
    }

    public Commodity(List<String> selectedList) {
        this.selectedList = selectedList != null ? selectedList : new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interest_list, container, false);
        view.findViewById(R.id.interest_title).setVisibility(View.GONE);
        addRows((LinearLayout) view.findViewById(R.id.interest_items), selectedList);
        return view;
    }

    /** One text row per non-blank entry (trimmed), or a single "-". */
    static void addRows(LinearLayout items, List<String> entries) {
        // Counts real rows only, so the "-" fallback appears exactly when nothing was added; e.g.
        // [" Gold ", "", null] adds one row "Gold" and no "-".
        int added = 0;
        for (String entry : entries) {
            if (entry == null || entry.trim().isEmpty()) {
                continue;
            }
            TextView row = new TextView(items.getContext());
            row.setText(entry.trim());
            // setPadding takes raw pixels, so the 12 does not scale with screen density.
            row.setPadding(0, 12, 0, 12);
            items.addView(row);
            added++;
        }
        if (added == 0) {
            TextView row = new TextView(items.getContext());
            row.setText("-");
            items.addView(row);
        }
    }
}
