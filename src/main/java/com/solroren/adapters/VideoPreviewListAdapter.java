/*
 * Shows a mixed list of VideoUrl and PictureUrl items as previews, loading each image as a bitmap
 * with Glide and marking videos with an overlay icon. Each bind first cancels the holder's
 * previous load, then starts a new one whose target sizes the bitmap to fit the image view.
 * Tapping a video opens VideoPlayerActivity with the video's address. Tapping a picture opens a
 * slideshow dialog of all pictures in the list, starting at the tapped one. Every element must be
 * a VideoUrl or a PictureUrl, because anything that is not a VideoUrl is cast to PictureUrl.
 */
package com.solroren.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solroren.R;
import com.solroren.StringImagesSlidesDialogFragment;
import com.solroren.activity.VideoPlayerActivity;
import com.solroren.model.PictureUrl;
import com.solroren.model.VideoUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoPreviewListAdapter extends RecyclerView.Adapter<VideoPreviewListAdapter.VideoHolder> {
    private final static String TAG = VideoPreviewListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Kept by reference. Binds, taps and getItemCount all read the caller's list.
     */
    private List<?> objectList;
    public VideoPreviewListAdapter(Context mContext , List<?> objectList) {
        this.mContext=mContext;
        this.objectList = objectList;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_preview_video, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        ImageView imageView = holder.single_image;
        Object object = objectList.get(position);
        // Cancels the load started by an earlier bind of this recycled holder, so a bitmap that
        // arrives late for the old item cannot be drawn over the new one.
        if (holder.imageTarget != null) {
            Glide.with(mContext).clear(holder.imageTarget);
        }

        if (object instanceof VideoUrl) {
            holder.ic_video.setVisibility(View.VISIBLE);
            VideoUrl videoUrl = (VideoUrl) objectList.get(position);

            // The returned target is stored so the next bind of this holder can clear it.
            holder.imageTarget = Glide.with(mContext).asBitmap()
                    .load(videoUrl.getVideoThumbnail())
                    .dontAnimate()
                    .error(R.color.fb_view_bg)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Bitmaps that are wider than tall, or square, are scaled to the
                            // view's measured width with their aspect ratio kept. Taller bitmaps
                            // are shown as loaded, with CENTER_CROP.
                            if(resource.getWidth() > 0 && resource.getHeight() > 0 && resource.getWidth() >= resource.getHeight()){
                                Log.d(TAG, "onResourceReady: landscap");
                                int width = imageView.getMeasuredWidth();
                                int originalWidth = resource.getWidth();
                                int originalHeight = resource.getHeight();
                                // A measured width of zero means the view has not been laid out
                                // yet, and the bitmap is then shown at its loaded size.
                                if (originalWidth > 0 && width > 0) {
                                    // This uses integer arithmetic. For example, a 1280x720 bitmap
                                    // in a view 600 pixels wide gives 600 * 720 / 1280 = 337
                                    // (337.5 truncated), so the scaled bitmap is 600x337.
                                    int newHeight = width * originalHeight / originalWidth;
                                    Log.d(TAG, "onResourceReady:width "+ width);
                                    resource = Bitmap.createScaledBitmap(resource, width, newHeight, false);
                                }
                                imageView.setImageBitmap(resource);
                            }else {
                                Log.d(TAG, "onResourceReady: portrait");
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageBitmap(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // this is called when imageView is cleared on lifecycle call or for
                            // some other reason.
                            // if you are referencing the bitmap somewhere else too other than this imageView
                            // clear it here as you can no longer have the bitmap
                            Log.d(TAG, "onLoadCleared: done");
                        }
                    });

            // Only the video address is passed, under video_uri. This adapter sends the player no
            // post id, video id or position.
            holder.itemView.setOnClickListener(view -> {
                previewVideo(videoUrl.getVideo());
            });
        } else {
            holder.ic_video.setVisibility(View.GONE);
            // Any element that is not a VideoUrl is cast here, so it must be a PictureUrl.
            PictureUrl pictureUrl = (PictureUrl) objectList.get(position);

            holder.imageTarget = Glide.with(mContext).asBitmap()
                    .load(pictureUrl.getImages())
                    .dontAnimate()
                    .error(R.color.fb_view_bg)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Uses the same sizing rule as the video branch: landscape or square
                            // bitmaps are scaled to the measured width, and the others are
                            // center-cropped.
                            if(resource.getWidth() > 0 && resource.getHeight() > 0 && resource.getWidth() >= resource.getHeight()){
                                Log.d(TAG, "onResourceReady: landscap");
                                int width = imageView.getMeasuredWidth();
                                int originalWidth = resource.getWidth();
                                int originalHeight = resource.getHeight();
                                if (originalWidth > 0 && width > 0) {
                                    int newHeight = width * originalHeight / originalWidth;
                                    Log.d(TAG, "onResourceReady:width "+ width);
                                    resource = Bitmap.createScaledBitmap(resource, width, newHeight, false);
                                }
                                imageView.setImageBitmap(resource);
                            }else {
                                Log.d(TAG, "onResourceReady: portrait");
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageBitmap(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // this is called when imageView is cleared on lifecycle call or for
                            // some other reason.
                            // if you are referencing the bitmap somewhere else too other than this imageView
                            // clear it here as you can no longer have the bitmap
                            Log.d(TAG, "onLoadCleared: done");
                        }
                    });

            holder.itemView.setOnClickListener(view -> {
                // position is the index at bind time. previewImage maps it to the index in the
                // slideshow list, which holds only the PictureUrl items.
                previewImage(objectList, position );
            });
        }
    }

    /**
     * Sends the video address under video_uri, the same key the grid adapter uses.
     */
    private void previewVideo(String videoUrl) {
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra("video_uri", videoUrl);
        mContext.startActivity(intent);
    }

    /**
     * Only the PictureUrl elements of pictureList are shown; other elements are skipped.
     */
    private void previewImage(List<?> pictureList, int selected) {
        // strPictures keeps the PictureUrl items in list order. selectedPicture counts the
        // pictures before the tapped index, which makes it the tapped picture's index in
        // strPictures. For example, with [video, picture, video, picture] and selected 3,
        // strPictures has two entries and selectedPicture is 1.
        List<String> strPictures = new ArrayList<>();
        int selectedPicture = 0;
        for (int i = 0; i < pictureList.size(); i++) {
            Object item = pictureList.get(i);
            if (item instanceof PictureUrl) {
                if (i < selected) {
                    selectedPicture++;
                }
                strPictures.add(((PictureUrl) item).getImages());
            }
        }
        Bundle b = new Bundle();
        // The cast relies on the list being an ArrayList, which is Serializable.
        b.putSerializable("images", (Serializable) strPictures);
        b.putInt("position", selectedPicture);

        // mContext must be an AppCompatActivity for this cast to succeed.
        FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The transaction is added to the back stack before show, which commits it, so pressing
        // back removes the dialog.
        ft.addToBackStack(null);
        StringImagesSlidesDialogFragment fragmentSlideshowDialog = StringImagesSlidesDialogFragment.newInstance();
        fragmentSlideshowDialog.setArguments(b);
        fragmentSlideshowDialog.show(ft, "slideshow");
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView single_image , ic_video;
        /**
         * Holds the last Glide target started for this holder, and is null until the first bind.
         */
        private CustomTarget<Bitmap> imageTarget;

        public VideoHolder(View itemView) {
            super(itemView);
            single_image = itemView.findViewById(R.id.single_image);
            ic_video = (ImageView) itemView.findViewById(R.id.ic_video);
        }
    }
}
