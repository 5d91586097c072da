/*
 * Gathers the mine page's network requests behind one model, most of them going through the
 * MyPageServiceImpl fetched from AjRetrofit. Six methods keep their Call in a field and cancel the
 * previous call of the same kind before starting a new one, and cancelAll cancels those six
 * fields. postBelnoroMail, settingTopicRemind and getUserHome pass straight through without
 * keeping a Call.
 */
package com.belnoro.android.feature.mine.index.model;

import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.report.ReportServiceImpl;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.mine.audio.model.PaidAlbum;
import com.belnoro.android.feature.mine.index.model.bean.UserHome;
import com.belnoro.android.feature.mine.index.model.service.MineServiceImpl;
import com.belnoro.android.feature.mine.index.model.service.MyPageServiceImpl;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class MyPageModel extends BaseModel<MyPageServiceImpl> {

    /**
     * Each Call field holds the most recent request of one method and is replaced on every new
     * call of that method.
     */
    private Call getMyAudioListCall;

    private Call getAlbumAudioListCall;

    private Call refundAlbumOrderCall;

    private Call getMyPurchasedAlbumCall;

    private Call getMyTopicListCall;

    private Call postTopicReportCall;

    public MyPageModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl.class);
    }

    /** The user's home data, asked as the mine page does (the older mine page calls it here). */
    public void getUserHome(AjCallback<UserHome> callback) {
        // Goes through a new MineServiceImpl instead of mService and keeps no Call, so cancelAll
        // cannot stop it.
        new MineServiceImpl().getUserHome(callback);
    }

    public void postBelnoroMail(Map<String, Object> map, AjCallback<Integer> callback){
        mService.postBelnoroMail(map, callback);
    }


    public void getMyAudioList(int index, int count, AjCallback<ArrayList<BrandTopic>> callback) {

        // The previous list request is cancelled before the new one takes its field; without this
        // step the old Call would be lost and left untracked.
        cancel(getMyAudioListCall);
        getMyAudioListCall = mService.getMyAudioList(index, count, callback);
    }

    public void getAlbumAudioList(long albumId, int pageSize, int page, int type, AjCallback<ArrayList<AudioLibraryItem>> callback) {
        boolean login_status = UserCenter.getInstance().isLogin();
        // The login state is sent as login_status: 1 when logged in and 0 otherwise.
        int status = login_status ? 1 : 0;

        HashMap<String, Object> map = new HashMap<>();
        map.put("phId", albumId);
        map.put("pageSize", pageSize);
        map.put("page", page);
        map.put("login_status", status);
        map.put("albumType", type);

        cancel(getAlbumAudioListCall);
        getAlbumAudioListCall = mService.getAlbumAudioList(map, callback);
    }

    public void refundAlbumOrder(long albumId,long orderId,AjCallback<String> callback){
        HashMap<String, Object> map = new HashMap<>();
        map.put("albumId",albumId);
        map.put("orderId",orderId);

        cancel(refundAlbumOrderCall);
        refundAlbumOrderCall = mService.refundAlbumOrder(map,callback);
    }

    public void getMyPurchasedAlbum(int index, int count, AjCallback<ArrayList<PaidAlbum>> callback) {

        HashMap<String, Object> param = new HashMap<>();
        param.put("index", index);
        param.put("count", count);

        cancel(getMyPurchasedAlbumCall);
        getMyPurchasedAlbumCall = mService.getMyPurchasedAlbum(param, callback);
    }

    public void settingTopicRemind(Map<String,Object> param, AjCallback callback){

        // Like postBelnoroMail, this call is not stored, so cancelAll leaves it running.
        mService.settingTopicRemind(param,callback);
    }

    public void getMyTopicList(Map<String,Object> param,AjCallback<ArrayList<BrandTopic>> callback){

        cancel(getMyTopicListCall);
        getMyTopicListCall = mService.getMyTopicList(param,callback);

    }

    /**
     * 举报帖子: goes to the report service of base (post_topic_report.php).
     */
    public void postTopicReport(Map<String, String> params, AjCallback<String> callback) {
        cancel(postTopicReportCall);
        // The report service is looked up from AjRetrofit on each call rather than held like
        // mService, but its Call is still tracked like the others.
        postTopicReportCall = AjRetrofit.getInstance().getServiceImpl(ReportServiceImpl.class).postTopicReport(params, callback);
    }

    /**
     * Cancels only the six tracked calls.
     */
    @Override
    public void cancelAll() {
        // postBelnoroMail, settingTopicRemind and getUserHome are not reached here.
        cancel(getMyAudioListCall);
        cancel(getAlbumAudioListCall);
        cancel(refundAlbumOrderCall);
        cancel(getMyPurchasedAlbumCall);
        cancel(getMyTopicListCall);
        cancel(postTopicReportCall);
    }
}
