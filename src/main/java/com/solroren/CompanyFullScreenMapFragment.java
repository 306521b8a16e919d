/*
 * Opens a full-screen map centred on a place whose coordinates arrive as strings. onCreate copies
 * the extras into fields, titles the toolbar and the place label, and asks the layout's
 * SupportMapFragment for its map. onMapReady, called later on the main thread, parses the stored
 * strings, drops one marker and moves the camera there. Missing or unparsable coordinates leave
 * the map unmarked.
 */
package com.solroren;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The company's place on a full-screen map, with a marker. Despite its name it is an activity
 * (the overview tabs start it with an Intent), with the extras "mapLatitude", "mapLogitude",
 * "mapLocationPlace" and, from some starters, "mapCompanyName".
 */
public class CompanyFullScreenMapFragment extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Kept as the raw extra strings; any may be null, and only onMapReady parses the two
     * coordinates.
     */
    private String latitude, longitude, place, companyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_full_screen_map);
        latitude = getIntent().getStringExtra("mapLatitude");
        // The key must match, letter for letter, the one the starting screens put in the Intent,
        // or longitude stays null.
        longitude = getIntent().getStringExtra("mapLogitude");
        place = getIntent().getStringExtra("mapLocationPlace");
        companyName = getIntent().getStringExtra("mapCompanyName");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(companyName != null ? companyName : "");
        }
        ((TextView) findViewById(R.id.map_place)).setText(place != null ? place : "");

        // If the layout holds no such fragment, onMapReady never runs and only the toolbar and
        // place text show.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.full_screen_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Double.parseDouble throws NullPointerException for a missing extra and
            // NumberFormatException for text such as "abc"; both land in the catch below. "24.5"
            // and "46.7" put the marker at that point.
            LatLng position = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            googleMap.addMarker(new MarkerOptions().position(position).title(companyName != null ? companyName : place));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
        } catch (NumberFormatException | NullPointerException e) {
            // No usable coordinates: the map stays at its default view.
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the activity returns to whichever screen started it.
        finish();
        return true;
    }
}
