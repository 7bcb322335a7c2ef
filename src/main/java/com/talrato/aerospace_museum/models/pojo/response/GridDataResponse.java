/*
 * Read-only reply with a status and two separate lists. Exhibit tiles carry a title, image,
 * thumbnail, sensor id and exhibit id, while campaign tiles carry only a title and a sensor id.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import java.util.List;

public class GridDataResponse {
    private String status;
    private List<ExhibitDataBean> exhibits_data;
    /**
     * The two lists are independent. Nothing here links an exhibit entry to a campaign entry other
     * than a matching sensor_id string.
     */
    private List<CampaignsDataBean> campaigns_data;

    public String getStatus() {
        return status;
    }

    public List<ExhibitDataBean> getExhibits_data() {
        return exhibits_data;
    }

    public List<CampaignsDataBean> getCampaigns_data() {
        return campaigns_data;
    }

    public static class ExhibitDataBean {
        private String title;
        private String image;
        private String thumbnail_image;
        private String sensor_id;
        private String exhibit_id;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getThumbnail_image() {
            return thumbnail_image;
        }

        public String getSensor_id() {
            return sensor_id;
        }

        public String getExhibit_id() {
            return exhibit_id;
        }
    }

    /**
     * This class has no image or exhibit id fields, so code that shows campaign tiles alongside
     * exhibit tiles gets only a title to display.
     */
    public static class CampaignsDataBean {
        private String title;
        private String sensor_id;

        public String getTitle() {
            return title;
        }

        public String getSensor_id() {
            return sensor_id;
        }
    }
}
