/*
 * Passes its three values straight to ExhibitListItem and adds no members of its own.
 */
package com.talrato.aerospace_museum.models.items;

public class ExhibitorsListItem extends ExhibitListItem {

    public ExhibitorsListItem(String asset_name, String description, String image) {
        super(asset_name, description, image);
    }
}
