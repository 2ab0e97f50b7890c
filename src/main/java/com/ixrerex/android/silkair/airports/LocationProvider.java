/*
 * Wraps the fused location API of Google Play services in a single shared instance. The
 * constructor builds an unconnected client and a high-accuracy request with a 5000 ms interval.
 * connect must be called and the connection must complete before requestLocationUpdates does
 * anything; removeUpdates also works only while connected. isLocationServiceAvailable asks the
 * platform LocationManager instead, checking for an enabled GPS or network provider.
 */
package com.ixrerex.android.silkair.airports;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LocationProvider {

    private static final int UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * 5000 / 2 is 2500 ms, computed in int arithmetic and then widened to long.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private LocationManager locationManager;
    private GoogleApiClient client;
    private LocationRequest request;

    @Inject
    LocationProvider(Context c) {
        locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        client = new GoogleApiClient.Builder(c).addApi(LocationServices.API).build();
        request = new LocationRequest();
        request.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        request.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public boolean isLocationServiceAvailable() {
        // True if either provider is enabled; this says nothing about whether location permission
        // is granted.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Does nothing without fine or coarse location permission, or before the client is connected.
     * Any cached last fix is delivered to the listener at once, and continuous updates start.
     */
    public void requestLocationUpdates(Context c, LocationListener l) {
        // Fine or coarse permission is enough; with neither, the call returns silently.
        if (ActivityCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (client.isConnected()) {
                Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(client);
                if (lastLocation != null) {
                    l.onLocationChanged(lastLocation);
                }
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        client, request, l);
            }
        }

    }

    public void removeUpdates(LocationListener l) {
        if (client.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(client, l);
        }
    }

    public void connect() {
        // Skips the call while the client is connected or already connecting, so repeated calls
        // start only one connection.
        if (!client.isConnected() && !client.isConnecting()) {
            client.connect();
        }
    }

    public void disconnect() {
        // Also cancels a connection that is still in progress.
        if (client.isConnected() || client.isConnecting()) {
            client.disconnect();
        }
    }
}
