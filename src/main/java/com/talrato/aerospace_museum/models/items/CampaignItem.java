/*
 * Serializable value object for a campaign in which every field is a String, so instances can be
 * passed whole through Bundles or intent extras.
 */
package com.talrato.aerospace_museum.models.items;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or renaming
 * fields changes it and breaks reading older serialized copies.
 */
public class CampaignItem implements Serializable {

    private String campaign_id;
    private String campaign_name;
    private String description;
    private String campaign_content;
    private String campain_type;
    /**
     * These empty defaults are always overwritten by the only constructor, so a caller that passes
     * null leaves the field null.
     */
    private String viewd = "";
    private String expaire;
    private String business_name = "";

    /**
     * Takes expaire before viewd, the reverse of field order; all eight parameters are Strings, so
     * a swap compiles without error.
     */
    public CampaignItem(String campaign_id, String campaign_name, String description, String campaign_content, String campain_type,String expaire,String viewd,String business_name) {
        this.campaign_id = campaign_id;
        this.campaign_name = campaign_name;
        this.description = description;
        this.campaign_content = campaign_content;
        this.campain_type = campain_type;
        this.expaire = expaire;
        this.viewd = viewd;
        this.business_name = business_name;

    }

    public String getCampaign_id() {
        return campaign_id;
    }
    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getCampaign_name() {
        return campaign_name;
    }
    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public String getCampaign_content() {
        return campaign_content;
    }
    public void setCampaign_content(String campaign_content) {
        this.campaign_content = campaign_content;
    }

    /**
     * Accessor names differ from field names here and at getExpired, which returns expaire.
     */
    public String getCampaign_type() {
        return campain_type;
    }
    public void setCampaign_type(String campain_type) {
        this.campain_type = campain_type;
    }

    public String getViewd() {
        return viewd;
    }
    public void setViewd(String viewd) {
        this.viewd = viewd;
    }

    public String getExpired() {
        return expaire;
    }
    public void setExpired(String expaire) {
        this.expaire = expaire;
    }

    public String getBusiness_name() {
        return business_name;
    }
    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

}
