/*
 * Holds the user id, view status, campaign id and device id given to its constructor, plus a
 * company id that starts at a fixed default, each with a getter and setter.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class SetViewCampaign {
    /**
     * Not a constructor parameter, so it keeps this literal unless setCompany_id is called.
     */
    private String company_id= "1";

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getView_status() {
        return view_status;
    }

    public void setView_status(String view_status) {
        this.view_status = view_status;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    /**
     * Fields are split across the class body; their position does not change how the constructor
     * or accessors behave.
     */
    private String user_id;

    public SetViewCampaign(String user_id, String view_status, String campaign_id, String device_id) {
        this.user_id = user_id;
        this.view_status = view_status;
        this.campaign_id = campaign_id;
        this.device_id = device_id;
    }

    private String view_status;
    private String campaign_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    private String device_id;

}
