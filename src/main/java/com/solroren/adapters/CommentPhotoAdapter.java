/*
 * Feeds a RecyclerView that lists photos attached to a comment, with position 0 reserved for an
 * add-photo tile and each later position showing one entry of the photo list. Entries containing
 * "https" are loaded from the network through Picasso; any other entry is read as a local file
 * path and decoded into a bitmap. Taps on the add tile and on a photo's cancel icon are forwarded
 * to the onCommentInterface listener. A cancel tap also removes that entry from the list and
 * redraws the rows.
 */
package com.solroren.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

public class CommentPhotoAdapter extends RecyclerView.Adapter<CommentPhotoAdapter.PhotoHolder> {

    /**
     * Element 0 is never drawn as a photo, so callers keep a placeholder there. The list is held
     * by reference, so removals below also change the caller's list.
     */
    private List<String> photos;
    private Context context;
    private static final String TAG = "CommentPhotoAdapter";
    /**
     * Must be set before the add tile or a cancel icon is tapped, since both click handlers call
     * it without a null check.
     */
    private onCommentInterface commentInterface;

    public void setCommentInterface(onCommentInterface commentInterface) {
        this.commentInterface = commentInterface;
    }

    public CommentPhotoAdapter(List<String> photos, Context context) {
        this.photos = photos;
        this.context = context;
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void resetAdapter(List<String> photos){
        this.photos = photos;
        notifyDataSetChanged();
    }


    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_photo, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {

        if (position==0){
            Log.d(TAG, " first item");
            holder.rl_add_photo.setVisibility(View.VISIBLE);
            holder.rl_add_photo.setOnClickListener(view -> {
                commentInterface.onClickUploadPhoto(); });
            holder.cv_photo.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "item= "+position+" photo= "+photos.get(position));
            holder.rl_add_photo.setVisibility(View.GONE);
            holder.cv_photo.setVisibility(View.VISIBLE);
            if (photos.get(position).contains("https")){
                Log.d(TAG, "onBindViewHolder: https type");
                Uri uri = Uri.parse(photos.get(position));
                Picasso.with(context)
                        .load(uri)
                        .fit()
                        .centerCrop()
                        .into(holder.img_photo);
                holder.img_cancel.setVisibility(View.VISIBLE);
            } else {
                Log.d(TAG, "onBindViewHolder: bitmap type");
                // Cancelling any pending Picasso load first stops an https image requested earlier
                // for this recycled holder from later replacing the local bitmap.
                Picasso.with(context).cancelRequest(holder.img_photo);
                Bitmap bitmap = null;
                try {
                    // The path is turned into a file URI and decoded on the calling thread, that
                    // is, during binding.
                    bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse("file:" + photos.get(position)));
                } catch (IOException e) { e.printStackTrace(); }
                // When decoding fails, the image is cleared and the cancel button still lets the
                // entry be removed.
                if (bitmap != null) {
                    holder.img_photo.setImageBitmap(bitmap);
                } else {
                    holder.img_photo.setImageDrawable(null);
                }
                holder.img_cancel.setVisibility(View.VISIBLE);
            }

            holder.img_cancel.setOnClickListener(view -> {
                Log.d(TAG, "onBindViewHolder: delete " + position);
                // The listener is told first, with the bind-time position and path. remove(Object)
                // then drops the first entry equal to that path, so with duplicate paths the
                // earliest copy is removed.
                commentInterface.onClickDeletePhoto(position, photos.get(position));
                photos.remove(photos.get(position));
                notifyDataSetChanged();
            });

        }

    }

    @Override
    public int getItemCount() {
        // The count includes the add tile at position 0, so a list holding only the placeholder
        // shows just the tile and an empty list shows nothing.
        return photos.size();
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_add_photo;
        private CardView cv_photo;
        private ImageView img_photo, img_cancel;

        public PhotoHolder(View itemView) {
            super(itemView);
            rl_add_photo = itemView.findViewById(R.id.rl_add_photo);
            cv_photo = itemView.findViewById(R.id.cv_photo);
            img_photo = itemView.findViewById(R.id.img_photo);
            img_cancel = itemView.findViewById(R.id.img_cancel);
        }
    }

    public interface onCommentInterface{
        void onClickUploadPhoto();
        void onClickDeletePhoto(int position, String photo);
    }
}
