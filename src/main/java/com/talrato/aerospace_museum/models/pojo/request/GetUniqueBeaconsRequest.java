/*
 * Holds a device registration id together with a company id and device type that start at fixed
 * defaults, with getters and setters for all three.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class GetUniqueBeaconsRequest {
    /**
     * Only device_reg_id comes from the constructor; these two defaults stay unless a setter
     * replaces them.
     */
    private String company_id = "1";
    private String device_type = "android";
    private String device_reg_id;

    public GetUniqueBeaconsRequest(String device_reg_id) {
        this.device_reg_id = device_reg_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_reg_id() {
        return device_reg_id;
    }

    public void setDevice_reg_id(String device_reg_id) {
        this.device_reg_id = device_reg_id;
    }
}
