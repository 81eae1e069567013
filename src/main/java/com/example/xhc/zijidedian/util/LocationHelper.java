/*
 * Keeps one process-wide LocationManager listener. getLocation registers it once on every enabled
 * provider, and onLocationChanged stores each fix. Later calls return that fix or, before any has
 * arrived, the newest cached location. stopLocation unregisters the listener and clears the flag
 * so the next getLocation registers again. A missing permission makes both getters return null.
 */
package com.example.xhc.zijidedian.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 定位：系统 LocationManager，没有定位权限或没有位置时返回 null
 */
public class LocationHelper implements LocationListener {

    private static LocationHelper instance;

    private final LocationManager locationManager;
    private Location location;
    private boolean listening;

    private LocationHelper(Context context) {
        // Holds the application context so the singleton never keeps an Activity alive.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        // The context matters only on the first call; later calls return the existing instance.
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /** 开始持续定位，返回当前最新的位置 */
    public Location getLocation() {
        if (!listening) {
            try {
                for (String provider : locationManager.getProviders(true)) {
                    // Updates come at most every 60 s or every 100 m of movement and are delivered
                    // on the main looper, so the calling thread needs no looper. If no provider is
                    // enabled, listening stays false and the next call tries again.
                    locationManager.requestLocationUpdates(provider, 60000, 100, this, Looper.getMainLooper());
                    listening = true;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return location != null ? location : getLastLocation();
    }

    /** 系统缓存的最近位置，取各 provider 中最新的一个 */
    public Location getLastLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                // Among the providers, the fix with the largest timestamp wins; null entries are
                // skipped.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public void stopLocation() {
        locationManager.removeUpdates(this);
        listening = false;
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
