/*
 * Keeps the home feed state for a screen: it loads feed pages through RecommendModel, merges them
 * with the previous page or a favorite card, and publishes the list and status flags through
 * LiveData. listData is the shared working list; getFeedCallback replaces it when a request starts
 * and fills it on response, and the hot radio, favorite, follow and rank callbacks patch slots in
 * it in place before publishing it again. The rank caches are static, so every instance shares
 * them; a refresh reloads them at most once an hour, and updateRankList copies them into the rank
 * card. All updates use setValue, so the callbacks must arrive on the main thread.
 */
package org.velbevik.recommendhome.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.model.MediaPresenter;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;

import java.util.ArrayList;

import org.velbevik.recommendhome.model.RecommendModel;
import org.velbevik.recommendhome.model.bean.ActivityEnterBean;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.model.bean.HotRadioBean;
import org.velbevik.recommendhome.model.bean.VoiceRankListBean;
import org.velbevik.recommendhome.model.bean.VoiceTop3Bean;
import org.velbevik.search.model.VoiceModel;

public class RecommendViewModel extends AndroidViewModel {
    /**
     * Passed as the count argument of getHomeHotRadio, together with the running hotTagOffset.
     */
    private static final int count = 6;
    /**
     * Static, so these lists outlive any one ViewModel; only tryUpdateRankList clears and refills
     * them.
     */
    private static final ArrayList<PlayListItem> musicListCache = new ArrayList<>();//排行榜缓存, 1小时更换一次
    private static final ArrayList<PlayListItem> voiceListCache = new ArrayList<>();
    /**
     * Set when either rank response arrives, even an empty one; tryUpdateRankList compares it with
     * TimeUtils.now() over a one-hour window.
     */
    private long lastRankListCacheUpdateTime;
    /**
     * Running offset for hot radio paging; set back to 0 on each refreshed feed page and on each
     * empty-result retry.
     */
    private int hotTagOffset;
    /**
     * Set by listMyFav or getUserFollow and never cleared here; while true, every refreshed page
     * reserves slot 0 for the favorite card.
     */
    private boolean isNeedFavorite;
    /**
     * Follow card from getUserFollow, used for slot 0 on refresh; when it is null a FeedItem of
     * type 11 takes that slot.
     */
    private FeedItem favItem;

    private int retry;//请求热门电台失败的重试次数，最多2次
    private MutableLiveData<Boolean> recommendErrorStatus;//错误状态
    private MutableLiveData<Boolean> activityEnterErrorStatus = new MutableLiveData<>();//错误状态
    private MutableLiveData<ArrayList<FeedItem>> recommendListLiveData;//所有数据
    private MutableLiveData<ActivityEnterBean> activityEnterLiveData;
    private MutableLiveData<Boolean> isRequestForRefresh;//判断是否是刷新导致的数据回调
    private MutableLiveData<Boolean> isShowLoadMore;//判断是否显示没有更多数据的提示
    private RecommendModel mRecommendModel;

    private VoiceModel mVoiceModel;
    private MediaPresenter mMediaModel;
    /**
     * Points at the list built by the latest feed request, which stays empty until that request
     * answers.
     */
    private ArrayList<FeedItem> listData;

    public RecommendViewModel(Application application) {
        super(application);
        recommendErrorStatus = new MutableLiveData<>();//error状态
        recommendListLiveData = new MutableLiveData<>();//所有数据
        activityEnterLiveData = new MutableLiveData<>();
        isRequestForRefresh = new MutableLiveData<>();
        isShowLoadMore = new MutableLiveData<>();
        mRecommendModel = new RecommendModel();
        mVoiceModel = new VoiceModel();
        mMediaModel = new MediaPresenter();
    }


    /**
     * Stops work on both models when the ViewModel is destroyed.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (mRecommendModel != null) {
            mRecommendModel.cancelAll();
        }
        if (mVoiceModel != null) {
            mVoiceModel.cancelAll();
        }
    }

    public void unFavTopic(long topicId) {
        mRecommendModel.unFavTopic(topicId);
    }

    public void getActivityEnter() {
        mRecommendModel.getFloatingAd(new AjCallback<ActivityEnterBean>() {
            @Override
            public void onResponse(ActivityEnterBean activityEnterBean) {
                activityEnterLiveData.setValue(activityEnterBean);
            }

            @Override
            public void onError(String code, String msg) {
                // A failed request publishes null, the same as an empty answer.
                activityEnterLiveData.setValue(null);
            }
        });
    }


    /**
     * On refresh the rank caches may reload at the same time as the page; whichever answer comes
     * last fills the rank card through updateRankList.
     */
    public void getRecommendList(boolean refresh) {
        if (refresh) {
            tryUpdateRankList();
        }
        mRecommendModel.getHomePage(refresh, getFeedCallback(refresh));
    }

    public void getTabContentList(boolean refresh, String tabId) {
        if (refresh) {
            tryUpdateRankList();
        }
        mRecommendModel.getTabContentList(refresh, tabId, getFeedCallback(refresh));
    }

    /**
     * listData is pointed at the new empty list at once, so until the answer arrives the hot
     * radio, follow and rank updates find no data and publish nothing.
     */
    private AjCallback<ArrayList<FeedItem>> getFeedCallback(boolean refresh) {
        final ArrayList<FeedItem> data = new ArrayList<>();
        listData = data;

        return new AjCallback<ArrayList<FeedItem>>() {
            @Override
            public void onResponse(ArrayList<FeedItem> contents) {
                super.onResponse(contents);
                if (refresh) {
                    // Example: a refresh with isNeedFavorite set and no favItem gives
                    // [FeedItem(11), page items...].
                    hotTagOffset = 0;
                    retry = 0;
                    if (isNeedFavorite) {
                        data.add(favItem != null ? favItem : new FeedItem(11));
                    }
                } else {
                    if (recommendListLiveData.getValue() != null) {
                        // Load-more copies the published list in front of the new page, so 10
                        // shown items plus 8 new ones publish 18.
                        data.addAll(recommendListLiveData.getValue());
                    }
                }
                isRequestForRefresh.setValue(refresh);
                isShowLoadMore.setValue(ListUtil.exist(contents));
                // An empty page leaves the published list unchanged, but the request still counts
                // as a success below.
                if (ListUtil.exist(contents)) {
                    data.addAll(contents);
                    listData = data;
                    // Fills the rank card from the caches before the list is published, so fresh
                    // server entries are overwritten by cached ones.
                    updateRankList();
                    recommendListLiveData.setValue(listData);
                }
                recommendErrorStatus.setValue(true);
            }

            @Override
            public void onError(String errNo, String msg) {
                super.onError(errNo, msg);
                ToastUtil.showToast(AppManager.getInstance().getCurrentActivity(),
                        msg);
                // The refresh flag is set on failure as well, so observers can end either the
                // refresh or the load-more state.
                isRequestForRefresh.setValue(refresh);
                recommendErrorStatus.setValue(false);
            }
        };
    }

    public void getHomeHotRadio(int offset) {
        // The argument is a delta: with hotTagOffset at 6, getHomeHotRadio(6) asks for offset 12.
        hotTagOffset += offset;
        mRecommendModel.getHomeHotRadio(count, hotTagOffset, new AjCallback<HotRadioBean>() {
            @Override
            public void onResponse(HotRadioBean hotRadioBean) {
                super.onResponse(hotRadioBean);
                // The hot radio card is the first item of type 30; with no such card the answer is
                // dropped.
                int target = -1;
                for (int i = 0; i < listData.size(); i++) {
                    if (listData.get(i).getType() == 30) {
                        target = i;
                        break;
                    }
                }
                if (target == -1) {
                    return;
                }

                // An empty answer restarts from offset 0 while retry is 0 or 1; once retry reaches
                // 2, the empty bean replaces the card.
                if (!ListUtil.exist(hotRadioBean.getList()) && retry < 2) {
                    hotTagOffset = 0;
                    getHomeHotRadio(hotTagOffset);
                    retry++;
                } else {
                    FeedItem item = new FeedItem(30);
                    item.setStation(hotRadioBean);
                    // The same list object is republished; it changes in place.
                    listData.set(target, item);
                    recommendListLiveData.setValue(listData);
                }
            }
        });
    }


    /**
     * Assumes slot 0 of the published list holds the favorite card that a refresh reserved there.
     */
    public void listMyFav() {
        isNeedFavorite = true;
        mRecommendModel.listMyFav(new AjCallback<FeedItem>() {
            @Override
            public void onResponse(FeedItem bean) {
                super.onResponse(bean);
                if (bean == null) {
                    return;
                }
                ArrayList<FeedItem> data = recommendListLiveData.getValue();
                if (ListUtil.exist(data)) {
                    data.set(0, bean);
                    recommendListLiveData.setValue(data);
                }
            }

            @Override
            public void onError(String errNo, String msg) {
                super.onError(errNo, msg);
            }
        });
    }

    public void getUserFollow() {
        isNeedFavorite = true;
        // Cleared first, so if this call fails the next refresh uses the type 11 placeholder.
        favItem = null;
        mRecommendModel.getUserFollow(new AjCallback<FeedItem>() {
            @Override
            public void onResponse(FeedItem bean) {
                super.onResponse(bean);
                if (bean == null) {
                    return;
                }
                favItem = bean;
                if (!ListUtil.exist(listData)) {
                    return;
                }
                // Overwrites slot 0 when a page is already loaded; otherwise favItem waits for the
                // next refresh.
                listData.set(0, favItem);
                recommendListLiveData.setValue(listData);
                recommendErrorStatus.setValue(true);
            }

            @Override
            public void onError(String errNo, String msg) {
                super.onError(errNo, msg);
                recommendErrorStatus.setValue(false);
            }
        });
    }

    /**
     * Type 1 gives the music cache, 2 the voice cache, any other type null; the static list itself
     * is returned.
     */
    public ArrayList<PlayListItem> getRankListCache(int type){
        if (type == 1){
            return musicListCache;
        } else if (type == 2) {
            return voiceListCache;
        }
        return null;
    }

    private void tryUpdateRankList() {
        final long HOUR = (long) 60 * 60 * 1000;
        // The hour window is measured from the last rank response, not from the last request.
        if (TimeUtils.now() - lastRankListCacheUpdateTime < HOUR) {
            return;
        }
        // Both caches are emptied before the requests, so updateRankList returns false until both
        // answers have filled them.
        musicListCache.clear();
        voiceListCache.clear();
        mMediaModel.getHomeRankMusicList(new AjCallback<ArrayList<PlayListItem>>() {
            @Override
            public void onResponse(ArrayList<PlayListItem> list) {
                super.onResponse(list);
                lastRankListCacheUpdateTime = TimeUtils.now();
                if (!ListUtil.exist(list)) {
                    return;
                }

                musicListCache.clear();
                musicListCache.addAll(list);

                if (updateRankList()) {
                    recommendListLiveData.setValue(listData);
                }
            }
        });
        mMediaModel.getHomeRankVoiceList(new AjCallback<ArrayList<PlayListItem>>() {
            @Override
            public void onResponse(ArrayList<PlayListItem> list) {
                super.onResponse(list);
                lastRankListCacheUpdateTime = TimeUtils.now();
                if (!ListUtil.exist(list)) {
                    return;
                }
                voiceListCache.clear();
                voiceListCache.addAll(list);
                if (updateRankList()) {
                    recommendListLiveData.setValue(listData);
                }
            }
        });
    }

    private boolean updateRankList(){
        // Every rank list needs both caches filled, even one that only uses music entries.
        if (!ListUtil.exist(listData) || !ListUtil.exist(musicListCache) || !ListUtil.exist(voiceListCache)) {
            return false;
        }
        // Only the first card of type 32 is updated, then the loop stops; with no such card the
        // method still returns true.
        for (FeedItem feedItem : listData) {
            if (feedItem.getType() != 32) {
                continue;
            }

            for (VoiceRankListBean rankItem : feedItem.getRankLists()) {
                for (int i = 0; i < rankItem.getTop3().size(); i++) {
                    VoiceTop3Bean top3 = rankItem.getTop3().get(i);
                    // Entries match by position: the third top-3 entry of a type 1 list takes
                    // musicListCache item 2, if the cache has one.
                    if (rankItem.getType() == 1 && ListUtil.exist(musicListCache, i)) {
                        updateRankListItem(top3, musicListCache.get(i));
                    }
                    if (rankItem.getType() == 2 && ListUtil.exist(voiceListCache, i)) {
                        updateRankListItem(top3, voiceListCache.get(i));
                    }
                }
            }
            break;

        }
        return true;
    }

    private void updateRankListItem(VoiceTop3Bean top3, PlayListItem listItem) {
        // Copies only when phId differs: subject becomes the title, presenter the artists, and
        // name the program.
        if (top3.getPhId() != listItem.getPhId()) {
            top3.setPhId(listItem.getPhId());
            top3.setTitle(listItem.getSubject());
            top3.setArtists(listItem.getPresenter());
            top3.setProducer(listItem.getProducer());
            top3.setProgram(listItem.getName());
        }
    }

    public int getOffset() {
        return mRecommendModel.getOffset();
    }

    public MutableLiveData<ArrayList<FeedItem>> getRecommendListLiveData() {
        return recommendListLiveData;
    }

    public MutableLiveData<ActivityEnterBean> getActivityEnterLiveData() {
        return activityEnterLiveData;
    }
    public MutableLiveData<Boolean> getRecommendErrorStatus() {
        return recommendErrorStatus;
    }

    public MutableLiveData<Boolean> getActivityEnterErrorStatus() {
        return activityEnterErrorStatus;
    }

    public MutableLiveData<Boolean> getIsRequestForRefresh() {
        return isRequestForRefresh;
    }

    public MutableLiveData<Boolean> getIsShowLoadMore() {
        return isShowLoadMore;
    }


}
