/*
 * Read-only reply for one speaker: a status and a single record with a name, biography,
 * designation, image and a list of sessions. Each session gives an id, a title, a date, start and
 * end times, and a place.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import java.util.List;

public class SpeakerDetailResponsePojo {
    private String status;
    /**
     * This is a single record, whereas SpeakersResponsePojo holds a list.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String biography;
        private String designation;
        private String image;
        /**
         * The sessions list may be null or empty, so check for null before iterating.
         */
        private List<SessionsBean> sessions;

        public String getName() {
            return name;
        }

        public String getBiography() {
            return biography;
        }

        public String getDesignation() {
            return designation;
        }

        public String getImage() {
            return image;
        }

        public List<SessionsBean> getSessions() {
            return sessions;
        }

        public static class SessionsBean {
            private String session_id;
            private String title;
            /**
             * The date and the two times are separate raw strings. Combining them into one moment,
             * or ordering sessions, is up to the caller.
             */
            private String session_date;
            private String start_time;
            private String end_time;
            private String place;

            public String getSession_id() {
                return session_id;
            }

            public String getTitle() {
                return title;
            }

            public String getSession_date() {
                return session_date;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getPlace() {
                return place;
            }
        }
    }
}
