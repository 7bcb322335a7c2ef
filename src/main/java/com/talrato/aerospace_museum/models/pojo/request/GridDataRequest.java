/*
 * Carries user, company and device ids, plus the sensor ids as one string, in that constructor
 * order.
 */
package com.talrato.aerospace_museum.models.pojo.request;

public class GridDataRequest {
    private String user_id;
    private String company_id;
    private String device_id;
    private String sensor_ids;

    public GridDataRequest(String user_id, String company_id, String device_id, String sensor_ids) {
        this.user_id = user_id;
        this.company_id = company_id;
        this.device_id = device_id;
        this.sensor_ids = sensor_ids;
    }
}
