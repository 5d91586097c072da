/*
 * Wraps OnDemandAudioService in callback-style methods that turn typed arguments into the string
 * maps its endpoints expect. The four read methods hand the interface constant, listener and map
 * to BaseServiceImpl.call, using the domain and interface class registered in the constructor. The
 * action, clear and play methods build their Retrofit call directly. Each one first cancels the
 * call stored under its key, then enqueues a new call with a BaseCallback and stores that call
 * with putCall, so a quick repeat replaces the earlier request. Sorting enqueues without storing,
 * so sort requests are never cancelled here.
 */
package org.velbevik.liveroomondemand.model.service;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.liveroomondemand.model.bean.OnDemandAudio;
import org.velbevik.liveroomondemand.model.bean.OnDemandTab;

import retrofit2.Call;

public class OnDemandAudioServiceImpl extends BaseServiceImpl {

    /**
     * These defaults must be set before any call(...) so that it knows which host and interface to
     * use.
     */
    public OnDemandAudioServiceImpl() {
        setDefaultDomain("a.belnoro.com");
        setDefaultClass(OnDemandAudioService.class);
    }

    /**
     * 获取点播nav
     */
    public void getOnDemandAudioTabList(AjCallback<ArrayList<OnDemandTab>> listener) {
        call(OnDemandAudioService.getOnDemandAudioTabList, listener);
    }

    /**
     * 获取点播声音列表
     */
    public void getOnDemandAudioList(long pid, long brand_id, int tab_type, int index, int count, String filter, AjCallback<ArrayList<OnDemandAudio>> listener) {
        // A null filter becomes an empty string, so the map never holds a null value.
        if (filter == null) {
            filter = "";
        }
        Map<String, String> params = new HashMap<>();
        // A tab_type of zero or below leaves the key out. For example, tab_type 0 with pid 7 sends
        // only pid, brandId, index, count and filter.
        if (tab_type > 0) {
            params.put("tab_type", String.valueOf(tab_type));
        }
        params.put("pid", String.valueOf(pid));
        params.put("brandId", String.valueOf(brand_id));
        params.put("index", String.valueOf(index));
        params.put("count", String.valueOf(count));
        params.put("filter", filter);

        call(OnDemandAudioService.getOnDemandAudioList, listener, params);
    }

    /**
     * 获取点播我的列表
     */
    public void getMyOnDemandAudioList(int index, int count, AjCallback<ArrayList<OnDemandAudio>> listener) {

        Map<String, String> params = new HashMap<>();
        params.put("index", String.valueOf(index));
        params.put("count", String.valueOf(count));

        call(OnDemandAudioService.getMyOnDemandAudioList, listener, params);
    }

    /**
     * 获取点播我的列表数量
     */
    public void getMyDemandCount(AjCallback<String> listener) {

        call(OnDemandAudioService.getMyDemandCount, listener);
    }

    /**
     * 操作点播
     */
    public void actionDemandAudio(String phid, int action, AjCallback listener) {
        // Any earlier call of this kind that is still stored is cancelled before a new one starts,
        // so a late reply to an old action cannot reach a listener.
        Call call = getCall(OnDemandAudioService.actionDemandAudio);
        if (call != null) {
            cancel(call);
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("phid", phid);
            params.put("action", String.valueOf(action));

            call = AjRetrofit.getInstance()
                    .get("a.belnoro.com")
                    .create(OnDemandAudioService.class).actionDemandAudio(params);
            call.enqueue(new BaseCallback(listener, true));

        } catch (Exception e) {
            // A failure while creating or enqueuing the call is reported to the listener instead
            // of being thrown to the caller.
            callLocalError(listener, e);
        }
        // This runs even after an exception. In that case call still refers to the earlier,
        // already cancelled call, or to null if there was none.
        putCall(OnDemandAudioService.actionDemandAudio, call);
    }

    /**
     * 清空点播我的列表
     */
    public void clearMyDemandList(AjCallback listener) {
        Call call = getCall(OnDemandAudioService.clearMyDemandList);
        if (call != null) {
            cancel(call);
        }
        try {
            call = AjRetrofit.getInstance()
                    .get("a.belnoro.com")
                    .create(OnDemandAudioService.class).clearMyDemandList();
            call.enqueue(new BaseCallback(listener, true));

        } catch (Exception e) {
            callLocalError(listener, e);
        }
        putCall(OnDemandAudioService.clearMyDemandList, call);
    }

    /**
     * 给点播我的列表排序
     */
    public void sortDemandAudio(String phids, AjCallback listener) {
        // Unlike the other write methods, this one has no getCall/putCall pair, so overlapping
        // sort requests all run.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("phids", phids);

            AjRetrofit.getInstance()
                    .get("a.belnoro.com")
                    .create(OnDemandAudioService.class).sortDemandAudio(params).enqueue(new BaseCallback(listener, true));

        } catch (Exception e) {
            callLocalError(listener, e);
        }
    }

    /**
     * 发送点播播放
     */
    public void sendDemandAudioPlay(String phid, String liveroomPhid, AjCallback listener) {
        // The stored play request is cancelled first, so only the latest phid and liveroom_phid
        // pair is in flight.
        Call call = getCall(OnDemandAudioService.sendDemandAudioPlay);
        if (call != null) {
            cancel(call);
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("phid", phid);
            params.put("liveroom_phid", liveroomPhid);

            call = AjRetrofit.getInstance()
                    .get("a.belnoro.com")
                    .create(OnDemandAudioService.class).sendDemandAudioPlay(params);
            call.enqueue(new BaseCallback(listener, true));

        } catch (Exception e) {
            callLocalError(listener, e);
        }
        putCall(OnDemandAudioService.sendDemandAudioPlay, call);
    }
}
