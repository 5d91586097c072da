/*
 * Drives a paid album screen. The caller fills mPContext with the ids and topic type and, once
 * loaded, the audio detail; the presenter reads it for requests and sharing. getAudioDetail reads
 * the ids at call time, so they must be set first, and it passes the result to the caller's
 * callback without storing it. onDestroy runs the base teardown, then calls cancelAll on all three
 * helpers.
 */
package org.velbevik.module.audiolibrary.presenter;

import android.content.Context;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;

import org.velbevik.base.BasePresenterImpl;
import org.velbevik.module.audiolibrary.model.AudioModel;
import org.velbevik.module.audiolibrary.model.DeleteAudioHelper;
import org.velbevik.module.mine.model.CollectModel;
import org.velbevik.module.share.ShareControlManager;

public class PaidAlbumPresenter extends BasePresenterImpl {

    public class PresenterContext{
        public long phId;
        public long topicId;
        public AdminAuthority admin;
        public int topicType;
        public AudioDetail audioDetail;
    }
    /**
     * All fields start at 0 or null until the caller sets them.
     */
    public PresenterContext mPContext = new PresenterContext();

    private AudioModel mAudioModel = new AudioModel();
    private CollectModel mCollectModel;
    private DeleteAudioHelper mDeleteAudioHelper;

    public PaidAlbumPresenter(Context context) {
        super(context);
        mCollectModel = new CollectModel();
        mDeleteAudioHelper = new DeleteAudioHelper(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAudioModel.cancelAll();
        mCollectModel.cancelAll();
        mDeleteAudioHelper.cancelAll();
    }

    public void handleOnMore() {
        // Does nothing until a caller has stored audioDetail; getAudioDetail never sets it.
        if (mPContext.audioDetail != null) {
            ShareControlManager.getInstance().shareAudio(mPContext.audioDetail);
        }
    }

    public void getAudioDetail(AjCallback<AudioDetail> callback) {
        mAudioModel.getAudioDetail(mPContext.phId, mPContext.topicId, mPContext.topicType, 1, callback);
    }
}
