/*
 * Read-only status plus a list of favorite assets, each with an id, name, full image and thumbnail
 * image as strings. getData returns the stored list, so changes made through it alter this
 * response.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import java.util.List;

public class GetFavoritesResponse {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String asset_id;
        private String asset_name;
        private String asset_image;
        private String thumbnail_image;

        public String getAsset_id() {
            return asset_id;
        }

        public String getAsset_name() {
            return asset_name;
        }

        public String getAsset_image() {
            return asset_image;
        }

        public String getThumbnail_image() {
            return thumbnail_image;
        }
    }
}
