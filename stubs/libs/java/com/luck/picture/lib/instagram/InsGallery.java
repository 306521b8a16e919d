// Stand-in for InsGallery of the not-served InsGallery fork of PictureSelector
// (com.luck.picture.lib): the fork's picker and crop styles. The served upstream picker has no
// Instagram look, so these are its default styles.
package com.luck.picture.lib.instagram;

import android.content.Context;

import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

public class InsGallery {

    /** Style for PictureSelectionModel.setPictureStyle. */
    public static PictureParameterStyle createInstagramStyle(Context context) {
        return PictureParameterStyle.ofDefaultStyle();
    }

    /** Style for PictureSelectionModel.setPictureCropStyle. */
    public static PictureCropParameterStyle createInstagramCropStyle(Context context) {
        return PictureCropParameterStyle.ofDefaultCropStyle();
    }
}
