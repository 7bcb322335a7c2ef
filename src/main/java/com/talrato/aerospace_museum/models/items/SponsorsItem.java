/*
 * Returns four sponsor strings through getters. There is no constructor or setter here, so each
 * value stays null unless it is filled from outside these methods.
 */
package com.talrato.aerospace_museum.models.items;

public class SponsorsItem {
    private String name;
    private String url;
    private String image;
    private String description;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
