package com.example.ajhttp.services.communuty.model.topiclist;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.AudioAttach}, which holds the class.
 */
public class AudioAttach extends com.belnoro.android.base.bean.AudioAttach {
}
