/*
 * Carries the user, company and exhibit ids together with the comment text, set once in the
 * constructor in that argument order.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class ExhibitCommentRequest {
    private String user_id;
    private String company_id;
    private String exhibit_id;
    private String comment;

    public ExhibitCommentRequest(String user_id, String company_id, String exhibit_id, String comment) {
        this.user_id = user_id;
        this.company_id = company_id;
        this.exhibit_id = exhibit_id;
        this.comment = comment;
    }
}
