package com.solroren;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.solroren.Market.Models.ProductDetailResponse;
import com.solroren.model.PictureUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post, a profile or a product, full screen. Arguments: "images" (the post's
 * List of PictureUrl), or "image" (one URL), or "images_market" (a product's media list);
 * "position" opens that page.
 */
public class FeedImagesSlideshowDialogFragment extends ImageSlidesDialogFragment {

    public static FeedImagesSlideshowDialogFragment newInstance() {
        return new FeedImagesSlideshowDialogFragment();
    }

    @Override
    protected List<String> readImages(@NonNull Bundle arguments) {
        List<String> urls = new ArrayList<>();
        Object images = arguments.get("images");
        if (images instanceof List) {
            for (Object picture : (List<?>) images) {
                if (picture instanceof PictureUrl && ((PictureUrl) picture).getImages() != null) {
                    urls.add(((PictureUrl) picture).getImages());
                }
            }
        }
        String image = arguments.getString("image");
        if (image != null && !image.isEmpty()) {
            urls.add(image);
        }
        Object market = arguments.get("images_market");
        if (market instanceof List) {
            for (Object media : (List<?>) market) {
                String photo = photoOf(media);
                if (photo != null && !photo.isEmpty()) {
                    urls.add(photo);
                }
            }
        }
        return urls;
    }

    /** A market media item's photo URL, or null. */
    private static String photoOf(Object media) {
        return media instanceof ProductDetailResponse.MediaUrl ? ((ProductDetailResponse.MediaUrl) media).getPhoto() : null;
    }
}
