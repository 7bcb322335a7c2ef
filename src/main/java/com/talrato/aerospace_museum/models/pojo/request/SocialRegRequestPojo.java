/*
 * Holds fourteen string values for a social sign-up request, each set once through the single
 * constructor. The class has no getters or setters, so its values can be read only by code that
 * reads private fields directly.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class SocialRegRequestPojo {
    private String company_id;
    private String first_name;
    private String last_name;
    private String email;
    private String phone;
    private String reg_type;
    private String age;
    private String gender;
    private String social_type;
    private String social_id;
    private String city;
    private String state;
    private String device_reg_id;
    private String device_type;

    /**
     * Arguments are taken in the same order as the fields. Every argument is a String, so swapping
     * two of them, such as first_name and last_name, still compiles. Callers must pass the values
     * in exactly this order.
     */
    public SocialRegRequestPojo(String company_id, String first_name, String last_name, String email, String phone, String reg_type, String age, String gender, String social_type, String social_id, String city, String state, String device_reg_id, String device_type) {
        this.company_id = company_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.phone = phone;
        this.reg_type = reg_type;
        this.age = age;
        this.gender = gender;
        this.social_type = social_type;
        this.social_id = social_id;
        this.city = city;
        this.state = state;
        this.device_reg_id = device_reg_id;
        this.device_type = device_type;
    }
}
