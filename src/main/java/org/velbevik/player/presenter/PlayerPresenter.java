/*
 * Routes taps on the play bar to a player action or to the screen that fits what is playing, and
 * records a click statistic for each tap. The jump methods read the shared MediaManager context
 * and BaseAgent's current agent. They then pick at most one destination page by testing the
 * playing item's flags and the agent's exact class in a fixed priority order. Brand-home and link
 * jumps first look at the top of the navigation stack so the page already shown is not pushed
 * again. Network work goes through two models whose pending requests are cancelled in onDestroy.
 */
package org.velbevik.player.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.AudioText;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.common.BasePresenterImpl;
import com.belnoro.android.base.extension.ContextUtilKt;
import com.belnoro.android.base.manager.HttpRouter;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent;
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent;
import com.belnoro.android.base.mediaagent.audio.PaidResourceGroupAgent;
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent;
import com.belnoro.android.base.mediaagent.audio.ProgramAgent;
import com.belnoro.android.base.mediaagent.video.VideoAgent;
import com.belnoro.android.base.mediaagent.video.VideoGroupAgent;
import com.belnoro.android.base.mediaagent.video.VideoListType;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.feature.content.newvideo.fragment.NewVideoFragment;
import com.belnoro.android.feature.content.paidvideo.PaidVideoFragment;
import com.belnoro.android.feature.content.video.ui.VideoAlbumDetailFragment;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.LogUtils;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandHeadBean;
import org.velbevik.brand.ui.BrandHomeFragment;
import org.velbevik.brand.ui.BrandHomeNetWorkFragment;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.hotradio.ui.HotRadioPlayer.HotRadioPlayerFragment;
import org.velbevik.newliveroom.ui.LiveRoomParentFragment;
import org.velbevik.player.model.AudioTextModel;
import org.velbevik.player.model.PlayerModel;
import org.velbevik.player.stat.PlayBarStat;
import org.velbevik.player.ui.AudioFullPlayerFragment;
import org.velbevik.player.ui.AudioReviewFullPlayerFragment;
import org.velbevik.player.ui.FullPlayerFragment;
import org.velbevik.player.ui.PaidResourceFullPlayerFragment;
import org.velbevik.topic.ui.ParentTopicFragment;
import org.velbevik.topic.ui.TopicFragment;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerPresenter extends BasePresenterImpl  {

    /**
     * Created with the presenter and used here only to cancel its requests when the presenter is
     * destroyed.
     */
    private final PlayerModel mPlayerModel = new PlayerModel();

    /**
     * Backs getAudioText; its requests are cancelled together with the player model's in
     * onDestroy.
     */
    private final AudioTextModel mAudioTextModel = new AudioTextModel();

    /**
     * Turns the pipe-separated statistic descriptions used below into maps for
     * StatisticManager.statClick.
     */
    private final IStat mStat = new PlayBarStat();

    public PlayerPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still in flight from either model are cancelled once the presenter is torn
        // down.
        mPlayerModel.cancelAll();
        mAudioTextModel.cancelAll();
    }

    /**
     * Yields a schedule only when the current agent is a FrequencyAgent; every other agent, or
     * none, gives null.
     */
    private Program getProgramSchedule() {
        FrequencyAgent frequencyAgent = BaseAgent.currentAgent(FrequencyAgent.class);
        if (frequencyAgent != null) {
            return frequencyAgent.getProgramSchedule();
        }
        return null;
    }

    /**
     * 跳转直播间
     */
    public void jumpLiveRoom() {
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        MediaAgent agent = BaseAgent.baseAgent(mediaContext);
        // A frequency agent opens the live room of its program schedule's phId. Any other agent
        // falls back to jumpLiveRoomFragment, which uses the playing item's own phId instead.
        if (agent instanceof FrequencyAgent) {
            long phId = ((FrequencyAgent) agent).getProgramSchedule().getPhId();
            ContextUtilKt.pushFragment(mContext, LiveRoomParentFragment.newInstance(phId));
        } else {
            jumpLiveRoomFragment();
        }
    }

    /**
     * 跳转直播间
     */
    public void jumpLiveRoomFragment() {
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        // Returns silently when no media context exists or nothing is loaded in it.
        if (mediaContext == null || mediaContext.mediaAgent.getCurrentMediaInfo() == null) {
            return;
        }
        MediaInfo mediaInfo = mediaContext.mediaAgent.getCurrentMediaInfo();
        MediaAgent currentAgent = BaseAgent.currentAgent();
        // Only a PlayListItem carries the phId used below, and a current agent must also exist.
        if (!(mediaInfo instanceof PlayListItem) || currentAgent == null) {
            return;
        }
        PlayListItem listItem = (PlayListItem) mediaInfo;
        ContextUtilKt.pushFragment(mContext, LiveRoomParentFragment.newInstance(listItem.getPhId()));
    }

    /**
     * 播放/暂停
     */
    public void toggle(MediaContext mediaContext, boolean isPlay) {
        // A null context does nothing, and no statistic is recorded.
        if (mediaContext != null) {
            // isPlay only selects between two statistic strings that differ in the play/stop
            // field. The statistic is recorded before the toggle is requested.
            String stat = isPlay
                    ? "        2.1.1 | 1.播放按钮 | cli  | plbar | plbar|bar |play| ept      |phid,pid, plpo"
                    : "        2.1.1 | 1.播放按钮 | cli  | plbar | plbar|bar |stop| ept      |phid,pid, plpo";
            StatisticManager.getInstance().statClick(mStat.getMaps(stat));
            MediaManager.sharedInstance().toggle(mediaContext.mediaAgent);
        }
    }

    /**
     * Unlike toggle, there is no null check here. play is called whatever isPlay is, because
     * isPlay only chooses the statistic.
     */
    public void play(MediaAgent audioAgent, boolean isPlay) {
        String stat = isPlay
                ? "        2.1.1 | 1.播放按钮 | cli  | plbar | plbar|bar |play| ept      |phid,pid, plpo"
                : "        2.1.1 | 1.播放按钮 | cli  | plbar | plbar|bar |stop| ept      |phid,pid, plpo";
        StatisticManager.getInstance().statClick(mStat.getMaps(stat));
        MediaManager.sharedInstance().play(audioAgent);
    }

    /**
     * 跳转页面
     */
    public void jump() {
        // Uses the globally shared media context, which may be null; the overload handles that
        // case.
        jump(MediaManager.sharedInstance().getMediaContext());
    }

    public void jump(MediaContext mediaContext) {
        // A null context gives a null mediaInfo, which the instanceof test below rejects, so the
        // method returns early.
        MediaInfo mediaInfo = mediaContext == null ? null : mediaContext.mediaAgent.getCurrentMediaInfo();
        MediaAgent currentAgent = BaseAgent.currentAgent();
        if ((!(mediaInfo instanceof PlayListItem)) || currentAgent == null) {
            return;
        }
        PlayListItem item = (PlayListItem) mediaInfo;
        // These are exact class comparisons, not instanceof. An agent whose class is a subclass of
        // one of these matches none of the agent-specific branches.
        boolean isVideoAgent = VideoAgent.class.equals(currentAgent.getClass());
        boolean isVideoGroupAgent = VideoGroupAgent.class.equals(currentAgent.getClass());
        boolean isAlbumAgent = AlbumAgent.class.equals(currentAgent.getClass());
        boolean isProgramAgent = ProgramAgent.class.equals(currentAgent.getClass());
        boolean isFrequencyAgent = FrequencyAgent.class.equals(currentAgent.getClass());
        boolean isHotRadioFlowAgent = HotRadioFlowAgent.class.equals(currentAgent.getClass());
        boolean isPhoneLiveAgent = PhoneLiveAgent.class.equals(currentAgent.getClass());
        boolean isPaidResourceGroupAgent = PaidResourceGroupAgent.class.equals(currentAgent.getClass());

        // 直播跳转时保留此统计项，其余跳转各自改写或清空
        String param = "2.1.1 |3.播放信息 | cli  | plbar | plbar|bar |sub      | live |phid,pid";

        // Both upload-log flags on the playing item are cleared before any navigation happens.
        item.isUploadAudioLog = false;
        item.isUploadVideoLog = false;
        // The branches are tried in order: brand item, video item, live audio, frequency, program,
        // hot radio flow, speech or material audio, paid group, then the full audio player. In the
        // live test below, && binds tighter than ||. Any phone-live agent therefore goes to the
        // live room, while a program agent goes there only for a live item. That live branch is
        // the only one that keeps the initial statistic.
        if (item.brandId > 0 && item.communityMenu != null) {
            jumpBrandHome(item.brandId, 0L, 0L);
            param = "";
        } else if (item.isVideo) {
            // For video items, a schema wins over an album topic id. Only when both are absent are
            // the live, paid, queued and plain-topic cases tried.
            if (!TextUtils.isEmpty(item.getSchema())) {
                jumpVideoSchema(item.getSchema());
                param = "";
            } else if (item.albumTopicId > 0) {
                ContextUtilKt.pushFragment(mContext, VideoAlbumDetailFragment.newInstance(item.albumTopicId, StringUtils.getStringData("")));
                param = "";
            } else {
                if (item.isLive()) {
                    // 直播视频
                    ContextUtilKt.pushFragment(mContext, LiveRoomParentFragment.newInstance(item.getPhId()));
                } else if (isPaidResourceGroupAgent) {
                    // When the paid resource detail is null, no page is pushed, but the statistic
                    // is still cleared and sent.
                    PaidResourceGroupAgent agent = (PaidResourceGroupAgent) currentAgent;
                    if (agent.getPaidResourceDetail() != null) {
                        String goodId = agent.getPaidResourceDetail().getGood_id();
                        String referrer_scene = agent.getReferrer_scene();
                        ContextUtilKt.pushFragment(mContext, PaidVideoFragment.newInstance(goodId, referrer_scene));
                    }
                    param = "";
                } else if (item instanceof VideoAttach && ((VideoAttach) item).hasExtra) {
                    // 队列视频
                    VideoAttach attach = (VideoAttach) item;
                    // A VideoAgent opens a one-topic list at index 0. A VideoGroupAgent opens the
                    // whole playlist at the current play position. Any other agent pushes nothing
                    // here.
                    if (isVideoAgent) {
                        ArrayList<Topic> list = new ArrayList<>();
                        list.add(attach.convertToTopic());
                        ContextUtilKt.pushFragment(mContext, NewVideoFragment.Companion.newInstance(list, 0, VideoListType.SINGLE_VIDEO));
                    } else if (isVideoGroupAgent) {
                        long startTime = System.currentTimeMillis();
                        ArrayList<Topic> list = new ArrayList<>();
                        // Each playlist entry is cast to VideoAttach and converted to a Topic in
                        // playlist order, and each conversion's duration is logged.
                        for (int i = 0; i < mediaContext.mediaAgent.getPlayList().size(); i++) {
                            long time = System.currentTimeMillis();
                            list.add(((VideoAttach) mediaContext.mediaAgent.getPlayList().get(i)).convertToTopic());
                            LogUtils.e("pushVideoTime666 = " + (System.currentTimeMillis() - time) + "  posi = " + i);
                        }
                        String extraData = null;
                        try {
                            // Missing or unreadable extra data is logged and the video page opens
                            // without it.
                            JSONObject jsonObject = new JSONObject(((VideoGroupAgent) currentAgent).getExtraData());
                            // The group's extra JSON is extended with its current page, so the
                            // opened video page receives both.
                            jsonObject.put("currentPage", ((VideoGroupAgent) currentAgent).getCurrentPage());
                            extraData = jsonObject.toString();
                        } catch (Exception e) {
                            LogUtils.e("video group extra data unreadable: " + e);
                        }
                        // The overload with extra data is used only when the JSON above was read
                        // and written without an exception.
                        if (extraData != null) {
                            ContextUtilKt.pushFragment(mContext, NewVideoFragment.Companion.newInstance(list, mediaContext.playPosition, ((VideoGroupAgent) currentAgent).getVideoListType(), extraData));
                        } else {
                            ContextUtilKt.pushFragment(mContext, NewVideoFragment.Companion.newInstance(list, mediaContext.playPosition, ((VideoGroupAgent) currentAgent).getVideoListType()));
                        }
                        LogUtils.e("pushVideoTime = " + (System.currentTimeMillis() - startTime));
                    }
                    param = "";
                } else {
                    // Any other video item opens its topic page, marked as a common topic.
                    ParentTopicFragment fragment = ParentTopicFragment.newInstance(item.topicId);
                    fragment.setCommonTopic(true);
                    ContextUtilKt.pushFragment(mContext, fragment);
                    param = "";
                }
            }
        } else if (isProgramAgent && item.isLive() || isPhoneLiveAgent) {
            // 直播
            ContextUtilKt.pushFragment(mContext, LiveRoomParentFragment.newInstance(item.getPhId()));
        } else if (isFrequencyAgent) {
            // 频率
            jumpBrandHome(0L, 0L, ((FrequencyAgent) currentAgent).frequencyId);
            // The frequency agent's frequencyId is passed as the channel id, with the brand and
            // program ids left at zero.
            param = "";
        } else if (isProgramAgent) {
            // 节目
            jumpBrandHome(0L, NumberUtil.stringToLong(((ProgramAgent) currentAgent).getPlayProgramId()), 0L);
            // The agent's program id is a string, and NumberUtil.stringToLong converts it for the
            // brand page.
            param = "";
        } else if (isHotRadioFlowAgent) {
            // 热点流
            HotRadioFlowAgent hotRadioAgent = (HotRadioFlowAgent) currentAgent;
            // The hot radio page receives the agent's details as strings under these fixed keys.
            HashMap<String, String> playerHotRadioMap = new HashMap<>();
            playerHotRadioMap.put("hotRadioId", hotRadioAgent.getHotRadioId());
            playerHotRadioMap.put("hotRadioName", hotRadioAgent.getHotRadioName());
            playerHotRadioMap.put("hotRadioIntro", hotRadioAgent.getHotRadioIntro());
            playerHotRadioMap.put("imgPath", hotRadioAgent.getImgPath());
            playerHotRadioMap.put("liveUrl", hotRadioAgent.getLiveUrl());
            ContextUtilKt.pushFragment(mContext, HotRadioPlayerFragment.newInstance(playerHotRadioMap));
            param = "";
        } else if (item.isSpeechAudio() || item.isAudioMaterial) {
            // This test comes after the agent-specific branches. A speech or material item played
            // by a frequency, program or hot radio agent therefore never reaches it.
            ContextUtilKt.pushFragment(mContext, TopicFragment.newInstance(item.topicId, false));
            param = "";
        } else if (isPaidResourceGroupAgent) {
            // 付费组
            ContextUtilKt.pushFragment(mContext, PaidResourceFullPlayerFragment.newInstance());
            param = "";
        } else {
            // This check uses instanceof, unlike the exact class flags above. Playback of a
            // VideoAgent, or of any subclass, is toggled before the audio player opens.
            if (BaseAgent.currentAgent() instanceof VideoAgent) {
                MediaManager.sharedInstance().toggle(mediaContext.mediaAgent);
            }
            BaseFragment fragment;
            // Only the two full players chosen in the else branch get the custom animations. The
            // review player is pushed with the builder's defaults.
            boolean animFlag = false;
            ArrayList<Integer> animRes = new ArrayList<>();
            // The builder receives the animations in enter, exit, pop-enter, pop-exit order.
            animRes.add(R.anim.v_fragment_enter);
            animRes.add(R.anim.v_fragment_exit);
            animRes.add(R.anim.v_fragment_pop_enter);
            animRes.add(R.anim.v_fragment_pop_exit);
            // 音频
            if (item.isReview() || item.isVoice() || isAlbumAgent) {
                fragment = AudioReviewFullPlayerFragment.newInstance(false);
            } else {
                if (!TextUtils.isEmpty(item.getHotMusicUrl())) {
                    // 热点音频
                    fragment = FullPlayerFragment.newInstance();
                } else {
                    fragment = new AudioFullPlayerFragment();
                }
                animFlag = true;
            }
            // The page is pushed through a NavigationStack builder here, not pushFragment, so the
            // animation list can be attached.
            final NavigationStack.Builder builder = new NavigationStack.Builder(mContext);
            if (animFlag) {
                builder.setAnimResList(animRes);
            }
            builder.setFragment(fragment).push();
            // Opening a full player replaces the statistic with the full-play variant.
            param = "2.1.1 |3.播放信息 | cli  | plbar | plbar|bar |sub      | fullplay |phid,pid";
        }
        // Exactly one statClick follows whichever branch ran, including the branches that pushed
        // no page.
        StatisticManager.getInstance().statClick(mStat.getMaps(param));
    }

    private void jumpVideoSchema(String schema) {
        // Only toLink schemas are compared with the current page. Every other schema is handed to
        // SchemaPath directly.
        if (SchemaPath.equals(schema, "belnoro://wireless/toLink")) {
            String url = SchemaPath.getQueryParameter(schema, "url");
            url = StringUtils.getStringData(url);
            Fragment currentFragment = NavigationStack.getInstance(mContext).getCurrentNavigationInfo().getFragment();
            // Despite its name, isOneUrl is true when the URLs differ. The link opens unless an
            // ExhibitionFragment already on top shows the same address. Its origin URL is first
            // passed through HttpRouter.replaceUrl, then compared with the schema's url parameter.
            boolean isOneUrl = true;
            if (currentFragment instanceof ExhibitionFragment) {
                String p1 = HttpRouter.getInstance().replaceUrl(((ExhibitionFragment) currentFragment).getOriginUrl());
                String p2 = url;
                isOneUrl = !TextUtils.equals(p1, p2);
            }
            if (isOneUrl) {
                SchemaPath.schemaResponse(mContext, schema);
            }
        } else {
            SchemaPath.schemaResponse(mContext, schema);
        }
    }

    private void jumpBrandHome(long brandId, long programId, long channelId) {
        // When a brand page is already on top, the jump is skipped if any one of the three ids is
        // non-zero and equal to that page's id. For example, a program id of 42 matches a page
        // showing program 42. Zero ids never count as a match, so a brand id of 0 cannot suppress
        // the push.
        Fragment currentFragment = NavigationStack.getInstance(mContext).getCurrentNavigationInfo().getFragment();
        if (currentFragment instanceof BrandHomeFragment || currentFragment instanceof BrandHomeNetWorkFragment) {
            BrandHeadBean brandHeadBean = currentFragment instanceof BrandHomeFragment ? ((BrandHomeFragment)currentFragment).getBrandHeadBean() : ((BrandHomeNetWorkFragment)currentFragment).getBrandHeadBean();
            boolean isSameBrand = brandId>0&&brandHeadBean.getBrandId()>0&&brandId==brandHeadBean.getBrandId();
            boolean isSameProgram = programId>0&&brandHeadBean.getProgramId()>0&&programId==brandHeadBean.getProgramId();
            boolean isSameChannel = channelId>0&&brandHeadBean.getChannelId()>0&&channelId==brandHeadBean.getChannelId();
            if (isSameBrand || isSameChannel || isSameProgram) {
                return;
            }
        }
        // Otherwise a new brand page is pushed carrying all three ids, zeros included; the caller
        // sets the one that matters.
        ParentBrandHomeFragment brandHomeFragment = ParentBrandHomeFragment.newInstance().setBrandId(brandId).setProgramId(programId).setChannelId(channelId);
        ContextUtilKt.pushFragment(mContext, brandHomeFragment);
    }

    /**
     * Delegates to the audio-text model. The request is cancelled if the presenter is destroyed
     * before it completes.
     */
    public void getAudioText(long phId, AjCallback<AudioText> callback) {
        mAudioTextModel.getAudioText(phId, callback);
    }
}
