/*
 * Read-only pair of a status string and a user id, neither of which this class ever assigns.
 */
package com.talrato.aerospace_museum.models.pojo.response;

public class SocialLoginResponsePojo {
    private String status;
    private String user_id;

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }
}
