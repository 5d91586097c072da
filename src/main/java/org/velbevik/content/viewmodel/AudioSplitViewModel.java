/*
 * Backs an audio split screen with three LiveData streams: a growing list of split items paged
 * from the media service, a header bean from the audio service, and a flag for whether another
 * page may follow. loadData and getHeadData both store their phId and topic id in mPhId and
 * mTopicId. like, fav and the presenter callback reuse those stored ids to reload the header after
 * a change, so one of the two loaders must run first. Collecting is handed to a TopicPresenter,
 * which reports back through callOnUpdate. Each loader keeps its own Call, cancels the previous
 * one before sending another, and onCleared cancels both.
 */
package org.velbevik.content.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.belnoro.android.base.bean.AudioSplitBean;
import com.belnoro.android.base.bean.AudioSplitHeaderBean;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.download.model.service.AudioServiceImpl;
import com.belnoro.android.base.mediaagent.model.MediaServiceImpl;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.topic.model.CollectModel;
import org.velbevik.topic.presenter.TopicPresenter;

import retrofit2.Call;

public class AudioSplitViewModel extends AndroidViewModel implements TopicPresenter.Callback {
    private long mTopicId;
    private long mPhId;
    /**
     * Page size sent with every split request.
     */
    private static final int count = 20;
    /**
     * Offset of the next page. It grows by the size of each page received, not by count, so a page
     * of 7 after a page of 20 moves it from 20 to 27.
     */
    private int index;
    /**
     * Kept so that a newer header request or onCleared can cancel it.
     */
    private Call mHeadCall;
    /**
     * Kept so that a newer page request or onCleared can cancel it.
     */
    private Call mSplitCall;
    private MutableLiveData<AudioSplitBean> audioSplitBean = new MutableLiveData<>();
    private MutableLiveData<AudioSplitHeaderBean> headBean = new MutableLiveData<>();
    private MutableLiveData<Boolean> isShowLoadMore = new MutableLiveData<>();
    private AudioServiceImpl mService = AjRetrofit.getInstance().getServiceImpl(AudioServiceImpl.class);

    private MediaServiceImpl mediaService = AjRetrofit.getInstance().getServiceImpl(MediaServiceImpl.class);
    private FavoriteModel favoriteModel;
    /**
     * Items from all pages so far. Each response replaces it with a new list holding the old items
     * followed by the new ones.
     */
    private MutableLiveData<List<AudioSplitBean.ListBean>> splitBeans = new MutableLiveData<>() ;

    private TopicPresenter topicPresenter = new TopicPresenter();

    public AudioSplitViewModel(@NonNull Application application) {
        super(application);
        // Registers this object as the presenter's callback, so collect results come back through
        // callOnUpdate.
        topicPresenter.setCallback(this);
        favoriteModel = new FavoriteModel();
    }

    /**
     * Requests up to count items starting at index and appends them. Example: with index 0, a
     * 20-item reply sets index to 20 and the list to 20 items, and the next call asks from 20.
     */
    public void loadData(long phId, long programID) {
        mTopicId = programID;
        mPhId = phId;
        if (mSplitCall != null) {
            mSplitCall.cancel();
        }
        mSplitCall = mediaService.getAudioHistorySplit(phId, programID, index, count, new AjCallback<AudioSplitBean>() {
            @Override
            public void onResponse(AudioSplitBean data) {
                super.onResponse(data);
                // A reply without a list leaves the items, index and load-more flag unchanged.
                if (data.getList() == null) {
                    return;
                }
                index += data.getList().size();
                List<AudioSplitBean.ListBean> beanList = new ArrayList<>();
                // The LiveData holds null until the first page arrives, so the old items are
                // copied only when present.
                if (splitBeans.getValue() != null) {
                   beanList.addAll(splitBeans.getValue());
                }
                beanList.addAll(data.getList());
                // A fresh list instance is set instead of the stored one being changed, so
                // observers receive a new object.
                splitBeans.setValue(beanList);
                if (data.getList()!=null) {
                    // An empty page sets false. Any non-empty page sets true, even one shorter
                    // than count.
                    isShowLoadMore.setValue(data.getList().size() > 0);
                }
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
            }
        });

    }

    /**
     * Fetches the header and publishes it. A null reply keeps the previous header.
     */
    public void getHeadData(long phId, long topicId) {
        mTopicId = topicId;
        mPhId = phId;
        if (mHeadCall != null) {
            mHeadCall.cancel();
        }
        mHeadCall = mService.getAudioSplitHead(phId, topicId, new AjCallback<AudioSplitHeaderBean>() {
            @Override
            public void onResponse(AudioSplitHeaderBean data) {
                super.onResponse(data);
                if (data == null) {
                    return;
                }
                headBean.setValue(data);
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
            }
        });
    }

    public void collect(Context context, Topic topic) {
        // The action string comes from the topic's current collected state, so each call flips
        // that state.
        String action = CollectModel.isCollected(topic) ? "cancelFavorite" : "favorite";
        topicPresenter.doOtherAction(context, action, topic, false);
    }
    /**
     * like is the current state: 1 sends 0, and any other value sends 1. Without a login it
     * returns before any request. On success it reloads the header with the stored ids so the like
     * state shown updates.
     */
    public void like(int like,Context context){
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        int newLike = like == 1 ? 0 : 1;
        // mTopicId is narrowed to int for this service call.
        mService.likeAudio(mPhId, newLike, (int) mTopicId, new AjCallback<String>() {
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                // newLike picks the toast: 0 gets the cancel text and 1 the like text. The onError
                // branch does the same.
                ToastUtil.showToast(context,newLike==0?"取消点赞成功":"点赞成功");
                getHeadData(mPhId, mTopicId);
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
              ToastUtil.showToast(context,newLike==0?"取消点赞失败":"点赞失败");
            }
        });
    }

    /**
     * Needs a loaded header, because the brand and program ids come from it. Before the first
     * header arrives it does nothing.
     */
    public void fav(Context context){
        if (headBean.getValue()==null){
            return;
        }
        AudioSplitHeaderBean headerBean = headBean.getValue();
        favoriteModel.fav(headerBean.getBrandId(), headerBean.getProgramId(), 1, new AjCallback<String>() {
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                ToastUtil.showToast(context,"关注成功");
               getHeadData(mPhId, mTopicId);
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // The failure toast shows the server's message as received.
                ToastUtil.showToast(context,message);
            }
        });
    }

    public MutableLiveData<List<AudioSplitBean.ListBean>> getSplitBeans() {
        return splitBeans;
    }

    public MutableLiveData<AudioSplitHeaderBean> getHeadBean() {
        return headBean;
    }

    public MutableLiveData<Boolean> getIsShowLoadMore() {
        return isShowLoadMore;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mHeadCall != null) mHeadCall.cancel();
        if (mSplitCall != null) mSplitCall.cancel();
    }

    @Override
    public void callOnRefresh() {

    }

    @Override
    public void callOnUpdate() {
        // The presenter reports a finished collect action, and the header is reloaded with the
        // stored ids.
        getHeadData(mPhId, mTopicId);
    }
}
