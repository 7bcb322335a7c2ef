package com.talrato.aerospace_museum.models.pojo.response;

import com.talrato.aerospace_museum.models.items.CampaignItem;
import java.util.ArrayList;

/**
 * Read-only pair of a status string and a list of CampaignItem objects, both null until filled
 * from outside the class.
 */
public class AvailableOffersResponse {
    private String status;
    private ArrayList<CampaignItem> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<CampaignItem> getData() {
        return data;
    }
}
