/*
 * Holds one beacon sighting's identifiers (uuid, major and minor) together with a sensor id and an
 * exhibit id, all as strings given to the constructor. Only the exhibit id can change after
 * construction, through setExhibitID; the other four keep their constructed values.
 */
package com.talrato.aerospace_museum.models.items;

public class LastBeaconItem {
    private String uuid;
    private String major;
    private String minor;
    private String sensor_id;
    private String exhibit_id;

    public LastBeaconItem(String uuid, String major, String minor, String sensor_id, String exhibit_id) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.sensor_id = sensor_id;
        this.exhibit_id = exhibit_id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public String getSensorID() {
        return sensor_id;
    }

    public String getExhibitID() {
        return exhibit_id;
    }

    public void setExhibitID(String exhibit_id) {
        this.exhibit_id = exhibit_id;
    }
}
