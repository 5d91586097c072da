/*
 * Turns each shareable object into a title, text and link and opens a CustomShareBoard over the
 * current activity. Every share form funnels into shareAudio(ShareInfo) or straight into share(),
 * which builds one share entry plus any other entries set just before by setOtherList. Those
 * pending entries and their listener live in the singleton and are cleared by each share or show,
 * so they apply to one board only, while the share-click callback stays until release or the next
 * setShareClickCallBack. Tapping the share entry sends plain text through the system chooser.
 */
package org.velbevik.module.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.manager.AppManager;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.frequency.bean.ChannelInfo;
import com.example.ajhttp.retrofit.module.home.bean.HotTopicItem;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import org.velbevik.R;

import java.util.ArrayList;

/**
 * The older pages' share entry: each share call gathers the title, text and link of what is
 * shared and opens the share board over the current page, with the caller's other entries
 * (collect, report, delete, ...) in its second row. The share row holds one entry, which hands
 * the text and link to the phone's share sheet (the share SDKs are not in the app).
 */
public class ShareControlManager implements IShareControl {
    public static final int SHARE_TOPIC = 1;
    public static final int SHARE_PROGRAM = 2;

    /**
     * The one instance is shared by all pages, and so are the pending fields below. A setOtherList
     * that no share or show follows carries over to the next board.
     */
    private static ShareControlManager sInstance;

    private ArrayList<LocalShareBean> mOtherList;
    private OnClickOtherListener mOnClickOtherListener;
    /**
     * share() reads this but does not clear it, so it stays set across shares.
     */
    private ShareClickCallBack mShareClickCallBack;

    public interface OnClickOtherListener {
        void onClickOther(String name);
    }

    public interface ShareClickCallBack {
        void onShareClick(LocalShareBean shareBean);
    }

    /**
     * Created lazily. The method is synchronized so two threads calling it first cannot make two
     * instances.
     */
    public static synchronized ShareControlManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShareControlManager();
        }
        return sInstance;
    }

    @Override
    public void configPlatforms(Context context) {
    }

    /** The other entries for the next share only. */
    public ShareControlManager setOtherList(ArrayList<LocalShareBean> otherList, OnClickOtherListener listener) {
        mOtherList = otherList;
        mOnClickOtherListener = listener;
        // Returning this lets a caller chain the share call straight after, which keeps the
        // entries tied to that one share.
        return this;
    }

    /** Shows the board with the other entries only, without a share, over the current page. */
    public void showOther() {
        show(AppManager.getInstance().getCurrentActivity());
    }

    /** Shows the board with the other entries only, without a share, over the page given. */
    public void show(Context context) {
        // The listener is copied into a final local before the fields are cleared below, so the
        // board's taps still reach it.
        final OnClickOtherListener otherListener = mOnClickOtherListener;
        // A context that is not an Activity gives no board, yet the pending entries are still
        // cleared by the next two lines. The share row gets an empty list, so only the other
        // entries show.
        CustomShareBoard board = !(context instanceof Activity) ? null : new CustomShareBoard((Activity) context,
                new ArrayList<LocalShareBean>(), mOtherList, new CustomShareBoard.OnClickCustomShareListener() {
                    @Override
                    public void onClick(LocalShareBean shareBean, boolean isShare, int position) {
                        // isShare and position are not used here. Each tap is reported by the
                        // entry's name.
                        if (otherListener != null) otherListener.onClickOther(shareBean.name());
                    }
                });
        mOtherList = null;
        mOnClickOtherListener = null;
        if (board != null) board.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setShareClickCallBack(ShareClickCallBack callBack) {
        mShareClickCallBack = callBack;
    }

    public void release() {
        mOtherList = null;
        mOnClickOtherListener = null;
        // Unlike a single share, this also drops the share-click callback.
        mShareClickCallBack = null;
    }

    @Override
    public void shareAudio(PlayListItem playListItem) {
        if (playListItem != null) {
            // The play item's shareInfo is converted with ShareInfo.fromShareInfo and then takes
            // the same path as any ShareInfo.
            shareAudio(ShareInfo.fromShareInfo(playListItem.shareInfo));
        }
    }

    @Override
    public void shareAudio(AudioDetail audioDetail) {
        if (audioDetail != null) {
            shareAudio(audioDetail.shareInfo);
        }
    }

    @Override
    public void shareLiveRoom(LiveInfo liveInfo) {
        if (liveInfo != null) {
            // Live rooms, channels and programs carry their share text in their own fields, so
            // they skip ShareInfo and go straight to share().
            share(liveInfo.sharetitle, liveInfo.sharecontent, liveInfo.shareLink);
        }
    }

    @Override
    public void shareAudio(HotTopicItem hotTopicItem) {
        if (hotTopicItem != null) {
            shareAudio(new ShareInfo(hotTopicItem.getShareInfo()));
        }
    }

    @Override
    public void shareAudio(Topic topic) {
        if (topic != null) {
            shareAudio(ShareInfo.fromShareInfo(topic.getShareInfo()));
        }
    }

    @Override
    public void ShareFrequency(ChannelInfo channelInfo) {
        if (channelInfo != null) {
            share(channelInfo.getSharetitle(), channelInfo.getSharecontent(), channelInfo.getShareLink());
        }
    }

    @Override
    public void ShareProgramBarrage(int channel_id, String timer_id, Program program) {
        if (program != null) {
            share(program.sharetitle, program.sharecontent, program.shareLink);
        }
    }

    @Override
    public void shareTopicBarrage(int topic_type, PlayListItem playListItem) {
        // The play item is shared the same way as any audio, and a null item does nothing.
        shareAudio(playListItem);
    }

    @Override
    public void ShareHtml(String url, String title, String description, String img, String app) {
        // url becomes the link and description the body of the shared text.
        share(title, description, url);
    }

    @Override
    public void shareActivity(String url, String title, String description, String img, String app) {
        share(title, description, url);
    }

    @Override
    public String getShareOut(LocalShareBean shareBean) {
        if (shareBean == null) return "";
        // A null bean gives an empty string. Otherwise the platform type's name is used, and a
        // bean without one falls back to its own name.
        return shareBean.getPlatformType() == null ? shareBean.name() : shareBean.getPlatformType().name();
    }

    @Override
    public void shareAudio(ShareInfo shareInfo) {
        if (shareInfo != null) {
            share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getLink());
        }
    }

    @Override
    public void shareAudio(TopicItem topicItem) {
        if (topicItem != null) {
            shareAudio(topicItem.getShareInfo());
        }
    }

    // The player bar's forms: the board opens over the current page, which is the caller's.
    public void shareLiveRoom(Context context, LiveInfo liveInfo) {
        shareLiveRoom(liveInfo);
    }

    public void shareAudio(Context context, TopicItem topicItem) {
        shareAudio(topicItem);
    }

    public void shareAudio(Context context, PlayListItem playListItem) {
        shareAudio(playListItem);
    }

    public void shareTopicBarrage(Context context, int topic_type, PlayListItem playListItem, boolean isAac) {
        shareTopicBarrage(topic_type, playListItem);
    }

    public void ShareCheckProgramBarrage(Context context, int channel_id, Program program) {
        ShareProgramBarrage(channel_id, "", program);
    }

    private void share(final String title, final String content, final String link) {
        // The board goes onto whatever activity is current when this is called, not onto a context
        // passed in.
        final Activity activity = AppManager.getInstance().getCurrentActivity();
        final ArrayList<LocalShareBean> otherList = mOtherList;
        final OnClickOtherListener otherListener = mOnClickOtherListener;
        final ShareClickCallBack shareClickCallBack = mShareClickCallBack;
        // The pending entries and listener are taken into locals and the fields are cleared before
        // any early return. This way they are used by this board at most once, and they are
        // dropped if no activity is current.
        mOtherList = null;
        mOnClickOtherListener = null;
        if (activity == null) return;
        ArrayList<LocalShareBean> shareList = new ArrayList<LocalShareBean>();
        // The share row holds exactly this one entry, so a tap with isShare true means the system
        // share.
        shareList.add(new LocalShareBean("分享", R.mipmap.btn_detailshare));
        CustomShareBoard board = new CustomShareBoard(activity, shareList, otherList,
                new CustomShareBoard.OnClickCustomShareListener() {
                    @Override
                    public void onClick(LocalShareBean shareBean, boolean isShare, int position) {
                        // Taps on the second row go to the other listener by name and never start
                        // the share.
                        if (!isShare) {
                            if (otherListener != null) otherListener.onClickOther(shareBean.name());
                            return;
                        }
                        // The callback runs before the chooser opens, even when no app can take
                        // the intent.
                        if (shareClickCallBack != null) shareClickCallBack.onShareClick(shareBean);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
                        // Null parts are left out. Content abc with link L gives abc, a line
                        // break, then L, and a null content gives just L.
                        intent.putExtra(Intent.EXTRA_TEXT, (content == null ? "" : content + "\n") + (link == null ? "" : link));
                        try {
                            // If no app can receive ACTION_SEND, the exception is printed and
                            // nothing else happens.
                            activity.startActivity(Intent.createChooser(intent, title));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Shown at the bottom of the activity's window root, over the whole page.
        board.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
