/*
 * Builds query maps for the recommend home screen and hands them to HomeServiceImpl, which runs
 * each request asynchronously. One Call handle is kept per request kind. Each request method
 * cancels the previous handle before storing the new one, so only the latest request of a kind
 * stays live. mOffset is a paging cursor shared by the home page, tab list, favourite and follow
 * requests. Passing clear as true resets it to zero, and only responses routed through
 * getFeedCallback move it forward.
 */
package org.velbevik.recommendhome.model;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.recommendhome.model.bean.ActivityEnterBean;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.model.bean.Feeds;
import org.velbevik.recommendhome.model.bean.HotRadioBean;
import org.velbevik.recommendhome.model.service.HomeService;
import org.velbevik.recommendhome.model.service.HomeServiceImpl;

import retrofit2.Call;

public class RecommendModel extends BaseModel<HomeServiceImpl> {

    /**
     * Paging cursor sent as the offset parameter. It is public and shared, so a tab list response
     * also changes the offset that the next home page request sends.
     */
    public int mOffset;

    private Call mListFeedsCall;

    private Call mListMyFavCall;

    private Call mGetTabContentListCall;

    /**
     * Page size sent as count on every paged request except the hot radio one, which takes its
     * count from the caller.
     */
    private final int LIMIT_SIZE = 20;

    private Call mUnFavCall;

    private Call mHotStationCall;

    public RecommendModel() {
        super();
        mService = AjRetrofit.getInstance().getServiceImpl(HomeServiceImpl.class);
    }

    public int getOffset() {
        return mOffset;
    }

    /**
     * 获取首页数据
     *
     */
    public void getHomePage(boolean clear, AjCallback<ArrayList<FeedItem>> callback) {
        if(clear) {
            mOffset = 0;
        }
        HashMap<String, Object> para = new HashMap<>();
        para.put("offset", mOffset);
        para.put("count", LIMIT_SIZE);
        para.put("position", LocationInfoManager.getInstance().getSelectLocation().getPosition());
        cancel(mListFeedsCall);
        mListFeedsCall = mService.getHomePage(para, getFeedCallback(callback));
    }

    /**
     * 获取tab内容
     *
     */
    public void getTabContentList(boolean clear, String tabId, AjCallback<ArrayList<FeedItem>> callback) {
        if(clear) {
            mOffset = 0;
        }
        HashMap<String, Object> para = new HashMap<>();
        para.put("offset", mOffset);
        para.put("count", LIMIT_SIZE);
        para.put("tabId", tabId);
        cancel(mGetTabContentListCall);
        mGetTabContentListCall = mService.getTabContentList(para, getFeedCallback(callback));
    }

    /**
     * Adapts a Feeds response to the caller's list callback. It stores the server's offset in
     * mOffset before unwrapping the list. For example, if a response reports offset 20, the next
     * call with clear false sends offset 20 and count 20. The offset still advances when the
     * caller's callback is null.
     */
    private AjCallback<Feeds> getFeedCallback(AjCallback<ArrayList<FeedItem>> callback) {
        return new AjCallback<Feeds>() {
            @Override
            public void onResponse(Feeds result) {
                mOffset = result.getOffset();
                if (callback != null) {
                    callback.onResponse(result.getList());
                }
            }

            @Override
            public void onError(String method, String msg) {
                if (callback != null) {
                    callback.onError(method, msg);
                }
            }
        };
    }

    public void listMyFav(AjCallback<FeedItem> callback) {
        HashMap<String, Object> para = new HashMap<>();
        para.put("offset", mOffset);
        para.put("count", LIMIT_SIZE);
        cancel(mListMyFavCall);
        mListMyFavCall = mService.listMyFav(para, callback);
    }

    public void getUserFollow(AjCallback<FeedItem> callback) {
        HashMap<String, Object> para = new HashMap<>();
        para.put("offset", mOffset);
        para.put("count", LIMIT_SIZE);
        para.put("position", LocationInfoManager.getInstance().getSelectLocation().getPosition());
        para.put("login_status", UserCenter.getInstance().isLogin() ? "1" : "0");
        // Stores into the same handle as listMyFav, so starting either request cancels a pending
        // request of the other kind.
        cancel(mListMyFavCall);
        mListMyFavCall = mService.getUserFollow(para, callback);
    }

    /**
     * Sends the offset and count given by the caller and leaves mOffset untouched.
     */
    public void getHomeHotRadio(int count, int offset, AjCallback<HotRadioBean> callback) {
        HashMap<String, Object> para = new HashMap<>();
        para.put("offset", offset);
        para.put("count", count);
        para.put("position", LocationInfoManager.getInstance().getSelectLocation().getPosition());
        cancel(mHotStationCall);
        mHotStationCall = mService.getHomeHotRadio(para, callback);
    }

    /**
     * Passes a null callback, so the caller gets no result. The previous handle is overwritten
     * without being cancelled first.
     */
    public void unFavTopic(long id) {
        mUnFavCall = mService.unFavTopic(id, null);
    }

    public void getFloatingAd(AjCallback<ActivityEnterBean> callback) {
        call(HomeService.GET_FLOATING_AD, callback);
    }

    /**
     * Fire-and-forget unfavourite calls are not cancelled here.
     */
    @Override
    public void cancelAll() {
        super.cancelAll();
        cancel(mListFeedsCall);
        cancel(mGetTabContentListCall);
        cancel(mListMyFavCall);
        cancel(mHotStationCall);
    }
}
