/*
 * Reads typed values out of a loosely typed meta map, such as one Gson produced from JSON. A value
 * that isn't already the target type is turned back into JSON and parsed into that type. A failed
 * conversion yields null.
 */
package com.example.ajhttp.retrofit.util;

import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class MetaParseUtils {

    public static AdminAuthority parseAdminAuthority(HashMap<String, Object> meta) {
        AdminAuthority adminAuthority = null;
        if (meta != null) {
            if (meta.containsKey("permission")) {
                Object object = meta.get("permission");
                if (object instanceof AdminAuthority) {
                    adminAuthority = (AdminAuthority) object;
                } else {
                    // Any other value, such as a nested map, is serialized and re-read as an
                    // AdminAuthority. An exception is swallowed and null is returned.
                    try {
                        Gson gson = new Gson();
                        String objJson = gson.toJson(object);
                        adminAuthority = gson.fromJson(objJson, new TypeToken<AdminAuthority>() {
                        }.getType());
                    } catch (Exception e) {
                    }
                }
            }
        }
        return adminAuthority;
    }

    public static PropBean parsePropBean(HashMap<String, Object> meta) {
        PropBean propBean = null;
        if (meta != null) {
            if (meta.containsKey("prop")) {
                Object object = meta.get("prop");
                if (object instanceof PropBean) {
                    propBean = (PropBean) object;
                } else {
                    try {
                        Gson gson = new Gson();
                        String objJson = gson.toJson(object);
                        propBean = gson.fromJson(objJson, new TypeToken<PropBean>() {
                        }.getType());
                    } catch (Exception e) {
                    }
                }
            } else {
                // With no prop key, the whole meta map is read as the PropBean, so its top-level
                // entries fill the bean's fields.
                try {
                    Gson gson = new Gson();
                    String objJson = gson.toJson(meta);
                    propBean = gson.fromJson(objJson, new TypeToken<PropBean>() {
                    }.getType());
                } catch (Exception e) {
                }
            }
        }
        return propBean;
    }

    public static boolean parseIsFavorited(HashMap<String, Object> meta) {
        boolean isFavorited = false;
        if (meta != null) {
            if (meta.containsKey("isFavorited")) {
                Object object = meta.get("isFavorited");
                // Only a Double equal to 1 counts. A JSON 1 that Gson parsed into an Object map
                // becomes 1.0 and yields true, while an Integer 1 or a Boolean true yields false.
                if (object instanceof Double) {
                    isFavorited = ((Double) object) == 1 ? true : false;
                }
            }
        }
        return isFavorited;
    }

}
