// Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment, a support-library
// Fragment (the served maps SDK is AndroidX-based only). Its view is a plain list of the map's
// markers: tapping one opens its info window below, from the map's InfoWindowAdapter, and tapping
// the window reports onInfoWindowClick. getMapAsync's callback runs once the view exists.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Each view created gets a new GoogleMap tied to it. getMapAsync queues callbacks until
 * onViewCreated hands them that map, and calls back at once while a map exists. onDestroyView
 * drops the map, so later callers wait for the next view.
 */
public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    /**
     * The markers, one button each, over the info window of the last one tapped.
     */
    static final class MapView extends LinearLayout {

        private final LinearLayout markerList;
        private final FrameLayout infoWindow;

        MapView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            ScrollView scroll = new ScrollView(context);
            markerList = new LinearLayout(context);
            markerList.setOrientation(VERTICAL);
            scroll.addView(markerList);
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            infoWindow = new FrameLayout(context);
            addView(infoWindow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void addMarker(final GoogleMap map, final Marker marker) {
            Button button = new Button(getContext());
            button.setText(marker.getTitle());
            button.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            if (marker.getIconResource() != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(marker.getIconResource(), 0, 0, 0);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoWindow(map, marker);
                }
            });
            markerList.addView(button);
        }

        private void showInfoWindow(final GoogleMap map, final Marker marker) {
            GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
            View window = adapter != null ? adapter.getInfoWindow(marker) : null;
            if (window == null) {
                View contents = adapter != null ? adapter.getInfoContents(marker) : null;
                if (contents == null) {
                    TextView title = new TextView(getContext());
                    title.setText(marker.getTitle());
                    contents = title;
                }
                window = contents;
            }
            window.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleMap.OnInfoWindowClickListener listener = map.getOnInfoWindowClickListener();
                    if (listener != null) {
                        listener.onInfoWindowClick(marker);
                    }
                }
            });
            infoWindow.removeAllViews();
            infoWindow.addView(window);
        }
    }
}
