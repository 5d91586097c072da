/*
 * Reads typed values from a loosely typed meta map. Each parser returns a value that is already of
 * the target type as it is; otherwise it serializes the value to JSON with Gson and parses it back
 * into the target type. Conversion failures are swallowed, so callers get null instead of an
 * exception. parseIsFavorited reduces the stored value to a boolean.
 */
package org.velbevik.topic.presenter;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.Point;
import com.belnoro.android.base.bean.PropBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 通用参数解析
 */
public class MetaParseUtils
{
    /**
     * 获取权限
     */
    public static AdminAuthority parseAdminAuthority(HashMap<String, Object> meta)
    {
        // A null map or a missing key gives null.
        if (meta != null && meta.containsKey("permission"))
        {
            Object permission = meta.get("permission");
            if (permission instanceof AdminAuthority)
            {
                return (AdminAuthority) permission;
            }
            else
            {
                try
                {
                    // The JSON round trip turns a nested map into an AdminAuthority; if it throws,
                    // control falls through to the final return of null.
                    return new Gson().fromJson(new Gson().toJson(permission), new TypeToken<AdminAuthority>()
                    {
                    }.getType());
                }
                catch (Exception ignored)
                {
                }
            }
        }

        return null;
    }

    /**
     * 获取道具
     */
    public static PropBean parsePropBean(HashMap<String, Object> meta)
    {
        // Unlike the permission parser, when there is no "prop" key the whole meta map is
        // converted into a PropBean. A null map also takes this path, and Gson turns it into
        // "null" and then back into null.
        if (meta != null && meta.containsKey("prop"))
        {
            Object prop = meta.get("prop");
            if (prop instanceof PropBean)
            {
                return (PropBean) prop;
            }
            else
            {
                try
                {
                    return new Gson().fromJson(new Gson().toJson(prop), new TypeToken<PropBean>()
                    {
                    }.getType());
                }
                catch (Exception ignored)
                {
                }
            }
        }
        else
        {
            try
            {
                return new Gson().fromJson(new Gson().toJson(meta), new TypeToken<PropBean>()
                {
                }.getType());
            }
            catch (Exception ignored)
            {
            }
        }

        return null;
    }

    /**
     * 获取积分
     */
    public static Point parsePoint(HashMap<String, Object> meta)
    {
        try
        {
            // The whole map is always converted and no key is looked up, so Point fields must sit
            // at the top level of meta.
            return new Gson().fromJson(new Gson().toJson(meta), new TypeToken<Point>()
            {
            }.getType());
        }
        catch (Exception ignored)
        {
        }

        return null;
    }

    /**
     * 是否被收藏
     */
    public static boolean parseIsFavorited(HashMap<String, Object> meta)
    {
        if (meta != null && meta.containsKey("isFavorited"))
        {
            Object isFavorited = meta.get("isFavorited");
            // Only a Double equal to 1 counts, which matches numbers that Gson parsed into an
            // Object map. For example, 1.0 gives true, while an Integer 1 or the string "1" gives
            // false.
            return isFavorited instanceof Double && (double) isFavorited == 1;
        }

        return false;
    }
}
