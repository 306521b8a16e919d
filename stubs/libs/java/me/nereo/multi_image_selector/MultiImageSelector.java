// Stand-in for the not-served MultiImageSelector library (me.nereo.multi_image_selector): sets up
// and starts MultiImageSelectorActivity, which returns the picked images' file paths under
// "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {

    private boolean showCamera = true;
    private int count = 9;
    private boolean multi = true;
    private ArrayList<String> origin;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        this.showCamera = show;
        return this;
    }

    /** Most images the result may hold, the earlier picks in origin included. */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector multi() {
        this.multi = true;
        return this;
    }

    /** Paths picked before; the result keeps them ahead of the new picks. */
    public MultiImageSelector origin(ArrayList<String> images) {
        this.origin = images;
        return this;
    }

    /** The result arrives in activity.onActivityResult under requestCode. */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MULTI, multi);
        if (origin != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, origin);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
