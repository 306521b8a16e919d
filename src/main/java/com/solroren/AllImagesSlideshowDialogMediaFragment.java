/*
 * Gets a company's media photos ready for the full-screen slideshow of ImageSlidesDialogFragment.
 * readImages is the method this subclass supplies: given the argument Bundle, it returns the plain
 * URL strings to show.
 */
package com.solroren;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.solroren.Home.Company.model.CompanyAllProfileData;

import java.util.ArrayList;
import java.util.List;

/**
 * A company's media photos, full screen. Arguments: "images" (a List of
 * CompanyAllProfileData.PhotoUrl) and "position".
 */
public class AllImagesSlideshowDialogMediaFragment extends ImageSlidesDialogFragment {

    public static AllImagesSlideshowDialogMediaFragment newInstance() {
        return new AllImagesSlideshowDialogMediaFragment();
    }

    @Override
    protected List<String> readImages(@NonNull Bundle arguments) {
        List<String> urls = new ArrayList<>();
        Object images = arguments.get("images");
        // A missing "images" value, or one that is not a List, gives an empty result instead of an
        // error.
        if (images instanceof List) {
            for (Object photo : (List<?>) images) {
                // Entries of another type or with a null URL are skipped, so three photos with one
                // null URL yield two strings, and indexes shift from the argument list.
                if (photo instanceof CompanyAllProfileData.PhotoUrl && ((CompanyAllProfileData.PhotoUrl) photo).getUrl() != null) {
                    urls.add(((CompanyAllProfileData.PhotoUrl) photo).getUrl());
                }
            }
        }
        return urls;
    }
}
