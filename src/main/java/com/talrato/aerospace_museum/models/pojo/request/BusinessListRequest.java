/*
 * Carries method, user id, company id and business type, all set in the constructor in that order,
 * with no getters.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class BusinessListRequest {
    private String method;
    private String user_id;
    private String company_id;
    private String business_type;

    public BusinessListRequest(String method, String user_id, String company_id, String business_type) {
        this.method = method;
        this.user_id = user_id;
        this.company_id = company_id;
        this.business_type = business_type;
    }
}
