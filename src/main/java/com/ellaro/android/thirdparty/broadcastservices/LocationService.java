/*
 * Reads a one-off device location for a caller that constructs it directly with a Context; onBind
 * returns null, so it is not bound. getLocation prefers the network provider over GPS, registers
 * for updates on the main looper and takes coordinates from that provider's last known location.
 * onLocationChanged unregisters at the first fix without storing it. getLatitude and getLongitude
 * return the cached values, 0.0 if none were found, and canGetLocation reports whether either
 * provider was enabled.
 */
package com.ellaro.android.thirdparty.broadcastservices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

public class LocationService extends Service implements LocationListener {

    /**
     * Context given to the constructor; it is used to look up the LocationManager instead of the
     * service's own context.
     */
    private final Context context;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Becomes true once either provider is enabled, even if no last known location exists.
     */
    boolean locationAvailable = false;
    Location lastLocation;
    double latitude, longitude;
    protected LocationManager locationManager;

    public LocationService(Context context) {
        this.context = context;
        // The lookup runs at construction, so the getters can be used straight away.
        getLocation();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public Location getLocation() {
        // Without location permission, requestLocationUpdates throws SecurityException; the broad
        // catch prints it and the method returns the cached location, null on the first call.
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (networkEnabled) {
                locationAvailable = true;
                // Asks for updates every 60000 ms (1 * 60 * 1000) or 10 m. onLocationChanged
                // removes them at the first fix, so coordinates come only from the last known
                // location.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1 * 60 * 1000, 10, this, Looper.getMainLooper());
                Log.d("Network", "Network");
                if (locationManager != null) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastLocation != null) {
                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                    }
                }
                return lastLocation;
            } else if (gpsEnabled) {
                locationAvailable = true;
                // The GPS branch requests updates only while nothing is cached, while the network
                // branch requests them on every call.
                if (lastLocation == null) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1 * 60 * 1000, 10, this, Looper.getMainLooper());
                    Log.d("GPS Enabled", "GPS Enabled");
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
                return lastLocation;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when both providers are off or an exception occurred; it returns whatever was
        // cached before.
        return lastLocation;
    }


    /**
     * Refreshes from the cached location if there is one; otherwise it returns the stored value,
     * 0.0 at first.
     */
    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    /**
     * Same rule as getLatitude, for longitude.
     */
    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    public boolean canGetLocation() {

        return this.locationAvailable;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix is now the last known location; the provider is not kept running.
        locationManager.removeUpdates(this);
    }

    /**
     * Provider changes are ignored; providers are only checked inside getLocation.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
