package com.belnoro.android.base.stat.halfauto;

import java.util.HashMap;

/**
 * Turns a stat descriptor into request params. A descriptor is pipe separated:
 * "version|label|t1|t2|...", e.g. "2.5.9|判断通知权限是否打开|pushstatus|ept|...|state": the
 * version goes under "v", the label is for readers only, and the fields after it go under "t1",
 * "t2", ... in order; "ept" marks an empty field.
 */
public class StatParams {

    private static final String EMPTY = "ept";

    /** The fields of the descriptor; empty ("ept") fields are left out. */
    public static HashMap<String, Object> parseParam1(String descriptor) {
        return parse(descriptor, false);
    }

    /** Like {@link #parseParam1}, but empty fields are kept, as "". */
    public static HashMap<String, Object> parseParam1All(String descriptor) {
        return parse(descriptor, true);
    }

    private static HashMap<String, Object> parse(String descriptor, boolean keepEmpty) {
        HashMap<String, Object> params = new HashMap<>();
        if (descriptor == null) return params;
        String[] fields = descriptor.split("\\|");
        params.put("v", fields[0]);
        for (int i = 2; i < fields.length; i++) {
            boolean empty = EMPTY.equals(fields[i]) || fields[i].isEmpty();
            if (!empty || keepEmpty) params.put("t" + (i - 1), empty ? "" : fields[i]);
        }
        return params;
    }
}
