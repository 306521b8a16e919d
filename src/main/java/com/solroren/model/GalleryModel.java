package com.solroren.model;

import java.util.TreeSet;

public class GalleryModel {

    public String folderImagePath;
    public String folderName;
    public int totalCount; // num of images in gallery folder
    /**
     * The TreeSet keeps paths in natural String order and drops duplicates. totalCount is a
     * separate field and is not kept in step with folderImages.size().
     */
    public TreeSet<String> folderImages = new TreeSet<>();
}
