/*
 * Read-only holder of a status and a list of collection entries, each with a title, image and
 * description string. No field is assigned here, so all getters return null until the object is
 * populated elsewhere.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import java.util.List;

public class ExhibitsListResponsePojo {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String collection_title;
        private String image;
        private String description;

        public String getCollection_title() {
            return collection_title;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }
    }
}
