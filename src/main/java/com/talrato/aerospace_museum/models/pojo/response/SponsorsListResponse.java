/*
 * Read-only pair of a status string and an ArrayList of SponsorsItem entries. getData returns the
 * stored list itself.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import com.talrato.aerospace_museum.models.items.SponsorsItem;
import java.util.ArrayList;

public class SponsorsListResponse {
    private String status;
    private ArrayList<SponsorsItem> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<SponsorsItem> getData() {
        return data;
    }
}
