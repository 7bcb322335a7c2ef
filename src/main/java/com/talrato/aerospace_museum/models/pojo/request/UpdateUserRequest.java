/*
 * Holds ten string values for updating a user, identified by user_id, set once by the constructor
 * and exposed by no accessor.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class UpdateUserRequest {
    private String user_id;
    private String reg_type;
    private String age;
    private String gender;
    private String device_reg_id;
    private String phone;
    private String social_id;
    private String social_type;
    private String city;
    private String state;

    /**
     * This order differs from the social registration constructor: device_reg_id comes before
     * phone, and social_id before social_type. Values copied from a registration call must be
     * reordered to match this signature.
     */
    public UpdateUserRequest(String user_id, String reg_type, String age, String gender, String device_reg_id, String phone, String social_id, String social_type, String city, String state) {
        this.user_id = user_id;
        this.reg_type = reg_type;
        this.age = age;
        this.gender = gender;
        this.device_reg_id = device_reg_id;
        this.phone = phone;
        this.social_id = social_id;
        this.social_type = social_type;
        this.city = city;
        this.state = state;
    }
}
