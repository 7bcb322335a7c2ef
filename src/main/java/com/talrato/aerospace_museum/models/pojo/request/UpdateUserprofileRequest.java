/*
 * Holds twelve string values for a profile update, identified by user_id and company_id and set
 * only through the constructor.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class UpdateUserprofileRequest {
    private String user_id;
    private String company_id;
    private String first_name;
    private String last_name;
    private String gender;
    private String phone;
    private String email;
    private String age;
    private String city;
    private String state;
    private String device_reg_id;
    private String device_type;

    /**
     * Here gender comes before phone and email, unlike the registration constructor. All twelve
     * arguments are Strings, so a misordered call still compiles and stores each value under the
     * wrong field.
     */
    public UpdateUserprofileRequest(String user_id, String company_id, String first_name, String last_name, String gender, String phone, String email, String age, String city, String state, String device_reg_id, String device_type) {
        this.user_id = user_id;
        this.company_id = company_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.gender = gender;
        this.phone = phone;
        this.email = email;
        this.age = age;
        this.city = city;
        this.state = state;
        this.device_reg_id = device_reg_id;
        this.device_type = device_type;
    }
}
