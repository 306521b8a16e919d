package com.solroren;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.solroren.model.PictureUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's photos (the photo grid), full screen. Arguments: "images" (a List of PictureUrl),
 * "position"; reported photos are left out.
 */
public class AllImagesSlideshowDialogFragment extends ImageSlidesDialogFragment {

    public static AllImagesSlideshowDialogFragment newInstance() {
        return new AllImagesSlideshowDialogFragment();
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
        return urls;
    }
}
