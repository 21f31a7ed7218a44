// Stand-in for Google Maps' CameraUpdate: a target with a zoom, or bounds (the camera goes to their
// centre and keeps its zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    CameraPosition apply(CameraPosition from) {
        if (bounds != null) {
            return new CameraPosition(bounds.getCenter(), from.zoom);
        }
        return new CameraPosition(target, zoom != null ? zoom : from.zoom);
    }
}
