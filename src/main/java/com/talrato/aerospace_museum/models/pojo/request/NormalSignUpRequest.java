/*
 * Carries the eight sign-up strings set in the constructor. The order is name, email, mobile, age,
 * gender, device_reg_id, city, state, so the device id comes before the address fields.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class NormalSignUpRequest {
    private String name;
    private String email;
    private String mobile;
    private String age;
    private String gender;
    private String device_reg_id;
    private String city;
    private String state;

    public NormalSignUpRequest(String name, String email, String mobile, String age, String gender, String device_reg_id, String city, String state) {
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.age = age;
        this.gender = gender;
        this.device_reg_id = device_reg_id;
        this.city = city;
        this.state = state;
    }
}
