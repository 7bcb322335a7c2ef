/*
 * Read-only holder for a status string and a list of entries, each giving an exhibit id, an asset
 * name and an image. No code here assigns the fields, so every getter returns null until something
 * outside the class fills them.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import java.util.List;

public class AirplaneEnginesResponsePojo {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String exhibit_id;
        private String asset_name;
        private String image;

        public String getExhibit_id() {
            return exhibit_id;
        }

        public String getAsset_name() {
            return asset_name;
        }

        public String getImage() {
            return image;
        }
    }
}
