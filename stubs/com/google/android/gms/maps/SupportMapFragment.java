// Stand-in for Google Maps' SupportMapFragment: a fragment with a plain empty view that hands one
// GoogleMap (which keeps what is drawn on it, see GoogleMap) to each getMapAsync callback.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : waiting) {
            ready(callback);
        }
        waiting.clear();
    }

    /** Calls back on the main looper once this fragment has its view. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            ready(callback);
        } else {
            waiting.add(callback);
        }
    }

    private void ready(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
