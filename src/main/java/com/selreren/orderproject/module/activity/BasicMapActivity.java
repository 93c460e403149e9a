/*
 * Shows one location, passed in as latitude and longitude extras, as a marker on a map and offers
 * a route to it. initViews asks the map fragment for its map and stores the coordinates;
 * onMapReady then marks the point and zooms in. The route button opens turn-by-turn navigation in
 * the maps app when that app is installed. Otherwise it opens the location as a web page.
 */
package com.selreren.orderproject.module.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;

import java.io.File;

import unnamed.StringUtils;

public class BasicMapActivity extends CommonThemeActivity implements OnMapReadyCallback {
    /**
     * Read from the extras in initViews; both default to 0 when an extra is missing.
     */
    public double latitude, longitude;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Registers this activity as the map callback; onMapReady places the marker from the
        // coordinate fields set just below.
        mapFragment.getMapAsync(this);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        View ivWay = findViewById(R.id.iv_way);
        ivWay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If the maps app is installed it gets a navigation intent; otherwise a web view
                // of the same coordinates is opened.
                if (isPackageInstalled("com.google.android.apps.maps")) {
                    startNavigation();
                } else {
                    openWebMap();
                }

            }
        });

    }

    private boolean isPackageInstalled(String packageName) {

        // Installation is judged by whether the package manager knows the package.
        try {
            // Flags 0 asks for basic package info only; NameNotFoundException means the package is
            // not installed.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void startNavigation() {
        // For example, latitude 31.2 and longitude 121.5 build
        // google.navigation:q=31.2,121.5&mode=d.
        StringBuffer stringBuffer = new StringBuffer("google.navigation:q=").append(latitude).append(",").append(longitude).append("&mode=d");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(stringBuffer.toString()));
        // setPackage limits the intent to the maps app whose presence isPackageInstalled has just
        // confirmed.
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }


    private void openWebMap() {
        // The query is latitude,longitude as in startNavigation, and it is opened by whichever app
        // handles web links.
        StringBuffer stringBuffer = new StringBuffer("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=").append(latitude).append(",").append(longitude);
        Uri locationUri = Uri.parse(stringBuffer.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, locationUri);
        startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Adds a marker at the given position and zooms the camera to it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("Marker"));
            // Zoom level 15, centred on the same point as the marker.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_basic;
    }
}
