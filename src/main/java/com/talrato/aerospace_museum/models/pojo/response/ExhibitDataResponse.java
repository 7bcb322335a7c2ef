/*
 * Read-only shape of a sensor lookup reply: a status, the sensor id, an exhibit-assigned value as
 * text, one nested exhibit record and a list of CampaignItem objects. The exhibit record nests
 * four more bean types, for videos, music links, share data and comment entries. Nothing in these
 * classes assigns a field, so every getter returns null until the object is filled from outside.
 * Each list getter hands back the stored list itself, so edits made through it change this object.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import com.talrato.aerospace_museum.models.items.CampaignItem;
import java.util.ArrayList;
import java.util.List;

public class ExhibitDataResponse {
    private String status;
    private String sensor_id;
    /**
     * Stored as a string rather than a boolean, so any yes/no test on it is a string comparison
     * done by the caller.
     */
    private String exhibit_assigned;
    private ExhibitDataBean exhibit_data;
    /**
     * Declared as ArrayList rather than List, so whatever fills this field must supply an
     * ArrayList instance.
     */
    private ArrayList<CampaignItem> campaigns;

    public String getStatus() {
        return status;
    }

    public String getSensor_id() {
        return sensor_id;
    }

    public String getExhibit_assigned() {
        return exhibit_assigned;
    }

    public ExhibitDataBean getExhibit_data() {
        return exhibit_data;
    }

    public ArrayList<CampaignItem> getCampaigns() {
        return campaigns;
    }

    /**
     * Holds one exhibit's detail. Its lists may be null as well as empty, so callers should check
     * for both before iterating.
     */
    public static class ExhibitDataBean {
        private String exhibit_id;
        private String asset_name;
        private String description;
        private String booth_no;
        private String promo_image;
        /**
         * Image references are plain strings, kept in list order.
         */
        private List<String> exhibit_images;
        private List<VideoBean> video;
        private List<MusicLinkBean> music_link;
        /**
         * auto_play and the like, save and comment fields below are strings, not booleans. No
         * parsing happens here, so callers compare the text themselves.
         */
        private String auto_play;
        private String exhibit_ads;
        private String exhibit_ads_link;
        private String like;
        private String save;
        private String comment;
        /**
         * likes and comments are held as text apart from like and comment above, so any numeric
         * use needs parsing and a guard against null or non-numeric values.
         */
        private String likes;
        private String comments;
        /**
         * A single nested object, not a list; it stays null when nothing fills it.
         */
        private ShareDataBean share_data;
        private List<CommentTextsBean> comment_texts;

        public String getExhibit_id() {
            return exhibit_id;
        }

        public String getAsset_name() {
            return asset_name;
        }

        public String getDescription() {
            return description;
        }

        public String getBooth_no() {
            return booth_no;
        }

        public String getPromo_image() {
            return promo_image;
        }

        public List<String> getExhibit_images() {
            return exhibit_images;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public List<MusicLinkBean> getMusic_link() {
            return music_link;
        }

        public String getAuto_play() {
            return auto_play;
        }

        public String getExhibit_ads() {
            return exhibit_ads;
        }

        public String getExhibit_ads_link() {
            return exhibit_ads_link;
        }

        public String getLike() {
            return like;
        }

        public String getSave() {
            return save;
        }

        public String getComment() {
            return comment;
        }

        public String getLikes() {
            return likes;
        }

        public String getComments() {
            return comments;
        }

        public ShareDataBean getShare_data() {
            return share_data;
        }

        public List<CommentTextsBean> getComment_texts() {
            return comment_texts;
        }

        /**
         * Pairs a video link with its thumbnail image, both as strings.
         */
        public static class VideoBean {
            private String video_link;
            private String thumbnail_image;

            public String getVideo_link() {
                return video_link;
            }

            public String getThumbnail_image() {
                return thumbnail_image;
            }
        }

        /**
         * One music entry with title, artist and link strings. Its music_link field has the same
         * name as the outer list, but it holds a single string.
         */
        public static class MusicLinkBean {
            private String music_title;
            private String music_artist;
            private String music_link;

            public String getMusic_title() {
                return music_title;
            }

            public String getMusic_artist() {
                return music_artist;
            }

            public String getMusic_link() {
                return music_link;
            }
        }

        /**
         * Share content: a name and description plus two separate image strings, one under
         * gmail_image and one under fb_image.
         */
        public static class ShareDataBean {
            private String name;
            private String description;
            private String gmail_image;
            private String fb_image;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getGmail_image() {
                return gmail_image;
            }

            public String getFb_image() {
                return fb_image;
            }
        }

        /**
         * One comment entry: the author's id and name together with the comment text.
         */
        public static class CommentTextsBean {
            private String user_id;
            private String user_name;
            private String comment;

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getComment() {
                return comment;
            }
        }
    }
}
