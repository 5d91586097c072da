/*
 * Tracks which parts of each on-demand media item are played, and syncs those play records to the
 * local database and to a server. In the main process only, the single instance registers as a
 * media listener and as a login/logout listener. It also starts a main-looper handler that writes
 * the memory cache to the database every 10 seconds and uploads pending records every 5 minutes. A
 * play-list change loads or creates currentRecord for the new phId, and a newer remote record is
 * merged into it. Progress callbacks then open or extend sections of currentRecord and put it back
 * in the cache.
 */
package com.belnoro.android.base.mediaplugin.mediaplayrecord;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent;
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent;
import com.belnoro.android.base.mediaagent.model.MediaPresenter;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.MD5;
import com.belnoro.android.base.utils.ProgressIntervalUtil;
import com.belnoro.android.base.utils.SystemUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings({"AlibabaAvoidManuallyCreateThread", "AlibabaClassMustHaveAuthor", "AlibabaUndefineMagicConstant"})
public class MediaPlayRecordPlugin implements IMediaListener , UserCenter.OnLoginEventListener, UserCenter.OnLogoutEventListener {

    // Tolerances in seconds. A start within 2 s of skipHead, or less than 2 s from zero, is
    // recorded as 0. Progress less than 2 s from the end is recorded as the full duration.
    private static final int SKIP_HEAD_TIME = 2;
    private static final int SKIP_END_TIME = 2;
    //最大上传的媒体数量
    private static final int MAX_UPLOAD_COUNT = 100;
    private final static MediaPlayRecordPlugin mInstance = new MediaPlayRecordPlugin();

    // Set by each status change that passes checkIsValid. The next accepted progress tick then
    // opens a section at the current time instead of extending the last one, and clears the flag.
    private boolean isStatusChange;

    private ProgressIntervalUtil progressIntervalUtil = new ProgressIntervalUtil();
    private MediaPlayRecordCache cache;
    private MediaPresenter presenter = new MediaPresenter();
    private MyHandler handler;
    private MediaPlayRecordTable currentRecord;//当前正在播放的记录

    // Playback faster than 2.0x is not recorded.
    private static final int MAX_SUPPORT_RECORD_SPEED = 2;

    private MediaPlayRecordPlugin() {
        cache = new MediaPlayRecordCache();

        handler = new MyHandler(this);

        // The first messages go out without delay, so one local write and one upload run on the
        // first handler pass; each message then reschedules itself.
        if (SystemUtil.isMainProcess(AppManager.INSTANCE.getApplication())) {
            //只有主进程才需要做这些
            handler.sendEmptyMessage(MyHandler.UPDATE_LOCAL_CODE);
            handler.sendEmptyMessage(MyHandler.UPLOAD_SERVER_CODE);
            UserCenter.getInstance().addEventListener(this);
            MediaManager.sharedInstance().addListener(this);
        }
    }

    public static MediaPlayRecordPlugin sharedInstance() {
        return mInstance;
    }

    private static class MyHandler extends Handler {

        //更新本地间隔时间
        private static final int UPDATE_LOCAL_TIME = 10 * 1000;
        //更新服务器间隔时间
        private static final int UPLOAD_SERVER_TIME = 5 * 60 * 1000;
        //更新本地消息
        public static final int UPDATE_LOCAL_CODE = 0x101;
        //更新服务器消息
        public static final int UPLOAD_SERVER_CODE = 0x100;
        /**
         * A weak reference to the plugin; when it has been cleared, handleMessage returns without
         * doing work or rescheduling.
         */
        private WeakReference<MediaPlayRecordPlugin> playRecordPluginWeakReference;

        public MyHandler(MediaPlayRecordPlugin playRecordPlugin){
            super(Looper.getMainLooper());
            playRecordPluginWeakReference = new WeakReference<>(playRecordPlugin);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (playRecordPluginWeakReference == null || playRecordPluginWeakReference.get() == null) {
                return;
            }

            switch (msg.what){
                case UPDATE_LOCAL_CODE:
                    playRecordPluginWeakReference.get().updateMediaPlayToLocal();
                    // Rescheduling happens after the work, so each 10 s or 5 min delay counts from
                    // the moment the previous run returns.
                    sendEmptyMessageDelayed(UPDATE_LOCAL_CODE,UPDATE_LOCAL_TIME);
                    break;
                case UPLOAD_SERVER_CODE:
                    playRecordPluginWeakReference.get().upLoadMediaPlayRecord();
                    sendEmptyMessageDelayed(UPLOAD_SERVER_CODE,UPLOAD_SERVER_TIME);
                    break;
            }
        }
    }

    @Override
    public void onLoginComplete(User user) {
        //登录成功后将本地的缓存同步到内存中
        cache.loadAllRecordsToBeUploadedFromLocalToMemory();
        // Uploads right after loading, so the records just pulled from the database are sent at
        // login.
        upLoadMediaPlayRecord();
    }

    @Override
    public void onLogoutComplete() {
        //退出登录后同步内存缓存到本地并清空缓存池
        cache.updateAllMemoryCacheToLocal();
        cache.clearMemoryCache();
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        // checkIsValid also clears currentRecord when the agent is a FrequencyAgent or a
        // PhoneLiveAgent, or when the live state is Live.
        if (!checkIsValid(context)){
            return;
        }

        //播放列表更新
        if (context.mediaStatus.state == 4096){
            didPlayListChanged(context);
        }

        //状态更新后上传
        if (context.mediaStatus.state == 2){
            //上传
            upLoadMediaPlayRecord();
        }

        isStatusChange = true;
    }

    private void didPlayListChanged(MediaContext context){
        //不支持电台和直播等非点播播放的媒体
        if (!isValidAgent(context)){
            currentRecord = null;
            return;
        }

        if (!(context.getCurrentMediaInfo() instanceof PlayListItem)){
            return;
        }

        PlayListItem item = (PlayListItem)context.mediaAgent.getCurrentMediaInfo();
        if (currentRecord != null && item != null){
            //同一个phId不改变currentRecord
            if (currentRecord.getPhId() == item.getPhId()){
                return;
            }
        }
        //上传上一条记录
        upLoadMediaPlayRecord();

        isStatusChange = false;
        updatePlayRecord(item);

    }

    private boolean isValidAgent(MediaContext context){
        if (context == null){
            return false;
        }
        // A null mediaAgent passes this check, because instanceof is false for null.
        return !(context.mediaAgent instanceof FrequencyAgent ||
                context.mediaAgent instanceof PhoneLiveAgent);
    }

    private boolean checkIsValid(MediaContext context){
        if (context == null){
            return false;
        }

        //播放代理不合法
        if (!isValidAgent(context)){
            currentRecord = null;
            return false;
        }

        //正在直播播放不合法
        if (context.mediaStatus.liveState == MediaStatus.LiveState.Live){
            currentRecord = null;
            return false;
        }

        //大于2.0倍速播放不合法
        return !(MediaManager.sharedInstance().getSpeed() > MAX_SUPPORT_RECORD_SPEED);

    }

    @Override
    public void didProgressChanged(MediaContext context) {
        // The interval check is evaluated first, before the context and record checks.
        boolean isTimeValid = progressIntervalUtil.isProgressIntervalEnough(1);

        if (isTimeValid && context != null &&
                context.getCurrentMediaInfo() instanceof PlayListItem){

            if (!checkIsValid(context)){
                return;
            }

            if (currentRecord == null){
                return;
            }

            if (isStatusChange){
                //状态改变后首次记录
                PlayListItem item = (PlayListItem)context.getCurrentMediaInfo();

                boolean hasSkipHead = false;
                if (item.skipHead > 0){
                    double skipHead = item.skipHead;
                    // With skipHead 30 and time 31.5, the gap |31.5 − 30| = 1.5 is under 2, so the
                    // section starts at 0 rather than 31.5.
                    if (Math.abs(context.mediaStatus.time - skipHead) < SKIP_HEAD_TIME){
                        hasSkipHead = true;
                    }
                }

                //调整记录时间
                double rTime;
                // A time of 1.2 also becomes 0; a time of 45 with skipHead 0 stays 45.
                rTime = (hasSkipHead || context.mediaStatus.time < SKIP_HEAD_TIME)?0:context.mediaStatus.time;

                currentRecord.findOrCreateSection(rTime);

                isStatusChange = false;
            } else {
                //更新当前播放的Section信息,排除SKIP_END_TIME秒
                double rTime = context.mediaStatus.duration - context.mediaStatus.time < SKIP_END_TIME?
                        context.mediaStatus.duration:context.mediaStatus.time;
                currentRecord.updateAndMergeSection(rTime);
            }

            currentRecord.setDuration(context.mediaStatus.duration);
            // The record goes back under its own phId, so each tick replaces its cache entry
            // instead of adding one.
            cache.updateToMemory(currentRecord);
        }
    }

    private void updatePlayRecord(final PlayListItem model){
        // The cache tries memory and then the database; on a miss, a new record is made with this
        // phId and the current user id.
        currentRecord = cache.getFromCache(model);
        if (currentRecord == null) {
            currentRecord = new MediaPlayRecordTable();
            currentRecord.setPhId(model.getPhId());
            currentRecord.setUserId(UserCenter.getInstance().getUser().getUserId());
        }
        //拉取远程记录，远程较新时合并
        HashMap<String, Object> map = new HashMap<>();
        map.put("phId", model.phId);
        // The callback runs later, so it first checks that currentRecord still has the requested
        // phId. Remote sections are merged only when the remote upload_time is newer than the
        // local updateTime, and updateTime then takes the remote value.
        presenter.getMediaPlayRecordList(map, new AjCallback<RemoteMediaPlayRecordModel>(){
            @Override
            public void onResponse(RemoteMediaPlayRecordModel remoteData) {
                super.onResponse(remoteData);
                if (model != null && currentRecord != null) {
                    if ((model.getPhId() == currentRecord.getPhId()) &&
                            // 判断是否是最新的，远程有更新
                            (currentRecord.getUpdateTime() < remoteData.getUpload_time())) {
                        currentRecord.mergeSectionWith(remoteData.getList());
                        currentRecord.setUpdateTime(remoteData.getUpload_time());
                    }
                }
            }
        });
    }

    private void updateMediaPlayToLocal(){
        cache.updateAllMemoryCacheToLocal();
    }

    private void upLoadMediaPlayRecord(){
        // Nothing is sent while logged out, and records stay in the cache.
        if (!UserCenter.getInstance().isLogin()){
            return;
        }
        //全部需要上传的记录
        ArrayList<MediaPlayRecordTable> list = cache.getAllRecordsToBeUploaded();
        //最多上传MAX_UPLOAD_COUNT条
        int maxCount = Math.min(list.size(),MAX_UPLOAD_COUNT);
        // The first MAX_UPLOAD_COUNT pending records are taken. A null record or one with zero
        // played time is skipped, and the rest of the batch still goes on.
        for (int i = 0; i < maxCount; i++){
            final MediaPlayRecordTable model = list.get(i);
            //没有就跳过
            if (model == null){
                continue;
            }

            double playedTime = model.getPlayedTime();
            //播放时间为0
            if (playedTime == 0.0){
                continue;
            }

            // Played time is formatted with three decimals, so 12.5 becomes 12.500. The same
            // string goes into both the hash and total_time.
            String totalTime = String.format(Locale.CHINA,"%.3f", playedTime);
            // secret_key is the MD5 of phId, user id and totalTime joined without separators. For
            // example, phId 7, user 42 and 12.500 hash the text 74212.500.
            String secretKey = MD5.md5Encode(String.format(Locale.CHINA, "%d%d%s", model.getPhId(), UserCenter.getInstance().getUser().getUserId(), totalTime));

            HashMap<String, Object> map = new HashMap<>();
            map.put("phId", model.getPhId());
            map.put("duration", String.format(Locale.CHINA,"%.3f",model.getDuration()));
            map.put("total_time", totalTime);
            map.put("secret_key", secretKey);
            map.put("upload_time", model.getUpdateTime());
            map.put("list", model.getSectionString());

            presenter.uploadMediaPlayRecord(map, new AjCallback<String>(){
                @Override
                public void onResponse(String result) {
                    super.onResponse(result);
                    // On success, uploadTime takes the current updateTime, so the row no longer
                    // meets the updateTime > uploadTime condition used when loading pending
                    // records from the database.
                    model.setUploadTime(model.getUpdateTime());
                }
            });
        }
    }

    @Override
    public long getProgressInterval() {
        // Requests progress callbacks at a 1000 ms interval.
        return 1000;
    }
}
