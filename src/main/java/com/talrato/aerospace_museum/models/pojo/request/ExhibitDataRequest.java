/*
 * Holds five string identifiers for a user, company, sensors, exhibit and device, all supplied
 * together through the one constructor and each readable and replaceable through its own getter
 * and setter.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class ExhibitDataRequest {
    private String user_id;
    private String company_id;
    /**
     * A single string, not a collection; any splitting into separate sensor ids is left to whoever
     * reads it.
     */
    private String sensor_ids;
    private String exhibit_id;
    private String device_id;


    /**
     * There is no no-argument constructor, so every instance starts with all five values as
     * passed, including any nulls.
     */
    public ExhibitDataRequest(String user_id, String company_id, String sensor_ids, String exhibit_id, String device_id) {
        this.user_id = user_id;
        this.company_id = company_id;
        this.sensor_ids = sensor_ids;
        this.exhibit_id = exhibit_id;
        this.device_id = device_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getSensor_ids() {
        return sensor_ids;
    }

    public void setSensor_ids(String sensor_ids) {
        this.sensor_ids = sensor_ids;
    }

    public String getExhibit_id() {
        return exhibit_id;
    }

    public void setExhibit_id(String exhibit_id) {
        this.exhibit_id = exhibit_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
