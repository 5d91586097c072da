/*
 * Bridges page commands to the shared MediaManager and reports player state back to the page. Play
 * actions parse their arguments, build a MediaAgent through HtmlAgentBuilder and toggle it on the
 * UI thread. The "messageChannel" action saves the push callback and registers this plugin as a
 * media listener. From then on, status and progress changes are forwarded as Gson JSON. Status
 * changes also post a debounced "status" message describing the current item. pluginInitialize
 * must run before execute or setFragment, because it creates the handler and the video helper they
 * use.
 */
package org.velbevik.h5.plugins;

import android.os.Handler;
import android.os.Message;

import com.belnoro.android.base.bean.H5PlayList;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.mediaagent.audio.HtmlAgentBuilder;
import com.belnoro.android.base.mediaagent.audio.ProgramAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.video.VideoAgent;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.h5.H5VideoHelper;
import org.velbevik.h5.cordova.CordovaFragment;
import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelnoroPlayer extends BasePlugin implements IMediaListener {
    private static final String TAG = "BelnoroPlayer";
    /**
     * One instance is reused: getIdObject overwrites its fields on each call. A queued handler
     * message therefore serializes whatever values the object holds when it runs.
     */
    private IdObject mIdObject = new IdObject();
    /**
     * These values travel in Message.arg1 and become the "status" field sent to the page.
     */
    private static final int PLAYER_RUNNING = 1;
    private static final int PLAYER_STOP = 0;
    private H5VideoHelper videoHelper;
    private SendHandler sendHandler;
    private double lastSendTime;
    private CordovaFragment mFragment;
    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // The no-argument Handler constructor binds the handler to the looper of the thread
        // running pluginInitialize.
        sendHandler = new SendHandler(this);
        this.videoHelper = new H5VideoHelper();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        super.execute(action, args, callbackContext);



        if (action.equals("playBBS")) {
            playBBS(args, callbackContext);
            return true;
        } else if (action.equals("playProgram")) {
            playProgram(args, callbackContext);
            return true;
        } else if (action.equals("playProgramList")) {
            playProgramList(args, callbackContext);
            return true;
        } else if (action.equals("playBBSList")) {
            playBBSList(args, callbackContext);
            return true;
        } else if (action.equals("playKeywordStation")) {
            playKeywordStation(args, callbackContext);
            return true;
        } else if (action.equals("playBBSForMultipleAudio")) {
            playBBSForMultipleAudio(args, callbackContext);
            return true;
        } else if (action.equals("playUniversallyAudio")) {
            playUniversallyAudio(args, callbackContext);
            return true;
        }else if(action.equals("onStatus")) {
            onStatus(args, callbackContext);
            return true;
        }else if (action.equals("messageChannel")) {
            // Saving the channel also subscribes to media events, so the page starts receiving
            // didStatusChanged and didProgressChanged pushes without calling addMediaListener.
            this.messageChannel = callbackContext;
            MediaManager.sharedInstance().addListener(this);
            return true;
        } else if (action.equals("addMediaListener")) {
            addMediaListener(callbackContext);
            return true;
        } else if (action.equals("removeMediaListener")) {
            removeMediaListener(callbackContext);
            return true;
        } else if (action.equals("getPicLiveAudioInfo")) {
            return true;
        } else if (action.equals("getPicLiveVideoStatus")) {
            // These picture-live actions pass the raw argument array to the helper without parsing
            // it here.
            videoHelper.setPicLiveVideoStatus(args);
            return true;
        } else if (action.equals("getPicLiveVideoInfo")) {
            videoHelper.setPicLiveVideoInfo(args);
            return true;
        }else if (action.equals("getPicLiveVideoProgress")) {
            videoHelper.setPicLiveVideoProgress(args);
            return true;
        } else if(action.equals("hidePlayerView")) {
            hidePlayerView(callbackContext);
            return true;
        } else if ("seek".equals(action)) {
            seek(args, callbackContext);
            return true;
        }

        return false;

    }

    @Override
    public void onSupportVisible(boolean isVisible) {
        super.onSupportVisible(isVisible);
        // The visibility change is applied on the UI thread, because the helper works with the
        // fragment's views.
        getCurrentActivity().runOnUiThread(()->{
            videoHelper.didSupportVisible(isVisible);
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells the page to refresh when the host starts, by sending {"action":"reload"}; onStop
        // sends "disappear" the same way.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","reload");
        } catch (JSONException e) {
        }
        sendMessage(jsonObject);
    }

    @Override
    public void onStop() {
        super.onStop();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","disappear");
        } catch (JSONException e) {
        }
        sendMessage(jsonObject);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaManager.sharedInstance().removeListener(this);
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        sendStatusChanged(mediaContext, "didStatusChanged");
        // States 0 to 3 report stopped and 4096, 4097 and 4101 report running. Any other state
        // sends only the didStatusChanged push and no "status" message.
        switch (mediaContext.mediaStatus.state){
            case 0:
            case 1:
            case 2:
            case 3:
                onPlayerStop();
                break;
            case 4096:
            case 4097:
            case 4101:
                onPlayerRunning();
                break;
        }
    }

    @Override
    public void didProgressChanged(MediaContext mediaContext) {
        sendStatusChanged(mediaContext, "didProgressChanged");
    }

    private void onPlayerRunning(){
        sendHandMessage(getIdObject(), PLAYER_RUNNING);
    }

    private void onPlayerStop() {
        sendHandMessage(getIdObject(), PLAYER_STOP);
    }

    private void onStatus(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        // Lets the page ask for the current state. It reports running only when a context and
        // status exist and isPlay is true; otherwise it reports stopped.
        if (null != mediaContext && null != mediaContext.mediaStatus && mediaContext.mediaStatus.isPlay()) {
            onPlayerRunning();
        }else {
            onPlayerStop();
        }
    }

    /**
     * Debounces status reports. Any pending message is removed and the new one is posted 100 ms
     * later. For example, running at t=0 and stopped at t=50 yield a single "stopped" message at
     * t=150.
     */
    private void sendHandMessage(IdObject idObject, int state) {
        Message msg = new Message();
        msg.obj = idObject;
        msg.arg1 = state;
        msg.what = 0;
        sendHandler.removeMessages(0);
        sendHandler.sendMessageDelayed(msg,100);
    }

    private void sendStatusChange(IdObject idObject, int status){
        JSONObject jsonObject = new JSONObject();
        JSONObject statusO = new JSONObject();
        try {
            statusO.put("status", status);
            // The id field is the whole IdObject serialized to a JSON string nested inside the
            // outer object. Gson's default settings leave out a null url.
            statusO.put("id", new GsonBuilder().create().toJson(idObject));
            jsonObject.put("action", "status");
            jsonObject.put("status", statusO);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessage(jsonObject);
    }

    @Override
    public long getProgressInterval() {
        return 100;
    }

    /**
     * Produces {"action":action, action:{"mediaStatus":...,"mediaInfo":...}}, with each object's
     * fields turned into keys by Gson. mediaContext.mediaAgent is dereferenced, so it must be
     * non-null.
     */
    private void sendStatusChanged(MediaContext mediaContext, String action) {
        Map<String,Object> map = new HashMap<>();
        Map<String, Object> dic = new HashMap<>();
        dic.put("mediaStatus", mediaContext.mediaStatus);
        dic.put("mediaInfo", mediaContext.mediaAgent.getCurrentMediaInfo());
        map.put("action", action);
        map.put(action, dic);
        sendMessage(new Gson().toJson(map));
    }

    private void seek(final JSONArray args, final CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(()->{
            try {
                Object json = args.get(0);
                Gson gson = new GsonBuilder().create();
                // The first argument must be an object with a "time" value parsed by Long.valueOf.
                // A missing or non-numeric time throws, the exception is printed, and no callback
                // is sent.
                Map<String, String> params = gson.fromJson(json.toString(), new TypeToken<Map<String,String>>(){}.getType());
                MediaManager.sharedInstance().seek(Long.valueOf(params.get("time")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    private void addMediaListener(CallbackContext callbackContext) {
        MediaManager.sharedInstance().addListener(this);
    }

    private void removeMediaListener(CallbackContext callbackContext) {
        MediaManager.sharedInstance().removeListener(this);
    }

    private void hidePlayerView(CallbackContext callbackContext) {
        try {
            // Only scheduling happens inside the try, so success is reported before the UI task
            // runs. Failure is reported only if scheduling itself throws.
            getCurrentActivity().runOnUiThread(()->{
                if (mFragment != null)
                    mFragment.showOrHidePlayer(false);
            });
            callbackSuccess(callbackContext);
        } catch (Exception e) {
            callbackFailure(callbackContext);
        }
    }

    private void playBBSForMultipleAudio(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Arguments are read in the order id, phname, title before posting to the UI thread. A bad
        // argument therefore throws JSONException out of execute.
        final int id = args.getInt(0);
        final String phname = args.getString(1);
        final String title = args.getString(2);
        getCurrentActivity().runOnUiThread(() -> {
            MediaAgent mediaAgent = HtmlAgentBuilder.buildVoice(title, phname, id, new ArrayList<>());
            MediaManager.sharedInstance().toggle(mediaAgent);
        });
    }

    /**
     * 电台点播列表
     */
    private void playBBSList(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Every item must contain every key read below; one missing key throws and cancels the
        // whole list before any playback. The JSON key "intro" fills shareIntro, and live is
        // forced to 0.
        final int startId = args.getInt(0);
        final String liString = args.getString(1);
        ArrayList<MediaInfo> playList = new ArrayList<>();
        JSONArray mArray = new JSONArray(liString);
        for (int i = 0; i < mArray.length(); i++) {
            JSONObject item = mArray.getJSONObject(i);
            PlayListItem listItem = new PlayListItem();
            listItem.url = item.getString("url");
            listItem.imgPath = item.getString("imgPath");
            listItem.type = item.getString("type");
            listItem.liveTime = item.getString("liveTime");
            listItem.liveUrl = item.getString("liveUrl");
            listItem.name = item.getString("name");
            listItem.subject = item.getString("subject");
            listItem.presenter = item.getString("presenter");
            listItem.subTitle = item.getString("subTitle");
            listItem.programType = item.getString("programType");
            listItem.schedule = item.getString("schedule");
            listItem.shareIntro = item.getString("intro");
            listItem.shareUrl = item.getString("shareUrl");
            listItem.topicId = item.getInt("topicId");
            listItem.programId = item.getLong("programId");
            listItem.phid = item.getInt("phid");
            listItem.skipHead = item.getInt("skipHead");
            listItem.id = item.getInt("id");
            listItem.live = 0;
            listItem.producer = item.getString("producer");
            playList.add(listItem);
        }
        getCurrentActivity().runOnUiThread(() -> {
            // Title and phname are empty, and startId picks where in the built list playback
            // begins.
            MediaAgent mediaAgent = HtmlAgentBuilder.buildVoice("", "", startId, playList);
            MediaManager.sharedInstance().toggle(mediaAgent);
        });
    }

    /**
     * 节目点播列表
     */
    private void playProgramList(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final int programId = args.getInt(0);
        final String liString = args.getString(1);
        //校验
        final boolean result = ListUtil.exist(Arrays.asList(liString.split(",")), programId);
        if (!result) return;
        getCurrentActivity().runOnUiThread(() -> {
            MediaAgent mediaAgent = HtmlAgentBuilder.buildProgram(liString, programId);
            MediaManager.sharedInstance().toggle(mediaAgent);
        });
    }

    @Deprecated
    private void playKeywordStation(final JSONArray args, final CallbackContext callbackContext) {

    }

    /**
     * 节目
     */
    private void playProgram(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final String programId = args.getString(0);
        getCurrentActivity().runOnUiThread(() -> {
            // Builds a single-program agent with 0 as the second argument, unlike playProgramList,
            // which passes the chosen id.
            MediaAgent mediaAgent = HtmlAgentBuilder.buildProgram(programId, 0);
            MediaManager.sharedInstance().toggle(mediaAgent);
        });
    }

    void playBBS(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final String phname = args.getString(0);
        final String title = args.getString(1);
        getCurrentActivity().runOnUiThread(() -> {
            // Same voice builder as playBBSForMultipleAudio, with id 0 and an empty list.
            MediaAgent mediaAgent = HtmlAgentBuilder.buildVoice(title, phname, 0, new ArrayList<>());
            MediaManager.sharedInstance().toggle(mediaAgent);
        });
    }

    void playUniversallyAudio(final JSONArray args, final CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(()->{
            try {
                Object json = args.get(0);
                Gson gson = new GsonBuilder().create();
                // The first argument is deserialized into an H5PlayList. If the builder returns
                // null, nothing is toggled; any exception is printed with no reply.
                H5PlayList playListItem = gson.fromJson(json.toString(), new TypeToken<H5PlayList>(){}.getType());
                MediaAgent mediaAgent = HtmlAgentBuilder.buildUniversallyAudio(playListItem);
                if (mediaAgent != null){
                    MediaManager.sharedInstance().toggle(mediaAgent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Holding the plugin weakly keeps queued messages from keeping it alive. If it has been
     * collected, the message is dropped.
     */
    private static class SendHandler extends Handler {
        private WeakReference<BelnoroPlayer> ref;
        private SendHandler(BelnoroPlayer belnoroPlayer) {
            ref = new WeakReference<>(belnoroPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref != null && ref.get()!= null) {
                if (msg.what == 0)
                    ref.get().sendStatusChange((IdObject) msg.obj, msg.arg1);
            }
        }
    }

    private IdObject getIdObject() {
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        // When there is no context or current media info, the previous contents of mIdObject are
        // returned unchanged (zeros and null before the first fill).
        if (null != mediaContext && null != mediaContext.mediaAgent.getCurrentMediaInfo()) {
            MediaInfo mediaInfo = mediaContext.mediaAgent.getCurrentMediaInfo();
            MediaAgent mediaAgent = BaseAgent.baseAgent(mediaContext);
            // The current media info is treated as a PlayListItem for every agent type.
            PlayListItem item = (PlayListItem) mediaContext.mediaAgent.getCurrentMediaInfo();
            // The id depends on the agent type, with a fallback when it is 0. For example, a
            // ProgramAgent item with programId 0 and getPlayProgramId "345" gets id 345.
            if (mediaAgent instanceof AlbumAgent) {
                mIdObject.id = (int) item.originAlbumPhId;
                mIdObject.phid = item.phid;
                if (mIdObject.id == 0)
                    mIdObject.id = NumberUtil.stringToInt(((AlbumAgent) mediaAgent).albumId);
            } else if (mediaAgent instanceof ProgramAgent) {
                mIdObject.id = (int) item.programId;
                mIdObject.phid = item.phid;
                if (mIdObject.id == 0) {
                    mIdObject.id = NumberUtil.stringToInt(((ProgramAgent) mediaAgent).getPlayProgramId());
                }
            } else if (mediaAgent instanceof VoiceAgent) {
                mIdObject.id = item.phid;
                mIdObject.phid = item.phid;
                if (mIdObject.id == 0) {
                    mIdObject.id = NumberUtil.stringToInt(((VoiceAgent) mediaAgent).getPlayPhId());
                    mIdObject.phid = mIdObject.id;
                }

            } else if (mediaAgent instanceof VideoAgent) {
                mIdObject.id = item.getPhId();
                mIdObject.phid = item.getPhId();

            } else {
                mIdObject.id = item.phid;
                mIdObject.phid = item.phid;
            }
            // A video item of type VideoAttach reports its current attachment's URL; anything else
            // reports its live URL.
            if (item.isVideo && item instanceof VideoAttach) {
                mIdObject.url = ((VideoAttach)item).getCurrentItem().getUrl();
            } else
                mIdObject.url = item.getLiveUrl();

            // State 2 resets the time to 0. A reported time of 0 falls back to the item's
            // startTime, or keeps the old value if none is set. Otherwise the time is truncated to
            // int.
            if (mediaContext.mediaStatus.state == 2) {
                mIdObject.currentTime = 0;
            }else if (mediaContext.mediaStatus.time == 0) {
                if (mediaInfo.startTime != null)
                    mIdObject.currentTime = mediaInfo.startTime.intValue();
            } else
                mIdObject.currentTime = (int) mediaContext.mediaStatus.time;

        }
        return mIdObject;
    }

    static class IdObject {
        long id;
        long phid;
        String url;
        int status;
        int currentTime;
    }

    /**
     * videoHelper is created in pluginInitialize, so this must be called afterwards.
     */
    public void setFragment(CordovaFragment mFragment) {
        this.mFragment = mFragment;
        videoHelper.setFragment(mFragment);
    }
}
