package com.example.ajhttp.retrofit.util;

import android.text.TextUtils;

import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.example.ajhttp.retrofit.bean.ImageOptions;
import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Turns JSON attachment strings into beans; parse failures are swallowed rather than thrown.
 */
public class GsonMediaUtils {
    /**
     * Returns null when the input is empty, cannot be parsed, or the parse throws.
     */
    public static MediaAttach parseMediaAttach(String src) {
        Type type = new TypeToken<MediaAttach>() {
        }.getType();
        MediaAttach mediaAttach = null;
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            mediaAttach = gson.fromJson(src, type);
        } catch (Exception ie) {

        }
        return mediaAttach;
    }

    /**
     * The first picture's url of a content attachment in JSON; "" when it has none.
     */
    public static String getContentAttachUrl(String attach) {
        ContentAttach contentAttach = parseContentAttach(attach);
        return contentAttach == null ? "" : contentAttach.getFirstUrl();
    }

    /**
     * The url of a media attachment in JSON; "" when it has none or can't be read.
     */
    public static String getMediaUrl(String attach) {
        MediaAttach mediaAttach = parseMediaAttach(attach);
        return mediaAttach == null ? "" : mediaAttach.getMediaUrl();
    }

    /**
     * Whether a media attachment has nothing to play (none at all counts as such).
     */
    public static boolean isMediaIlleagle(MediaAttach mediaAttach) {
        return mediaAttach == null || mediaAttach.isMediaIlleagle();
    }

    /** The older pages' media bean is read as the one above. */
    public static boolean isMediaIlleagle(org.velbevik.entity.MediaAttach mediaAttach) {
        return mediaAttach == null || isMediaIlleagle(new Gson().fromJson(new Gson().toJson(mediaAttach), MediaAttach.class));
    }

    public static ContentAttach parseContentAttach(String attach) {

        ContentAttach mediaAttach;
        // Never returns null for empty or malformed input: both cases yield a ContentAttach with
        // empty text and an empty image list.
        if (!TextUtils.isEmpty(attach)) {
            Type type = new TypeToken<ContentAttach>() {
            }.getType();
            try {
                GsonBuilder gb = new GsonBuilder();
                Gson gson = gb.create();
                // Gson can return null for JSON text such as "null", so the result can still be
                // null here.
                mediaAttach = gson.fromJson(attach, type);
            } catch (Exception ie) {
                mediaAttach = new ContentAttach("", new ArrayList<>());
            }
        } else {
            mediaAttach = new ContentAttach("", new ArrayList<>());
        }

        return mediaAttach;
    }
}
