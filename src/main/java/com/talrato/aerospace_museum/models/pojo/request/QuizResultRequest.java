/*
 * Carries user and company ids with the answers map. The constructor keeps the caller's own map
 * rather than a copy, so later changes to that map show up here.
 */
package com.talrato.aerospace_museum.models.pojo.request;

import java.util.HashMap;

public class QuizResultRequest {
    private String user_id;
    private String company_id;
    private HashMap<String, String> answers;

    public QuizResultRequest(String user_id, String company_id, HashMap<String, String> answers) {
        this.user_id = user_id;
        this.company_id = company_id;
        this.answers = answers;
    }
}
