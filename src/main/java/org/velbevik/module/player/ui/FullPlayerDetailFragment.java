/*
 * Shows a full-screen detail page for whatever RadioManager is currently playing: a header with
 * program info and, except for program audio, the reply list plus a bottom bar for posting.
 * getDetailData starts each load, getPlayDetailReplyList fetches through PlayerModel, and setData
 * turns the response into typed PlayerDetailBean rows held in adapterData and handed to the
 * adapter. AudioDetailHelper posts and likes replies and reports results back through the
 * listeners registered in onCreate, which patch matching rows in place. A stream change clears the
 * list and reloads it for the new item, and navigation replaces this fragment instead of stacking
 * on it.
 */
package org.velbevik.module.player.ui;

import com.google.gson.Gson;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.PlayStatus;
import com.belnoro.audio.SimpleAudioPlayListener;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.player.bean.PlayerDetailReplyList;
import com.example.ajhttp.retrofit.module.reply.bean.ComplexComment;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.presenter.AudioDetailHelper;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.audiolibrary.ui.PaidAlbumFragment;
import org.velbevik.module.audiolibrary.ui.listener.OnCommentDataListener;
import org.velbevik.module.audiolibrary.ui.listener.OnReplyDataListener;
import org.velbevik.module.community.presenter.ShortAudioHelper;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.input.model.bean.ImgBean;
import org.velbevik.module.input.model.bean.TextBean;
import org.velbevik.module.input.model.bean.VoiceBean;
import org.velbevik.module.input.ui.fragment.InputFragment;
import org.velbevik.module.player.model.PlayerModel;
import org.velbevik.module.player.model.localBean.PlayerDetailBean;
import org.velbevik.module.player.stat.FullPlayerDetailStat;
import org.velbevik.module.player.ui.adapter.FullPlayerDetailAdapter;
import org.velbevik.module.player.ui.listener.OnPlayerDetailListener;
import org.velbevik.module.player.ui.view.PlayerDetailView;
import org.velbevik.module.user.ui.LoginFragment;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;

/**
 * Class: 详情页全屏播放详情页
 */

public class FullPlayerDetailFragment extends BaseFragment implements
        OnPlayerDetailListener, InputFragment.InputCallBackListener,
        RadioManager.OnRadioChangedListener {

    private PlayerModel mModel;
    private IStat mStat;
    private PlayerDetailView mView;
    private FullPlayerDetailAdapter adapter;
    private PlayerDetailReplyList detail;
    /**
     * Incremented once per fetch; a callback whose captured number no longer matches belongs to an
     * older fetch and is ignored.
     */
    private int replyListRequest = 0;
    /**
     * Rows shown by the adapter, keyed by type: 1 header, 2 reply-count bar, 0 reply, 3 empty
     * placeholder, 4 network error.
     */
    private ArrayList<PlayerDetailBean> adapterData;
    private String emptyBarText;
    private String commonBarText;
    private boolean isProgramAudio;//电台and点播不显示评论
    /**
     * Set by onReplyCommentClick before input opens, and read by onInputSuccess when the post is a
     * comment on that reply.
     */
    private long commentReplyId;//评论的回复id
    private ShortAudioHelper audioHelper;

    private AudioDetailHelper detailHelper;
    private PlayListItem playListItem;

    public static FullPlayerDetailFragment newInstance() {
        return new FullPlayerDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new PlayerModel();
        mStat = new FullPlayerDetailStat();
        audioHelper = new ShortAudioHelper();

        // Registered here and removed in onDestroy, so stream changes reach this fragment for its
        // whole lifetime.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        adapter = new FullPlayerDetailAdapter(mContext, this);
        adapterData = new ArrayList<>();
        // Falls back to an empty item so the topicId read and later clicks do not dereference
        // null; onStreamChanged applies the same fallback.
        playListItem = RadioManager.getInstance().getPlayListItem();
        if (playListItem == null) {
            playListItem = new PlayListItem();
        }
        // True when the player type equals "p" ignoring case; such items hide the bottom bar and
        // get no reply rows.
        isProgramAudio = RadioManager.getInstance().getType().equalsIgnoreCase("p");
        detailHelper = new AudioDetailHelper(mContext, playListItem.topicId);
        detailHelper.setCommentDataListener(new OnCommentDataListener() {
            @Override
            public void onPostComment(ComplexComment complexComment) {
                // Only type 0 rows carry a Reply, so other rows are skipped; the loop stops at the
                // first reply with the same id, and the list is refreshed even if none matched.
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    PlayerDetailBean item = adapter.getDatas().get(i);
                    if (item.getType() == 0) {
                        Reply mReply = item.getReply();
                        if (mReply.getReplyId() == complexComment.replyId) {
                            mReply.setCommentPreview(complexComment.commentPreview);
                            mReply.setCommentCount(complexComment.commentCount);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        detailHelper.setReplyDataListener(new OnReplyDataListener() {
            @Override
            public void onLikeReply(long replyId, int likeCount, int isLike) {
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    PlayerDetailBean item = adapter.getDatas().get(i);
                    if (item.getType() == 0) {
                        if (item.getReply().getReplyId() == replyId) {
                            item.getReply().setIsLike(isLike);
                            item.getReply().setLikeCount(likeCount);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPostAudioReply(String topicId) {
                // A new audio reply changes the list itself, so the whole list is fetched again
                // instead of patching a row.
                getPlayDetailReplyList();
            }
        });

        emptyBarText = getResources().getString(R.string.player_bar_empty_text);
        commonBarText = getResources().getString(R.string.player_bar_text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each argument pushed onto a FragmentAgent stack is popped back, in the same order, as an
        // argument to FragmentAgent.onCreateView below, so every push needs exactly one matching
        // pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // InflateAgent likewise holds the inflater, layout, root and attach flag that the pops on
        // the next line feed straight back into inflate.
        InflateAgent.beginInflate(inflater,R.layout.fragment_player_full_detail_container,container,false);
        mView = (PlayerDetailView)InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(),InflateAgent.popRoot(),InflateAgent.popAttachToRoot()));
        mView.setListener(this);
        mView.setAdapter(adapter);
        return FragmentAgent.onCreateView(mView,
                FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(),
                FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // adapterData lives on the fragment rather than the view, so when the view is rebuilt with
        // rows already loaded, no second fetch is made.
        if (adapterData.size() <= 0) {
            getDetailData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        if (mModel != null) {
            // Cancels pending requests so their callbacks do not run against a destroyed fragment.
            mModel.cancelAll();
        }
    }

    private void getDetailData(){
        if(isProgramAudio){
            getPlayDetailReplyList();
            mView.setBottomBarVisible(false);
        }else{
            getPlayDetailReplyList();
            mView.setBottomBarVisible(true);
        }
    }

    private void getPlayDetailReplyList(){
        // Taking the number before the request lets both callbacks tell whether a newer fetch has
        // started since.
        final int request = ++replyListRequest;
        PlayListItem item = RadioManager.getInstance().getPlayListItem();
        // With nothing playing, no request is sent and the list keeps its current rows.
        if (item != null) {
            int type = 0;
            long phId = item.phid;
            // Paid-album items are queried by albumPhId with type 1; all others use phid with type
            // 0.
            if (item.isPaidAlbum()){
                type = 1;
                phId = item.albumPhId;
            }

            mModel.getFullScreenReplyList(phId, item.type, item.programId, type, new AjCallback<PlayerDetailReplyList>() {
                @Override
                public void onResponse(PlayerDetailReplyList playerDetailReplyList) {
                    // A null body is dropped without clearing the list; a valid one replaces every
                    // row after scrolling back to the top.
                    if(playerDetailReplyList != null && request == replyListRequest){
                        detail = playerDetailReplyList;
                        adapterData.clear();
                        mView.scrollToTop();
                        setData();
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    if (request != replyListRequest) {
                        return;
                    }
                    ToastUtil.showToast(mContext,msg);
                    // On error, the whole list is replaced by a single type 4 row showing the
                    // no-network image.
                    adapterData.clear();
                    PlayerDetailBean playerErrorBean = new PlayerDetailBean();
                    playerErrorBean.setType(4);
                    playerErrorBean.setErrorResId(R.mipmap.no_network_image);
                    adapterData.add(playerErrorBean);
                    adapter.setData(adapterData);
                }
            });
        }
    }

    private void setData(){
        // The topic type is stored on both the local item and RadioManager's current item, since
        // the local one may be a fallback object; later navigation and posting read it from
        // playListItem.
        playListItem.topicType = NumberUtil.stringToInt(detail.getTopicType());
        if (RadioManager.getInstance().getPlayListItem() != null) {
            RadioManager.getInstance().getPlayListItem().topicType = NumberUtil.stringToInt(detail.getTopicType());
        }
        PlayerDetailBean playerDetailBean = new PlayerDetailBean();
        playerDetailBean.setType(1);
        playerDetailBean.setAudioImg(detail.getAudioImg());
        playerDetailBean.setProgramName(detail.getProgramName());
        playerDetailBean.setPublisher(detail.getPublisher());
        playerDetailBean.setpName(detail.getPname());
        playerDetailBean.setProducer(detail.getProducer());
        adapterData.add(playerDetailBean);
        if (!isProgramAudio){
            //获取评论
            if(detail.getReplyList().size()==0){//空
                //更新新评论按钮
                mView.setBottomBarTxt(StringUtils.getStringData(emptyBarText));

                PlayerDetailBean playerEmptyBean = new PlayerDetailBean();
                playerEmptyBean.setType(3);
                playerEmptyBean.setEmptyUrl(DataCenter.getInstance().getAppConfig().getNo_reply_bgimg());
                adapterData.add(playerEmptyBean);
            }else{//正常
                //更新新评论按钮
                mView.setBottomBarTxt(StringUtils.getStringData(commonBarText));

                PlayerDetailBean playerBarBean = new PlayerDetailBean();
                playerBarBean.setType(2);
                // The total button appears only with five or more replies: 4 replies give false, 5
                // give true.
                playerBarBean.setShowTotalButton(detail.getReplyList().size()>=5?true:false);
                adapterData.add(playerBarBean);

                for (int i=0;i<detail.getReplyList().size();i++){
                    PlayerDetailBean bean = new PlayerDetailBean();
                    bean.setType(0);
                    // The reply is sent through Gson to JSON and parsed back, so the row holds a
                    // fresh Reply object that the like and comment listeners can change in place.
                    bean.setReply(new Gson().fromJson(new Gson().toJson(detail.getReplyList().get(i)), Reply.class));
                    // Only the final reply is flagged: with 3 replies, just i == 2 gets true.
                    bean.setLastReply((i==detail.getReplyList().size()-1)?true:false);
                    adapterData.add(bean);
                }
            }
        }
        adapter.setData(adapterData);
    }

    @Override
    public void onEnterTopicClick(int position) {
        // Clicks at position 0 open the topic without recording the comment statistic.
        if (position > 0) {
            HashMap<String, Object> commentParams = mStat.getParam2("        2.1.1 |1.评论 | click  | fullplay | details |list |comment| detail | position,commentid");
            commentParams.put("position", position);
            StatisticManager.getInstance().statClick(mStat.getParam1("        2.1.1 |1.评论 | click  | fullplay | details |list |comment| detail | position,commentid"), commentParams);
        }

        if (RadioManager.getInstance().isPaidAlbum()) {
            pushFragment(PaidAlbumFragment.newInstance(playListItem.albumPhId,playListItem.topicId,10));
        }else{
            pushFragment(AudioDetailFragment.newInstance(playListItem.phid, playListItem.topicId, playListItem.topicType, 1));
        }
    }

    @Override
    public void onDetailClick() {
        // Paid albums always open the album page; otherwise program audio opens the community page
        // for its programId and other audio opens the audio detail page.
        if (RadioManager.getInstance().isPaidAlbum()) {
            pushFragment(PaidAlbumFragment.newInstance(playListItem.albumPhId,playListItem.topicId,10));
        }else{
            if(isProgramAudio){
                StatisticManager.getInstance().statClick(mStat.getMaps("        2.1.1 |1.音频帖 | click  | fullplay | details |list |topic| commu | (position,phid,pid)"));
                pushFragment(CommunityHomeFragment.newInstance(playListItem.programId));
            }else{
                StatisticManager.getInstance().statClick(mStat.getMaps("        2.1.1 |1.音频帖 | click  | fullplay | details |list |topic| detail |(position tid,phid,ttype)"));
                pushFragment(AudioDetailFragment.newInstance(playListItem.phid, playListItem.topicId, playListItem.topicType, 1));
            }
        }
    }

    @Override
    public void onReplyCommentClick(Reply reply) {
        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.1 |1.回复 | click  | fullplay | details |list |reply| detail | position,replyid"));
        // Stored before the login and certification checks, so the comment posted after input goes
        // to this reply.
        commentReplyId = reply.getReplyId();
        if (UserCenter.getInstance().isLogin()) {
            if (!UserCenter.getInstance().isCertified()) {
                // Uncertified users go through the certification check first; input then opens on
                // the view's message queue once the check reports back, unless the view is gone.
                UserCenter.getInstance().checkUserCertify(mContext, new UserCenter.OnCheckUserCertifyListener() {
                    @Override
                    public void onCheckResult() {
                        if (mView != null) {
                            mView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Input type 1 marks the text as a comment on the reply in
                                    // commentReplyId; onInputSuccess reads it back.
                                    InputFragmentManager.getinstance().setInputType(1, FullPlayerDetailFragment.this);
                                    InputFragmentManager.getinstance().beginInput();
                                }
                            });
                        }
                    }
                });
            } else {
                InputFragmentManager.getinstance().setInputType(1, this);
                InputFragmentManager.getinstance().beginInput();
            }
        } else {
            Keyboard.close(mView);
            pushFragment(new LoginFragment(), "");
        }
    }

    @Override
    public void onLikeReplyClick(Reply reply) {
        // Logged-out users are sent to login instead; the like result comes back through
        // onLikeReply.
        if (UserCenter.getInstance().isLogin()) {
            detailHelper.likeReply(reply);
        } else {
            Keyboard.close(mView);
            pushFragment(new LoginFragment(), "");
        }
    }

    @Override
    public void onReplyTopicClick() {
        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.1 |1.发布评论 | click  | fullplay | details |list |foot| keyboard|commentid,replyid,tip,ttype"));
        // Checks RadioManager's item directly, because the field is never null and would not show
        // that nothing is playing.
        PlayListItem playListItem = RadioManager.getInstance().getPlayListItem();
        if (playListItem == null)
            return;

        if (UserCenter.getInstance().isLogin()) {
            if (!UserCenter.getInstance().isCertified()) {
                UserCenter.getInstance().checkUserCertify(mContext, new UserCenter.OnCheckUserCertifyListener() {
                    @Override
                    public void onCheckResult() {
                        if (mView != null) {
                            mView.post(new Runnable() {
                                @Override
                                public void run() {
                                    InputFragmentManager.getinstance().setInputType(0, FullPlayerDetailFragment.this);
                                    InputFragmentManager.getinstance().beginInput();
                                }
                            });
                        }
                    }
                });
            } else {
                // Input type 0 marks the text as a reply to the topic itself.
                InputFragmentManager.getinstance().setInputType(0, this);
                InputFragmentManager.getinstance().beginInput();
            }
        } else {
            ToastUtil.showToast(mContext,"账户未登录");
            pushFragment(new LoginFragment());
        }
    }

    @Override
    public void onToggleAudio(MediaAttach mediaAttach) {
        String urls = mediaAttach.getMediaUrl();
        // When the play state changes, the helper updates reply playback state in adapterData and
        // the list is redrawn.
        RadioManager.getInstance().getAudioHelper().toggleAudioAac(urls, new SimpleAudioPlayListener() {
            @Override
            public void onPlayStateChanged(String url, boolean isPlaying) {
                if (isPlaying) {
                    audioHelper.changePlayerReplyAacState(adapterData);
                } else {
                    audioHelper.changePlayerReplyAacState(adapterData);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onInputSuccess(HashMap<String, Object> inputData) {
        if (playListItem == null)
            return;

        // Read back from the manager so the choice made at click time decides whether text or
        // voice goes to the topic or to a reply.
        int postType = InputFragmentManager.getinstance().getInputType();
        boolean isPaidAlbum = RadioManager.getInstance().isPaidAlbum();

        // An image takes priority over text and voice and is always posted to the topic, whatever
        // the input type.
        if (inputData.get("contentAttach_img") != null) {
            //图片
            detailHelper.postReplyImg(((ImgBean)inputData.get("contentAttach_img")).imgUrl,isPaidAlbum ? playListItem.albumPhId : playListItem.phid, playListItem.topicType, isPaidAlbum ? 1 : 0);
        } else if (inputData.get("content") != null) {
            //文字
            if (postType == 0) {
                // For paid albums the post targets albumPhId with flag 1; otherwise phid with flag
                // 0.
                detailHelper.postReply(((TextBean)inputData.get("content")).content,isPaidAlbum ? playListItem.albumPhId : playListItem.phid, playListItem.topicType, isPaidAlbum ? 1 : 0);
            } else {
                detailHelper.postCommentText(commentReplyId, ((TextBean)inputData.get("content")).content);
            }
        } else if (inputData.get("contentAttach_voice") != null) {
            //语音
            VoiceBean voiceBean = ((VoiceBean)inputData.get("contentAttach_voice"));
            if (postType == 0) {
                detailHelper.postReplyVoice(voiceBean.voiceUrl, voiceBean.totalTime,isPaidAlbum ? playListItem.albumPhId : playListItem.phid, playListItem.topicType, isPaidAlbum ? 1 : 0);
            } else {
                detailHelper.postCommentRecord(commentReplyId, voiceBean.voiceUrl, voiceBean.totalTime);
            }
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {

    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        // Clears the old item's rows before reloading, and resets topic id and program-audio
        // status, so nothing from the previous stream is shown or posted to.
        adapter.clear();
        playListItem = RadioManager.getInstance().getPlayListItem();
        if (playListItem == null) {
            playListItem = new PlayListItem();
        }
        isProgramAudio = RadioManager.getInstance().getType().equalsIgnoreCase("p");
        detailHelper.setTopicId(playListItem.topicId);
        getDetailData();
    }

    @Override
    public void pushFragment(Fragment fragment, String curtAct) {
        // Pops this fragment before pushing the new one, so the new page replaces it instead of
        // stacking on top.
        super.popFragment();
        super.pushFragment(fragment, curtAct);
    }

}
