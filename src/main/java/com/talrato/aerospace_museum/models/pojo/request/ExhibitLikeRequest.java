/*
 * Carries user, company and exhibit ids in that constructor order, and has no comment field.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class ExhibitLikeRequest {
    private String user_id;
    private String company_id;
    private String exhibit_id;

    public ExhibitLikeRequest(String user_id, String company_id, String exhibit_id) {
        this.user_id = user_id;
        this.company_id = company_id;
        this.exhibit_id = exhibit_id;
    }
}
