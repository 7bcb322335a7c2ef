/*
 * Carries one status string, returned by getStatus and null until set.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class CampaignViewedResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
