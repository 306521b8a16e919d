// Stand-in for CacheResourcesEngine of the not-served InsGallery fork of PictureSelector
// (com.luck.picture.lib): the cache hook the app hands to
// PictureSelectionModel.loadCacheResourcesCallback (the app's GlideCacheEngine). The served
// upstream picker reads local media only and asks it nothing.
package com.luck.picture.lib.engine;

public interface CacheResourcesEngine {
}
