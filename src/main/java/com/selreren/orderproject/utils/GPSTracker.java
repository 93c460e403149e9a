/*
 * Gets the device's last known position from LocationManager, and asks for location permission
 * first when neither fine nor coarse is granted. getLocation tries the network provider, then GPS,
 * and registers this object for updates on each enabled provider while no fix is held. The fix is
 * cached in location and returned by later calls. onLocationChanged only unregisters the listener,
 * and the other listener callbacks are empty.
 */
package com.selreren.orderproject.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.annotation.Nullable;

public class GPSTracker extends Service implements LocationListener {

    public static final String LOG_TAG = "Dev_Log:" ;
    /**
     * Used for the system service lookup and the permission checks.
     */
    public final Context context;
    // flag for GPS status
    public boolean gpsEnabled = false;
    // flag for network status
    public boolean networkEnabled = false;
    public boolean locating = false;

    /**
     * The cached fix; once it is non-null, getLocation returns it without querying any provider
     * again.
     */
    public Location location;
    public LocationManager locationManager;

    public GPSTracker(Context context) {
        this.context = context;
    }
    // Requests the location permissions when missing, otherwise returns the last known location
    public Location getLocation(Activity activity) {
        try {
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // getting GPS status
             gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            int fineFlag = ContextCompat.checkSelfPermission(context,
                            "android.permission.ACCESS_FINE_LOCATION");
            int coarseFlag = ContextCompat.checkSelfPermission(context,
                            "android.permission.ACCESS_COARSE_LOCATION");
            // Either permission is enough to continue. The request is asynchronous, so this call
            // returns the cached value, which is null on a first call.
            if (fineFlag != PackageManager.PERMISSION_GRANTED && coarseFlag != PackageManager.PERMISSION_GRANTED) {
                Log.i(LOG_TAG, "getLocation: 没有权限 需要申请权限");
                // Request code 1100 comes back in the activity's onRequestPermissionsResult.
                // Nothing here retries, so getLocation has to be called again after the grant.
                ActivityCompat.requestPermissions(activity, new
                                String[]{"android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION"},
                        1100);
            } else {
                // First get location from Network Provider
                if (networkEnabled) {
                    // Once a location is held, no provider is queried again. onLocationChanged
                    // only ends the updates, so the held value never changes.
                    if (location == null) {

                        // Registers for updates every 10000 ms or 10 m, then reads the last known
                        // fix at once instead of waiting.
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 10000,
                                10, this);

                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                            if (location != null) {
                                Log.i(LOG_TAG, "从网络获取经纬度: " + location.toString());
                            }
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (gpsEnabled) {
                    // GPS is tried only when the network provider gave no fix.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 10000,
                                10, this);
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (location != null) {
                                Log.i(LOG_TAG, "从GPS获取经纬度: " + location.toString());
                            }
                        }
                    }
                }
                // With a fix in hand the updates are dropped; without one they stay registered
                // until onLocationChanged removes them.
                if (location != null) {
                    locationManager.removeUpdates(this);
                }
            }
        } catch (Exception e) {
            // Any failure is logged, including a SecurityException from a provider call, and the
            // cached value, possibly null, is still returned.
            Log.i("", "getLocation: "+e);
        }

        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }
}
