/*
 * Shows at most three photos of a company review, reusing the upload-photo cell layout with its
 * add and cancel controls hidden. When there are more than three photos, the third cell overlays a
 * "+N" count of the ones not shown. Tapping any cell opens a slideshow dialog of all the photo
 * URLs, starting at the tapped position.
 */
package com.solroren.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.Home.Company.model.ReviewCompany;
import com.solroren.R;
import com.solroren.StringImagesSlidesDialogFragment;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoCommentAdapter extends RecyclerView.Adapter<PhotoCommentAdapter.PhotoCommentHolder> {
    private static final String TAG  = "PhotoCommentAdapter";
    /**
     * Must not be null, since both binding and `getItemCount` call `size()` on it.
     */
    private List<ReviewCompany.Photo> photos;
    /**
     * Used to inflate rows and load images. It is also cast to `AppCompatActivity` on tap, so it
     * must be one.
     */
    private Context context;

    public PhotoCommentAdapter(List<ReviewCompany.Photo> photos, Context context) {
        this.photos  = photos;
        this.context = context;
    }

    @Override
    public PhotoCommentAdapter.PhotoCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_photo, parent, false);
        return new PhotoCommentAdapter.PhotoCommentHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoCommentAdapter.PhotoCommentHolder holder, final int position) {

        // These controls belong to the upload screen's use of this layout and are hidden for every
        // row.
        holder.rl_add_photo.setVisibility(View.GONE);
        holder.img_cancel.setVisibility(View.GONE);

        Uri photoUri = Uri.parse(photos.get(position).getUrl());

        Picasso.with(context).load(photoUri).fit().centerCrop().into(holder.img_photo);

        // With 5 photos, 3 cells show and position 2 overlays "+2"; with exactly 3 photos, no
        // overlay appears. The else branch matters because a recycled holder may still show an
        // overlay from earlier.
        if((position == 2) && (photos.size() > 3)) {
            holder.rl_blank.setVisibility(View.VISIBLE);
            int other  = photos.size()-3;
            holder.txt_count.setText("+" + other);

       } else {
            holder.rl_blank.setVisibility(View.GONE);
       }

        // The lambda captures the bound position, which becomes the slideshow's starting index.
        holder.itemView.setOnClickListener(v -> {

            // Collects every URL, including photos beyond the three shown, so the slideshow can
            // reach them all.
            List<String> allImages = new ArrayList<>();

            for(ReviewCompany.Photo photo : photos) {
                allImages.add(photo.getUrl());
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("images", (Serializable) allImages);
            bundle.putInt("position", position);

            FragmentManager fm = ((AppCompatActivity)context).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Adds the dialog to the back stack, so Back closes it.
            ft.addToBackStack(null);

            StringImagesSlidesDialogFragment newFragment = StringImagesSlidesDialogFragment.newInstance();
            newFragment.setArguments(bundle);
            newFragment.show(ft, "slideshow");

        });
    }

    @Override
    public int getItemCount() {
        // Caps the row at three cells; fewer photos give fewer cells.
        return Math.min(photos.size(), 3);
    }

    public class PhotoCommentHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_add_photo, rl_blank;
        private CardView cv_photo;
        private ImageView img_photo,img_cancel;
        private TextView txt_count;

        public PhotoCommentHolder(View itemView) {
            super(itemView);

            rl_add_photo = itemView.findViewById(R.id.rl_add_photo);
            cv_photo   = itemView.findViewById(R.id.cv_photo);
            img_photo  = itemView.findViewById(R.id.img_photo);
            img_cancel = itemView.findViewById(R.id.img_cancel);
            rl_blank   = itemView.findViewById(R.id.rl_blank);
            txt_count  = itemView.findViewById(R.id.txt_count);

        }
    }
}
