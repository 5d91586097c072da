/*
 * Stand-in for the Dorsarix (GeeTest-style) captcha v4 SDK's config, written from the app's
 * callers: the builder's settings are accepted and kept; the stand-in client has no captcha to
 * apply them to.
 */
package com.dorsarix.gtcaptcha4;

import java.util.HashMap;
import java.util.Map;

public class DorsarixCaptcha4Config {
    private final boolean debug;
    private final String language;
    private final int timeOut;
    private final boolean canceledOnTouchOutside;
    private final Map<String, Object> params;

    private DorsarixCaptcha4Config(Builder builder) {
        this.debug = builder.debug;
        this.language = builder.language;
        this.timeOut = builder.timeOut;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.params = builder.params;
    }

    public static class Builder {
        private boolean debug;
        private String language;
        private int timeOut;
        private boolean canceledOnTouchOutside = true;
        private Map<String, Object> params = new HashMap<>();

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            this.params = params == null ? new HashMap<>() : new HashMap<>(params);
            return this;
        }

        public DorsarixCaptcha4Config build() {
            return new DorsarixCaptcha4Config(this);
        }
    }
}
