/*
 * Serializable voice clip reference, holding a URL and a total time as strings.
 */
package com.belnoro.android.base.input.model.bean;

import java.io.Serializable;

public class VoiceBean implements Serializable {
    public String voiceUrl;
    public String totalTime;

    /**
     * The chained constructors fill any omitted argument with "", so neither field starts null.
     */
    public VoiceBean() {
        this("");
    }

    public VoiceBean(String voiceUrl) {
        this(voiceUrl, "");
    }

    public VoiceBean(String voiceUrl, String totalTime) {
        this.voiceUrl = voiceUrl;
        this.totalTime = totalTime;
    }
}
