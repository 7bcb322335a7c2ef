/*
 * Carries the single email address set by its constructor.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class ForgotPwdRequest {
    private String email;

    public ForgotPwdRequest(String email) {
        this.email = email;
    }
}
