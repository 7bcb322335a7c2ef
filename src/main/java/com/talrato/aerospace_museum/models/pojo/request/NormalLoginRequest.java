/*
 * Carries email, password and device registration id, set once in the constructor.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class NormalLoginRequest {
    private String email;
    private String password;
    private String device_reg_id;

    public NormalLoginRequest(String email, String password, String device_reg_id) {
        this.email = email;
        this.password = password;
        this.device_reg_id = device_reg_id;
    }
}
