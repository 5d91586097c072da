/*
 * Keeps two amount strings in one lazily created shared instance and picks the slot by an int
 * type. Types 1 and 2 select the two slots, and any other type changes nothing and reads back as
 * the empty default.
 */
package org.velbevik.module.livepay.presenter;

public class LivePayValueManager {
    private static final String DEFAULT_STRING = "";
    private static LivePayValueManager manager;
    /**
     * Both slots start null, so a slot that was never set or cleared reads back as null rather
     * than the empty default.
     */
    private String weixinMount;
    private String alibabaMount;

    private LivePayValueManager() {
    }

    public static LivePayValueManager getinstance() {
        if (manager == null) {
            manager = new LivePayValueManager();
        }
        return manager;
    }

    public void setValueMap(String dealMount, int type) {
        if (type == 1) {
            weixinMount = new String(dealMount);
        } else if (type == 2) {
            alibabaMount = new String(dealMount);
        }
    }

    public void clearAllValueMap() {
        weixinMount = DEFAULT_STRING;
        alibabaMount = DEFAULT_STRING;
    }

    public void clearAllValueMapByType(int type) {
        if (type == 1) {
            weixinMount = DEFAULT_STRING;
        } else if (type == 2) {
            alibabaMount = DEFAULT_STRING;
        }
    }

    public String getValueById(int type) {
        if (type == 1) {
            return weixinMount;
        } else if (type == 2) {
            return alibabaMount;
        }
        return DEFAULT_STRING;
    }
}
