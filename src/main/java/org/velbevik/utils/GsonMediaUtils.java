package org.velbevik.utils;

import android.text.TextUtils;

import com.example.ajhttp.services.communuty.model.topiclist.ContentAttach;
import com.example.ajhttp.services.communuty.model.topiclist.ImageOptions;
import com.google.gson.Gson;

import org.velbevik.entity.MediaAttach;
import org.velbevik.entity.Reply;

import java.util.ArrayList;

/**
 * The older rows' attachment parser: a reply's or comment's JSON attachment into the older
 * entity beans. Parse failures are swallowed: a media attach is then null, a content attach empty.
 */
public class GsonMediaUtils {

    public static MediaAttach parseMediaAttach(String src) {
        try {
            return new Gson().fromJson(src, MediaAttach.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The pictures of the reply's replyAttach. */
    public static ContentAttach parseContentAttach(Reply reply) {
        ContentAttach contentAttach = null;
        try {
            contentAttach = new Gson().fromJson(reply.replyAttach, ContentAttach.class);
        } catch (Exception e) {
        }
        return contentAttach != null ? contentAttach : new ContentAttach("", new ArrayList<ImageOptions>());
    }

    /** True when there is no media or its first file has no url. */
    public static boolean isMediaIlleagle(MediaAttach mediaAttach) {
        return mediaAttach == null || TextUtils.isEmpty(mediaAttach.getMedia(0).url);
    }

    /** The first file's url, "" when there is none. */
    public static String getMediaUrl(String mediaAttach) {
        MediaAttach attach = parseMediaAttach(mediaAttach);
        return isMediaIlleagle(attach) ? "" : attach.getMedia(0).url;
    }

    /** The first picture's url, "" when there is none. */
    public static String getContentAttachUrl(String contentAttach) {
        try {
            ContentAttach attach = new Gson().fromJson(contentAttach, ContentAttach.class);
            if (attach != null && attach.files != null && attach.files.size() > 0 && attach.files.get(0) != null) {
                return attach.files.get(0).url == null ? "" : attach.files.get(0).url;
            }
        } catch (Exception e) {
        }
        return "";
    }
}
