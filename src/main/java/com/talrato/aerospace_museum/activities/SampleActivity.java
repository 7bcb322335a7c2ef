/*
 * Shows one marker on a map at the place stored in the latitude, longitude and address
 * preferences. onCreate loads the layout and asks the map fragment for its map; onMapReady then
 * parses the coordinates, places a titled marker and zooms in. Any exception there, such as a
 * missing or non-numeric coordinate, is caught and shown as the invalidAddress alert.
 */
package com.talrato.aerospace_museum.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

/** An event's place on the map, from the preferences EventsDetailActivity sets (address, latitude, longitude). */
public class SampleActivity extends AppCompatActivity implements OnMapReadyCallback {
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_map_activity);
        // Set before getMapAsync, because onMapReady reads the preferences through it.
        prefManager = new PrefManager(this);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Double.parseDouble throws for a null or non-numeric value: "12.97" parses, while
            // "abc" jumps to the catch.
            LatLng place = new LatLng(Double.parseDouble(prefManager.getString("latitude")),
                    Double.parseDouble(prefManager.getString("longitude")));
            // address is the event's place: "<address>latlng<latitude>latlng<longitude>"
            String address = prefManager.getString("address").split("latlng")[0];
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            // When address contains no "latlng", split returns the whole string, which becomes the
            // marker title.
            googleMap.addMarker(new MarkerOptions().position(place).title(address));
            // Moves the camera in an animation to zoom level 15, centred on the marker.
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(place).zoom(15).build()));
        } catch (Exception e) {
            new SingleTonMethods(this).alert(getString(R.string.invalidAddress), true);
        }
    }
}
