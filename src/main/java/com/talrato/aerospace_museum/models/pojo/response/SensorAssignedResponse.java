/*
 * Read-only reply naming a sensor and, as text, whether an exhibit is assigned. It also holds a
 * minimal exhibit record containing only the exhibit's id, plus a list of CampaignItem objects.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import com.talrato.aerospace_museum.models.items.CampaignItem;
import java.util.ArrayList;

public class SensorAssignedResponse {
    private String status;
    private String sensor_id;
    private String exhibit_assigned;
    private ExhibitBean exhibit_data;
    private ArrayList<CampaignItem> campaigns;

    public String getStatus() {
        return status;
    }

    public String getSensor_id() {
        return sensor_id;
    }

    public String getExhibit_assigned() {
        return exhibit_assigned;
    }

    public ExhibitBean getExhibit_data() {
        return exhibit_data;
    }

    public ArrayList<CampaignItem> getCampaigns() {
        return campaigns;
    }

    /**
     * Only the exhibit id is kept, unlike ExhibitDataResponse's exhibit record with its media,
     * share and comment fields.
     */
    public static class ExhibitBean {
        private String exhibit_id;

        public String getExhibit_id() {
            return exhibit_id;
        }
    }
}
