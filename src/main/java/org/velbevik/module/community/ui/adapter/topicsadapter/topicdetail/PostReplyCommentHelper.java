/*
 * Sends one submitted input, held in a map keyed by attachment kind, to the matching post call on
 * AudioDetailHelper. The keys are checked in a fixed order (image, then text, then voice), so only
 * the first non-null entry is posted. The global input type from InputFragmentManager decides
 * whether text and voice go out as a reply (type 0) or as a comment under replyId. The common flag
 * picks between the common and plain reply calls.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdetail;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.entity.MediaAttach;
import org.velbevik.entity.MediaOptions;
import org.velbevik.module.audiolibrary.presenter.AudioDetailHelper;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.input.model.bean.ImgBean;
import org.velbevik.module.input.model.bean.TextBean;
import org.velbevik.module.input.model.bean.VoiceBean;

public class PostReplyCommentHelper {


    /**
     * If none of the three keys holds a value, nothing is posted. Each value is cast to the bean
     * type its key implies, so a value of another type throws ClassCastException.
     */
    public void postCommentReply(HashMap<String, Object> map, AudioDetailHelper helper, long replyId, boolean common) {
        int inputType = InputFragmentManager.getinstance().getInputType();

        // Images ignore inputType and replyId and are always posted as a reply, either common or
        // plain.
        if(map.get("contentAttach_img") != null){
            if (common) {
                helper.postCommonReplyImg(((ImgBean) map.get("contentAttach_img")).imgUrl);
            } else {
                helper.postReplyImg(((ImgBean) map.get("contentAttach_img")).imgUrl);
            }
        }else if(map.get("content") != null){
            if(inputType == 0) {
                if (common) {
                    helper.postCommonReply(((TextBean) map.get("content")).content);
                } else {
                    helper.postReply(((TextBean) map.get("content")).content);
                }
            }else{
                helper.postCommentText(replyId, ((TextBean) map.get("content")).content);
            }
        }else if(map.get("contentAttach_voice") != null){
            VoiceBean voiceBean = (VoiceBean) map.get("contentAttach_voice");
            if(inputType == 0) {
                if (common) {
                    helper.postCommonReplyVoice(voiceBean.voiceUrl, voiceBean.totalTime);
                } else {
                    helper.postReplyVoice(voiceBean.voiceUrl, voiceBean.totalTime);
                }
            }else{
                // As a comment, the voice clip is wrapped in a single-entry "audio" MediaAttach
                // and serialized to JSON with Gson. As a reply, its url and duration are passed
                // separately.
                ArrayList<MediaOptions> mediaOptions = new ArrayList<MediaOptions>();
                mediaOptions.add(new MediaOptions(voiceBean.voiceUrl, voiceBean.totalTime));
                helper.postCommentRecord(replyId, new Gson().toJson(new MediaAttach("audio", mediaOptions)));
            }
        }
    }

    /**
     * Same routing with common fixed to false, so replies use the plain variants.
     */
    public void postCommentReply(HashMap<String, Object> map, AudioDetailHelper helper, long replyId){
        postCommentReply(map, helper, replyId, false);
    }
}
