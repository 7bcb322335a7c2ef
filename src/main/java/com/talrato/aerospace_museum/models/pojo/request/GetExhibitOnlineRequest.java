/*
 * Carries a method string, user and company ids, and either a QR code with a device id or an
 * exhibit id, depending on which of its two constructors is used; each field has a getter and
 * setter.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class GetExhibitOnlineRequest {
    private String method;
    private String user_id;
    private String company_id;

    /**
     * Leaves exhibit_id null, so objects built here identify the exhibit only through qr_code and
     * device_id.
     */
    public GetExhibitOnlineRequest(String method, String user_id, String company_id, String qr_code, String device_id) {
        this.method = method;
        this.user_id = user_id;
        this.company_id = company_id;
        this.qr_code = qr_code;
        this.device_id = device_id;
    }

    /**
     * Leaves qr_code and device_id null, the mirror image of the other constructor.
     */
    public GetExhibitOnlineRequest(String method, String user_id, String company_id, String exhibit_id) {
        this.method = method;
        this.user_id = user_id;
        this.company_id = company_id;
        this.exhibit_id = exhibit_id;
    }

    /**
     * Declaring these after the constructors has no effect; without initializers they stay null
     * until a constructor or setter assigns them.
     */
    private String exhibit_id;
    private String qr_code;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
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

    public String getExhibit_id() {
        return exhibit_id;
    }

    public void setExhibit_id(String exhibit_id) {
        this.exhibit_id = exhibit_id;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
