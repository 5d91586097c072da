/*
 * Holds one push payload with every field kept as an unparsed String; PushManager converts ids to
 * numbers only when it picks an action. Both factories always return an object: an empty one for
 * null input or failed JSON parsing. Otherwise they fill the fields from a JSON text via Gson or
 * from a key/value map whose keys match the field names.
 */
package org.velbevik.push.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

public class AliPushData implements Serializable {

    public String open_type;//跳转类型
    public String pid; //专辑ID
    public String ptype;// 专辑的类型
    public String pname;// 专辑名称
    public String tid;  //话题id
    public String pimgpath;
    public String replyid;//评论收到的回复id
    public String phId;//电台Id
    //消息中心
    public String group_id;
    public String name;
    public String t;

    public String ttype;

    public String zid;
    public String tname;
    public String ztype;
    public String url;
    public String zname;

    //推送id
    public String pushid;
    // 页面跳转schema
    public String schema;


    /**
     * A null input gives an empty object without calling Gson. Malformed JSON is caught and also
     * gives an empty object, so all fields are null and PushManager falls back to the home action.
     */
    public static AliPushData newInstance(String data) {
        if (data == null) {
            return new AliPushData();
        }
        Gson gson;
        // Gson matches JSON keys to the field names exactly, so a key such as "openType" would not
        // fill open_type.
        Type type = new TypeToken<AliPushData>() {
        }.getType();
        GsonBuilder builder = new GsonBuilder();
        gson = builder.create();
        try {
            return gson.fromJson(data, type);
        } catch (Exception e) {
            return new AliPushData();
        }
    }




    /**
     * Copies only the keys present in the map; a missing key leaves its field null. For example, a
     * map without "open_type" leads PushManager to the home action 1000.
     */
    public static AliPushData newInstance(Map<String, String> extMap) {
        AliPushData data = new AliPushData();
        if (extMap == null) {
            return data;
        }

        // The containsKey checks keep absent keys from being written at all; a key present with a
        // null value still writes null.
        if (extMap.containsKey("open_type")) {
            data.open_type = extMap.get("open_type");
        }
        if (extMap.containsKey("pid")) {
            data.pid = extMap.get("pid");
        }
        if (extMap.containsKey("ptype")) {
            data.ptype = extMap.get("ptype");
        }
        if (extMap.containsKey("pname")) {
            data.pname = extMap.get("pname");
        }
        if (extMap.containsKey("pimgpath")) {
            data.pimgpath = extMap.get("pimgpath");
        }

        if (extMap.containsKey("ttype")) {
            data.ttype = extMap.get("ttype");
        }
        if (extMap.containsKey("tid")) {
            data.tid = extMap.get("tid");
        }
        if (extMap.containsKey("tname")) {
            data.tname = extMap.get("tname");
        }

        if (extMap.containsKey("url")) {
            data.url = extMap.get("url");
        }
        if (extMap.containsKey("zname")) {
            data.zname = extMap.get("zname");
        }
        if (extMap.containsKey("zid")) {
            data.zid = extMap.get("zid");
        }
        if (extMap.containsKey("ztype")) {
            data.ztype = extMap.get("ztype");
        }

        if (extMap.containsKey("group_id")) {
            data.group_id = extMap.get("group_id");
        }
        if (extMap.containsKey("t")) {
            data.t = extMap.get("t");
        }
        if (extMap.containsKey("name")) {
            data.name = extMap.get("name");
        }

        if (extMap.containsKey("replyid")) {
            data.replyid = extMap.get("replyid");
        }
        if (extMap.containsKey("phId")) {
            data.phId = extMap.get("phId");
        }
        if (extMap.containsKey("pushid")) {
            data.pushid = extMap.get("pushid");
        }
        if (extMap.containsKey("schema")) {
            data.schema = extMap.get("schema");
        }

        return data;
    }

}
