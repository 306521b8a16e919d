// Replaces the served PictureSelectionModel of PictureSelector v2.7.3-rc10 (com.luck.picture.lib)
// to add the two builder methods of the not-served InsGallery fork that the app calls,
// setInstagramConfig and loadCacheResourcesCallback. It holds the members that the app and the
// served PictureSelector call, each writing the served PictureSelectionConfig as the served class
// does, and forResult opens the served picker activities.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.camera.CustomCameraType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.instagram.InstagramSelectionConfig;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.List;

public class PictureSelectionModel {

    private final PictureSelectionConfig selectionConfig;
    private final PictureSelector selector;

    /** Gallery of chooseMode (PictureMimeType.ofImage(), ofVideo(), ofAll()). */
    public PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this(selector, chooseMode, false);
    }

    /** With camera true, straight to the camera. */
    public PictureSelectionModel(PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        this.selectionConfig = PictureSelectionConfig.getCleanInstance();
        selectionConfig.camera = camera;
        selectionConfig.chooseMode = chooseMode;
        if (chooseMode == PictureMimeType.ofImage()) {
            selectionConfig.buttonFeatures = CustomCameraType.BUTTON_STATE_ONLY_CAPTURE;
        } else if (chooseMode == PictureMimeType.ofVideo()) {
            selectionConfig.buttonFeatures = CustomCameraType.BUTTON_STATE_ONLY_RECORDER;
        } else if (selectionConfig.ofAllCameraType == PictureMimeType.ofImage()) {
            selectionConfig.buttonFeatures = CustomCameraType.BUTTON_STATE_ONLY_CAPTURE;
        } else if (selectionConfig.ofAllCameraType == PictureMimeType.ofVideo()) {
            selectionConfig.buttonFeatures = CustomCameraType.BUTTON_STATE_ONLY_RECORDER;
        } else {
            selectionConfig.buttonFeatures = CustomCameraType.BUTTON_STATE_BOTH;
        }
    }

    /** Picker theme, a style resource id. */
    public PictureSelectionModel theme(int themeStyleId) {
        selectionConfig.themeStyleId = themeStyleId;
        return this;
    }

    /** The fork's Instagram layout settings; the served picker keeps its own layout. */
    public PictureSelectionModel setInstagramConfig(InstagramSelectionConfig config) {
        return this;
    }

    /** The fork's cache hook for remote media; the served picker shows local media only. */
    public PictureSelectionModel loadCacheResourcesCallback(CacheResourcesEngine engine) {
        return this;
    }

    /** A style that asks for the new selection look switches the picker to it. */
    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) {
        if (style != null) {
            PictureSelectionConfig.style = style;
            if (!selectionConfig.isWeChatStyle) {
                selectionConfig.isWeChatStyle = style.isNewSelectStyle;
            }
        } else {
            PictureSelectionConfig.style = PictureParameterStyle.ofDefaultStyle();
        }
        return this;
    }

    public PictureSelectionModel setPictureCropStyle(PictureCropParameterStyle style) {
        PictureSelectionConfig.cropStyle = style != null ? style : PictureCropParameterStyle.ofDefaultCropStyle();
        return this;
    }

    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle style) {
        PictureSelectionConfig.windowAnimationStyle = style != null ? style
                : PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        PictureSelectionConfig.imageEngine = engine;
        return this;
    }

    /** Images and videos in one selection; only for multiple choice over all media. */
    public PictureSelectionModel isWithVideoImage(boolean withVideoImage) {
        selectionConfig.isWithVideoImage = selectionConfig.selectionMode != PictureConfig.SINGLE
                && selectionConfig.chooseMode == PictureMimeType.ofAll() && withVideoImage;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        selectionConfig.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        selectionConfig.minSelectNum = minSelectNum;
        return this;
    }

    /** Ignored for a video-only gallery, where maxSelectNum counts the videos. */
    public PictureSelectionModel maxVideoSelectNum(int maxVideoSelectNum) {
        selectionConfig.maxVideoSelectNum = selectionConfig.chooseMode == PictureMimeType.ofVideo()
                ? 0 : maxVideoSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        selectionConfig.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) {
        selectionConfig.returnEmpty = returnEmpty;
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int requestedOrientation) {
        selectionConfig.requestedOrientation = requestedOrientation;
        return this;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        selectionConfig.selectionMode = selectionMode;
        return this;
    }

    /** Single choice only; a direct return also drops the original-image control. */
    public PictureSelectionModel isSingleDirectReturn(boolean singleDirectReturn) {
        boolean single = selectionConfig.selectionMode == PictureConfig.SINGLE;
        selectionConfig.isSingleDirectReturn = single && singleDirectReturn;
        selectionConfig.isOriginalControl = (!single || !singleDirectReturn) && selectionConfig.isOriginalControl;
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean enablePreview) {
        selectionConfig.enablePreview = enablePreview;
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean enablePreviewVideo) {
        selectionConfig.enPreviewVideo = enablePreviewVideo;
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) {
        selectionConfig.enablePreviewAudio = enablePreviewAudio;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        selectionConfig.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        selectionConfig.zoomAnim = zoomAnim;
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enableCrop) {
        selectionConfig.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel isMultipleSkipCrop(boolean multipleSkipCrop) {
        selectionConfig.isMultipleSkipCrop = multipleSkipCrop;
        return this;
    }

    public PictureSelectionModel isCompress(boolean isCompress) {
        selectionConfig.isCompress = isCompress;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        selectionConfig.synOrAsy = synOrAsy;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        selectionConfig.aspect_ratio_x = aspectRatioX;
        selectionConfig.aspect_ratio_y = aspectRatioY;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        selectionConfig.showCropFrame = showCropFrame;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        selectionConfig.showCropGrid = showCropGrid;
        return this;
    }

    /** Not for the camera-only mode. */
    public PictureSelectionModel isOpenClickSound(boolean openClickSound) {
        selectionConfig.openClickSound = !selectionConfig.camera && openClickSound;
        return this;
    }

    /** Longest video shown, in seconds. */
    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        selectionConfig.videoMaxSecond = videoMaxSecond * 1000;
        return this;
    }

    /** Shortest video shown, in seconds. */
    public PictureSelectionModel videoMinSecond(int videoMinSecond) {
        selectionConfig.videoMinSecond = videoMinSecond * 1000;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        selectionConfig.recordVideoSecond = recordVideoSecond;
        return this;
    }

    public PictureSelectionModel recordVideoMinSecond(int recordVideoMinSecond) {
        selectionConfig.recordVideoMinSecond = recordVideoMinSecond;
        return this;
    }

    /** Images below this size in KB are not compressed. */
    public PictureSelectionModel minimumCompressSize(int size) {
        selectionConfig.minimumCompressSize = size;
        return this;
    }

    /** Media shown as already selected; dropped for a single choice that returns directly. */
    public PictureSelectionModel selectionData(List<LocalMedia> selectionData) {
        selectionConfig.selectionMedias = selectionConfig.selectionMode == PictureConfig.SINGLE
                && selectionConfig.isSingleDirectReturn ? null : selectionData;
        return this;
    }

    /** Opens the picker; the selection comes back in onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Activity activity = start();
        if (activity == null) return;
        selectionConfig.isCallbackMode = false;
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(pickerIntent(activity), requestCode);
        } else {
            activity.startActivityForResult(pickerIntent(activity), requestCode);
        }
        animateIn(activity);
    }

    /** Opens the picker; the selection goes to listener. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Activity activity = start();
        if (activity == null) return;
        PictureSelectionConfig.listener = listener;
        selectionConfig.isCallbackMode = true;
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivity(pickerIntent(activity));
        } else {
            activity.startActivity(pickerIntent(activity));
        }
        animateIn(activity);
    }

    /** The activity to start from, or null to start nothing (a repeated tap, or no activity). */
    private Activity start() {
        if (DoubleUtils.isFastDoubleClick()) return null;
        Activity activity = selector.getActivity();
        if (activity == null) return null;
        if (PictureSelectionConfig.imageEngine == null) {
            throw new NullPointerException("api imageEngine is null,Please implement ImageEngine");
        }
        return activity;
    }

    private Intent pickerIntent(Activity activity) {
        Class<?> picker = selectionConfig.camera ? PictureSelectorCameraEmptyActivity.class
                : selectionConfig.isWeChatStyle ? PictureSelectorWeChatStyleActivity.class
                : PictureSelectorActivity.class;
        return new Intent(activity, picker);
    }

    private static void animateIn(Activity activity) {
        activity.overridePendingTransition(PictureSelectionConfig.windowAnimationStyle.activityEnterAnimation,
                R.anim.picture_anim_fade_in);
    }
}
