package com.solroren;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Images given as URLs, full screen. Arguments: "images" (a List of String URLs) and "position".
 */
public class StringImagesSlidesDialogFragment extends ImageSlidesDialogFragment {

    public static StringImagesSlidesDialogFragment newInstance() {
        return new StringImagesSlidesDialogFragment();
    }

    @Override
    protected List<String> readImages(@NonNull Bundle arguments) {
        List<String> urls = new ArrayList<>();
        Object images = arguments.get("images");
        if (images instanceof List) {
            for (Object url : (List<?>) images) {
                if (url != null) {
                    urls.add(url.toString());
                }
            }
        }
        return urls;
    }
}
