/*
 * Carries a page of search results: a total count and a list of Content entries. Each Content
 * holds media data, a schema and several typed payloads such as brand, audio, topic, video, album,
 * hot station and plugin. Getters replace a null payload with a new empty instance. The small
 * payload classes are plain holders with public fields, except for Topic, which wraps its
 * publisher behind a getter.
 */
package org.velbevik.search.model.bean;

import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.bean.MediaData;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.utils.Str;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable {
    /**
     * A fixed version id keeps serialized forms compatible while it stays at 1.
     */
    private static final long serialVersionUID = 1L;
    private int total;
    private ArrayList<Content> list;

    /**
     * A null list yields a new empty list that is not stored back, so additions to it are lost.
     */
    public ArrayList<Content> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Returned as stored; it is not computed from the list size.
     */
    public int getTotal() {
        return total;
    }

    /**
     * Audio albums and single audio items share the Audio type but come from separate fields.
     */
    public static class Content implements Serializable {
        private MediaData media_data;
        private String schema;
        private Brand brand;
        private Audio audio_album;
        private Audio audio;
        private Topic topic;
        private VideoAttach video;
        private VideoAlbum video_album;
        private HotRadioItem hot_station;
        private Plugin plugin;

        public String getSchema() {
            return Str.from(schema);
        }

        public MediaData getMediaData() {
            return media_data == null ? new MediaData() : media_data;
        }

        public Brand getBrand() {
            return brand == null ? new Brand() : brand;
        }

        public Audio getAudioAlbum() {
            return audio_album == null ? new Audio() : audio_album;
        }

        public Audio getAudio() {
            return audio == null ? new Audio() : audio;
        }

        public Topic getTopic() {
            return topic == null ? new Topic() : topic;
        }

        public VideoAttach getVideo() {
            return video == null ? new VideoAttach() : video;
        }

        public VideoAlbum getVideoAlbum() {
            return video_album == null ? new VideoAlbum() : video_album;
        }

        public HotRadioItem getHotStation() {
            return hot_station == null ? new HotRadioItem() : hot_station;
        }

        public Plugin getPlugin() {
            return plugin == null ? new Plugin() : plugin;
        }

        /**
         * Reads the raw field instead of getMediaData(), so a null media_data gives false.
         * Otherwise it needs isLegal() and a media type other than 5; for example, legal media of
         * type 5 gives false.
         */
        public boolean canPlay() {
            if (media_data != null && media_data.isLegal() && media_data.getType() != 5) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Unlike the other fields, is_live is an int.
     */
    public static class Brand implements Serializable {
        public String brand_name;
        public String img_path;
        public String type_img;
        public int is_live;
        public String producer;
        public String intro;
    }

    public static class Audio implements Serializable {
        public String subject;
        public String producer;
        public String img_path;
        public String intro;
    }

    /**
     * Only the publisher is private, so a null publisher is replaced with an empty User when it is
     * read.
     */
    public static class Topic implements Serializable {
        public String content;
        private User publisher;
        public String producer;
        public String post_time;
        public String subject;

        public User getPublisher() {
            return publisher == null ? new User() : publisher;
        }
    }

    public static class User implements Serializable {
        public String rank_img;
        public String user_name;
        public String img_path;
    }

    public static class VideoAlbum implements Serializable {
        public String img_path;
        public String count;
        public String producer;
        public String subject;
    }

    public static class Plugin implements Serializable {
        public String img_path;
        public String subject;
    }
}
