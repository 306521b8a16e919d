/*
 * Binds each Contact.ContactData of a caller-owned list to a contacts_list_row. A row shows the
 * name, the designation, a combined company and country line, and either the profile picture or a
 * tinted circle with initials. Row and star taps are turned into current adapter positions and
 * passed to the listener. isSearch decides which row callback fires and whether the star shows.
 * The adapter stores the caller's list reference instead of a copy, so callers must notify it
 * after changing that list, or hand over a new list through swap.
 */
package com.solroren.Home.Members.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solroren.R;
import com.solroren.model.Contact;
import com.solroren.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Members in a list (ContactsFragment, the member tab of the global search, the member picker
 * MembersRegisterList): avatar or initials,
 * name, designation, company and country. A tap goes to the listener; in the members list
 * (isSearch false) a row also has a star that adds the member to or removes them from the
 * contacts (ContactData.isChecked is "in my contacts").
 */
public class ContactsFragmentAdapter extends RecyclerView.Adapter<ContactsFragmentAdapter.ContactHolder> {

    /** What the host does for the taps on a row (positions in the list the adapter shows). */
    public interface ContactsFragmentAdapterListener {
        void onContactsAdapterClicked(int contactPostion);

        /**
         * copyContacts is the list the adapter is showing at the time of the tap, so
         * contactPostion indexes into it.
         */
        void onContactsAdapterClickedOne(List<Contact.ContactData> copyContacts, int contactPostion);

        void onStarClicked(int contactPosition, boolean isStarred);
    }

    private final Context activity;
    private List<Contact.ContactData> contacts;
    private final ContactsFragmentAdapterListener listener;
    /**
     * When true, the star is hidden and row taps use onContactsAdapterClicked with the position
     * only.
     */
    private final boolean isSearch;

    /** A members list, as the member picker (MembersRegisterList) shows it. */
    public ContactsFragmentAdapter(Context activity, List<Contact.ContactData> contacts,
                                   ContactsFragmentAdapterListener listener) {
        this(activity, contacts, listener, false);
    }

    /** The adapter shows the caller's list itself (or the list given to swap). */
    public ContactsFragmentAdapter(Context activity, List<Contact.ContactData> contacts,
                                   ContactsFragmentAdapterListener listener, boolean isSearch) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount and binding always have a list to
        // read.
        this.contacts = contacts != null ? contacts : new ArrayList<>();
        this.listener = listener;
        this.isSearch = isSearch;
    }

    /** Shows list instead. */
    public void swap(List<Contact.ContactData> list) {
        contacts = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(activity).inflate(R.layout.contacts_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        Contact.ContactData contact = contacts.get(position);
        String name = contact.getName() != null ? contact.getName() : "";
        holder.name.setText(name);
        setText(holder.designation, contact.getDesignation());
        String company = contact.getUserCompany() != null ? contact.getUserCompany() : "";
        String country = contact.getCountry() != null ? contact.getCountry() : "";
        // Example: company "North" and country "" gives "North", and both set gives "North, Peru".
        // Both empty gives "", which hides the view.
        setText(holder.company, company.isEmpty() || country.isEmpty() ? company + country : company + ", " + country);

        String picture = contact.getProfilePic();
        // A picture path ending in either default icon counts as no picture, so the initials
        // circle shows instead.
        if (picture != null && !picture.isEmpty() && !picture.endsWith("/icons/profile.png")
                && !picture.endsWith("/icons/no-profile-pic-female.png")) {
            // Holders are recycled, so the tint left over from an initials row is cleared before a
            // real picture is shown.
            holder.image.setColorFilter(null);
            holder.image.setImageURI(Uri.parse(picture));
            holder.initials.setVisibility(View.GONE);
        } else {
            holder.image.setImageResource(R.drawable.bg_circle);
            String color = contact.getColorCode();
            // Only '#' followed by six or eight hex digits is passed to Color.parseColor. Null or
            // any other code falls back to DeviceUtils.getRandomMaterialColor.
            holder.image.setColorFilter(color != null && color.matches("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")
                    ? Color.parseColor(color) : DeviceUtils.getRandomMaterialColor(activity, "400"));
            holder.initials.setVisibility(View.VISIBLE);
            holder.initials.setText(initials(name));
        }

        // Star visibility and icon are set on every bind because recycled holders keep the last
        // row's state.
        holder.star.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        holder.star.setImageResource(contact.isChecked() ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp);
        holder.star.setOnClickListener(v -> {
            // The position is read at tap time, not at bind time, so a row that has moved reports
            // where it is now. NO_POSITION means the row is being removed, and the tap is ignored.
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION && listener != null) {
                // Passes the wanted new state, which is the opposite of the row's current
                // isChecked.
                listener.onStarClicked(at, !contacts.get(at).isChecked());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION || listener == null) {
                return;
            }
            if (isSearch) {
                listener.onContactsAdapterClicked(at);
            } else {
                listener.onContactsAdapterClickedOne(contacts, at);
            }
        });
    }

    /**
     * Null or empty text hides the view, so no blank line takes space in the row.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** "Amal Haddad" gives "AH", "amal" gives "A". */
    private static String initials(String name) {
        StringBuilder out = new StringBuilder();
        // Trims the name, splits it on runs of whitespace and takes the first letter of at most
        // the first two words. For example, "ana maria lopez" gives "AM", and an empty name gives
        // "".
        for (String part : name.trim().split("\\s+")) {
            if (!part.isEmpty() && out.length() < 2) {
                out.append(Character.toUpperCase(part.charAt(0)));
            }
        }
        return out.toString();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * The views are looked up once per inflated row, so binding needs no findViewById.
     */
    static class ContactHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView initials, name, designation, company;
        final ImageView star;

        ContactHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.profile_image);
            initials = itemView.findViewById(R.id.icon_text);
            name = itemView.findViewById(R.id.name);
            designation = itemView.findViewById(R.id.designation);
            company = itemView.findViewById(R.id.company);
            star = itemView.findViewById(R.id.icon_star);
        }
    }
}
