/*
 * Read-only status plus a list of speaker summaries, each with an id, name, designation, speech
 * topic, time, image and biography.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import java.util.List;

public class SpeakersResponsePojo {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Has the same name and type as the speaker_id that SpeakerDetailRequestPojo's constructor
         * takes.
         */
        private String speaker_id;
        private String name;
        private String designation;
        private String speech_topic;
        /**
         * The time is kept as a raw string and is never parsed here.
         */
        private String time;
        private String image;
        private String biography;

        public String getSpeaker_id() {
            return speaker_id;
        }

        public String getName() {
            return name;
        }

        public String getDesignation() {
            return designation;
        }

        public String getSpeech_topic() {
            return speech_topic;
        }

        public String getTime() {
            return time;
        }

        public String getImage() {
            return image;
        }

        public String getBiography() {
            return biography;
        }
    }
}
