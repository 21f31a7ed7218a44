// Stand-in for Google Maps' UiSettings: keeps the gestures flag.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public boolean isAllGesturesEnabled() {
        return allGesturesEnabled;
    }
}
