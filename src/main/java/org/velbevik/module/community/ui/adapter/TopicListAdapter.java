/*
 * Serves a community topic feed as a multi-type RecyclerView adapter and handles every click its
 * rows report. The constructor wraps this adapter in a RecyclerWrapper bound to the swipe-refresh
 * layout and registers seventeen item-view delegates, each given this adapter as its
 * CommunityTopicAdapterListener and the shared VideoHelper. Row clicks come back through the
 * listener methods below. Those methods push fragments through the Context cast to
 * NavigateCallback, send like or ban requests, or toggle audio through RadioManager. Results are
 * written into the shared mDatas topics in place and redrawn through the wrapper, so any row
 * position must add the wrapper's header count. setCommunityOtherHelper must run before
 * onClickMore, because the helper that method uses is only created there.
 */
package org.velbevik.module.community.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;

import com.belnoro.audio.SimpleAudioPlayListener;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.belnoro.android.base.bean.MediaAttach;
import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.callback.NavigateCallback;
import org.velbevik.event.EnterExhibitionManager;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.event.SchemaPath;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.audiolibrary.ui.PaidAlbumFragment;
import org.velbevik.module.community.model.TopicModel;
import org.velbevik.module.community.model.request.BanUserRequest;
import org.velbevik.module.community.presenter.CommunityOtherHelper;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.community.ui.adapter.topicdelegate.AisNormal;
import org.velbevik.module.community.ui.adapter.topicdelegate.AisNormalVideo;
import org.velbevik.module.community.ui.adapter.topicdelegate.BisLive;
import org.velbevik.module.community.ui.adapter.topicdelegate.CisWelfare;
import org.velbevik.module.community.ui.adapter.topicdelegate.CisWelfareVideo;
import org.velbevik.module.community.ui.adapter.topicdelegate.EisHot;
import org.velbevik.module.community.ui.adapter.topicdelegate.FisVote;
import org.velbevik.module.community.ui.adapter.topicdelegate.GisBottom;
import org.velbevik.module.community.ui.adapter.topicdelegate.HisReview;
import org.velbevik.module.community.ui.adapter.topicdelegate.IisVoice;
import org.velbevik.module.community.ui.adapter.topicdelegate.JisAdver;
import org.velbevik.module.community.ui.adapter.topicdelegate.KisAlbum;
import org.velbevik.module.community.ui.adapter.topicdelegate.KisAlbumPaid;
import org.velbevik.module.community.ui.adapter.topicdelegate.LisH5Vote;
import org.velbevik.module.community.ui.adapter.topicdelegate.MisH5;
import org.velbevik.module.community.ui.adapter.topicdelegate.NisLiveRoom;
import org.velbevik.module.community.ui.adapter.topicdelegate.ZisDefault;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.player.presenter.VideoHelper;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class TopicListAdapter extends MultiItemTypeAdapter<Topic> implements CommunityTopicAdapterListener {
    private CommunityOtherHelper mCommunityOtherHelper;
    private RecyclerWrapper mRecyclerWrapper;
    /**
     * Static, so every instance shares it and the latest call to setCommunityOtherHelper on any
     * adapter wins; onLongClickPortrait reads its permission array to decide whether banning is
     * offered.
     */
    public static Program mProgram;

    /**
     * The recording attachment last toggled by onClickRecord, kept so that starting another
     * recording can switch this one's playing flag off.
     */
    private MediaAttach mLastMediaAttach;

    public TopicListAdapter(final Context context, List<Topic> datas, NestedSwipeRefreshLayout swipeRefreshLayout, VideoHelper mVideoHelper) {
        super(context, datas);
        // The callbacks below refresh rows through this wrapper, not through this adapter's own
        // notify methods, and resetPlayingState offsets positions by the wrapper's header count.
        mRecyclerWrapper = new RecyclerWrapper(this, LayoutInflater.from(context), swipeRefreshLayout);

        // Every delegate gets this adapter as its listener, so clicks in any row type end up in
        // the onClick methods of this class.
        addItemViewDelegate(new AisNormal(this, mVideoHelper));
        addItemViewDelegate(new AisNormalVideo(this, mVideoHelper));
        addItemViewDelegate(new BisLive(this, mVideoHelper));
        addItemViewDelegate(new CisWelfare(this, mVideoHelper));
        addItemViewDelegate(new CisWelfareVideo(this, mVideoHelper));
        addItemViewDelegate(new EisHot(this, mVideoHelper));
        addItemViewDelegate(new FisVote(this, mVideoHelper));
        addItemViewDelegate(new GisBottom(this, mVideoHelper));
        addItemViewDelegate(new HisReview(this, mVideoHelper));
        addItemViewDelegate(new IisVoice(this, mVideoHelper));
        addItemViewDelegate(new JisAdver(this, mVideoHelper));
        addItemViewDelegate(new KisAlbum(this, mVideoHelper));
        addItemViewDelegate(new KisAlbumPaid(this, mVideoHelper));
        addItemViewDelegate(new LisH5Vote(this, mVideoHelper));
        addItemViewDelegate(new MisH5(this, mVideoHelper));
        addItemViewDelegate(new NisLiveRoom(this, mVideoHelper));
        addItemViewDelegate(new ZisDefault(this, mVideoHelper));
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mRecyclerWrapper;
    }

    /**
     * Also sets the static mProgram used for the ban permission check. The helper receives the
     * wrapper's adapter and this same mDatas list, so its edits act on the rows shown here.
     */
    public void setCommunityOtherHelper(Program program, PropBean propBean) {
        mProgram = program;
        mCommunityOtherHelper = new CommunityOtherHelper(mContext, mRecyclerWrapper.getWrapper(), mDatas, program, propBean);
    }

    @Override
    public void onClickItem(Topic item) {
        // Branch order matters: a chargeable album goes to the paid album page even if it is also
        // an audio topic. Both audio branches read the first audio attachment, so they expect
        // getAudioAttach to be non-empty.
        if (item.isAlbum() && item.isAudioAttachChargeable()) {
            // 跳转到付费专辑页面
            long phid = item.getAudioAttach().get(0).getPhId();
            ((NavigateCallback) mContext).pushFragment(PaidAlbumFragment.newInstance(phid, item.getTopicId(), item.getTopicType2()), "付费专辑");
        } else if (item.isAudioTopic()) {
            long phid = item.getAudioAttach().get(0).getPhId();
            ((NavigateCallback) mContext).pushFragment(
                    AudioDetailFragment.newInstance(phid, item.getTopicId(), item.getTopicType2()), "帖子詳情");
        } else {
            ((NavigateCallback) mContext).pushFragment(TopicDetailFragment.newInstance(item.getTopicId()), "帖子詳情");
        }
    }

    @Override
    public void onClickPortrait(long userId) {
        EnterUserInfotManager.enterUserInfoById(mContext, userId);
    }

    // 头像长按
    @Override
    public boolean onLongClickPortrait(final Topic item) {
        // Returning false leaves the long press unconsumed when no program is set or its
        // permissions do not allow banning.
        if (mProgram == null || mProgram.getPermissionArray() == null || !mProgram.getPermissionArray().banUserAble())
            return false;
        // banState is the state to request: 0 lifts a ban on a user who is banned now, 1 bans one
        // who is not. The single dialog entry is labelled to match.
        final int banState = item.getUser().isBan() ? 0 : 1;
        final String[] strings = new String[]{item.getUser().isBan() ? "取消禁言" : "禁言"};
        new AlertDialog.Builder(mContext).
                setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped index is ignored because the dialog has only one entry.
                        new BanUserRequest().banTopicUser(item.getTopicId(), banState, new BanUserRequest.BanTopicUserListener() {
                            @Override
                            public void banUser(String banState) {
                                // The returned state is written to this topic's user and then to
                                // every topic in the list whose user id matches, so all of that
                                // user's posts show the same ban state after one full refresh.
                                item.getUser().is_ban = banState;
                                for (int i = 0; i < mDatas.size(); i++) {
                                    Topic top = mDatas.get(i);
                                    if (top.getUser().getUserId() == item.getUser().getUserId())
                                        top.getUser().is_ban = banState;
                                }
                                mRecyclerWrapper.notifyDataSetChanged();
                            }
                        });
                        dialog.dismiss();
                    }
                }).show();
        return true;
    }

    // 更多
    @Override
    public void onClickMore(Topic item) {
        // The match uses ==, so only this exact object is found; an equal but distinct topic is
        // not, and then nothing happens. The index passed on is the list index without any header
        // offset.
        if (item == null || mDatas == null) return;
        for (int i = 0; i < mDatas.size(); i++) {
            Topic data = mDatas.get(i);
            if (data == item) {
                mCommunityOtherHelper.manageTopicView(item, i);
                return;
            }
        }
    }

    // 所有的语音
    @Override
    public void onClickAudio(Topic topic, ArrayList<AudioAttach> datas, int pos) {
        // Converts the topic's attachments into a play list and toggles it from pos, then redraws
        // every row so the play indicators follow the new state.
        RadioManager.getInstance().toggleAudio(ConvertHelper.convertToList(topic, datas), pos);
        mRecyclerWrapper.notifyDataSetChanged();
    }

    // 录音
    @Override
    public void onClickRecord(final MediaAttach mediaAttach) {
        String urls = mediaAttach.getMediaUrl();
        // On each state change, a start first switches off the previously tracked recording. The
        // current attachment then takes isStart, becomes the tracked one, and non-video rows are
        // redrawn.
        RadioManager.getInstance().getAudioHelper().toggleAudioAac(urls, new SimpleAudioPlayListener() {
            @Override
            public void onPlayStateChanged(String path, boolean isStart) {
                if (isStart && mLastMediaAttach != null) {
                    mLastMediaAttach.toggle(false);
                }
                mediaAttach.toggle(isStart);
                mLastMediaAttach = mediaAttach;
                resetPlayingState();
            }
        });
    }

    // 点击插件
    @Override
    public void onClickPlug(String linkUrl) {
        EnterExhibitionManager.enterExhibitionFragment(mContext, linkUrl);
    }

    // 点击链接
    @Override
    public void onClickLink(String linkUrl) {
        SchemaPath.schemaResponse(mContext,Uri.parse(linkUrl));
    }

    // 点赞
    @Override
    public void onClickLike(final Topic item) {
        // Requests the opposite state: a current value of 0 sends 1 (like), and any other value
        // sends 0.
        final int isLike = item.getIsLike() == 0 ? 1 : 0;
        new TopicModel().likeTopic(item.getTopicId(), isLike, new AjCallback<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Local state changes only when a response arrives; the body is parsed as the new
                // like count, so a response of "12" sets the count to 12.
                if (mRecyclerWrapper == null) return;
                item.setIsLike(isLike);
                item.setLikeCount(NumberUtil.stringToInt(response));
                mRecyclerWrapper.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClickCalendarPlay(String recordUrl) {
        // An empty record URL only shows a failure toast and plays nothing.
        if (StringUtils.isEmptyData(recordUrl)) {
            ToastUtil.showToast(mContext, "声音日历播放失败");
        } else {
            RadioManager.getInstance().getAudioHelper().toggleAudioAac(recordUrl, new SimpleAudioPlayListener() {
                @Override
                public void onPlayStateChanged(String path, boolean isStart) {
                    // For every topic with a calendar plugin, its first calendar attachment is
                    // marked playing only if its record URL equals the reported path and playback
                    // started. Example: topics A (url a) and B (url b), and b starts: A becomes
                    // false and B becomes true. Each such topic's LC media attachment is also
                    // switched off.
                    for (int i = 0; i < mDatas.size(); i++) {
                        Topic topic = mDatas.get(i);
                        if (topic == null || !topic.hasCalendarPlugin()) continue;
                        if (topic.getCalendarPluginAttach().get(0) != null) {
                            topic.getCalendarPluginAttach().get(0).setPlaying(topic.getCalendarPluginAttach().get(0).getRecordUrl().equals(path) && isStart);
                        }
                        topic.getLcMediaAttach().toggle(false);
                    }
                    resetPlayingState();
                }
            });
        }
    }

    @Override
    public void onClickPaidAlbumPlay(Topic item) {
        // Only the first audio attachment's id is used; nothing happens when ListUtil.exist
        // reports no attachments.
        if (ListUtil.exist(item.getAudioAttach())) {
            com.belnoro.android.base.bean.AudioAttach audioAttach = item.getAudioAttach().get(0);
            RadioManager.getInstance().togglePaidAlbum(audioAttach.getPhId(), com.example.ajhttp.services.communuty.model.topiclist.ShareInfo.fromShareInfo(item.getShareInfo()));
        }
    }

    /**
     * Notifies each non-video row one by one at its data index plus the header count. With 2
     * headers, data index 3 is adapter position 5. Rows with video are not rebound.
     */
    public void resetPlayingState() {
        int headCount = getRecyclerWrapper().getHeaderCount();
        for (int i = 0; i < mDatas.size(); i++) {
            Topic topic = mDatas.get(i);
            if (topic != null && !topic.hasVideo()) {
                getRecyclerWrapper().notifyItemChanged(i + headCount);
            }
        }
    }
}
