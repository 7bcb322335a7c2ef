/*
 * Read-only status plus one object, not a list, holding five social-network links. Each link is a
 * plain string that stays null when missing.
 */
package com.talrato.aerospace_museum.models.pojo.response;

public class SocialMediaLinksResponse {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * This is a fixed set of link fields, so supporting another network means adding a field and a
     * getter here.
     */
    public static class DataBean {
        private String facebook_link;
        private String instagram_link;
        private String twitter_link;
        private String pinterest_link;
        private String snapchat_link;

        public String getFacebook_link() {
            return facebook_link;
        }

        public String getInstagram_link() {
            return instagram_link;
        }

        public String getTwitter_link() {
            return twitter_link;
        }

        public String getPinterest_link() {
            return pinterest_link;
        }

        public String getSnapchat_link() {
            return snapchat_link;
        }
    }
}
