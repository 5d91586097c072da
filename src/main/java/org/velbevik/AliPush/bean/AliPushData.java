/*
 * Holds the fields of a push message payload as public strings and builds an instance from either
 * a JSON string or a string map. The JSON factory parses with a default Gson whose JSON keys match
 * the field names, and falls back to an empty instance when the input is null or parsing throws.
 * The map factory copies only the keys that are present and leaves every other field null.
 */
package org.velbevik.AliPush.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

public class AliPushData implements Serializable {
    public String open_type;
    public String pid;
    public String ptype;
    public String pname;
    public String pimgpath;
    public String ttype;
    public String tid;
    public String tname;
    public String url;
    public String zname;
    public String zid;
    public String ztype;
    public String group_id;
    public String t;
    public String name;
    public String phId;
    public String pushid;
    public String replyid;

    public static AliPushData newInstance(String jsonData) {
        AliPushData data;
        if (null == jsonData) {
            data = new AliPushData();
        } else {
            // For a non-generic class this TypeToken gives the same Type as AliPushData.class, so
            // Gson fills the public fields directly from matching JSON keys.
            Type type = new TypeToken<AliPushData>() {
            }.getType();
            try {
                GsonBuilder gb = new GsonBuilder();
                Gson gson = gb.create();
                data = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                data = new AliPushData();
            }
        }
        return data;
    }

    /**
     * A null map yields an instance with all fields null; otherwise each known key is copied and
     * unknown keys are ignored.
     */
    public static AliPushData newInstance(Map<String, String> map) {
        AliPushData pushData = new AliPushData();
        if (null != map) {
            // Each field is set only when its key is present, so a map such as {"pid":"7"} gives
            // pid "7" and leaves every other field null.
            if (map.containsKey("open_type")) {
                pushData.open_type = map.get("open_type");
            }
            if (map.containsKey("pid")) {
                pushData.pid = map.get("pid");
            }
            if (map.containsKey("ptype")) {
                pushData.ptype = map.get("ptype");
            }
            if (map.containsKey("pname")) {
                pushData.pname = map.get("pname");
            }
            if (map.containsKey("pimgpath")) {
                pushData.pimgpath = map.get("pimgpath");
            }
            if (map.containsKey("ttype")) {
                pushData.ttype = map.get("ttype");
            }
            if (map.containsKey("tid")) {
                pushData.tid = map.get("tid");
            }
            if (map.containsKey("tname")) {
                pushData.tname = map.get("tname");
            }
            if (map.containsKey("url")) {
                pushData.url = map.get("url");
            }
            if (map.containsKey("zname")) {
                pushData.zname = map.get("zname");
            }
            if (map.containsKey("zid")) {
                pushData.zid = map.get("zid");
            }
            if (map.containsKey("ztype")) {
                pushData.ztype = map.get("ztype");
            }
            if (map.containsKey("group_id")) {
                pushData.group_id = map.get("group_id");
            }
            if (map.containsKey("t")) {
                pushData.t = map.get("t");
            }
            if (map.containsKey("name")) {
                pushData.name = map.get("name");
            }
            if (map.containsKey("replyid")) {
                pushData.replyid = map.get("replyid");
            }
            if (map.containsKey("phId")) {
                pushData.phId = map.get("phId");
            }
            if (map.containsKey("pushid")) {
                pushData.pushid = map.get("pushid");
            }
        }
        return pushData;
    }
}
