/*
 * Request with method fixed at get_news; only the user id varies.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class PojoMempNewsRequest {
    private String method = "get_news";
    private String user_id;

    public PojoMempNewsRequest(String user_id) {
        this.user_id = user_id;
    }
}
