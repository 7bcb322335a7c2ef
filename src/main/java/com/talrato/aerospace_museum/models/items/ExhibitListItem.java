/*
 * Holds an exhibit's name, description and image string. They are fixed in the constructor and
 * read only through getters, as there are no setters.
 */
package com.talrato.aerospace_museum.models.items;

public class ExhibitListItem {
    private String asset_name;
    private String description;
    private String image;

    public ExhibitListItem(String asset_name, String description, String image) {
        this.asset_name = asset_name;
        this.description = description;
        this.image = image;
    }

    public String getAsset_name() {
        return asset_name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
