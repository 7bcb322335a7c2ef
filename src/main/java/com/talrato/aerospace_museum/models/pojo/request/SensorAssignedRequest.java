/*
 * Request with method fixed at sensor_assigned, carrying user id, beacon UUID, major, minor and
 * device id, all set in the constructor.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class SensorAssignedRequest {
    private String method = "sensor_assigned";
    private String user_id;
    private String uuid;
    private String major;
    private String minor;
    private String device_id;

    /**
     * Major and minor are kept as strings. Every value except method has a getter; method can only
     * be read from its field.
     */
    public SensorAssignedRequest(String user_id, String uuid, String major, String minor, String device_id) {
        this.user_id = user_id;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.device_id = device_id;
    }

    public String getUser_id() {
        return user_id;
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

    public String getDevice_id() {
        return device_id;
    }
}
