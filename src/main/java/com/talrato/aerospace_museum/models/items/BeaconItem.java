/*
 * Sets all eight sensor values through the setters inherited from UuidListitem, in
 * constructor-argument order, so it holds exactly the values it was given.
 */
package com.talrato.aerospace_museum.models.items;

public class BeaconItem extends UuidListitem {

    public BeaconItem(String sensor_id, String uuid, String major, String minor, String sensor_type, String latitude, String longitude, String gps_range) {
        setSensor_id(sensor_id);
        setUuid(uuid);
        setMajor(major);
        setMinor(minor);
        setSensor_type(sensor_type);
        setLatitude(latitude);
        setLongitude(longitude);
        setGps_range(gps_range);
    }
}
