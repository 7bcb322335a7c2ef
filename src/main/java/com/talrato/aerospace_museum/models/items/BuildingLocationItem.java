/*
 * Mutable holder that ties one map location's name, coordinates, address, building and sensor ids,
 * image and visited state to the Google Maps Marker drawn for it.
 */
package com.talrato.aerospace_museum.models.items;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class BuildingLocationItem {

    private String place_name;
    private String address;
    private String buildingid;
    private String image;
    private LatLng latLng;
    private Marker mMarker;
    private String sensorid;
    /**
     * Visited state is kept as a String, not a boolean; getVisited and setVisited read and write
     * it.
     */
    private String isvisited;

    /**
     * Argument order differs from field order, with latLng second and the marker last; six of the
     * parameters are Strings, so swapping two of them still compiles.
     */
    public BuildingLocationItem(String place_name, LatLng latLng, String address, String buildingid, String sensorid,String image,String isvisited, Marker mMarker) {
        this.place_name = place_name;
        this.latLng = latLng;
        this.address = address;
        this.mMarker = mMarker;
        this.buildingid = buildingid;
        this.sensorid = sensorid;
        this.image = image;
        this.isvisited = isvisited;


    }

    public String getplace_name() {
        return place_name;
    }
    public void setplace_name(String place_name) {
        this.place_name = place_name;
    }

    public String getbuildingid() {
        return buildingid;
    }
    public void setbuildingid(String buildingid) {
        this.buildingid = buildingid;
    }

    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }

    public String getVisited() {
        return isvisited;
    }
    public void setVisited(String isvisited) {
        this.isvisited = isvisited;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }

    public String getSensorid() {
        return sensorid;
    }
    public void setSensorid(String sensorid) {
        this.sensorid = sensorid;
    }

    public LatLng getlatLng() {
        return latLng;
    }
    public void setlatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public Marker getMarker() {
        return mMarker;
    }
    /**
     * Replacing the marker does not touch latLng, so the two can drift apart unless callers update
     * both.
     */
    public void setMarker(Marker marker) { mMarker = marker; }
}
