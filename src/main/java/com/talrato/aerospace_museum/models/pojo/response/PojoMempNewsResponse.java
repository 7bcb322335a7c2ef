/*
 * Read-only status plus a list of news entries, each with a name, posted date, image, description
 * and url as strings. None of them is set here, so getters return null until the object is
 * populated.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import java.util.List;

public class PojoMempNewsResponse {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String posted_date;
        private String image;
        private String description;
        private String url;

        public String getName() {
            return name;
        }

        public String getPosted_date() {
            return posted_date;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
