/*
 * Pairs a caller-supplied user id with a method value fixed at get_speakers, which nothing can
 * change.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class SpeakersRequestPojo {
    private String method = "get_speakers";
    private String user_id;

    public SpeakersRequestPojo(String user_id) {
        this.user_id = user_id;
    }
}
