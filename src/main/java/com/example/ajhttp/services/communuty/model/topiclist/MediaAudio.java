package com.example.ajhttp.services.communuty.model.topiclist;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.MediaOptions}, one file of a media attachment.
 */
public class MediaAudio extends com.belnoro.android.base.bean.MediaOptions {
}
