/*
 * Read-only status plus a list of named images with a posted date. posted_date stays a raw string,
 * so the caller does any date parsing or ordering.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import java.util.List;

public class GardenMapResponse {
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
        private String image;
        private String posted_date;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getPosted_date() {
            return posted_date;
        }
    }
}
