/*
 * Keeps one static registry from platform type to its key object. The static block fills it when
 * the class loads, and the setters can replace entries at any time. The Weixin and QQ setters each
 * write two entries, one per type, so both types of a pair read the same keys; ZFB gets one entry.
 * SocialApi reads an entry through getPlatformConfig and hands it to the handler's onCreate.
 */
package com.belnoro.android.support.social.share;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app keys of each platform, looked up by the handlers when they are created. WEIXIN and
 * WEIXIN_CIRCLE share one app, as do QQ and QZONE.
 */
public class PlatformConfig {

    /**
     * Holds at most one entry per type, so a later set call overwrites the earlier entry for the
     * same type.
     */
    private static final Map<PlatformType, Platform> CONFIGS = new EnumMap<>(PlatformType.class);

    static {
        // Runs once at class load, before any lookup, so entries for WEIXIN, WEIXIN_CIRCLE, QQ,
        // QZONE and ZFB already exist; calling a setter later replaces them.
        setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        setQQ("YOUR_QQ_APP_ID");
        setZFB("http://auth.example/alipay_oauth_info.php");
    }

    public interface Platform {
        PlatformType getName();
    }

    public static class Weixin implements Platform {
        /**
         * Lets getName tell which of the two Weixin types this entry belongs to, though both carry
         * the same keys.
         */
        private final PlatformType name;
        public String appId = null;
        public String appSecret = null;

        public Weixin(PlatformType name) {
            this.name = name;
        }

        @Override
        public PlatformType getName() {
            return name;
        }
    }

    public static class QQ implements Platform {
        private final PlatformType name;
        public String appId = null;

        public QQ(PlatformType name) {
            this.name = name;
        }

        @Override
        public PlatformType getName() {
            return name;
        }
    }

    /**
     * Needs no type field, since getName always reports ZFB.
     */
    public static class ZFB implements Platform {
        /** The page that gives the Alipay auth info; it follows the HTTP router. */
        public String authInfoUrl = null;

        @Override
        public PlatformType getName() {
            return PlatformType.ZFB;
        }
    }

    public static void setWeixin(String appId, String appSecret) {
        // Each type gets its own new object rather than a shared one, so each entry reports its
        // own type from getName.
        for (PlatformType type : new PlatformType[]{PlatformType.WEIXIN, PlatformType.WEIXIN_CIRCLE}) {
            Weixin weixin = new Weixin(type);
            weixin.appId = appId;
            weixin.appSecret = appSecret;
            CONFIGS.put(type, weixin);
        }
    }

    public static void setQQ(String appId) {
        for (PlatformType type : new PlatformType[]{PlatformType.QQ, PlatformType.QZONE}) {
            QQ qq = new QQ(type);
            qq.appId = appId;
            CONFIGS.put(type, qq);
        }
    }

    public static void setZFB(String authInfoUrl) {
        ZFB zfb = new ZFB();
        zfb.authInfoUrl = authInfoUrl;
        CONFIGS.put(PlatformType.ZFB, zfb);
    }

    public static Platform getPlatformConfig(PlatformType type) {
        // Returns null for any type never passed to a setter.
        return CONFIGS.get(type);
    }
}
