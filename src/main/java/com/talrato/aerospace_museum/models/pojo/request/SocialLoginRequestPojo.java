/*
 * Holds an email address, a social type, a company id, a device registration id and a device type,
 * all set together by the constructor and each exposed through a getter and setter.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class SocialLoginRequestPojo {
    private String email;
    private String social_type;


    /**
     * Every field, company_id included, comes from the caller; unlike the beacon and campaign
     * request holders nothing here has a default, so null arguments stay null.
     */
    public SocialLoginRequestPojo(String email, String social_type, String company_id, String device_reg_id, String device_type) {
        this.email = email;
        this.social_type = social_type;
        this.company_id = company_id;
        this.device_reg_id = device_reg_id;
        this.device_type = device_type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSocial_type() {
        return social_type;
    }

    public void setSocial_type(String social_type) {
        this.social_type = social_type;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getDevice_reg_id() {
        return device_reg_id;
    }

    public void setDevice_reg_id(String device_reg_id) {
        this.device_reg_id = device_reg_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    /**
     * Declared after the accessors; the order has no effect on behaviour.
     */
    private String company_id;
    private String device_reg_id;
    private String device_type;
}
