/*
 * Posts one danmu at a time and routes the server's answer back. postDanmu builds the request
 * parameters from the live room or the radio player, sends them through DataManager under the
 * "post_danmu" key and keeps the returned token. onRecvResult accepts only the result for that
 * token and clears it. It then reports to the stored DanmuCallback, clears a cache and pushes
 * statistics. While mDanmuToken is non-null, further posts are dropped.
 */
package org.velbevik.module.player.model;

import android.text.TextUtils;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;

import java.util.HashMap;

import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.utils.CacheUtils;
import org.velbevik.utils.ColorUtils;

/**
 * Description: 弹幕模块
 */
public class DanmuModel implements OnRecvResultListener {

    /**
     * Token of the request in flight; a non-null value blocks new posts and identifies the
     * matching result.
     */
    private ResultToken mDanmuToken;
    private DanmuCallback mCallback;

    /**
     * True when the last post carried an attachment; it decides the callback flag and whether the
     * cache is cleared.
     */
    boolean postImg = false;

    /**
     * 取消评论
     */
    public void cancelAll() {
        // Only a pending request has a token to cancel; with none, nothing happens.
        if (mDanmuToken != null) {
            mDanmuToken.cancel();
        }
    }

    /**
     * 发弹幕
     */
    public void postDanmu(LcMsgInfo info, DanmuCallback callback) {

        // Drops the call while an earlier post awaits its result, or when there is no message or
        // no chat body.
        if (mDanmuToken != null || info == null || info.getChat() == null) {
            return;
        }

        HashMap<String, Object> param = new HashMap<>();

        // Program, episode and type ids come from the live room when one is active, otherwise from
        // the radio player; in a live room "t" is fixed to "p".
        if (ILiveRoomImpl.getInstance().isLiveRoom()) {
            param.put("p", ILiveRoomImpl.getInstance().getProgramId());
            param.put("phid", ILiveRoomImpl.getInstance().getPhId());
            param.put("t", "p");
        } else {
            param.put("p", RadioManager.getInstance().getProgramId2());
            param.put("phid", RadioManager.getInstance().getCurrentPhid2());
            param.put("t", RadioManager.getInstance().getType());
        }

        if (ILiveRoomImpl.getInstance().isPhone()) {
            // Whole seconds since the live start, plus one: with now at 1,000,500 ms and startTime
            // 900, 1000 + 1 - 900 gives 101.
            long curTime = (TimeUtils.now() / 1000 + 1) - ILiveRoomImpl.getInstance().getLiveInfo().startTime;
            param.put("s", curTime);
            // 弹幕定位
            param.put("i", curTime);
        } else {
            // Otherwise the player's position in milliseconds, divided by 1000, plus one: 65,400
            // ms becomes 66.
            param.put("s", (RadioManager.getInstance().getCurrentTime() / 1000) + 1);
            // 弹幕定位
            param.put("i", (RadioManager.getInstance().getCurrentTime() / 1000) + 1);
        }

        // A default colour is replaced by -1, all bits set, before hex encoding; the change is
        // written back into info.
        if (ColorUtils.isDefaultColor(info.txtColor)) {
            info.txtColor = -1;
        }

        param.put("c", ColorUtils.toHexEncodingNew(info.txtColor));
        param.put("msg", info.getChat().getM());

        //附带图片地址
        param.put("contentAttach", info.getChat().getAttach());
        param.put("remark", (ILiveRoomImpl.getInstance().isPresenter() ? "1" : "0"));

        // Set before sending so the result handler knows whether this post carried an attachment.
        postImg = !TextUtils.isEmpty(info.getChat().getAttach());

        mDanmuToken = DataManager.getInstance().getData("post_danmu", this, param);

        mCallback = callback;
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Ignores null results and any result for a token other than the current one.
        if (result == null || mDanmuToken != resultToken) {
            return;
        }

        // Program and episode ids are read back from the request's own parameters for the
        // statistics call below.
        long pid = NumberUtil.stringToLong(String.valueOf(resultToken.getParametets().get("p")));
        long phid = NumberUtil.stringToLong(String.valueOf(resultToken.getParametets().get("phid")));



        // Cleared before any callback runs, so a callback can start the next post.
        mDanmuToken = null;
        if (result.getSuccess()) {
            InputFragmentManager.getinstance().endPost(true);
            if (mCallback != null) {
                // Success passes the inverse of postImg, while failure passes postImg itself; a
                // text-only post also clears cache type 4.
                mCallback.onInputSuccess(!postImg);
            }

            if (!postImg) {
                CacheUtils.getinstance().clearCacheByType(4);
            }

            StatisticManager.getInstance().pushReplyStatistics(2, pid, phid);
        } else {
            if (mCallback != null) {
                mCallback.onInputFailure(result.getCode(), StringUtils.getStringData(result.getData()), result.getMessage(), postImg);
            }
        }
    }
}
