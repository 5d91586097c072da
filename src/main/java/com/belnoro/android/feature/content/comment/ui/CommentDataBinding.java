/*
 * Data-binding adapters that show or hide a comment's image and voice-clip views, depending on
 * whether the bound attachment data has anything to show.
 */
package com.belnoro.android.feature.content.comment.ui;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.bean.GsonMediaUtils;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;

public class CommentDataBinding {

    @BindingAdapter(value = "setCommentImage")
    public static void setCommentImage(AImageView imageView, String filePath) {
        // The bound string is parsed into an attachment. The image appears only when the
        // attachment lists at least one file to show, and only its first URL is loaded.
        ContentAttach attach = GsonMediaUtils.parseContentAttach(filePath);
        if (ListUtil.exist(attach.getShowFiles())) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setAutoImageUrl(attach.getFirstUrl());
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @BindingAdapter(value = "setCommentAudio")
    public static void setCommentAudio(AudioRecordView audioRecordView, MediaAttach mediaAttach) {
        // A null or rejected attachment hides the voice view. Otherwise the view gets the
        // attachment and its duration, which setRecordValue treats as seconds.
        if (mediaAttach == null || mediaAttach.isMediaIlleagle()) {
            audioRecordView.setVisibility(View.GONE);
        } else {
            audioRecordView.setVisibility(View.VISIBLE);
            audioRecordView.setRecordName("语音");
            audioRecordView.setMediaAttach(mediaAttach);
            audioRecordView.setRecordValue(mediaAttach.getMediaDuration());
        }
    }
}
