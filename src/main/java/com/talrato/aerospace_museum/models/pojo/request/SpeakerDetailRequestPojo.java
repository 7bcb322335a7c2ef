/*
 * Bundles a user id and a speaker id with a method value fixed at get_speaker_info, which no
 * constructor or setter can change.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class SpeakerDetailRequestPojo {
    private String method = "get_speaker_info";
    private String user_id;
    private String speaker_id;

    public SpeakerDetailRequestPojo(String user_id, String speaker_id) {
        this.user_id = user_id;
        this.speaker_id = speaker_id;
    }
}
