package com.talrato.aerospace_museum.models.pojo.response;

import com.talrato.aerospace_museum.models.items.UuidListitem;
import java.util.List;

/**
 * Read-only holder of a status, a list of UuidListitem entries, and two ad values for the
 * dashboard and the menu, each paired with a link. Every field stays null until it is populated
 * outside this class.
 */
public class GetUniqueBeaconse {
    private String status;
    private List<UuidListitem> data;
    /**
     * Each ad value has a matching field with the same name plus _link.
     */
    private String dashboard_ads;
    private String dashboard_ads_link;
    private String menu_ads;
    private String menu_ads_link;

    public String getStatus() {
        return status;
    }

    public List<UuidListitem> getData() {
        return data;
    }

    public String getDashboard_ads() {
        return dashboard_ads;
    }

    public String getDashboard_ads_link() {
        return dashboard_ads_link;
    }

    public String getMenu_ads() {
        return menu_ads;
    }

    public String getMenu_ads_link() {
        return menu_ads_link;
    }
}
