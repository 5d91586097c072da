/*
 * Binds a CateBigSearch program row: image, play icon, name, presenter, producer, intro, live
 * subject and fan count, with the search key passed to each text view. It claims every item, so it
 * is the only delegate its adapter needs. Clicks are not handled here. They go to the
 * ClassifyListView.ViewListener given by the adapter: play clicks always, and row clicks only for
 * a positive programId.
 */
package org.velbevik.module.program.delegate;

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
import org.velbevik.entity.CateBigSearch;
import org.velbevik.module.program.view.ClassifyListView;

public class ClassifyDetailListDelegate implements ItemViewDelegate<CateBigSearch> {

    /**
     * The search key set through setKey. It is null until setKey is first called, and each bind
     * wraps it in StringUtils.getStringData before passing it to the text views.
     */
    private String mKey;
    /**
     * May be null. Both click handlers check it before calling.
     */
    private ClassifyListView.ViewListener listener;

    public ClassifyDetailListDelegate(ClassifyListView.ViewListener listener) {
        this.listener = listener;
    }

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
        holder.getConvertView().getContext();
        final long programId = cateBigSearch.programId;
        AImageView userImg = holder.getView(R.id.program_live_program_image);
        userImg.setImageUrl(cateBigSearch.getImgPath());
        ImageView playView = holder.getView(R.id.program_live_program_play);
        // The pause icon shows only when RadioManager's current program id equals this row's id
        // and playback is running. A row for the current program while it is paused shows play.
        boolean isPlay = (RadioManager.getInstance()
                .getProgramId() == programId) && RadioManager.getInstance().isPlaying();
        playView.setImageResource(isPlay ? R.mipmap.community_pause : R.mipmap.community_play);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (listener != null) {
                    listener.onClickPlay(cateBigSearch);
                }
            }
        });
        ATextView subjectView = holder.getView(R.id.program_live_program_subject);
        ATextView presenterView = holder.getView(R.id.program_live_program_presenter);
        ATextView producerView = holder.getView(R.id.program_live_program_producer);
        TextView fansView = holder.getView(R.id.program_live_program_fans);
        ATextView intro = holder.getView(R.id.program_live_program_intro);
        ATextView topicSubjectView = holder.getView(R.id.program_classify_topic_subject);
        // All five texts get the same key and the standard_1 color, so one setKey call affects
        // every field on the next bind.
        intro.setText(cateBigSearch.getIntro(), StringUtils.getStringData(mKey),
                R.color.standard_1);
        subjectView.setText(cateBigSearch.getName(), StringUtils.getStringData(mKey),
                R.color.standard_1);
        presenterView.setText(cateBigSearch.getPresenter(), StringUtils.getStringData(mKey),
                R.color.standard_1);
        producerView.setText(cateBigSearch.getProducer(), StringUtils.getStringData(mKey),
                R.color.standard_1);
        topicSubjectView.setText(StringUtils.getStringData(cateBigSearch.liveSubject),
                StringUtils.getStringData(mKey), R.color.standard_1);
        // The fan count is formatted by NumberUtil.getFansNumber and put into a fixed suffix
        // template.
        fansView.setText(String.format("%s关注", NumberUtil.getFansNumber(cateBigSearch.totalFans)));
        // The living badge is always hidden in this row. The topic block shows only when
        // liveSubject is non-empty.
        holder.setVisible(R.id.program_live_program_living, false);
        holder.setVisible(R.id.program_classify_topic_layout,
                !TextUtils.isEmpty(cateBigSearch.liveSubject));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // A row with a zero or negative programId does nothing on click.
                if (programId > 0 && listener != null) {
                    listener.onClickItem(cateBigSearch);
                }
            }
        });
    }

    public void setKey(String key) {
        mKey = key;
    }
}
