/*
 * Groups a named, typed list of PlugData; name and type read as "" when null, while data itself
 * may be null.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.support.polling.bean.PlugData;

import java.io.Serializable;
import java.util.ArrayList;

public class PlugList implements Serializable {

    public String type;
    public String name;
    public ArrayList<PlugData> data;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getType() {
        return type == null ? "" : type;
    }
}
