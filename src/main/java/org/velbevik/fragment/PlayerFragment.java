/*
 * Runs the player bar: a play/pause controller with a draggable progress bar, a play list panel
 * that slides up and shows each row's download state, and a recommendation panel that is filled
 * while playback is stopped. Playback data arrives through the RadioManager listener callbacks.
 * setPlayStatus stores a snapshot of the status and posts a one-second StatusHandler tick, and
 * that tick redraws the progress bar through seekPosition. Downloads run one at a time from the
 * queue held by the application object: the queue head first fetches its m3u8 index, then its
 * segments in order. The fields done, totalSize, tsDownList and httpHandler are shared by that
 * chain, the row click handlers and both broadcast receivers. Progress goes out as a broadcast,
 * which DownloadReceiver turns back into row updates.
 */
package org.velbevik.fragment;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.common.util.FileUtils;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.activity.MyApplication;
import org.velbevik.adapter.ChannelProgramAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.db.DataBaseManager;
import org.velbevik.controller.StatusManager;
import org.velbevik.cordova.plugin.BelnoroPlayer;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.db.bean.AudioTable;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import org.velbevik.entity.RadioTime;
import org.velbevik.entity.RecommendEntity;
import org.velbevik.entity.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.ShareControlManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.DownloadUtils;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.base.utils.SDUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.HorizontalListView;
import com.belnoro.android.base.view.MarqueeTextView;
import com.belnoro.android.base.input.ui.view.RoundProgressBar;

/**
 * Registers itself with RadioManager for status, time and stream changes, and with DataManager for
 * the recommendation request result. The same instance also handles clicks and touches for every
 * view bound below.
 */
public class PlayerFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, RadioManager.OnRadioChangedListener, OnRecvResultListener{
    /**
     * Values sent in the "status" extra of the refresh broadcast. CancelReceiver also sends 2,
     * which makes a row show its plain download icon again.
     */
    private static final int DOWN_STATUS_ON = 1;
    private static final int DOWN_STATUS_OFF = 0;
    
    @Bind(R.id.controller_play_btn)
    ImageView controllerPlayBtn;
    @Bind(R.id.controller_pause_btn)
    ImageView controllerPauseBtn;
    @Bind(R.id.controller_program_name)
    MarqueeTextView controllerProgramName;
    @Bind(R.id.controller_program_live_time)
    TextView controllerProgramLiveTime;
    @Bind(R.id.controller_program_image)
    ImageView controllerProgramImage;
    @Bind(R.id.controller_program_status)
    TextView controllerProgramStatus;
    @Bind(R.id.controller_list_btn)
    ImageView controllerListBtn;
    
    @Bind(R.id.music_player_blank)
    View musicPlayerBlank;
    @Bind(R.id.play_list_head_community)
    TextView playListHeadCommunity;
    @Bind(R.id.play_list_head_topic)
    TextView playListHeadTopic;
    @Bind(R.id.play_list_head_share)
    TextView playListHeadShare;
    @Bind(R.id.play_list_head_image)
    ImageView playListHeadImage;
    @Bind(R.id.play_list_head_program_name)
    TextView playListHeadProgramName;
    @Bind(R.id.play_list_head_program_presenter)
    TextView playListHeadProgramPresenter;
    @Bind(R.id.play_list_head_program_time)
    TextView playListHeadProgramTime;
    @Bind(R.id.play_list_head_layout)
    LinearLayout playListHeadLayout;
    
    @Bind(R.id.music_player_blank_1)
    View musicPlayerBlank1;
    @Bind(R.id.channel_program_list_view)
    HorizontalListView channelProgramListView;
    @Bind(R.id.channel_name)
    TextView channelName;
    @Bind(R.id.recommend_program)
    TextView recommendProgram;
    @Bind(R.id.recommend_program_list_view)
    HorizontalListView recommendProgramListView;
    @Bind(R.id.recommend_program_layout)
    LinearLayout recommendProgramLayout;
    @Bind(R.id.channel_program_layout)
    LinearLayout channelProgramLayout;
    @Bind(R.id.recommend_list_close)
    ImageView recommendListClose;
    
    @Bind(R.id.music_player_controller)
    LinearLayout musicPlayerController;
    @Bind(R.id.music_player_play_list)
    LinearLayout musicPlayerPlayList;
    @Bind(R.id.music_player_recommend_list)
    LinearLayout musicPlayerRecommendList;
    @Bind(R.id.music_player_progress)
    ProgressBar musicPlayerProgress;
    @Bind(R.id.music_player_played_time)
    TextView musicPlayerPlayedTime;
    @Bind(R.id.play_list_layout)
    LinearLayout playListLayout;
    
    @Bind(R.id.play_list_view)
    public LinearLayout playListView;
    @Bind(R.id.recommend_list_view)
    public LinearLayout recommendListView;
    
    @Bind(R.id.play_list_scrollview)
    ScrollView playListScrollview;
    
    /**
     * Inflated once and reused across onCreateView calls. For that reason onDestroyView detaches
     * it from its old parent, and onDestroy finally drops it.
     */
    private View view;
    
    private RadioTime radioTime;
    private PlayStatus mPlayStatus;
    /**
     * Copy of the play status taken at ACTION_DOWN. Every seek during a drag is computed from this
     * copy, so status ticks that arrive mid-drag do not move the starting point.
     */
    private PlayStatus downPlayStatus;
    /**
     * True while a horizontal drag counts as a seek. seekPosition skips redraws while it is set,
     * so the drag preview is not overwritten.
     */
    private boolean onSeek = false;
    private StatusHandler mHandler;
    private PointF downPoint = null;
    
    /**
     * Horizontal travel in pixels that a drag must reach before it becomes a seek.
     */
    private static final int MIN_SEEK = 10;
    
    private static final int SHARE_BARRAGE = 1;
    private static final int SHARE_TOPIC = 2;
    
    private MyApplication application;
    private HttpUtils http;
    /**
     * Handle of the request that is downloading now. A non-null value is what the row and cancel
     * handlers treat as an active download chain. It returns to null only when downloadNextAudio
     * finds the queue empty.
     */
    private HttpHandler<File> httpHandler;
    private DownloadReceiver mReceiver;
    private ArrayList<PlayListItem> mPlayList;
    /**
     * Index of the playing item in mPlayList. setPlayList uses it for the header and for the
     * highlighted row, and the list button uses it for the scroll offset.
     */
    private int position = 0;
    /**
     * Layout params of the played-time label, read once in initView. setSeekPosition then mutates
     * them to slide the label along the bar.
     */
    private FrameLayout.LayoutParams params = null;
    /**
     * Bytes saved so far for the queue head. Each finished segment adds to it, and it is stored as
     * the audio's size.
     */
    private long totalSize = 0;
    /**
     * Set to ON when the user starts a download and back to OFF when the queue drains. A click on
     * the downloading row only pauses it while this is ON.
     */
    private int downloadStatus = DOWN_STATUS_OFF;
    /**
     * Absolute segment URLs of the queue head, in index order. The value of done is the position
     * in this list of the next segment to fetch.
     */
    private ArrayList<String> tsDownList;
    
    public static int item = -1;
    private CancelReceiver cancelReceiver;
    
    
    /**
     * Count of segments of the queue head already saved. It is reset to 0 for a fresh download and
     * set from the stored doneTs when a download resumes.
     */
    private int done = 0;
    /**
     * False when the audio being downloaded is not in the current play list. In that case
     * DownloadReceiver leaves the rows alone, because its row index would point into the wrong
     * list.
     */
    private boolean inPlayList = true;
    
    /**
     * Keeps state 4097 from sending more than one fresh recommendation request. It is cleared
     * again by states 1 and 2 and by the play button.
     */
    private boolean isGetRecommend = false;
    /**
     * Set while the last status had state 1 or 2. initRecommendListView only slides the panel in
     * while this holds.
     */
    private boolean isPause = false;
    
    public  long liveSeekTime = 0;
    public long livingduration = 0;
    public int progressLength = 0;
    /**
     * Ten hours in milliseconds, 10 × 60 × 60 × 1000 = 36,000,000. A radio time at least this long
     * is treated as live, and seeking is blocked for it.
     */
    public int AudioLivingDuration = 10 * 60 * 60 * 1000;
    public int liveNativeState = 0;
    
    
    /**
     * Token of the pending recommendation request. onRecvResult ignores any result whose token is
     * not this one, so only the latest request can fill the panel.
     */
    private ResultToken rt;
    
    
    public void setRadioTime(RadioTime radioTime) {
        this.radioTime = radioTime;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both receivers are registered on the host activity and unregistered in onDestroy, so the
        // activity must already be attached here.
        super.onCreate(savedInstanceState);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        
        mReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.velbevik.fragment.PlayerFragment.refresh");
        getActivity().registerReceiver(mReceiver, filter);
        
        cancelReceiver = new CancelReceiver();
        IntentFilter cancelFilter = new IntentFilter();
        cancelFilter.addAction("org.velbevik.fragment.PlayerFragment.cancel");
        getActivity().registerReceiver(cancelReceiver, cancelFilter);
        
        http = new HttpUtils();
        application = (MyApplication) getActivity().getApplication();
        
        
        // Created before any view exists. The ticks it receives stop once onDestroy nulls this
        // field, because setPlayStatus checks for null before posting.
        mHandler = new StatusHandler(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call, but ButterKnife binds it again on every
        // call because onDestroyView unbinds it.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_player, container, false);
        }
        
        ButterKnife.bind(this, view);
        
        initView();
        
        // The bar is shown only if it was hidden and a non-empty play list is already held. Every
        // other case hides it. onPlayStatusChanged and onStreamChanged show it later.
        if(view.getVisibility()==View.GONE&&mPlayList!=null&&mPlayList.size()>0){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
        
        // The position must be read before setPlayList runs, because setPlayList uses it to pick
        // the header item and the highlighted row.
        position = RadioManager.getInstance().getmPosition();

        if(RadioManager.getInstance().getmPlayListItems()!=null&&RadioManager.getInstance().getmPlayListItems().size()>0){

            setPlayList(RadioManager.getInstance().getmPlayListItems());
        }
        
        setRadioTime(RadioManager.getInstance().getRadioTime());

        setPlayStatus(RadioManager.getInstance().getPlayStatus());
        
        return view;
    }
    
    private void initView() {
        
        recommendListView.setVisibility(View.GONE);
        playListView.setVisibility(View.GONE);
        
        musicPlayerBlank.setOnClickListener(this);
        musicPlayerBlank1.setOnClickListener(this);
        controllerPlayBtn.setOnClickListener(this);
        controllerPauseBtn.setOnClickListener(this);
        controllerListBtn.setOnClickListener(this);
        // The bar's maximum equals the screen width, so a progress value is also a pixel offset.
        // setSeekPosition relies on this to place the time label directly above the progress end.
        musicPlayerProgress.setMax(ScreenSize.width);
        musicPlayerProgress.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        musicPlayerProgress.setProgress(0);
        // Touches on both the time label and the controller go to onTouch, so a drag anywhere on
        // the controller seeks.
        musicPlayerPlayedTime.setOnTouchListener(this);
        musicPlayerController.setOnTouchListener(this);
        
        params = (FrameLayout.LayoutParams) musicPlayerPlayedTime.getLayoutParams();
        musicPlayerPlayedTime.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        
        playListHeadCommunity.setOnClickListener(this);
        playListHeadTopic.setOnClickListener(this);
        playListHeadShare.setOnClickListener(this);
        playListHeadLayout.setOnClickListener(this);
    }
    
    
    /**
     * Runs only when the playing type is "p". With state 1 a new request is always sent. Any other
     * state first reuses the entities cached in the application, but only if the cached program id
     * and producer match the playing item, and otherwise sends a request. The program id and
     * producer are saved before the request goes out, so the next call can match against them.
     */
    private void getRecommendProgram(int state) {
        try{
            if(RadioManager.getInstance().getmType() != null && RadioManager.getInstance().getmType()
                    .equalsIgnoreCase("p")){
                // A request still in flight is cancelled and its token dropped, so an older reply
                // cannot overwrite the newer one in onRecvResult.
                if(rt != null){
                    rt.cancel();
                    rt = null;
                } 
                HashMap<String, Object> map = new HashMap<String, Object>();
                PlayListItem item = RadioManager.getInstance().getPlayListItem();
                if(item != null){
                    if(state == 1){
                        map.put("cname", item.producer);
                        map.put("p", item.programId);
                        application.setReProducer(item.producer);
                        application.setReProgramId(item.programId);
                        rt = DataManager.getInstance().getData("get_recommend_program", this, map);
                    }else{
                        if(application.getReProgramId() == item.programId && application.getReProducer().equals(item.producer)){
                            initRecommendListView(application.getRecommendEntities());
                        }else{
                            map.put("cname", item.producer);
                            map.put("p", item.programId);
                            application.setReProducer(item.producer);
                            application.setReProgramId(item.programId);
                            rt = DataManager.getInstance().getData("get_recommend_program", this, map);
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Entities of type 0 fill the channel schedule strip and those of type 1 fill the
     * recommendation strip. An empty list hides its strip. A click on an item enters that
     * program's community page, switches playback to the program and hides the panel. A null
     * entity ends the method at once, so the panel is not slid in for that call.
     */
    private void initRecommendListView(ArrayList<RecommendEntity> _list) {
        try{
            if(_list != null && _list.size() > 0){
                for(final RecommendEntity entity : _list){
                    if(entity != null){
                        if(entity.type == 0){
                            if(entity.name != null && !entity.name.equals("")){
                                channelName.setText(entity.name);
                            }
                            if(entity.list != null && entity.list.size() > 0){
                                channelProgramLayout.setVisibility(View.VISIBLE);
                                ChannelProgramAdapter programAdapter = new ChannelProgramAdapter(getActivity(), entity);
                                channelProgramListView.setAdapter(programAdapter);
                                // Scrolls the schedule strip to the program airing at the time
                                // found in the playing share URL. When no match is found, the
                                // strip stays at its start.
                                int selection = getIndexOfChannelProgram(entity.list); 
                                if(selection > -1){
                                    scrollToCurrentIndex(selection);
                                }
                                channelProgramListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        if(entity.list != null && entity.list.size() > 0){
                                            Program program = entity.list.get(position);
                                            if(program != null){
                                                EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
                                                RadioManager.getInstance().toggleProgram(program.programId);
                                                recommendListView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                            }else{
                                channelProgramLayout.setVisibility(View.GONE);
                            }
                        }else if(entity.type == 1){
                            if(entity.name != null && !entity.name.equals("")){
                                recommendProgram.setText(entity.name);
                            }
                            if(entity.list != null && entity.list.size() > 0){
                                recommendProgramLayout.setVisibility(View.VISIBLE);
                                ChannelProgramAdapter recommendAdapter = new ChannelProgramAdapter(getActivity(), entity);
                                recommendProgramListView.setAdapter(recommendAdapter);
                                recommendProgramListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        if(entity.list != null && entity.list.size() > 0){
                                            Program program = entity.list.get(position);
                                            if(program != null){
                                                EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
                                                RadioManager.getInstance().toggleProgram(program.programId);
                                                recommendListView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                            }else{
                                recommendProgramLayout.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        return;
                    }
                }
                // The panel slides up over its own height, but only while playback is stopped and
                // at least one strip has content.
                if(isPause && (recommendProgramLayout.getVisibility() == View.VISIBLE || channelProgramLayout.getVisibility() == View.VISIBLE)){
                    TranslateAnimation mShowAction = new TranslateAnimation(0f, 0f, musicPlayerRecommendList.getHeight(), 0f);
                    mShowAction.setDuration(300);
                    musicPlayerRecommendList.setAnimation(mShowAction);
                    recommendListView.setVisibility(View.VISIBLE);
                    recommendListClose.setOnClickListener(this);
                }
            }
        }catch(Resources.NotFoundException e){
            e.printStackTrace();
        }
    }
    
    private void scrollToCurrentIndex(int index){
        if(channelProgramListView != null){
            channelProgramListView.setSelection(index);
        }
    }
    
    /**
     * Takes the last path segment of the playing item's share URL, drops the extension and splits
     * it on underscores. When there are exactly three parts, the third is reformatted and compared
     * with the start half of each "start-end" schedule. For example, ".../123_20160101_0800.m3u8"
     * gives "0800" and then "08:00", which matches a schedule of "08:00-09:00". Returns that
     * program's index, or -1 if nothing matches.
     */
    private int getIndexOfChannelProgram(ArrayList<Program> _list){
        int position = -1;
        String shareUrl = RadioManager.getInstance().getPlayListItem().shareUrl;
        String[] array = shareUrl.substring(shareUrl.lastIndexOf("/") + 1, shareUrl.lastIndexOf(".")).split("_");
        String playingProgramTime = "";
        if(array.length == 3){
            playingProgramTime = array[2];
        }
        if(!playingProgramTime.equals("")){
            SimpleDateFormat df1 = new SimpleDateFormat("HHss", Locale.getDefault());
            SimpleDateFormat df2 = new SimpleDateFormat("HH:ss", Locale.getDefault());
            try{
                playingProgramTime = df2.format(df1.parse(playingProgramTime));
            }catch(ParseException e){
                e.printStackTrace();
            }
        }
        int i = 0;
        for(Program program : _list){
            String[] scheduleArray = program.schedule.split("-");
            // Schedules that do not split into exactly two parts are skipped, but i still advances
            // so the index stays aligned with the adapter.
            if(scheduleArray.length != 2){
                i ++ ;
                continue;
            }
            if(program.schedule.split("-")[0].equals(playingProgramTime)){
                position = i;
                break;
            }
            i ++ ;
        }
        return position;
    }
    
    /**
     * The caller's status is compared with mPlayStatus, which still holds the previous status
     * until the clone is stored further down. Both the type-change test and the live label
     * therefore look at the old snapshot.
     */
    private void setPlayStatus(PlayStatus playStatus){
        boolean stateChanged = (mPlayStatus == null || playStatus == null || mPlayStatus
                .getPlayingState() != playStatus.getPlayingState());
        
        // -1: nothing playing, 0: live, 1: replay
        int playType = (playStatus == null
                || (playStatus.state == 4097
                || playStatus.state == 4098
                        && playStatus.time == 0 && playStatus.bufferLength == 0)) ? -1
                : (playStatus.duration == 0 ? 0 : 1);
        // Because && binds tighter than ||, state 4097 alone yields -1, while state 4098 yields -1
        // only when time and bufferLength are both 0. A duration of 0 marks live and any other
        // duration marks replay.
        int lastPlayType = (mPlayStatus == null
                || (mPlayStatus.state == 4097
                || mPlayStatus.state == 4098
                        && mPlayStatus.time == 0 && mPlayStatus.bufferLength == 0)) ? -1
                : (mPlayStatus.duration == 0 ? 0 : 1);
        // Labels are updated only when the type changes. Two overrides apply first: a radio time
        // of ten hours or more forces live, and when live-back is enabled, RadioManager's live
        // state decides instead.
        if(playType != lastPlayType){
            
            if (radioTime != null){
                long duration = radioTime.getDuration();
                if (duration >= AudioLivingDuration) {
                    playType = 0;  
                    if(mPlayStatus != null && mPlayStatus.state == 4098){
                        RadioManager.getInstance().setLive24(true);
                    }
                } 
            }
            if (RadioManager.getInstance().getEnableLiveBack()) {
                if (RadioManager.getInstance().getLiveState() == 1) {
                    playType = 0;
                } else {
                    playType = 1;
                }
            }

            // The label and the live flag in RadioManager are written only when the previous
            // snapshot had state 4098. Type -1 clears both the text and the background.
            if (mPlayStatus != null && mPlayStatus.state == 4098) {
                controllerProgramStatus
                        .setText(playType == -1 ? "" : playType == 0 ? "直播中"
                                : "回听");
                if (playType >= 0) {
                    RadioManager.getInstance().setLive(playType);
                }
                if (playType == 0) {
                    liveNativeState = 1;
                }
                controllerProgramStatus
                        .setBackgroundResource(playType == -1 ? 0 : playType == 0 ? R.mipmap.tag_live
                                : R.mipmap.tag_return);
            }
        }
        
        // setLiveTotalDuration
        if (RadioManager.getInstance().getEnableLiveBack()) {
            if (radioTime != null
                    && RadioManager.getInstance().getLiveState() == 1) {
                long dur = radioTime.getDuration();
                RadioManager.getInstance().setLiveTotalDuration(dur);

            }
        }

        // A clone is stored, so later comparisons and seeks work from this snapshot rather than
        // from the caller's object.
        mPlayStatus = (playStatus==null)?null:playStatus.clone();
        
        if(mPlayStatus != null){
            // The play and pause buttons swap only when the playing state actually changed. When
            // playback moves to state 4096 the recommendation panel closes; otherwise the play
            // list closes.
            if(stateChanged){
                if(mPlayStatus.getPlayingState() == 4096){
                    controllerPlayBtn.setVisibility(View.INVISIBLE);
                    controllerPauseBtn.setVisibility(View.VISIBLE);
                    if(recommendListView.getVisibility() == View.VISIBLE){
                        recommendListView.setVisibility(View.GONE);
                    }
                }else{
                    controllerPlayBtn.setVisibility(View.VISIBLE);
                    controllerPauseBtn.setVisibility(View.INVISIBLE);
                    if(playListView.getVisibility() == View.VISIBLE){
                        playListView.setVisibility(View.GONE);
                    }
                }
            }
            
            // Each status update queues one progress redraw a second later. setSeekPosition
            // removes queued redraws, so the ticks do not pile up.
            if(mHandler != null){
                    mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }
    
    /**
     * Does nothing while a drag is seeking. A zero duration means the status carries no length, so
     * the radio time is used and recorded as the live duration, or 0 if there is no radio time. In
     * live-back live mode, a positive stored total replaces either value.
     */
    private void seekPosition(){
            if(!onSeek) {
                long duration;
                // This reads mPlayStatus without a null check, and the handler call in
                // StatusHandler absorbs any exception thrown here.
                if(mPlayStatus.duration == 0){
                    if(radioTime==null){
                        duration = 0;
                    }else{
                    duration = radioTime.getDuration();
                    RadioManager.getInstance().setLiveDuration(duration);
                    }
                }else{
                    duration = mPlayStatus.duration;
                }
                
                if (RadioManager.getInstance().getEnableLiveBack()
                        && RadioManager.getInstance().getLiveState() == 1) {
                    long totalduration = RadioManager.getInstance().getLiveTotalDuration();
                    
                    if (totalduration > 0) duration = totalduration;
                }
                
                setSeekPosition(mPlayStatus.time, duration);
            }
    }
    
    @SuppressLint("NewApi")
    private Bitmap blurBitmap(Bitmap bitmap){
        Bitmap bitmap1 = null;
        if(bitmap != null){
            try{
                bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                RenderScript rs = RenderScript.create(getActivity().getApplicationContext());
                if(rs != null){
                    ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                    Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
                    Allocation allOut = Allocation.createFromBitmap(rs, bitmap1);
                    // The blur is applied at a fixed radius of 25 pixels.
                    blurScript.setRadius(25f);
                    blurScript.setInput(allIn);
                    blurScript.forEach(allOut);
                    allOut.copyTo(bitmap1);
                    bitmap.recycle();
                    rs.destroy();
                }else{
                    bitmap1 = null;
                }
            }catch(Exception e){
                e.printStackTrace();
                bitmap1 = null;
            }
        }
        return bitmap1;
    }
    
    @SuppressLint("InflateParams")
    private void setPlayList(ArrayList<PlayListItem> list) {
        try{
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            mPlayList = list;
            if(mPlayList != null && mPlayList.size() != 0){
                playListLayout.removeAllViews();
                for (int i = 0;i < list.size();i ++) {
                    final PlayListItem item = list.get(i);
                    if (item != null) {
                        View itemView = mInflater.inflate(R.layout.play_list_item, null);
                        LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.play_list_item_layout);
                        TextView index = (TextView) itemView.findViewById(R.id.play_list_item_index);
                        TextView voiceName = (TextView) itemView.findViewById(R.id.play_list_item_name);
                        TextView voiceTime = (TextView) itemView.findViewById(R.id.play_list_item_time);
                        final ImageView downImage = (ImageView) itemView.findViewById(R.id.play_list_item_down_status);
                        final RoundProgressBar bar = (RoundProgressBar) itemView.findViewById(R.id.play_list_item_down_progress);
                        final RelativeLayout downLayout = (RelativeLayout) itemView.findViewById(R.id.play_list_item_down_layout);
                        
                        // Live items cannot be downloaded, so their download control is hidden.
                        if(item.live == 1){
                            downLayout.setVisibility(View.GONE);
                        }else{
                            downLayout.setVisibility(View.VISIBLE);
                        }
                        
                        index.setText(String.valueOf(i + 1));
                        
                        if (item.type.equalsIgnoreCase("p")) {
                            voiceName.setText(item.name == null ? "" : item.name);
                            voiceTime.setText((item.producer == null ? "" : item.producer) + " "
                                    + (item.liveTime == null ? "" : item.liveTime));
                        } else if (item.type.equalsIgnoreCase("t")) {
                            voiceName.setText(item.subTitle == null ? "" : item.subTitle);
                            voiceTime.setText(item.liveTime == null ? "" : item.liveTime);
                        }
                        playListLayout.addView(itemView);
                        layout.setTag(i);
                        if(item.shareUrl != null && !item.shareUrl.equals("")){
                            String fileName = DownloadUtils.getUrlFileName(item.shareUrl);
                            AudioTable table = DataBaseManager.getInstance(getActivity()).getAudiosByIdName(item.programId, fileName);
                            // No record means the item was never queued. A record with a play
                            // address and a known segment count shows either partial progress or a
                            // finished state. A record without them has not fetched its index yet,
                            // so it shows as waiting if queued and as paused at 0 otherwise.
                            if(table == null){
                                StatusManager.setDownloadStatus(downLayout, downImage, bar);
                            }else if(table != null && !table.getPlayAddress().equals("") && table.getTotalTs() != 0){
                                if(table.getDoneTs() < table.getTotalTs() && !table.getPlayAddress().equals("")){
                                    // Integer percentage, for example 3 of 12 segments done gives
                                    // 3 * 100 / 12 = 25.
                                    int progress = table.getDoneTs() * 100 / table.getTotalTs();                                                            
                                    if(application.getWaitList() != null && application.getWaitList().size() > 0 && application.getWaitList().indexOf(table) > -1){
                                        LogUtils.e("position = " + position);
                                        LogUtils.e("i=" + i);
                                        // Among the queued partial items, only the one whose row
                                        // index equals the playing position shows a progress ring.
                                        // The others show the waiting state.
                                        if(position == i){
                                            StatusManager.setProgressStatus(downLayout, downImage, bar, progress);
                                        }else{
                                            StatusManager.setWaitStatus(downLayout, downImage, bar);
                                        }
                                    }else{
                                        StatusManager.setPauseStatus(downLayout, downImage, bar, progress);
                                    }
                                }else if(table.getTotalTs() == table.getDoneTs() && !table.getPlayAddress().equals("")){
                                    StatusManager.setFinishedStatus(downLayout, downImage, bar);
                                }
                            }else{
                                if(application.getWaitList() != null && application.getWaitList().size() > 0 && application.getWaitList().indexOf(table) > -1){
                                    StatusManager.setWaitStatus(downLayout, downImage, bar);
                                }else{
                                    StatusManager.setPauseStatus(downLayout, downImage, bar, 0);
                                }
                            }
                        }else{
                            StatusManager.setUnableStatus(downLayout);
                        }
                        
                        downLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // A null handle means no download chain is running. A network
                                // check result of 0 asks for confirmation in NetworkTipDialog
                                // first. Any other result starts at once: a new record is saved
                                // and its index fetched, a partial one resumes from its stored
                                // counts, and a record without an index is queued to fetch one.
                                if(httpHandler == null){
                                    if(NetCheck.checkNetwork(getActivity()) == 0){
                                        NetworkTipDialog dialog = new NetworkTipDialog(getActivity(), R.style.dialog, downLayout, downImage, bar, item);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }else{
                                        String fileName = DownloadUtils.getUrlFileName(item.shareUrl);
                                        AudioTable table = DataBaseManager.getInstance(getActivity()).getAudiosByIdName(item.programId, fileName);
                                        if(table == null){
                                            reset();
                                            done = 0;
                                            totalSize = 0;
                                            AudioTable newTable = saveInfoToDataBase(item);
                                            if(newTable != null){
                                                addToWaitList(newTable);
                                                downloadM3u8(newTable);
                                            }
                                            // The item was just appended, so a queue longer than
                                            // one means another download is ahead of it.
                                            if(application.getWaitList().size() > 1){
                                                StatusManager.setWaitStatus(downLayout, downImage, bar);
                                            }else{
                                                StatusManager.setProgressStatus(downLayout, downImage, bar, 0);
                                            }
                                        }else if(table != null && !table.getPlayAddress().equals("") && table.getTotalTs() != 0){
                                            if(!table.getPlayAddress().equals("") && table.getTotalTs() > 0 && table.getDoneTs() > 0 && table.getDoneTs() < table.getTotalTs()){
                                                done = table.getDoneTs();
                                                totalSize = table.getSize();
                                                addToWaitList(table);                                                                            
                                                // A resumed download rebuilds its segment URLs from
                                                // the saved index rather than fetching it again.
                                                // Relative "belnoro" names are prefixed with the
                                                // share URL's directory.
                                                ArrayList<String> tsList = readM3u8Index(table.getPlayAddress(), table.getShareUrl().contains("belnoro"));
                                                tsDownList = new ArrayList<String>();
                                                if(table.getShareUrl().contains("belnoro")){
                                                    int size = tsList.size();
                                                    for(int j = 0;j < size;j ++){
                                                        tsDownList.add(table.getShareUrl().substring(0, table.getShareUrl().lastIndexOf("/") + 1) + tsList.get(j));
                                                    }
                                                }else{
                                                    tsDownList = tsList;
                                                }
                                                downTsFiles(table);
                                                int progress = done * 100 / table.getTotalTs();
                                                LogUtils.e("------------");
                                                StatusManager.setProgressStatus(downLayout, downImage, bar, progress);
                                            }
                                        }else{
                                            done = 0;
                                            totalSize = 0;
                                            addToWaitList(table);
                                            downloadM3u8(table);
                                            StatusManager.setWaitStatus(downLayout, downImage, bar);
                                        }
                                        downloadStatus = DOWN_STATUS_ON;
                                    }
                                }else{
                                    // While a chain is running, a click on the item at the queue
                                    // head pauses it. It does so by cancelling the request and
                                    // advancing the queue, and only when downloadStatus is ON. A
                                    // click on any other item just appends it to the queue,
                                    // creating its record first if needed.
                                    if(application.getWaitList() != null && application.getWaitList().size() > 0){
                                        AudioTable audioInfo = application.getWaitList().get(0);
                                        if(audioInfo != null){
                                            if(audioInfo.equalPlayListItem(item)){
                                                if(downloadStatus == DOWN_STATUS_ON){
                                                    StatusManager.setPauseStatus(downLayout, downImage, bar);
                                                    httpHandler.cancel();
                                                    downloadNextAudio();
                                                }
                                            }else{
                                                AudioTable info = DataBaseManager.getInstance(getActivity()).getAudiosByIdName(item.programId, DownloadUtils.getUrlFileName(item.shareUrl));
                                                if(info == null){
                                                    AudioTable newTable = saveInfoToDataBase(item);
                                                    addToWaitList(newTable);
                                                }else{
                                                    addToWaitList(info);
                                                }
                                                StatusManager.setWaitStatus(downLayout, downImage, bar);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicking the row that is already playing does nothing. Otherwise
                                // the current position is saved as the last one, the player's
                                // program id is set from the clicked item's phid, and playback
                                // switches to that index.
                                if (RadioManager.getInstance().getmPosition() != (Integer) v.getTag()) {
                                    RadioManager.getInstance().setLastPosition(RadioManager.getInstance().getmPosition());
                                    try {                                       
                                        if (mPlayList != null) {
                                            BelnoroPlayer.programId = mPlayList.get((Integer) v
                                                   .getTag()).phid;
                                        }
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (RadioManager.getInstance().getNetStatus() == 2) {
                                        RadioManager.getInstance().toggleAudio(mPlayList, (Integer) v.getTag());
                                        RadioManager.getInstance().setNetStatus(2);
                                    } else {
                                        RadioManager.getInstance().toggleAudio(mPlayList,(Integer) v.getTag());
                                    }
                                    
                                }
                            }
                        });
                    }
                }
                // With more than three rows, the scroll view is capped at three row heights, so
                // the list scrolls. A shorter list wraps its content.
                if(mPlayList.size() > 3){
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(R.dimen.y_51_67) * 3));
                    playListScrollview.setLayoutParams(params);
                }else{
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    playListScrollview.setLayoutParams(params);
                }
                
                // The index must be within the list, because the header, the controller and the
                // highlighted row all read from this entry.
                PlayListItem playingItem = mPlayList.get(position);
                playListHeadProgramName.setText(playingItem.name == null ? "" : playingItem.name);
                playListHeadImage.setImageResource(R.mipmap.ic_program_avatar_default);
                if (playingItem.imgPath != null
                        && !playingItem.imgPath.equalsIgnoreCase("")) {
                    ImageLoader.getInstance().displayImage(
                            AvatarUrl.avatarUrlBuild(playingItem.imgPath, 180, 180, 90, "jpg"),
                            playListHeadImage);
                }
                controllerProgramImage.setImageResource(R.mipmap.ic_program_avatar_default);
                // The default avatar stands in as the panel background until the blurred cover
                // arrives from the loader below.
                musicPlayerPlayList.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_program_avatar_default));
                if (playingItem.type.equalsIgnoreCase("p")) {
                    playListHeadProgramPresenter.setText("主持："
                            + (playingItem.presenter == null ? "" : playingItem.presenter));
                    playListHeadProgramTime.setText("播出："
                            + (playingItem.schedule == null ? "" : playingItem.schedule));
                    playListHeadTopic.setVisibility(View.GONE);
                    
                    // The status tag is shown empty for net status 1. The next type change in
                    // setPlayStatus fills it in.
                    if(RadioManager.getInstance().getNetStatus() == 1){
                        controllerProgramStatus.setVisibility(View.VISIBLE);
                        controllerProgramStatus.setText("");
                        controllerProgramStatus.setBackgroundResource(0);
                    }else{
                        controllerProgramStatus.setVisibility(View.GONE);
                    }
                    
                    controllerProgramName
                            .setText(playingItem.name == null ? "" : playingItem.name);
                    controllerProgramLiveTime
                            .setText((playingItem.producer == null ? "" : playingItem.producer) + " "
                                      + (playingItem.liveTime == null ? "" : playingItem.liveTime));

                    if (playingItem.imgPath != null
                            && !playingItem.imgPath.equalsIgnoreCase("")) {
                        ImageLoader.getInstance().displayImage(
                                AvatarUrl.avatarUrlBuild(playingItem.imgPath, 140, 140, 70, "jpg"),
                                controllerProgramImage);
                        // The second load goes into a throwaway ImageView only to obtain the
                        // bitmap. That bitmap is blurred into the panel background on SDK versions
                        // above JELLY_BEAN.
                        ImageLoader.getInstance().displayImage(
                                AvatarUrl.avatarUrlBuild(playingItem.imgPath, 140, 140, 70, "jpg"),
                                new ImageView(getActivity()), new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                            Bitmap loadedImage) {
                                        try {
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                                musicPlayerPlayList
                                                        .setBackgroundDrawable(new BitmapDrawable(
                                                                blurBitmap(loadedImage)));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });
                    }
                } else if (playingItem.type.equalsIgnoreCase("t")) {
                    controllerProgramStatus.setVisibility(View.GONE);
                    controllerProgramName
                            .setText(playingItem.subTitle == null ? "" : playingItem.subTitle);
                    controllerProgramLiveTime.setText(playingItem.liveTime == null ? ""
                            : playingItem.liveTime);
                    playListHeadProgramPresenter
                            .setText(playingItem.producer == null ? "" : playingItem.producer);
                    playListHeadProgramTime
                            .setText(playingItem.subject == null ? "" : playingItem.subject);
                    playListHeadTopic.setVisibility(View.VISIBLE);
                    if (playingItem.url != null && !playingItem.url.equalsIgnoreCase("")) {
                        ImageLoader.getInstance().displayImage(
                                AvatarUrl.avatarUrlBuild(playingItem.url, 140, 140, 70, "jpg"),
                                controllerProgramImage);
                        ImageLoader.getInstance().displayImage(
                                AvatarUrl.avatarUrlBuild(playingItem.url, 140, 140, 70, "jpg"),
                                new ImageView(getActivity()), new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                            Bitmap loadedImage) {
                                        try {
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                                musicPlayerPlayList
                                                        .setBackgroundDrawable(new BitmapDrawable(
                                                                blurBitmap(loadedImage)));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });
                    }
                }
                // Highlights the playing row by its child index, which matches the list index
                // because rows were added in list order.
                playListLayout.getChildAt(position).setBackgroundColor(getResources().getColor(R.color.half_trans_white));
                TextView tv = (TextView) playListLayout.getChildAt(position).findViewById(R.id.play_list_item_name);
                tv.setTextColor(getResources().getColor(R.color.color_theme_slave));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Converts the time into a pixel position on the bar. For example, with a screen width of
     * 1080, a time of 1,800,000 and a duration of 3,600,000, the position is 540. The label is
     * centred on that point and clamped between 0 and the screen width minus its own width. A
     * duration of 0 puts the bar at 0.
     */
    private void setSeekPosition(long time, long duration) {
        try {
            int progressLength = 0;
            if (duration != 0) {
                progressLength = (int) (ScreenSize.width * time / duration);
            }
            musicPlayerProgress.setProgress(progressLength);
            musicPlayerProgress.postInvalidate();
            params.leftMargin = progressLength - musicPlayerPlayedTime.getWidth() / 2;
            if (params.leftMargin < 0) {
                params.leftMargin = 0;
            } else if (params.leftMargin > ScreenSize.width - params.width) {
                params.leftMargin = ScreenSize.width - params.width;
            }
            musicPlayerPlayedTime.setLayoutParams(params);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT +08：00"));
            musicPlayerPlayedTime.setText(sdf.format(new Date(time)));
            if (mHandler != null) {
                // Drops any queued tick, so one status update leads to at most one redraw.
                mHandler.removeMessages(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void shareAjmd(int type){
        ShareControlManager.shareTopicBarrage(getActivity(), type, RadioManager.getInstance().getPlayListItem());
    }
    
    /**
     * Saves the program first if it is not stored yet, then saves a new audio record with an empty
     * play address and zero segment counts. downloadNextAudio and the row click handler read that
     * empty address as "index not fetched yet". Returns null, and saves nothing, when the item has
     * no share URL.
     */
    private AudioTable saveInfoToDataBase(PlayListItem downItemInfo){
        AudioTable table;
        if(downItemInfo.shareUrl != null && !downItemInfo.shareUrl.equals("")){
            ProgramTable programInfo = DataBaseManager.getInstance(getActivity()).getProgramById(downItemInfo.programId);
            if(programInfo == null){
                programInfo = new ProgramTable();
                programInfo.setProgramId(downItemInfo.programId);
                programInfo.setName(downItemInfo.name);
                programInfo.setImgPath(downItemInfo.imgPath);
                programInfo.setIntro(downItemInfo.intro);
                programInfo.setPresenter(downItemInfo.presenter);
                programInfo.setProducer(downItemInfo.producer);
                programInfo.setProgramType(downItemInfo.programType);
                programInfo.setSchedule(downItemInfo.schedule);
                programInfo.setShareIntro(downItemInfo.shareIntro);
                DataBaseManager.getInstance(getActivity()).saveObject(programInfo);                
            }
            String fileName = DownloadUtils.getUrlFileName(downItemInfo.shareUrl);
            table = new AudioTable();
            table.setPlayAddress("");
            table.setFileName(fileName);
            table.setTotalTs(0);
            table.setDoneTs(0);
            table.setSize(totalSize);
            table.setTag(1);
            table.setSubTitle(downItemInfo.subTitle);
            if(downItemInfo.type.equals("t")){
                table.setSubject(downItemInfo.subject);
            }else if(downItemInfo.type.equals("p")){
                String dateString = DownloadUtils.parserTimeWithoutFormat(fileName);
                // When the date parsed from the file name contains ":" and is at least 8
                // characters long, its first 8 characters become the issue and the remainder goes
                // in parentheses after the program name. Any other non-empty date is used whole.
                if(dateString != null && !dateString.equals("")){
                    if(dateString.contains(":") && dateString.length() >= 8){
                        table.setSubject(dateString.substring(0, 8) + "期 " + downItemInfo.name + "回听(" + dateString.substring(8) + ")");
                    }else{
                        table.setSubject(dateString + "期 " + downItemInfo.name + "回听");
                    }
                }else{
                    table.setSubject(downItemInfo.name);                    
                }
            }
            table.setUrl(downItemInfo.url);
            table.setType(downItemInfo.type);
            table.setLiveTime(downItemInfo.liveTime);
            table.setLiveUrl(downItemInfo.liveUrl);
            table.setSkipHead((int) downItemInfo.skipHead);
            table.setPhid((int) downItemInfo.phid);
            table.setTopicId(downItemInfo.topicId);
            table.setId((int) downItemInfo.id);
            table.setShareUrl(downItemInfo.shareUrl);
            table.setProgram(programInfo);
            DataBaseManager.getInstance(getActivity()).saveObject(table);
            
        }else{
            table = null;
        }
        return table;
    }
    
    
    
    
    /**
     * The queue lives in the application object, so it outlives this fragment's views. Its head is
     * the audio being downloaded, and downloadNextAudio removes that head when it finishes, fails
     * or is cancelled.
     */
    private void addToWaitList(AudioTable audioInfo){
        application.getWaitList().add(audioInfo);
    }
    
    /**
     * Saves the index under "ajmd/<programId>/<date>/" on the SD card and keeps the request handle
     * in httpHandler. On success it stores the play address in the database and starts the segment
     * chain. On failure it moves to the next queued audio. If there is no SD card, it shows a
     * toast and stops.
     */
    private void downloadM3u8(final AudioTable info){
        try{
            if(!SDUtils.isSDExist()){
                Toast.makeText(getActivity(), "SD卡不存在", Toast.LENGTH_SHORT).show();
            }else{
                String sProgramId = String.valueOf(info.getProgram().getProgramId());
                int lastSeparator = info.getShareUrl().lastIndexOf("/");
                int lastSecondSeparator = info.getShareUrl().substring(0, lastSeparator).lastIndexOf("/");
                String m3u8Name = info.getShareUrl().substring(lastSeparator + 1, info.getShareUrl().lastIndexOf("."));
                String sDate;
                // For share URLs containing "belnoro", the parent directory name becomes the date
                // folder. Otherwise the date is the m3u8 name with the "programId_" prefix
                // removed. For example, 123_20160101 gives 20160101.
                if(info.getShareUrl().contains("belnoro")){
                    sDate = info.getShareUrl().substring(lastSecondSeparator + 1, lastSeparator);
                }else{
                    sDate = m3u8Name.replace(sProgramId + "_", "");                            
                }

                String path = SDUtils.getSDPath() + "ajmd" + File.separator + sProgramId + File.separator + sDate+ File.separator;
                final String m3u8StorePath = path + info.getShareUrl().substring(lastSeparator+1);
                if(!FileUtils.isFileExist(path)){
                    FileUtils.makeDirs(path);
                }
                
                httpHandler = http.download(info.getShareUrl(), m3u8StorePath, 
                        false, // do not resume a partial download
                        false, // do not rename from the response file name
                        new RequestCallBack<File>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        downloadNextAudio();
                        if(MyApplication.DEBUG){
                            if(msg != null && !msg.equals("") && !msg.trim().equals("") && msg.length() > 0 && msg.trim().length() > 0){
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            DownloadUtils.toastErrorInfo(getActivity());
                        }                                    
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The index is parsed from the file just saved, and the record is read
                        // back from the database so the play address is written onto the stored
                        // row.
                        ArrayList<String> tsList = readM3u8Index(m3u8StorePath, info.getShareUrl().contains("belnoro"));
                        tsDownList = new ArrayList<String>();
                        String playAddress;
                        // Index entries for "belnoro" URLs are relative names, resolved against the
                        // share URL's directory, and the stored m3u8 is played as-is. Other
                        // indexes hold absolute URLs, so a local copy with bare file names is
                        // written for playback.
                        if(info.getShareUrl().contains("belnoro")){
                            int size = tsList.size();
                            for(int i = 0;i < size;i ++){
                                tsDownList.add(info.getShareUrl().substring(0, info.getShareUrl().lastIndexOf("/") + 1) + tsList.get(i));
                            }
                            playAddress = m3u8StorePath;
                        }else{
                            tsDownList = tsList;
                            playAddress = writeM3u8File(m3u8StorePath);
                        }
                        AudioTable audioInfo = DataBaseManager.getInstance(getActivity()).getAudiosByIdName(info.getProgram().getProgramId(), info.getFileName());
                        audioInfo.setPlayAddress(playAddress);
                        DataBaseManager.getInstance(getActivity()).update(audioInfo);
                        // An empty play address means the local rewrite failed, so this audio is
                        // skipped.
                        if(playAddress.equals("")){
                            downloadNextAudio();
                        }else{
                            downTsFiles(audioInfo);
                        }
                    }

                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Downloads one segment per call, the one at index done, into the play address's directory
     * under the segment's own file name. Each success calls this method again for the next
     * segment, so only one request runs at a time. Once done reaches the list size, the queue
     * advances.
     */
    private void downTsFiles(final AudioTable audioInfo){
        try{
            if(done < tsDownList.size()){
                String tsUrl = tsDownList.get(done);
                String path = audioInfo.getPlayAddress().substring(0, audioInfo.getPlayAddress().lastIndexOf("/"));
                httpHandler = http.download(tsUrl, path + tsUrl.substring(tsUrl.lastIndexOf("/")), 
                            false, // do not resume a partial download
                            false, // do not rename from the response file name
                            new RequestCallBack<File>() {
    
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {                            
                                // After every segment the record gets the new done count, the
                                // total segment count and the running byte total. A later resume
                                // can then continue from doneTs, and the rows can show progress.
                                long size = responseInfo.result.length();
                                done ++;
                                totalSize += size;
                                audioInfo.setDoneTs(done);
                                audioInfo.setTotalTs(tsDownList.size());
                                audioInfo.setSize(totalSize);
                                DataBaseManager.getInstance(getActivity()).update(audioInfo);
                                refreshUI(DOWN_STATUS_ON, audioInfo.getProgram().getProgramId(), audioInfo.getFileName());
                                if(done < tsDownList.size()){
                                    downTsFiles(audioInfo);
                                }else{
                                    if(MyApplication.DEBUG){
                                        Toast.makeText(getActivity(), "下载完成", Toast.LENGTH_SHORT).show();
                                    }
                                    (new Timer()).schedule(new TimerTask() {                                
                                        @Override
                                        public void run() {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    downloadNextAudio();
                                                }
                                            });
                                        }
                                    },500);
                                }
                            }
    
                            @Override
                            public void onFailure(HttpException e, String s) {
                                if(MyApplication.DEBUG){
                                    if(s != null && !s.equals("") && !s.trim().equals("") && s.length() > 0 && s.trim().length() > 0){
                                        Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
                                    }
                                }else{
                                    DownloadUtils.toastErrorInfo(getActivity());
                                }
                                // A failed segment broadcasts the paused state and moves the queue
                                // on. The record keeps its partial counts, so a later click
                                // resumes from them.
                                refreshUI(DOWN_STATUS_OFF, audioInfo.getProgram().getProgramId(), audioInfo.getFileName());                        
                                (new Timer()).schedule(new TimerTask() {                                
                                    @Override
                                    public void run() {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                downloadNextAudio();
                                            }
                                        });
                                    }
                                }, 500);
                            }
    
                    });
            }else{
                downloadNextAudio();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts the progress to DownloadReceiver. Nothing is sent once the fragment is detached.
     */
    private void refreshUI(int status, long programId, String fileName){
        Intent intent = new Intent();
        intent.setAction("org.velbevik.fragment.PlayerFragment.refresh");
        intent.putExtra("status", status);
        intent.putExtra("programId", programId);
        intent.putExtra("fileName", fileName);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }
    
    public class DownloadReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The fileName extra may hold several names joined by commas, as a cancel broadcast
            // can send. Each name updates its own row.
            if(intent != null && intent.getAction().equals("org.velbevik.fragment.PlayerFragment.refresh")){    
                int status = intent.getIntExtra("status", -1);
                Long programId = intent.getLongExtra("programId", 0);
                String fileArray = intent.getStringExtra("fileName");
                if(fileArray.contains(",")){
                    String[] array = fileArray.split(",");
                    for(int i = 0;i < array.length;i ++){
                        String fileName = array[i];
                        updateProgress(status, programId, fileName);                        
                    }
                }else{
                    String fileName = fileArray;
                    updateProgress(status, programId, fileName);
                }
                
            }
        }
        
        /**
         * Finds the row by looking the record's index up in RadioManager's play list. The row's
         * state comes from the shared done and tsDownList of the running chain, not from the
         * record. For example, 5 of 20 segments gives a 25 percent ring for ON and a paused ring
         * for OFF. An empty segment list skips the first three branches, which lets status 2 reset
         * the row.
         */
        private void updateProgress(int status, long programId, String fileName){
            if(inPlayList){
                AudioTable audioInfo = DataBaseManager.getInstance(getActivity()).getAudiosByIdName(programId, fileName);
                if(audioInfo != null){ 
                    int index = DownloadUtils.getIndexOfArray(RadioManager.getInstance().getmPlayListItems(), audioInfo);
                    if(index >= 0){
                        View itemView = playListLayout.getChildAt(index);
                        if (itemView != null) {
                            ImageView downImage = (ImageView) itemView.findViewById(R.id.play_list_item_down_status);
                            RoundProgressBar bar = (RoundProgressBar) itemView.findViewById(R.id.play_list_item_down_progress);
                            RelativeLayout downLayout = (RelativeLayout) itemView.findViewById(R.id.play_list_item_down_layout);
                            if(tsDownList != null){
                                if(done == tsDownList.size() && tsDownList.size() != 0){
                                    StatusManager.setFinishedStatus(downLayout, downImage, bar);
                                }else if(status == DOWN_STATUS_ON && tsDownList.size() != 0){
                                    int progress = done * 100 / tsDownList.size();
                                    StatusManager.setProgressStatus(downLayout, downImage, bar, progress);
                                }else if(status == DOWN_STATUS_OFF && tsDownList.size() != 0){
                                    int progress = done * 100 / tsDownList.size();
                                    StatusManager.setPauseStatus(downLayout, downImage, bar, progress);                        
                                }else if(status == 2){
                                    StatusManager.setDownloadStatus(downLayout, downImage, bar);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Removes the finished or failed head, then starts the new head. A head with no play address
     * fetches its index first. One that has an index resumes from its stored doneTs and size, with
     * the segment list rebuilt from the saved index. When the queue becomes empty, the handle is
     * cleared and downloads count as idle. An already empty queue changes nothing.
     */
    private void downloadNextAudio() {

        if (application != null && application.getWaitList() != null
                && application.getWaitList().size() > 0) {
            application.getWaitList().remove(0);
            if (application.getWaitList().size() > 0) {
                AudioTable nextAudio = application.getWaitList().get(0);
                if (nextAudio != null) {
                    if (nextAudio.getPlayAddress().equals("")) {
                        done = 0;
                        totalSize = 0;
                        downloadM3u8(nextAudio);
                     } else {
                        done = nextAudio.getDoneTs();
                        totalSize = nextAudio.getSize();
                        ArrayList<String> tsList = readM3u8Index(nextAudio.getPlayAddress(), nextAudio.getShareUrl().contains("belnoro"));
                        tsDownList = new ArrayList<String>();
                        if (nextAudio.getShareUrl().contains("belnoro")) {
                            int size = tsList.size();
                            for (int i = 0; i < size; i++) {
                                tsDownList.add(nextAudio.getShareUrl().substring(0,
                                      nextAudio.getShareUrl().lastIndexOf("/") + 1)
                                        + tsList.get(i));
                            }
                         } else {
                            tsDownList = tsList;
                        }
                        downTsFiles(nextAudio);
                    }
                }
            } else {
                httpHandler = null;
                downloadStatus = DOWN_STATUS_OFF;
            }
        }
    }
    
    class CancelReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getAction().equals("org.velbevik.fragment.PlayerFragment.cancel")){
                long deleteProgramId = intent.getLongExtra("programId", 0);
                String deleteFileName = intent.getStringExtra("fileName");
                // A cancel only acts while a download handle exists. For the item downloading now,
                // it empties the segment list so the receiver shows no progress, then moves on to
                // the next queued item; a waiting item is only removed from the queue. A delete-all
                // sends the file names joined with commas.
                if(httpHandler != null){
                    // String.valueOf turns a missing fileName extra into the text "null", so the
                    // split never meets a null.
                    List<String> deleteNames = Arrays.asList(String.valueOf(deleteFileName).split(","));
                    AudioTable head = application.getWaitList().size() > 0 ? application.getWaitList().get(0) : null;
                    if(head == null || (head.getProgram().getProgramId() == deleteProgramId && deleteNames.contains(head.getFileName()))){
                        httpHandler.cancel();
                        tsDownList = new ArrayList<String>();
                        refreshUI(2, deleteProgramId, deleteFileName);
                        downloadNextAudio();
                    }else{
                        // The loop walks down to index 1, so the head is never removed here, and
                        // each removal leaves the unvisited lower indexes in place.
                        for(int i = application.getWaitList().size() - 1; i > 0; i--){
                            AudioTable queued = application.getWaitList().get(i);
                            if(queued != null && queued.getProgram().getProgramId() == deleteProgramId && deleteNames.contains(queued.getFileName())){
                                application.getWaitList().remove(i);
                            }
                        }
                    }
                }
            }
        }            
    }

    private ArrayList<String> readM3u8Index(String filePath, boolean isAjmd){
        ArrayList<String> tsList; 
        if(isAjmd){
            tsList= readFileByLines(filePath, ".ts");
        }else{
            if(filePath.contains("local_")){
                tsList= readFileByLines(filePath.replace("local_", ""), "http://");
            }else{
                tsList= readFileByLines(filePath, "http://");                        
            }
        }
        return tsList;
    }
    
    private void reset(){
        downloadStatus = DOWN_STATUS_OFF;
    }
    
    /**
     * Returns the lines that contain the given text, in file order. A missing or unreadable file
     * yields an empty list, because the IOException is caught.
     */
    public ArrayList<String> readFileByLines(String fileName, String suffix) {
        ArrayList<String> fileList = new ArrayList<String>();
        File file = new File(fileName);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                if(tempString.contains(suffix)){
                    fileList.add(tempString);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return fileList;
    }

    private String writeM3u8File(String path) {
        String otherM3u8 = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(new File(path)));
            String str;
            List<String> lists = new ArrayList<String>();
            while ((str = br.readLine()) != null) {
                lists.add(str);
            }
            br.close();
    
            String name = DownloadUtils.getUrlFileName(path);
            otherM3u8 = path.replace(name, "local_" + name);
            BufferedWriter bw = new BufferedWriter(new FileWriter(new File(otherM3u8)));
            for (String strr : lists) {
                if (strr.indexOf("/") > 0) {
                    strr = strr.substring(strr.lastIndexOf("/") + 1);
                }
                bw.write(strr);
                bw.write("\n");
            }
            bw.flush();
            bw.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            otherM3u8 = "";
        }
        return otherM3u8;
    }
    
    @Override
    public void onClick(View v) {
        // The list button toggles the play list panel, and opening it closes the recommendation
        // panel. With more than three rows, the scroll is posted so it runs after layout and uses
        // the laid-out height: for example, 600 px over 10 rows at position 4 scrolls to 240.
        if(v == controllerListBtn){
            if(playListView.getVisibility() == View.VISIBLE){
                TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, -musicPlayerPlayList.getHeight(), 0);
                mHiddenAction.setDuration(500);
                musicPlayerPlayList.setAnimation(mHiddenAction);
                playListView.setVisibility(View.GONE);
            }else{
                if(recommendListView.getVisibility() == View.VISIBLE){
                    recommendListView.setVisibility(View.GONE);
                }
                if(mPlayList.size() > 3){
                    playListScrollview.post(new Runnable(){

                        @Override
                        public void run() {
                            playListScrollview.scrollTo(0, playListLayout.getHeight() / mPlayList.size() * position);
                        }
                        
                    });
                }
                TranslateAnimation mShowAction = new TranslateAnimation(0, 0, musicPlayerPlayList.getHeight(), 0);
                mShowAction.setDuration(300);
                musicPlayerPlayList.setAnimation(mShowAction);
                playListView.setVisibility(View.VISIBLE);
            }
        }else if(v == playListHeadCommunity){
            HashMap<String,String> um_map = new HashMap<String,String>();
            um_map.put("from-where", "audio-list");
            MobclickAgent.onEvent(getActivity(), "Will-Enter-Program", um_map);
            
            if(RadioManager.getInstance().getPlayListItem() != null){
                if(((NavigateCallback)getActivity()).getCurrentFragment(RadioManager.getInstance().getPlayListItem().name)){
                    EnterCommunitytManager.enterCommunityHomeByPlayListItem(getActivity(), RadioManager.getInstance().getPlayListItem());
                }
                controllerListBtn.performClick();
            }
        }else if(v == controllerPlayBtn){
            HashMap<String,String> um_map = new HashMap<String,String>();
            um_map.put("from-where", "program-audio-list");
            MobclickAgent.onEvent(getActivity(), "Will-Play", um_map);
            
            // Net status 1 uses the manager's pause toggle. Otherwise the state decides: 4096
            // pauses, 1 resumes, and 2 starts the current list position again and allows a new
            // recommendation fetch.
            if (RadioManager.getInstance().getNetStatus() == 1) {
                RadioManager.getInstance().togglePause();
            } else {
                if (RadioManager.getInstance().getPlayStatus().state == 4096) {
                    controllerPauseBtn.setVisibility(View.VISIBLE);
                    controllerPlayBtn.setVisibility(View.INVISIBLE);
                    RadioManager.getInstance().pause();
                } else if (RadioManager.getInstance().getPlayStatus().state == 1) {
                    controllerPauseBtn.setVisibility(View.INVISIBLE);
                    controllerPlayBtn.setVisibility(View.VISIBLE);
                    RadioManager.getInstance().resume();
                } else if(RadioManager.getInstance().getPlayStatus().state == 2) {
                    isGetRecommend = false;
                    controllerPauseBtn.setVisibility(View.VISIBLE);
                    controllerPlayBtn.setVisibility(View.INVISIBLE);
                    RadioManager.getInstance().toggleAudio(RadioManager.getInstance().getmPlayListItems(),
                            RadioManager.getInstance().getmPosition()); 
                }
            }
        }else if(v == controllerPauseBtn){
            HashMap<String,String> um_map = new HashMap<String,String>();
            um_map.put("from-where", "program-audio-list");
            MobclickAgent.onEvent(getActivity(), "Will-Pause", um_map);
            if (RadioManager.getInstance().getNetStatus() == 1) {
                RadioManager.getInstance().togglePause();
            } else {
                // The pause button resumes on state 1 and pauses on any other state.
                if (RadioManager.getInstance().getPlayStatus().state == 1) {
                    controllerPauseBtn.setVisibility(View.INVISIBLE);
                    controllerPlayBtn.setVisibility(View.VISIBLE);
                    RadioManager.getInstance().resume();
                } else {
                    controllerPauseBtn.setVisibility(View.VISIBLE);
                    controllerPlayBtn.setVisibility(View.INVISIBLE);
                    RadioManager.getInstance().pause();
                }

            }
        }else if(v == playListHeadTopic){
            if(((NavigateCallback) getActivity()).getCurrentTopicFragment(RadioManager.getInstance().getPlayListItem().topicId)){
                PlayListItem playListItem = RadioManager.getInstance().getPlayListItem();
                if(playListItem == null) return;
                Topic topic = new Topic();
                topic.programId = playListItem.programId;
                topic.name = playListItem.name;
                topic.topicId = playListItem.topicId;
                topic.imgPath = playListItem.imgPath;
                // The entity Topic is converted into the other Topic class by a Gson round trip,
                // which copies the fields whose names match.
                EnterCommunitytManager.enterCommunityReplyBasic(getActivity(),  new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), topic.name, topic.imgPath, topic.programId);
            }
            controllerListBtn.performClick();
        }else if(v == playListHeadShare){
            // The topic share is used for type "t" and the barrage share for type "p". Any other
            // type shares nothing, though the list still closes.
            if(RadioManager.getInstance().getmType().equalsIgnoreCase("t")){
                shareAjmd(SHARE_TOPIC);
            }else if(RadioManager.getInstance().getmType().equalsIgnoreCase("p")){
                shareAjmd(SHARE_BARRAGE);
            }
            controllerListBtn.performClick();
        }else if(v == musicPlayerBlank){
            playListView.setVisibility(View.GONE);
        }else if(v == playListHeadLayout){
            
        }else if(v == musicPlayerBlank1){
            recommendListView.setVisibility(View.GONE); 
        }else if(v == recommendListClose){
            recommendListView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Only the reply to the latest request is applied. Its list is cached in the application,
        // so that getRecommendProgram with state 0 can reuse it for the same program.
        if(resultToken == rt) {
            rt = null;
            if (result.getSuccess()) {
                ArrayList<RecommendEntity> list = (ArrayList<RecommendEntity>)result.getData();
                application.setRecommendEntities(list);
                initRecommendListView(list);
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause.
        MobclickAgent.onPageStart("Program-Audio-Play-List"); // 友盟
        MobclickAgent.onResume(getActivity()); // 友盟
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Program-Audio-Play-List"); // 友盟
        MobclickAgent.onPause(getActivity()); // 友盟
    }
    
    @Override
    public void onDestroyView() {
        // The cached view is reused by the next onCreateView, so it is detached from its old
        // parent here. A view can only be added to one parent.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        mHandler = null;
        if(application != null){
            // The shared queue is emptied, so downloads still waiting do not start after the
            // fragment is gone.
            application.getWaitList().clear();
        }
        view = null;
        http = null;
        if(mReceiver != null){
            getActivity().unregisterReceiver(mReceiver);
        }
        if(cancelReceiver != null){
            getActivity().unregisterReceiver(cancelReceiver);
        }
        if(rt != null){
            rt.cancel();
            rt = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float moveOffset = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (event.getY() < view.getTop()) {
                    return false;
                }

                if (!RadioManager.getInstance().getEnableLiveBack()
                        && (mPlayStatus == null || mPlayStatus.duration == 0)) {
                    return true;
                }
                if (mPlayStatus != null) {
                       downPlayStatus = mPlayStatus.clone();
                   }
                downPoint = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (downPoint != null) {
                    moveOffset = event.getX() - downPoint.x;
                    if (!onSeek && Math.abs(moveOffset) >= MIN_SEEK) {
                        onSeek = true;
                    }
                    // replay seeking is limited while live
                    if (RadioManager.getInstance().getEnableLiveBack()) {
                        if (RadioManager.getInstance().getLiveState() == 1) {

                            // In live-back live mode, a missing duration is filled from the live
                            // duration. Seeking is off for 24-hour live, for a radio time of ten
                            // hours or more, and once the time already reaches the duration. In
                            // every other case of this mode, any movement seeks, even below
                            // MIN_SEEK.
                            if (downPlayStatus.duration <= 0) {
                                downPlayStatus.duration = RadioManager.getInstance()
                                        .getLiveDuration();
                            }
                            if (RadioManager.getInstance().isLive24()) {
                                onSeek = false;
                            } else {
                                long duration = radioTime.getDuration();
                                if (duration >= AudioLivingDuration) {
                                    onSeek = false;
                                } else if (downPlayStatus.time >= downPlayStatus.duration) {
                                    onSeek = false;
                                } else {
                                    onSeek = true;
                                }
                            }
                        }
                    }


                    if (onSeek) {
                        // Moving across the full screen width shifts the time by the whole
                        // duration. For example, with a duration of 3,600,000 and a width of 1080,
                        // a 108 px move adds 360,000 ms.
                        long seekTime = (long) (downPlayStatus.time + downPlayStatus.duration
                                * moveOffset / ScreenSize.width);
                        long livingduration = RadioManager.getInstance().getLiveDuration();
                        // Clamping at 0 or at the duration also moves the anchor and the snapshot
                        // time to the clamp, so reversing the drag takes effect at once instead of
                        // first cancelling the overshoot.
                        if (seekTime < 0) {
                            seekTime = 0;
                            downPoint.x = event.getX();
                            downPlayStatus.time = seekTime;
                        } else if (seekTime >= livingduration && livingduration > 0) {
                            if (livingduration > 25 * 500) {
                                seekTime = livingduration - 25 * 500;
                            } else {
                                seekTime = 0;
                            }
                        }
                        if (seekTime > downPlayStatus.duration) {
                            seekTime = downPlayStatus.duration;
                            downPoint.x = event.getX();
                            downPlayStatus.time = seekTime;
                        }
                        // In live-back live mode the bar is drawn against the stored live total.
                        // Everywhere else it is drawn against the snapshot duration.
                        if (RadioManager.getInstance().getEnableLiveBack()) {
                            if (RadioManager.getInstance().getLiveState() == 1) {
                                long totalduration = RadioManager.getInstance().getLiveTotalDuration();
                                setSeekPosition(seekTime, totalduration);
                            }else{
                                setSeekPosition(seekTime, downPlayStatus.duration);
                            }
                        } else {
                            setSeekPosition(seekTime, downPlayStatus.duration);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The seek flag is read before it is cleared, so only a gesture that was seeking
                // sends a final seek. The final time uses the same formula and the same live clamp
                // as the preview.
                boolean tempOnSeek = false;
                if (downPoint != null) {
                    moveOffset = event.getX() - downPoint.x;
                    tempOnSeek = onSeek;
                    downPoint = null;
                }

                onSeek = false;
                if (tempOnSeek) {

                    long seekTime = (long) (downPlayStatus.time + downPlayStatus.duration
                            * moveOffset / ScreenSize.width);
                    long livingduration = RadioManager.getInstance().getLiveDuration();
                    if (seekTime < 0) seekTime = 0;
                    else if (seekTime >= livingduration && livingduration > 0) {
                        if (livingduration > 25 * 500) {
                            seekTime = livingduration - 25 * 500;
                        } else {
                            seekTime = 0;
                        }
                    }

                    RadioManager.getInstance().seek(seekTime);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                onSeek = false;
                downPoint = null;
                break;
            default:
                break;
        }
        return true;
    }
    
    /**
     * Holds the fragment weakly, so queued ticks do not keep it alive. Message 0 redraws the
     * progress. If the fragment is gone, the call throws and the catch absorbs it.
     */
    static class StatusHandler extends Handler {
        WeakReference<PlayerFragment> mFragment;

        public StatusHandler(PlayerFragment fragment) {
            mFragment = new WeakReference<PlayerFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerFragment theFragment = mFragment.get();
            switch (msg.what) {
                case 0:
                    try {
                        theFragment.seekPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Shows the bar when the host is an HTML page, or when it is hidden and media is enabled, and
     * then applies the status. States 1 and 2 mark playback as stopped and load recommendations,
     * using the cache where possible. State 4097 sends one fresh request until a stop clears the
     * flag again.
     */
    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        if(view != null) {
            if(((NavigateCallback) getActivity()).isHtmlFragment()) {
                view.setVisibility(View.VISIBLE);
            } else if(view.getVisibility() != View.VISIBLE && ((MainActivityV2)getActivity()).getMediaEnabled()){
                view.setVisibility(View.VISIBLE);
            }
            setPlayStatus(playStatus);
            if(playStatus.state == 1 || playStatus.state == 2){
                isGetRecommend = false;
                isPause = true;
                getRecommendProgram(0);
            }else if(playStatus.state == 4097){
                isPause = false;
                if(!isGetRecommend){
                    getRecommendProgram(1);
                    isGetRecommend = true;
                }
            }
        }
    }

    @Override
    public void onRadioTimeChanged(RadioTime radioTime) {
        setRadioTime(radioTime);
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        try{
            // The position is stored first, because setPlayList reads it for the header and the
            // highlighted row.
            this.position = position;
            LogUtils.e(String.valueOf(((MainActivityV2)getActivity()).getMediaEnabled()));
            if(((NavigateCallback) getActivity()).isHtmlFragment()) {
                view.setVisibility(View.VISIBLE);
            } else if(list.get(position)!=null && (((MainActivityV2)getActivity()).getMediaEnabled())){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }
            // inPlayList ends up true only if the queue head matches an item in the new list. An
            // empty queue also sets it true.
            if(application.getWaitList() != null && application.getWaitList().size() > 0){
                AudioTable downItem = application.getWaitList().get(0);                                    
                int size = list.size();
                for(int i = 0;i < size;i ++){
                    PlayListItem item = list.get(i);
                    if(downItem.equalPlayListItem(item)){
                        inPlayList = true;
                        break;
                    }else{
                        inPlayList = false;
                    }                        
                }
            }else{
                inPlayList = true;
            }
            setPlayList(list);
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }
    
    /**
     * Confirmation shown before a download starts when the network check returns 0. It keeps the
     * row's views so it can show the waiting state once the user continues.
     */
    public class NetworkTipDialog extends Dialog implements View.OnClickListener{
        TextView continueView;
        TextView cancelView;
        RelativeLayout layout;
        ImageView image;
        RoundProgressBar bar;
        PlayListItem item;

        
        public NetworkTipDialog(Context context, int theme, RelativeLayout layout, ImageView image, RoundProgressBar bar, PlayListItem downItem) {
            super(context, theme);
            this.layout = layout;
            this.image = image;
            this.bar = bar;
            item = downItem;
            setContentView(R.layout.connection_change_diaglog);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            
            initView();
        }
        
        public void initView(){
            continueView = (TextView) findViewById(R.id.connection_changed_dialog_continue);
            cancelView = (TextView) findViewById(R.id.connection_changed_dialog_cancel);
            
            continueView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Continue resets the shared counters, reuses or creates the audio record, queues it
            // and fetches its index, then marks downloads active. Cancel only closes the dialog.
            if(v == continueView){
                done = 0;
                totalSize = 0;
                String fileName = DownloadUtils.getUrlFileName(item.shareUrl);
                AudioTable table = DataBaseManager.getInstance(getActivity()).getAudiosByIdName(item.programId, fileName);
                if(table == null){
                    table = saveInfoToDataBase(item);                            
                }
                if(table != null){
                    addToWaitList(table);
                }
                downloadM3u8(table);
                StatusManager.setWaitStatus(layout, image, bar);
                downloadStatus = DOWN_STATUS_ON;
                dismiss();
            }else if(v == cancelView){
                dismiss();
            }
        }
    }
}
