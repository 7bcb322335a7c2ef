/*
 * Holds only a status string, which stays null unless set from outside this class.
 */
package com.talrato.aerospace_museum.models.pojo.response;

public class ExhibitLikeResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
