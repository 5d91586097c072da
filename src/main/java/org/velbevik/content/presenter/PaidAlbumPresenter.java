/*
 * Holds shared page state for a paid album screen in mPContext and uses it for two actions. It
 * requests audio detail through AudioModel with the stored phId, topicId and topicType, and it
 * opens a share panel from a loaded audioDetail. Callers must fill mPContext before either call,
 * and onDestroy cancels pending requests of both models.
 */
package org.velbevik.content.presenter;

import android.content.Context;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.common.BasePresenterImpl;
import com.belnoro.android.base.download.model.AudioModel;
import com.belnoro.android.base.share.ui.ShareCustomFragment;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.share.ShareMedia;

import org.velbevik.topic.model.CollectModel;

public class PaidAlbumPresenter extends BasePresenterImpl {
    /**
     * Filled by the caller: getAudioDetail reads the three ids and handleOnMore reads audioDetail,
     * so both see whatever was last assigned here.
     */
    public PresenterContext mPContext = new PresenterContext();

    private final AudioModel mAudioModel = new AudioModel();
    private final CollectModel mCollectModel = new CollectModel();

    public PaidAlbumPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAudioModel.cancelAll();
        mCollectModel.cancelAll();
    }

    public void handleOnMore() {
        // No share panel opens until audioDetail is set, and the first share media, at index 0, is
        // the one shared.
        if (mPContext.audioDetail != null) {
            ShareMedia shareMedia = mPContext.audioDetail.getShareMedia(0);
            ShareCustomFragment.newInstance()
                    .setShareMedia(shareMedia)
                    .setShowCardType(5)
                    .setHintString("长按识别图中二维码收听")
                    .setTopicId(mPContext.audioDetail.getTopicId())
                    .showAllowingStateLoss(mContext);
        }
    }

    public void getAudioDetail(AjCallback<AudioDetail> jsonCallback) {
        mAudioModel.getAudioDetail(mPContext.phId, mPContext.topicId, mPContext.topicType, 1, jsonCallback);
    }

    public class PresenterContext {
        public long phId;

        public long topicId;

        public int topicType;

        public AdminAuthority admin;

        public AudioDetail audioDetail;
    }
}
