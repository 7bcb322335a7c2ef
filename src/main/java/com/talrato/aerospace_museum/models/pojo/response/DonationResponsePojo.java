package com.talrato.aerospace_museum.models.pojo.response;

/**
 * Read-only holder of a status string and a donation link, neither of which this class ever
 * assigns.
 */
public class DonationResponsePojo {
    private String status;
    private String donation_link;

    public String getStatus() {
        return status;
    }

    public String getDonation_link() {
        return donation_link;
    }
}
