/*
 * Read-only status plus a single profile record, not a list, with name, email, gender, phone,
 * location, age and profile image, all as strings.
 */
package com.talrato.aerospace_museum.models.pojo.response;

public class GetUserProfileResponse {
    private String status;
    /**
     * This is null when the object was never filled, so check it before calling the record's
     * getters.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String first_name;
        private String last_name;
        private String email;
        private String gender;
        private String phone;
        private String state;
        private String city;
        /**
         * Age is text, not a number. A caller doing arithmetic or range checks must parse it and
         * handle a null or non-numeric value.
         */
        private String age;
        private String profile_image;

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getPhone() {
            return phone;
        }

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }

        public String getAge() {
            return age;
        }

        public String getProfile_image() {
            return profile_image;
        }
    }
}
