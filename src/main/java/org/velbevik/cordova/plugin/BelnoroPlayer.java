/*
 * Connects web pages to the shared RadioManager playback. execute parses each play action's
 * arguments and hands them to RadioManager toggle calls; it answers the callback only when
 * playUniversallyAudio fails. State flows back once the page registers messageChannel:
 * RadioManager play-state changes and aac voice events become kept plugin results on that channel.
 * Both kinds pass through sendHandler. Player state waits 500 ms and voice state goes at once, and
 * for each kind a newer message replaces a pending one. mIdObject and mIsPlaying carry the last
 * reported item and state between callbacks.
 */
package org.velbevik.cordova.plugin;

import android.os.Handler;
import android.os.Message;

import com.belnoro.PlayStatus;
import com.belnoro.audio.AudioPlayListener;
import com.belnoro.radio.RadioManager;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.cordova.bean.H5PlayList;
import com.belnoro.android.base.bean.PlayListItem;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelnoroPlayer extends BasePlugin implements RadioManager.OnRadioChangedListener, AudioPlayListener {

    private static final String TAG = "BelnoroPlayer";

    /** The audio the player page last picked from its list (its phid), kept for the web pages. */
    public static long programId;

    private static final int PLAYER_STOP = 0;
    private static final int PLAYER_RUNNING = 1;

    /**
     * A single instance is reused for every status report, and queued messages hold this same
     * object. A message therefore sends whatever fields it has when the handler runs. onPlayerStop
     * sends it without refreshing, so a stop report carries the ids last filled by getIdObject.
     */
    private IdObject mIdObject = new IdObject();

    /**
     * Lets onPlayStatusChanged send only one running report while running states keep arriving.
     * onPlayerStop clears it.
     */
    private boolean mIsPlaying = false;

    private CallbackContext messageChannel;

    //http 音频播放相关
    private static String currentUrl = "";
    /**
     * Values of "status" in voiceStatus events. onAacPause and onAacStop both send "stop".
     */
    private static final String AUDIO_FINISH = "finish";
    private static final String AUDIO_STOP = "stop";
    private static final String AUDIO_PLAY = "play";
    private static final String AUDIO_ERROR = "error";


    public BelnoroPlayer() {
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Play actions return true without answering the callback. Their results reach the page
        // only as events on the messageChannel context.
        switch (action) {
            case "playBBS":
                playBBS(args, callbackContext);
                break;
            case "playProgram":
                playProgram(args, callbackContext);
                break;
            case "playProgramList":
                playProgramList(args, callbackContext);
                break;
            case "playBBSList":
                playBBSList(args, callbackContext);
                break;
            case "playBBSForMultipleAudio":
                playBBSForMultipleAudio(args, callbackContext);
                break;
            case "playBBSForMultipleAudioWithPhId":
                playBBSForMultipleAudioWithPhId(args, callbackContext);
                break;
            case "playUniversallyAudio":
                L.d("hcia","playUniversallyAudio:");
                playUniversallyAudio(args,callbackContext);
                break;
            case "onStatus":
                onStatus(args, callbackContext);
                break;
            case "messageChannel":
                messageChannel = callbackContext;
                // setAudioListener adds the aac listener only if a voice url has already been set
                // by playVoice in any instance, because currentUrl is static.
                setAudioListener();//设置直播监听
                RadioManager.getInstance().addOnRadioChangedListener(this);
                return true;
            case "playVoice":
                toggleVoice(args);
                return true;
            case "stopVoice":
                stopVoice();
                return true;
            case "getVoiceStatus":
                // The answer goes out as a voiceStatus event on the channel, with the current url
                // and "playing" or "stop", not through this callback.
                sendRecordHandMessage(currentUrl, isAacStatus(currentUrl));
                return true;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        sendEventMessage("reload", null);
    }

    /** The older pages tell the web page it shows again (reload) or goes (disappear) themselves. */
    public void reload() {
        sendEventMessage("reload", null);
    }

    public void disappear() {
        sendEventMessage("disappear", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        sendEventMessage("disappear", null);
    }

    //录音相关
    /**
     * aac播放状态
     *
     * @return "playing" 或 "stop"
     */
    private String isAacStatus(String voiceUrl) {
        return RadioManager.getInstance().getAudioHelper().isSamePlay(voiceUrl) ? "playing" : "stop";
    }

    private void stopVoice() throws JSONException {
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                RadioManager.getInstance().getAudioHelper().stopAudioAac();
            }
        });
    }

    private void setAudioListener() {
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // With no url set yet, no listener is added here. toggleVoice passes this plugin
                // to toggleAudioAac itself.
                if (currentUrl != null && !currentUrl.isEmpty()) {
                    RadioManager.getInstance().getAudioHelper().addLongListener(BelnoroPlayer.this);
                }
            }
        });
    }

    private void toggleVoice(JSONArray jsonArray) throws JSONException {
        final JSONArray mJsonArray = jsonArray;
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                String url = null;
                try {
                    url = mJsonArray.getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If argument 0 is missing, the exception is printed and a null url is stored and
                // passed on.
                currentUrl = url;
                RadioManager.getInstance().getAudioHelper().toggleAudioAac(url, BelnoroPlayer.this);
            }
        });
    }

    private void onStatus(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Either branch queues a status report, so the page gets a status event about 500 ms
        // later, not a reply. The running branch reports even when mIsPlaying is already true.
        if (RadioManager.getInstance().isPlaying()) {
            onPlayerRunning();
        } else {
            onPlayerStop();
        }
    }

    private void playBBSForMultipleAudio(JSONArray args, CallbackContext callbackContext) throws JSONException {
        int tag = args.getInt(0);
        // Argument 1 is read and discarded. A missing argument still makes execute throw.
        args.getString(1);
        String topicId = args.getString(2);
        RadioManager.getInstance().toggleAudio(topicId, null, "t", tag);
    }

    private void playBBSForMultipleAudioWithPhId(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String curretnId = args.getString(0);
        args.getString(1);
        String topicId = args.getString(2);
        String audios = args.getString(3);
        String[] list = audios.split(",");
        int tag = 0;
        // tag is the index of the current id in the comma list. For example, id "b" in "a,b,c"
        // gives 1. If the id is absent, tag stays 0.
        for (int i = 0; i < list.length; i++) {
            if (curretnId.equals(list[i])) {
                tag = i;
                break;
            }
        }
        RadioManager.getInstance().toggleAudio(topicId, audios, "t", tag);
    }

    private void playBBSList(JSONArray args, CallbackContext callbackContext) throws JSONException {
        int index = args.getInt(0);
        String json = args.getString(1);
        ArrayList<PlayListItem> list = new ArrayList<>();
        // Argument 1 is itself a JSON array string. Every key read below must be present or
        // getString/getInt throws, and nothing is played.
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jb = jsonArray.getJSONObject(i);
            PlayListItem item = new PlayListItem();
            item.url = jb.getString("url");
            item.imgPath = jb.getString("imgPath");
            item.intro = jb.getString("intro");
            item.type = jb.getString("type");
            item.liveTime = jb.getString("liveTime");
            item.liveUrl = jb.getString("liveUrl");
            item.name = jb.getString("name");
            item.subject = jb.getString("subject");
            item.presenter = jb.getString("presenter");
            item.subTitle = jb.getString("subTitle");
            item.programType = jb.getString("programType");
            item.schedule = jb.getString("schedule");
            // shareIntro is filled from "intro", the same key as intro.
            item.shareIntro = jb.getString("intro");
            item.shareUrl = jb.getString("shareUrl");
            item.topicId = jb.getInt("topicId");
            item.programId = jb.getLong("programId");
            item.phid = jb.getInt("phid");
            item.skipHead = jb.getInt("skipHead");
            item.id = jb.getInt("id");
            item.live = 0;
            item.producer = jb.getString("producer");
            list.add(item);
        }

        RadioManager.getInstance().toggleAudio(list, index);

    }

    private void playProgramList(JSONArray args, CallbackContext callbackContext) throws JSONException
    {
        L.d("hcia","playProgramList:");
        int position = args.getInt(0);
        String id = args.getString(1);
        // The raw comma-separated id string is what togglePrograms receives, together with the
        // position.
        id.split(",");
        RadioManager.getInstance().togglePrograms(id,position);
    }

    private void playProgram(JSONArray args, CallbackContext callbackContext) throws JSONException
    {
        L.d("hcia","playProgram:");
        String programId = args.getString(0);
        RadioManager.getInstance().toggleProgram(NumberUtil.stringToLong(programId));
    }

    void playBBS(JSONArray args, CallbackContext callbackContext) throws JSONException {

        args.getString(0);
        String topicId = args.getString(1);

        // Only argument 1 is used, but argument 0 must still exist or the read above throws.
        RadioManager.getInstance().toggleAudio(topicId, "t");
    }

    void playUniversallyAudio(final  JSONArray args, final CallbackContext callbackContext)
    {
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {

                try {
                    // Argument 0 is a JSON object. Gson maps its text form to H5PlayList, and two
                    // extra keys are read separately with org.json.
                    Object h5PlayListObject = args.get(0);
                    //将json转换成对象
                    Gson gson = new GsonBuilder().create();
                    H5PlayList h5PlayList = gson.fromJson(h5PlayListObject.toString(), new TypeToken<H5PlayList>(){}.getType());
                    boolean isHtmlAudio = true;
                    // If isShowTopic is absent or null, isHtmlAudio stays true. Otherwise it is
                    // true only when the value, after StringUtils.getStringData, equals "0".
                    if(!(new JSONObject(h5PlayListObject.toString()).isNull("isShowTopic")))
                    {
                        String isHtmlAudioS = new JSONObject(h5PlayListObject.toString()).getString("isShowTopic");
                        isHtmlAudio = StringUtils.getStringData(isHtmlAudioS).equals("0") ? true : false;
                    }

                    //h5区域的音乐热度链接
                    String hotmusicurl = "";
                    if(!(new JSONObject(h5PlayListObject.toString()).isNull("hotMusicUrl")))
                    {
                        hotmusicurl = new JSONObject(h5PlayListObject.toString()).getString("hotMusicUrl");
                    }

                    // Each non-null item gets the same flag and hot music url before the list is
                    // converted below.
                    if(h5PlayList.getList() != null)
                    {
                        for(int i = 0; i < h5PlayList.getList().size(); i++ )
                        {
                            H5PlayList.ListItem listItem = h5PlayList.getList().get(i);
                            if(listItem != null)
                            {
                                listItem.isHtmlAudio = isHtmlAudio;
                                listItem.setHotMusicUrl(hotmusicurl);
                            }
                        }
                    }
                    // type 0 plays the converted list at position. Type 1 plays an album, from the
                    // given items or, when there are none, by phid with share info. Type 2 plays
                    // one item by phid. Any other type does nothing.
                    switch (h5PlayList.type)
                    {
                        case 0:
                            RadioManager.getInstance().toggleAudio(h5PlayList.convetToPlayListItemList(),h5PlayList.position);
                            break;
                        case 1:
                            ArrayList<PlayListItem> albumList = h5PlayList.convetToPlayListItemList();
                            if(albumList != null && albumList.size() > 0)
                            {
                                RadioManager.getInstance().toggleAlbum(h5PlayList.phid,albumList,h5PlayList.position,null);
                            }
                            else
                            {
                                RadioManager.getInstance().toggleAlbum(h5PlayList.phid, h5PlayList.getShareInfo());
                            }
                            break;
                        case 2:
                            if (h5PlayList.isAudioLibrary()) {
                                RadioManager.getInstance().toggleSingleAudio(h5PlayList.phid, h5PlayList.topicType);
                            } else {
                                RadioManager.getInstance().toggleAudio(h5PlayList.phid);
                            }
                            break;
                    }
                } catch (Exception  e) {
                    callbackContext.error(e.toString());
                }

            }
        });

    }



    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {

    }

    @Override
    public void onPlayStatusChanged(PlayStatus status) {
        // The first group of states always reports stop. The second reports running only while
        // mIsPlaying is false, so a run of such states yields one report. Unlisted states are
        // ignored.
        switch (status.getState()) {
            case 0:
            case 1:
            case 2:
            case 8192:
                onPlayerStop();
                break;
            case 4096:
            case 4097:
            case 4113:
                if (!mIsPlaying) {
                    onPlayerRunning();
                }
                break;
        }
    }

    /**
     * The payload goes under dataAction, which lets voiceStatus events carry it under "status".
     * With a null payload, only "action" is sent.
     */
    void sendEventMessage(String action, String dataAction, JSONObject actionData) {
        JSONObject eventMessage = new JSONObject();
        try {
            eventMessage.put("action", action);
            if (actionData != null) {
                eventMessage.put(dataAction, actionData);
            }
        } catch (JSONException e) {

        }

        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, eventMessage);
        // The kept callback lets the messageChannel context stay open for later events. Without a
        // registered channel, the event is lost.
        pluginResult.setKeepCallback(true);

        if (messageChannel != null) {
            messageChannel.sendPluginResult(pluginResult);
        }
    }

    void sendEventMessage(String action, JSONObject actionData) {
        sendEventMessage(action, action, actionData);
    }

    /**
     * "id" holds the Gson string of the IdObject, so the page gets nested JSON as text, e.g.
     * {"status":1,"id":"{\"id\":..,\"url\":..,\"phid\":..}"}. Gson's default settings leave out a
     * null url.
     */
    private void sendStatusChange(IdObject idObject, int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            Gson gson = new GsonBuilder().create();
            String jsonString = gson.toJson(idObject);
            json.put("id", jsonString);// 声音的Id，节目Id
        } catch (JSONException e) {
        }
        sendEventMessage("status", json);
    }

    private void sendHandMessage(IdObject idObject, int status) {
        Message msg = new Message();
        msg.obj = idObject;
        msg.arg1 = status;
        msg.what = 0;
        // Removing pending what-0 messages first means only the last state within 500 ms is
        // delivered. For example, a running report followed by a stop 100 ms later produces one
        // stop event.
        sendHandler.removeMessages(0);
        sendHandler.sendMessageDelayed(msg, 500);
    }

    private void sendRecordHandMessage(String id, String status) {
        Message msg = new Message();
        HashMap<String, String> hash = new HashMap<>();
        hash.put("url", id);
        hash.put("status", status);
        msg.obj = hash;
        msg.what = 1;
        // Voice messages also replace any pending one, but they are delivered without delay.
        sendHandler.removeMessages(1);
        sendHandler.sendMessage(msg);
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the
     * plugin, and handleMessage runs on that thread.
     */
    private Handler sendHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                sendStatusChange((IdObject) msg.obj, msg.arg1);
            } else if (msg.what == 1) {
                // sendRecordHandMessage puts a String map into every what-1 message, so this cast
                // matches.
                HashMap<String, String> hash = (HashMap<String, String>) msg.obj;
                sendVoiceChange(hash.get("url"), hash.get("status"));
            }
            return true;
        }
    });


    @Override
    public void onDestroy() {
        // Unregisters both listeners and drops the channel, so events raised after this are not
        // sent.
        RadioManager.getInstance().getAudioHelper().removeLongListener(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        if (messageChannel != null) {
            messageChannel = null;
        }
    }

    /**
     * id comes from the album, the program or phid, depending on the current kind. If none
     * matches, id keeps its previous value. url is the current item's live url, or "" when there
     * is no item.
     */
    private IdObject getIdObject() {
        int phid = RadioManager.getInstance().getCurrentPhid();
        if (RadioManager.getInstance().isAlbum()) {
            mIdObject.id = (int) RadioManager.getInstance().getAlbumId();
        } else if (RadioManager.getInstance().isProgram()) {
            mIdObject.id = (int) RadioManager.getInstance().getProgramId();
        } else if (RadioManager.getInstance().isTopic()){
            mIdObject.id = phid;
        }
        mIdObject.url = RadioManager.getInstance().getPlayListItem() != null ? RadioManager.getInstance().getPlayListItem().getLiveUrl() : "";
        mIdObject.phid = phid;
        return mIdObject;

    }

    private void onPlayerRunning() {
        // mIsPlaying is set after the report is queued. Only onPlayStatusChanged reads it.
        sendHandMessage(getIdObject(), PLAYER_RUNNING);
        mIsPlaying = true;
    }

    private void onPlayerStop() {
        sendHandMessage(mIdObject, PLAYER_STOP);
        mIsPlaying = false;
    }

    /**
     * Gson writes these fields by name into the status event's id string, so renaming them changes
     * what the page receives.
     */
    class IdObject {
        int id;
        String url;
        int phid;
    }

    private void sendVoiceChange(String id, String status) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("status", status);
        } catch (JSONException e) {
        }
        // The page gets {"action":"voiceStatus","status":{"id":url,"status":value}}.
        sendEventMessage("voiceStatus", "status", json);
    }

    @Override
    public void onAacPlay(String url) {
        // aac events are sent only once the page has registered messageChannel.
        if (messageChannel != null) {
            sendRecordHandMessage(url, AUDIO_PLAY);
        }
    }

    @Override
    public void onAacPause(String url) {
        if (messageChannel != null) {
            sendRecordHandMessage(url, AUDIO_STOP);
        }
    }

    @Override
    public void onAacStop(String url) {
        if (messageChannel != null) {
            sendRecordHandMessage(url, AUDIO_STOP);
        }
    }

    @Override
    public void onAacError(String url) {
        if (messageChannel != null) {
            sendRecordHandMessage(url, AUDIO_ERROR);
        }
    }

    @Override
    public void onAacFinish(String url) {
        if (messageChannel != null) {
            sendRecordHandMessage(url, AUDIO_FINISH);
        }
    }
}
