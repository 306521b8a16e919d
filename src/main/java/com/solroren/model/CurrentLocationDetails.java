/*
 * Keeps one Location in a static field shared across the whole process; reads return null until
 * something sets it.
 */
package com.solroren.model;

import android.location.Location;

public class CurrentLocationDetails {
    private static Location currentLocation;

    public static Location getCurrentLocation() {
        return currentLocation;
    }

    public static void setCurrentLocation(Location location) {
        currentLocation = location;
    }
}
