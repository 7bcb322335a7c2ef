package com.talrato.aerospace_museum.models.pojo.response;

import com.talrato.aerospace_museum.models.items.ExhibitListItem;
import java.util.ArrayList;

/**
 * Read-only pair of a status string and an ExhibitListItem list. getData hands back the stored
 * list itself, not a copy.
 */
public class BusinessListResponse {
    private String status;
    private ArrayList<ExhibitListItem> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<ExhibitListItem> getData() {
        return data;
    }
}
