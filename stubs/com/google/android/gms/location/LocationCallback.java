// Stand-in for Google location's LocationCallback: receives the fixes FusedLocationProviderClient
// gets from LocationManager.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
