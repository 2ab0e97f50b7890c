/*
 * Shows a Google map with one pin for each given city that has location metadata, and opens that
 * city's destination details when its pin's info window is tapped. The city list travels through
 * the fragment arguments as an ArrayList. The map is created as a child fragment in
 * onActivityCreated, and markers are added only once the map reports ready. The marker-to-item map
 * filled in onMapReady is what lets a later info-window tap find the city behind the marker.
 */
package com.ixrerex.android.silkair.destguide.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.destguide.CityMetadata;
import com.ixrerex.android.silkair.productinfo.ProductDataItem;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows map with locations of given cities.
 */
public class MapViewFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter {
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ITEMS_ARG = "items";

    private List<ProductDataItem<CityMetadata>> items;
    /**
     * Links each added marker back to its city; it is reset in onActivityCreated and filled in
     * onMapReady.
     */
    private Map<Marker, ProductDataItem<CityMetadata>> markerMapping;

    public static Fragment newInstance(List<ProductDataItem<CityMetadata>> dataSet) {
        Bundle args = new Bundle();
        // Copied into an ArrayList so the value can be stored as Serializable whatever list type
        // the caller passes, and so later changes to the caller's list are not seen.
        args.putSerializable(ITEMS_ARG, new ArrayList<>(dataSet));
        Fragment instance = new MapViewFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast; the stored value is the ArrayList put there by newInstance.
        items = (ArrayList<ProductDataItem<CityMetadata>>) getArguments().getSerializable(ITEMS_ARG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain a view with id map_container, where the map fragment is placed.
        return inflater.inflate(R.layout.destguide_map_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh mapping is made each time the activity is created, before the map callback can
        // run.
        markerMapping = new HashMap<>();

        // After a configuration change the child fragment manager restores the earlier map
        // fragment, so a new one is added only when none is found, which keeps the container to a
        // single map.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setInfoWindowAdapter(this);
        googleMap.setOnInfoWindowClickListener(this);

        for (ProductDataItem<CityMetadata> item : items) {
            // Cities without metadata get no marker and so can never be tapped.
            if (item.getMetadata(CityMetadata.CREATOR) != null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .title(item.getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin))
                        .position(item.getMetadata(CityMetadata.CREATOR).getLocation());
                Marker marker = googleMap.addMarker(markerOptions);
                // The marker returned by the map is the key, because that same object is passed to
                // the later callbacks.
                markerMapping.put(marker, item);
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame, and only its contents come from
        // getInfoContents.
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoContents(Marker marker) {
        // Inflated with no parent because the map draws the result itself rather than adding it to
        // a view hierarchy.
        View infoWindow = LayoutInflater.from(getActivity()).inflate(R.layout.destguide_info_window_content, null);

        SpannableString spanString = new SpannableString(getString(R.string.destinationguides_maps_view));
        // Underlines the whole string, from 0 to its length, so the line reads like a link.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

        ((TextView) infoWindow.findViewById(R.id.text)).setText(spanString);
        ((TextView) infoWindow.findViewById(R.id.title)).setText(marker.getTitle());
        return infoWindow;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Marker looked up in the mapping filled by onMapReady.
        ProductDataItem<CityMetadata> data = markerMapping.get(marker);
        DedicatedFragmentActivity.start(getActivity(), new DestinationDetailsFragment.Builder(data.getId()));
    }
}
