// Stand-in for InstagramSelectionConfig of the not-served InsGallery fork of PictureSelector
// (com.luck.picture.lib): the fork's Instagram-layout settings, given to
// PictureSelectionModel.setInstagramConfig. The served upstream picker has no Instagram layout,
// so the settings have nothing to act on.
package com.luck.picture.lib.instagram;

public class InstagramSelectionConfig {

    private InstagramSelectionConfig() {
    }

    public static InstagramSelectionConfig createConfig() {
        return new InstagramSelectionConfig();
    }

    /** Theme of the fork's Instagram layout. */
    public InstagramSelectionConfig setCurrentTheme(int currentTheme) {
        return this;
    }
}
