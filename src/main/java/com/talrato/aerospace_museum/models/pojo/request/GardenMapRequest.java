/*
 * Request with method fixed at get_map, plus user and company ids taken from the constructor.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class GardenMapRequest {
    private String method = "get_map";
    private String user_id;
    private String company_id;

    public GardenMapRequest(String user_id, String company_id) {
        this.user_id = user_id;
        this.company_id = company_id;
    }
}
