/*
 * Binds LocalRadioLiveBean items of type 4 or 6 into radio_favlive_item from their
 * ProgramLiveBean, filling the image, name, live-status tag, presenter, fan count, producer and
 * channel, and the topic or intro. convert stores the row's Context in mContext for the click
 * listeners, asks RadioManager whether the program is playing to set the play animation, and wires
 * the play button to toggle that program. The row routes by phid to the live room, or else by
 * programId to the program's community list; the name always routes to the community list. Last,
 * the divider's left padding is set from the position type.
 */
package org.velbevik.module.radiolive.ui.adapter.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.radiolive.bean.LocalRadioLiveBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.ProgramLiveBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.community.ui.CommunityHomeListFragmentV2;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import com.example.ajhttp.retrofit.util.GsonMediaUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.anim.PlayAniView;

/**
 * 节目直播/收藏直播/直播中
 */

public class ProgramLiveDelegate implements ItemViewDelegate<LocalRadioLiveBean> {
    /**
     * Replaced on each bind. Listeners read it when clicked, so the push paths need it to
     * implement NavigateCallback.
     */
    private Context mContext;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.radio_favlive_item;
    }

    @Override
    public boolean isForViewType(LocalRadioLiveBean item, int position) {
        // Two type codes share this layout and binding.
        return item.getType() == 4 || item.getType() == 6;
    }

    @Override
    public void convert(ViewHolder holder, final LocalRadioLiveBean localRadioLiveBean, int position) {

        mContext = holder.getConvertView().getContext();

        AImageView imgBg = holder.getView(R.id.fav_live_image);
        final ProgramLiveBean programLiveBean = localRadioLiveBean.getProgramLiveBean();

        String contentImg = GsonMediaUtils.getContentAttachUrl(programLiveBean.getContentAttach());
        contentImg = contentImg.isEmpty() ? programLiveBean.getProgramImgPath() : contentImg;
        // Same fallback from attachment image to program image as BocaiDelegate, but loaded
        // without blur.
        imgBg.setImageUrl(contentImg, 1080, 80, "jpg");

        holder.setText(R.id.favlive_program_name, programLiveBean.getProgramName());

        // Only a parsed value of exactly 0 shows the gray 即将开始 tag; any other value shows the
        // orange 直播中 tag.
        int liveStatus = NumberUtil.stringToInt(programLiveBean.getLiveStatus());
        holder.setText(R.id.favlive_program_tag, liveStatus == 0 ? "即将开始" : "直播中");
        holder.setBackgroundRes(R.id.favlive_program_tag, liveStatus == 0 ? R.drawable.gray_small_back : R.drawable.orange_background_small);
        holder.setText(R.id.favlive_program_presenter, programLiveBean.getPresenter());
        // The fan count arrives as a string, is parsed to an int, and getCommunityNumber reformats
        // it for display.
        holder.setText(R.id.favlive_program_favnum, NumberUtil.getCommunityNumber(NumberUtil.stringToInt(programLiveBean.getTotalFans())));
        // Producer and short channel are joined with no separator.
        holder.setText(R.id.favlive_program_producer, programLiveBean.getProducer() + programLiveBean.getShortChannel());
        // A non-empty subject replaces the intro and gets the 话题: prefix; with no subject, the
        // intro shows.
        holder.setText(R.id.favlive_program_intro, TextUtils.isEmpty(programLiveBean.getSubject()) ? programLiveBean.getIntro() : ("话题:" + programLiveBean.getSubject()));

        PlayAniView playAniView = holder.getView(R.id.fav_live_play);

        // Play state is read once per bind; the toggle listener below does not change the
        // animation itself.
        boolean isPlaying = RadioManager.getInstance().isProgramPlaying(NumberUtil.stringToLong(programLiveBean.getProgramId()));
        if (isPlaying) {
            playAniView.startPlay();
        } else {
            playAniView.stopPlay();
        }

        final long phid = NumberUtil.stringToLong(programLiveBean.getPhId());
        final long programId = NumberUtil.stringToLong(programLiveBean.getProgramId());
        final long topicId = NumberUtil.stringToLong(programLiveBean.getTopicId());

        playAniView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by programId whether or not it parsed to a positive value.
                RadioManager.getInstance().toggleProgram(programId);
            }
        });

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive phid enters the live room and logs a tp:alr record that includes
                // phid. Otherwise a tp:p record without phid is logged even when programId is not
                // positive, and navigation happens only for a positive programId.
                if (phid > 0) {
                    // For example, module "Live", module index 2, phid 15, topicId 8, programId 7
                    // and item index 3 give "Live,2|phid:15@tid:8@pid:7@tp:alr,3".
                    StatisticManager.getInstance().pushHomeReferClick("Live", String.format(Locale.CHINA, "%s,%d|phid:%s@tid:%s@pid:%s@tp:alr,%d",
                            localRadioLiveBean.getModuleName(), localRadioLiveBean.getModuleIndex(), phid, topicId, programId, localRadioLiveBean.getIndex()));
                    new ILiveRoomPresenterImpl().enter(mContext, new LiveStatus(String.valueOf(phid)));
                } else {
                    StatisticManager.getInstance().pushHomeReferClick("Live", String.format(Locale.CHINA, "%s,%d|pid:%s@tid:%s@tp:p,%d",
                            localRadioLiveBean.getModuleName(), localRadioLiveBean.getModuleIndex(), programId, topicId, localRadioLiveBean.getIndex()));
                    if (programId > 0)
                        ((NavigateCallback) mContext).pushFragment(CommunityHomeListFragmentV2.newInstance(String.valueOf(programId)), "");
                }
            }
        });

        // Set on the raw view rather than through holder.setOnClickListener. It logs the same tp:p
        // record as the row's fallback branch, before checking programId.
        holder.getView(R.id.favlive_program_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticManager.getInstance().pushHomeReferClick("Live", String.format(Locale.CHINA, "%s,%d|pid:%s@tid:%s@tp:p,%d",
                        localRadioLiveBean.getModuleName(), localRadioLiveBean.getModuleIndex(), programId, topicId, localRadioLiveBean.getIndex()));
                if (programId > 0)
                    ((NavigateCallback) mContext).pushFragment(CommunityHomeListFragmentV2.newInstance(String.valueOf(programId)), "");
            }
        });

        // 290 px at scale 1.0, applied as left padding on the divider rather than on the row.
        int bottomPadding = (int) (290.0 * ScreenSize.scale);
        View lineView = holder.getView(R.id.favlive_program_line);
        // Types 0 and 1 indent the divider and types 2 and 3 remove the indent; other values keep
        // the recycled view's padding.
        switch (localRadioLiveBean.getPositionType()) {
            case 0:
            case 1:
                lineView.setPadding(bottomPadding, 0, 0, 0);
                break;
            case 2:
            case 3:
                lineView.setPadding(0, 0, 0, 0);
                break;
        }
    }
}
