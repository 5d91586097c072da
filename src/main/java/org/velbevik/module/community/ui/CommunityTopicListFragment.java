/*
 * Loads and shows a program's community topics in a paged list, with a header that cycles through
 * the program's announcements. Topic pages come from TopicModel and are pushed into
 * CommunityTopicView, which reports refresh and load-more requests back through its ViewListener.
 * The fragment also listens to RadioManager and EventBus, so inline video and audio state stays in
 * step with global playback and with reload or jump events. Listeners are registered in onCreate
 * and removed in onDestroy. Announcement cycling runs on a Handler that re-posts itself every 3000
 * ms until stopAnnounceScroll removes it.
 */
package org.velbevik.module.community.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.PlayStatus;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.JumpClipEvent;
import org.velbevik.module.community.model.TopicModel;
import org.velbevik.module.community.ui.event.ResetEvent;
import org.velbevik.module.community.ui.view.CommunityTopicView;
import org.velbevik.module.player.ui.FullPlayerFragment;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.player.presenter.VideoHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityTopicListFragment extends BaseFragment implements RadioManager.OnRadioChangedListener {

    private  final  static  int HANDLER_CODE = 1;
    private long mProgramId;
    private CommunityTopicView mCommunityTopicView;
    private TopicModel mTopicModel;
    private VideoHelper mVideoHelper;
    private int mFilter;
    private CommunityHomeFragment mCommunityHomeFragment;
    private Program mProgram;
    /**
     * Wraps back to 0 after the last announcement: with 3 announcements it goes 0, 1, 2, 0.
     */
    private int index; //走马灯下标

    /**
     * Each message shows the next announcement and posts the next message, so one message chain
     * keeps the cycle going. The chain relies on mProgram and its announcement list, which
     * startAnnounceScroll checks before posting the first message.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == HANDLER_CODE){
                if (index >= mProgram.getAnnouncementList().size() - 1) {
                    index = 0;
                } else {
                    index++;
                }
                mCommunityTopicView.setAnnounceScroll(mProgram.getAnnouncementList().get(index).getSubject(), index);
                sendEmptyMessageDelayed(HANDLER_CODE,3000);
            }
        }
    };


    /**
     * The program id travels in the arguments Bundle so it survives re-creation. onCreate reads it
     * back, with 0 as the fallback.
     */
    public static CommunityTopicListFragment newInstance(long programId) {
        CommunityTopicListFragment fragment = new CommunityTopicListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putLong("programId",programId);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations are undone in onDestroy, not onDestroyView, so callbacks can arrive
        // while mCommunityTopicView is still null. That is why the playback callbacks null-check
        // it.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        EventBus.getDefault().register(this);
        mProgramId = getArguments().getLong("programId", 0);
        mTopicModel = new TopicModel();
        mVideoHelper = new VideoHelper(getContext());
    }


    @Override
    protected void onSupportVisible(boolean visible){
        // Visibility is forwarded to the video helper. Becoming visible redraws the list so item
        // state changed elsewhere is shown.
        super.onSupportVisible(visible);
        mVideoHelper.onSupportVisible(visible);
        if (visible){
            mCommunityTopicView.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four values pushed here are popped in the same order in the return statement. Each
        // push needs a matching pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mView = mCommunityTopicView = new CommunityTopicView(getContext(),mVideoHelper);
        mCommunityTopicView.setViewListener(new CommunityTopicView.ViewListener() {
            @Override
            public void onLoadMoreRequested(int index) {
                // A list with no items loads nothing more, so an empty list only fills through a
                // refresh. Otherwise the current item count is used as the offset for the next
                // page.
                if (mCommunityTopicView.getSimpleCount() > 0) {
                    getTopicList(mCommunityTopicView.getSimpleCount(),mFilter);
                }
            }

            @Override
            public void onRefresh() {
                getTopicList(0,mFilter);
                if (mCommunityHomeFragment != null) {
                    // A refresh also asks the home fragment to reload the program, which feeds the
                    // header through setProgram.
                    mCommunityHomeFragment.getProgram();
                }
            }
        });
        // The first load starts at offset 0 with mFilter, which is still 0 unless getTopicList has
        // already run.
        getTopicList(0,mFilter);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests issued through mTopicModel are cancelled once the view is gone, because their
        // callbacks write into mCommunityTopicView.
        mTopicModel.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending announcement messages are removed before the video helper is released and the
        // listeners are unregistered.
        stopAnnounceScroll();
        mVideoHelper.releaseAll();
        EventBus.getDefault().unregister(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    public void setCommunityHomeFragment(CommunityHomeFragment communityHomeFragment) {
        mCommunityHomeFragment = communityHomeFragment;
    }

    /**
     * An index of 0 means a fresh first page, so any video is released and any playing AAC audio
     * is paused before the list is replaced. The filter is stored so that later refresh and
     * load-more calls reuse it.
     */
    public void getTopicList(final int index,int filter){
        if (index == 0) {
            mVideoHelper.releaseAll();
            RadioManager.getInstance().getAudioHelper().pausePlayingAac();
        }
        mFilter = filter;
        mTopicModel.getTopicList(mProgramId,index,filter, new AjCallback<ArrayList<Topic>>() {
            @Override
            public void onResponse(ArrayList<Topic> response, HashMap<String, Object> result) {
                super.onResponse(response, result);
                // The second argument tells the view whether this page starts the list (index 0)
                // or follows the pages already shown.
                mCommunityTopicView.setTopicList(response, index == 0);
            }

            @Override
            public void onError(String errCode, String msg) {
                super.onError(errCode, msg);
                mCommunityTopicView.notifyFailure();
            }

        });
    }

    /**
     * The call is ignored until onCreateView has built the view, so a program delivered earlier is
     * not kept.
     */
    public void setProgram (Program program,PropBean propBean) {
        if (mCommunityTopicView != null){
            mProgram = program;
            mCommunityTopicView.addHeader(program,propBean);
            startAnnounceScroll();
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Only the listed states change anything; all other states are ignored. Five of them pause
        // the inline video and clear the playing marks, while state 1 only clears the marks.
        switch (playStatus.getState()){
            case 0:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                mVideoHelper.pause();
                if (mCommunityTopicView != null) {
                    mCommunityTopicView.resetPlayingState();
                }
                break;

            case 1:
                if (mCommunityTopicView != null) {
                    mCommunityTopicView.resetPlayingState();
                }
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int channelId) {
        // A new playlist or channel always stops the inline video and clears the playing marks.
        mVideoHelper.pause();
        if (mCommunityTopicView != null) {
            mCommunityTopicView.resetPlayingState();
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBean bean) {
        // Event types 6 and 16 reload from the first page with filter 0, which also resets the
        // stored mFilter. Other types are ignored.
        switch (bean.type) {
            case 6:
            case 16:
                getTopicList(0,0);
            break;
        }
    }

    @Subscribe
    public void onEventMainThread(ResetEvent resetEvent){
        getTopicList(0,0);

    }
    @Subscribe
    public void onEventMainThread(JumpClipEvent event){
        // The jump needs a login first; without one the login screen opens instead. When logged
        // in, the topic's first audio attachment is queued as a one-item playlist unless that
        // audio is already playing, and the full player opens in both cases.
        if (event != null && event.getTopic() != null) {
            if (UserCenter.getInstance().isLogin()) {
                AudioAttach audio = (AudioAttach) event.getTopic().getAudioAttach().get(0);
                if (audio != null && !RadioManager.getInstance().isPlaying(audio.getPhId())) {
                    ArrayList<PlayListItem> item = new ArrayList<>();
                    item.add(ConvertHelper.convertToItem(event.getTopic(),audio));
                    RadioManager.getInstance().toggleAudio(item, 0);
                }
                pushFragment(FullPlayerFragment.newInstance(true));
            } else {
                pushFragment(new LoginFragment());
            }
        }
    }


    //开启走马灯
    private void startAnnounceScroll() {
        // Any running cycle is stopped first, so calling this again never leaves two message
        // chains posting at once. With zero or one announcement nothing is shown or posted here.
        stopAnnounceScroll();
        if (mProgram == null || mProgram.getAnnouncementList() == null || mProgram.getAnnouncementList().size() <= 1)
            return;
        index = 0;
        mCommunityTopicView.setAnnounceScroll(mProgram.getAnnouncementList().get(index).getSubject(), index);
        // The first message arrives after one full period and advances to index 1, so item 0 is
        // shown as long as the others.
        handler.sendEmptyMessageDelayed(HANDLER_CODE,3000);
    }

    private void stopAnnounceScroll() {
        handler.removeMessages(HANDLER_CODE);
    }
}
