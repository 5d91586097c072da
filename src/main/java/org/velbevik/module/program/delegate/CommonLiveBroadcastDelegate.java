/*
 * Binds a CateBigSearch program row with image, play icon, texts and fan count, and handles its
 * own clicks instead of using a listener. It claims every item. The play button toggles the row's
 * program through RadioManager. A row click with a positive programId pushes CommunityHomeFragment
 * for that program through the hosting context, which must implement NavigateCallback.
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
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.CateBigSearch;
import org.velbevik.module.community.ui.CommunityHomeFragment;

public class CommonLiveBroadcastDelegate implements ItemViewDelegate<CateBigSearch> {

    /**
     * Stored after setKey has passed it through StringUtils.getStringData. It is null until setKey
     * is first called.
     */
    private String mKey;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.common_live_broadcast_item;
    }

    @Override
    public boolean isForViewType(CateBigSearch item, int position) {
        return true;
    }

    @Override
    public void convert(final ViewHolder holder, final CateBigSearch cateBigSearch, int position) {
        // Captured for the row click, which casts it to NavigateCallback.
        final Context mContext = holder.getConvertView().getContext();
        final long programId = cateBigSearch.programId;
        AImageView userImg = holder.getView(R.id.program_live_program_image);
        userImg.setImageUrl(cateBigSearch.getImgPath());
        ImageView playView = holder.getView(R.id.program_live_program_play);
        // Pause shows only for the program that RadioManager reports as current while it is
        // playing. The icon stays fixed until the row is bound again.
        boolean isPlay = (RadioManager.getInstance()
                .getProgramId() == programId) && RadioManager.getInstance().isPlaying();
        playView.setImageResource(isPlay ? R.mipmap.community_pause : R.mipmap.community_play);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // programId is captured at bind time. A recycled holder bound to another row gets
                // a new listener carrying that row's id.
                RadioManager.getInstance().toggleProgram(programId);

            }
        });
        ATextView subjectView = holder.getView(R.id.program_live_program_subject);
        ATextView presenterView = holder.getView(R.id.program_live_program_presenter);
        ATextView producerView = holder.getView(R.id.program_live_program_producer);
        TextView fansView = holder.getView(R.id.program_live_program_fans);
        ATextView intro = holder.getView(R.id.program_live_program_intro);
        intro.setText(cateBigSearch.getIntro(), StringUtils.getStringData(mKey),
                R.color.standard_1);
        subjectView.setText(cateBigSearch.getName(), StringUtils.getStringData(mKey),
                R.color.standard_1);
        presenterView.setText(cateBigSearch.getPresenter(), StringUtils.getStringData(mKey),
                R.color.standard_1);
        producerView.setText(cateBigSearch.getProducer(), StringUtils.getStringData(mKey),
                R.color.standard_1);
        // This template puts a space between the count and the suffix, unlike the classify row.
        fansView.setText(String.format("%s 关注", NumberUtil.getFansNumber(cateBigSearch.totalFans)));
        holder.setVisible(R.id.program_live_program_living, false);
        holder.setVisible(R.id.program_classify_topic_layout,
                !TextUtils.isEmpty(cateBigSearch.liveSubject));
        ATextView topicSubject = holder.getView(R.id.program_classify_topic_subject);
        // mKey is passed here as stored, while the other texts get it wrapped again in
        // getStringData.
        topicSubject.setText(StringUtils.getStringData(cateBigSearch.liveSubject), mKey, R.color.standard_1);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // A zero or negative programId makes the click do nothing.
                if (programId > 0) {
                    ((NavigateCallback) mContext).pushFragment(CommunityHomeFragment.newInstance(programId), "");
                }
            }
        });
    }

    public void setKey(String key) {
        mKey = StringUtils.getStringData(key);
    }
}
