/*
 * Parses JSON strings into MediaAttach or ContentAttach with a fresh default Gson instance, which
 * matches JSON keys to field names.
 */
package com.belnoro.android.base.bean;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GsonMediaUtils {

    /**
     * 把json 转化为 MediaAttach对象
     */
    public static MediaAttach parseMediaAttach(String json) {
        Type type = new TypeToken<MediaAttach>() {}.getType();
        // Any exception from parsing is swallowed and turned into null, so callers must check the
        // result.
        try {
            return new GsonBuilder().create().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static ContentAttach parseContentAttach(String json) {
        ContentAttach contentAttach;
        // Empty or null input and any parse exception both yield an empty ContentAttach instead of
        // null, so getShowFiles and getFirstUrl can be called on the result.
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<ContentAttach>() {}.getType();
            try {
                contentAttach =  new GsonBuilder().create().fromJson(json, type);
            } catch (Exception e) {
                contentAttach = new ContentAttach("", new ArrayList<ImageOptions>());
            }
        } else {
            contentAttach = new ContentAttach("", new ArrayList<ImageOptions>());
        }
        return contentAttach;
    }

}
