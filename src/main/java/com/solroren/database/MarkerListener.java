/*
 * Contract for storing MyItem markers: add, update, count, fetch as an ArrayList and delete all.
 */
package com.solroren.database;

import com.solroren.model.MyItem;

import java.util.ArrayList;

public interface MarkerListener {
    public void addMarker(MyItem markerDetails);
    public void updateMarker(MyItem markerDetails);
    public int getMarkerCount();
    public ArrayList<MyItem> getMarkerList();
    public void deleteMarkerList();
}
