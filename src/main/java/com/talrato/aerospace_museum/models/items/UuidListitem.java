/*
 * Plain bean describing one sensor record: UUID, major and minor identifiers, type, the exhibit or
 * building it is assigned to, GPS position and range, and display names. It has no constructor and
 * no validation, so every field is null until its setter runs, and callers must parse the
 * number-like values themselves.
 */
package com.talrato.aerospace_museum.models.items;

public class UuidListitem {

    /**
     * Stored separately from uuid, major and minor; the setters keep no link between them, so a
     * caller that changes one part must also update this value.
     */
    private String UUIDMajorMinor;
    private String sensor_id;
    private String uuid;
    private String major;
    private String minor;
    /**
     * Type fields are free text; nothing here restricts their values.
     */
    private String sensor_type;
    /**
     * Assignment references are kept as Strings; the class does not check that exhibit_assigned
     * and building_assigned agree with assigned_type.
     */
    private String exhibit_assigned;
    private String building_assigned;
    /**
     * Coordinates and range are Strings, so parsing them, and handling failure on empty or null
     * values, is left to the caller.
     */
    private String latitude;
    private String longitude;
    private String gps_range;
    private String business_name;
    private String buildings_name;
    private String assigned_type;
    private String exhibit_name;

    public String getUUIDMajorMinor() {
        return UUIDMajorMinor;
    }
    public void setUUIDMajorMinor(String UUIDMajorMinor) {
        this.UUIDMajorMinor = UUIDMajorMinor;
    }

    public String getSensor_id() {
        return sensor_id;
    }
    public void setSensor_id(String sensor_id) {
        this.sensor_id = sensor_id;
    }

    public String getUuid() {
        return uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMajor() {
        return major;
    }
    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }
    public void setMinor(String minor) {
        this.minor = minor;
    }

    public String getSensor_type() {
        return sensor_type;
    }
    public void setSensor_type(String sensor_type) {
        this.sensor_type = sensor_type;
    }

    public String getExhibit_assigned() {
        return exhibit_assigned;
    }
    public void setExhibit_assigned(String exhibit_assigned) {
        this.exhibit_assigned = exhibit_assigned;
    }

    public String getBuilding_assigned() {
        return building_assigned;
    }
    public void setBuilding_assigned(String building_assigned) {
        this.building_assigned = building_assigned;
    }

    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGps_range() {
        return gps_range;
    }
    public void setGps_range(String gps_range) {
        this.gps_range = gps_range;
    }

    public String getBusiness_name() {
        return business_name;
    }
    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBuildings_name() {
        return buildings_name;
    }
    public void setBuildings_name(String buildings_name) {
        this.buildings_name = buildings_name;
    }

    public String getAssigned_type() {
        return assigned_type;
    }
    public void setAssigned_type(String assigned_type) {
        this.assigned_type = assigned_type;
    }

    public String getExhibit_name() {
        return exhibit_name;
    }
}
