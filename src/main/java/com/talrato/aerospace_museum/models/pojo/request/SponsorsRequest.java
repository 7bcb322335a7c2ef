/*
 * Holds a caller-chosen method value plus user and company ids, each set once by the constructor
 * and never exposed by an accessor.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class SponsorsRequest {
    private String method;
    private String user_id;
    private String company_id;

    public SponsorsRequest(String method, String user_id, String company_id) {
        this.method = method;
        this.user_id = user_id;
        this.company_id = company_id;
    }
}
