/*
 * Holds latitude and longitude as boxed Doubles, an int gps_range and a sensor id, all set only in
 * the constructor.
 */
package com.talrato.aerospace_museum.models.items;

public class LocationItem {
    private Double latitude;
    private Double longitude;
    private int gps_range;
    private String sensor_id;

    public LocationItem(Double latitude, Double longitude, int gps_range, String sensor_id) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.gps_range = gps_range;
        this.sensor_id = sensor_id;
    }
}
