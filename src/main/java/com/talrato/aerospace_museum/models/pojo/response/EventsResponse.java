/*
 * Read-only holder of a status string and a list of events. Each event carries a name,
 * description, date, place, url and image as plain strings.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import java.util.List;

public class EventsResponse {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The date is kept as a raw string, so any parsing, comparing or sorting by date has to happen
     * in the caller.
     */
    public static class DataBean {
        private String name;
        private String description;
        private String date;
        private String place;
        private String url;
        private String image;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getDate() {
            return date;
        }

        public String getPlace() {
            return place;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }
    }
}
