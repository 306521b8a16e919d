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
 * The Role tab of the own profile's interests (UserInterestFragment): the designation, then the
 * roles that the user chose. A chosen role is a position in the full role list (allRoles), as the
 * sign-up stores it; any other value is shown as it is.
 */
public class Roles extends Fragment {

    private final List<String> selectedRolesList;
    private final List<String> allRoles;
    private final String designation;

    public Roles() {
        this(null, null, null);
    }

    public Roles(List<String> selectedRolesList, List<String> allRoles, String designation) {
        this.selectedRolesList = selectedRolesList != null ? selectedRolesList : new ArrayList<>();
        this.allRoles = allRoles != null ? allRoles : new ArrayList<>();
        this.designation = designation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interest_list, container, false);
        TextView title = view.findViewById(R.id.interest_title);
        if (designation != null && !designation.trim().isEmpty()) {
            title.setText(designation.trim());
        } else {
            title.setVisibility(View.GONE);
        }
        List<String> names = new ArrayList<>();
        for (String role : selectedRolesList) {
            String value = role == null ? "" : role.trim();
            try {
                int index = Integer.parseInt(value);
                names.add(index >= 0 && index < allRoles.size() ? allRoles.get(index) : value);
            } catch (NumberFormatException e) {
                names.add(value);
            }
        }
        Commodity.addRows((LinearLayout) view.findViewById(R.id.interest_items), names);
        return view;
    }
}
