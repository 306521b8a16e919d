package com.solroren.utils.InsGallery;

import com.luck.picture.lib.engine.CacheResourcesEngine;

/**
 * The cache hook handed to the gallery picker (PictureSelectionModel.loadCacheResourcesCallback)
 * beside GlideEngine; pictures are cached by Glide itself.
 */
public class GlideCacheEngine implements CacheResourcesEngine {

    private static GlideCacheEngine instance;

    private GlideCacheEngine() {
    }

    public static GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            instance = new GlideCacheEngine();
        }
        return instance;
    }
}
