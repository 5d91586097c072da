/*
 * Bottom-anchored dialog that lists calendar entries. Each row's title is built from the schedule
 * and subject of the entry's first audio attachment. showVoiceDialog builds the list, shows the
 * dialog and then sizes its window to the full display width. Tapping a row either opens the clip
 * fragment or builds a playlist for MediaManager, and then dismisses the dialog. While attached to
 * a window, the dialog listens to MediaManager, and each status change rechecks every row's play
 * state against VoiceAgent. The adapter and updatePlayStatus both read each entry's first
 * attachment, so every entry needs at least one.
 */
package org.velbevik.brand.ui.dialog;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.common.BaseDialog;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;
import com.belnoro.android.base.stat.quicktracking.QtPageInfo;
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper;
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandHeadCalendarInfoBean;
import org.velbevik.content.ui.AudioSplitFragment;

public class CalendarVoiceDialog extends BaseDialog implements IMediaListener {
    public CalendarVoiceDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Set by showVoiceDialog. Status callbacks are ignored while it is null.
     */
    private View contentView;

    public void showVoiceDialog(List<BrandHeadCalendarInfoBean> list) {
        showVoiceDialog(list, 0);
    }

    /**
     * headIsNews is stored first because clickItem copies it onto every PlayListItem it builds.
     */
    public void showVoiceDialog(List<BrandHeadCalendarInfoBean> list, int headIsNews) {
        this.headIsNews = headIsNews;
        contentView = getContentView(list);
        setContentView(contentView);
        // show() comes before the window changes, so the gravity and size apply to the window the
        // dialog is now using.
        show();

        Window window = getWindow();
        // Without a window, the dialog is still shown, just with default placement and size.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Point size = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(size);
        // Width is the full display width in pixels, and height is a fixed dimension.
        layoutParams.width = size.x;
        layoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.x_190_00);
        window.setAttributes(layoutParams);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment and paired with removal on detach, so no
        // status callbacks arrive after the dialog leaves the screen.
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaManager.sharedInstance().removeListener(this);
    }

    /**
     * The adapter is given this same list instance, so the setPlay changes made in
     * updatePlayStatus are what convert reads when a row is rebound.
     */
    private List<BrandHeadCalendarInfoBean> list;
    private CommonAdapter commonAdapter;
    private int headIsNews;

    public View getContentView(List<BrandHeadCalendarInfoBean> list) {
        this.list = list;

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_calendar_voice, null);

        RecyclerView recy = contentView.findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(getContext()));
        commonAdapter = new CommonAdapter<BrandHeadCalendarInfoBean>(getContext(), R.layout.item_brand_canlendar_voice, list) {
            @Override
            protected void convert(ViewHolder holder, BrandHeadCalendarInfoBean brandHeadCalendarInfoBean, int position) {
                // Rows are sized so that 3 fit the list height, or 3.5 when there are more than 3
                // entries. For example, a 450px dimension with 5 entries gives 450 / 3.5 = 128px
                // after the int cast.
                double imgCount = list.size() > 3 ? 3.5 : 3;

                int height = (int) (CalendarVoiceDialog.this.getContext().getResources().getDimensionPixelSize(R.dimen.x_150_00) / imgCount);
                RecyclerView.LayoutParams ll = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                ll.height = height;
                holder.getConvertView().setLayoutParams(ll);


                // Only the first attachment supplies the row's title and play state.
                AudioDetail audioDetail = brandHeadCalendarInfoBean.getAudioAttach().get(0);


                // 日期拼接到标题上
                holder.setText(R.id.tv_subject, " [" + audioDetail.getSchedule() + "] " + audioDetail.getSubject());

                holder.getView(R.id.tv_subject).setSelected(brandHeadCalendarInfoBean.isPlay());

                AImageView ivVoice = holder.getView(R.id.play_ani_view);
                // Playing rows show the label and the animated drawable. Other rows make the icon
                // INVISIBLE, so its space stays reserved.
                holder.setVisible(R.id.play_ani_word, brandHeadCalendarInfoBean.isPlay());
                if (brandHeadCalendarInfoBean.isPlay()) {
                    ivVoice.setVisibility(View.VISIBLE);
                    ivVoice.setLocalRes(R.drawable.gif_audio_split);
                } else {
                    ivVoice.setVisibility(View.INVISIBLE);
                    // The resource is reset to 0 because rows are recycled and would otherwise
                    // keep a previous row's animation.
                    ivVoice.setLocalRes(0);
                }

                holder.getConvertView().setOnClickListener(clickView -> {
                    clickItem(brandHeadCalendarInfoBean);

                    ClickTracker.trackViewOnClick(clickView);
                });
            }
        };
        recy.setAdapter(commonAdapter);

        contentView.findViewById(R.id.iv_close).setOnClickListener(clickView -> {
            dismiss();
            ClickTracker.trackViewOnClick(clickView);
        });

        return contentView;
    }

    /**
     * Every path ends in dismiss(), including the clip path when there is no attachment to open.
     */
    private void clickItem(BrandHeadCalendarInfoBean brandHeadCalendarInfoBean) {
        if (brandHeadCalendarInfoBean.hasClip()) {
            if(ListUtil.exist(brandHeadCalendarInfoBean.getAudioAttach())){
                // Entries with a clip open the split fragment with the first attachment's id and
                // the topic id, instead of starting playback here.
                pushFragment(AudioSplitFragment.newInstance(brandHeadCalendarInfoBean.getAudioAttach().get(0).getPhId(), brandHeadCalendarInfoBean.getTopicId()));
            }
        } else {
            VoiceAgent agent = new VoiceAgent();

            ArrayList<PlayListItem> items = new ArrayList<>();
            for (int i = 0; i < brandHeadCalendarInfoBean.getAudioAttach().size(); i++) {
                // Each AudioDetail is changed in place. It receives the entry's share, topic,
                // program, producer, brand and VIP fields before it is converted to a
                // PlayListItem.
                AudioDetail audioDetail = brandHeadCalendarInfoBean.getAudioAttach().get(i);
                audioDetail.shareInfo = brandHeadCalendarInfoBean.getShareInfo();
                audioDetail.topicType = brandHeadCalendarInfoBean.getTopicType();
                audioDetail.programId = brandHeadCalendarInfoBean.getProgramId();
                audioDetail.topicId = brandHeadCalendarInfoBean.getTopicId() + "";
                audioDetail.programName = brandHeadCalendarInfoBean.getProgramName();
                audioDetail.programImgpath = brandHeadCalendarInfoBean.getProgramImgpath();
                audioDetail.producer = brandHeadCalendarInfoBean.getProducer();
                audioDetail.brandId = brandHeadCalendarInfoBean.getBrand_id();
                // The current user's VIP right is read at click time, so it reflects the state
                // when the row was tapped.
                audioDetail.isVipUser = UserCenter.getInstance().getUser().isVipRight();
                audioDetail.setMustVip(brandHeadCalendarInfoBean.getMustVip());
                PlayListItem item = ConvertHelper.convertToItem(audioDetail, 0);
                item.isNews = headIsNews;
                items.add(item);

            }

            if (ListUtil.exist(items) && items.get(0) instanceof PlayListItem) {
                // Only the first item is reported for tracking.
                QuickTrackingManager.trackHomeClick(QtTopicMapper.fromPlayListItem(items.get(0)), QtPageInfo.brandHome());
            }

            // The agent holds the whole list, and playback starts from position 0.
            agent.setPlayList((List) items);
            agent.setPlayPosition(0);

            MediaManager.sharedInstance().toggle(agent);

        }

        dismiss();
    }

    /**
     * Compares each entry's stored flag with VoiceAgent.isPlay for its first attachment's id, and
     * notifies only the rows whose flag flipped. Switching playback from one row to another
     * therefore refreshes just those two rows.
     */
    private void updatePlayStatus() {
        for (int i = 0; i < list.size(); i++) {
            AudioDetail audioDetail = list.get(i).getAudioAttach().get(0);

            boolean newPlayStatus = VoiceAgent.isPlay(audioDetail.getPhId());
            if (list.get(i).isPlay() != newPlayStatus) {
                list.get(i).setPlay(newPlayStatus);
                commonAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        // Status changes that arrive before the content is built, or while the dialog is not
        // showing, are skipped.
        if (isShowing() && contentView != null) {
            updatePlayStatus();
        }
    }

    @Override
    public void didProgressChanged(MediaContext context) {
        // 日历不展示进度
    }

    @Override
    public long getProgressInterval() {
        // This interval is returned to the media framework for progress callbacks, but nothing
        // here uses progress.
        return 1000;
    }
}
