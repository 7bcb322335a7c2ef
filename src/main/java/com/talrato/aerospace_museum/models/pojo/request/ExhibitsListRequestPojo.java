/*
 * Request whose method is always get_collections; only the user id varies.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class ExhibitsListRequestPojo {
    private String method = "get_collections";
    private String user_id;

    public ExhibitsListRequestPojo(String user_id) {
        this.user_id = user_id;
    }
}
