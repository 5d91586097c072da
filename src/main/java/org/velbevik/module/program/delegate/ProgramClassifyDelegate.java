/*
 * Binds a non-title ProgramLiveBean into a program card showing the cover, name, presenter,
 * producer, fan count, intro, an optional topic and a live badge. The play button reflects and
 * toggles RadioManager playback for the program. A tap on the card enters the live room by phid,
 * or falls back to the program's community page. Title rows go to ProgramClassifyTitleDelegate
 * through the opposite isForViewType check.
 */
package org.velbevik.module.program.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.radiolive.bean.ProgramLiveBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class ProgramClassifyDelegate implements ItemViewDelegate<ProgramLiveBean> {

    /**
     * Set on every bind and read only when the card is clicked, so the click listener uses the
     * context from the most recent bind.
     */
    private Context mContext;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.program_classify_item;
    }

    @Override
    public boolean isForViewType(ProgramLiveBean item, int position) {
        return !item.isTitleType();
    }

    @Override
    public void convert(final ViewHolder holder, final ProgramLiveBean programLiveBean, int position) {
        mContext = holder.getConvertView().getContext();
        // Both ids are parsed once and captured by the listeners; playback state and click routing
        // are decided from these numbers, not from the raw strings.
        final long phid = NumberUtil.stringToLong(programLiveBean.getPhId());
        final long programId = NumberUtil.stringToLong(programLiveBean.getProgramId());
        // The first row gets 70% of the scaled 90 top padding, and later rows get the full value:
        // if the scaled value is 100 px, the first row gets 70 px and the others 100 px. Side and
        // bottom padding keep their current values.
        holder.getConvertView().setPadding(holder.getConvertView().getPaddingLeft(),
                programLiveBean.isFirstPosition() ? (int) (0.7F * ScreenSize.getScaleSizePx(90)) : ScreenSize.getScaleSizePx(90),
                holder.getConvertView().getPaddingRight(),
                holder.getConvertView().getPaddingBottom());
        AImageView userImg = (AImageView) holder.getView(R.id.program_live_program_image);
        userImg.setImageUrl(programLiveBean.getImgPath());

        ImageView playView = ((ImageView) holder.getView(R.id.program_live_program_play));
        // The pause icon shows when the radio is playing this programId, or when the radio's
        // current phid equals this item's phid, whether or not playback is running.
        boolean isPlay = (RadioManager.getInstance().isPlaying() && RadioManager.getInstance().getProgramId() == programId)
                || RadioManager.getInstance().getCurrentPhid() == NumberUtil.stringToLong(programLiveBean.getPhId());
        playView.setImageResource(isPlay ? R.mipmap.community_pause : R.mipmap.community_play);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this,view);//行为统计
                RadioManager.getInstance().toggleProgram(programId);
            }
        });

        TextView subjectView = holder.getView(R.id.program_live_program_subject);
        TextView presenterView = holder.getView(R.id.program_live_program_presenter);
        TextView producerView = holder.getView(R.id.program_live_program_producer);
        TextView fansView = holder.getView(R.id.program_live_program_fans);
        TextView intro = holder.getView(R.id.program_live_program_intro);

        intro.setText(programLiveBean.getIntro());
        subjectView.setText(programLiveBean.getName());
        presenterView.setText(programLiveBean.getPresenter());

        producerView.setText(programLiveBean.getProducer());
        fansView.setText(String.format("%s关注", NumberUtil.getFansNumber(programLiveBean.getTotalFans())));
        // The live badge shows only when the live status is the string "1", compared
        // case-insensitively; the topic block is hidden when the subject is empty.
        holder.setVisible(R.id.program_live_program_living, programLiveBean.getLiveStatus().equalsIgnoreCase("1"));
        holder.setVisible(R.id.program_classify_topic_layout, !TextUtils.isEmpty(programLiveBean.getSubject()));
        holder.setText(R.id.program_classify_topic_subject, programLiveBean.getSubject());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this,v);//行为统计
                // A positive phid takes precedence over programId; a row where both are 0 does
                // nothing on tap.
                if (phid > 0) {
                    new ILiveRoomPresenterImpl().enter(mContext, new LiveStatus(String.valueOf(phid)));
                } else if (programId > 0) {
                    ((NavigateCallback)mContext).pushFragment(CommunityHomeFragment.newInstance(programId), "");
                }
            }
        });

    }
}
