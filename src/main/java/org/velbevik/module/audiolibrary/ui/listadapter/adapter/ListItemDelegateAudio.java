/*
 * Binds voice and review rows. It loads the image, sets the play animation from RadioManager and
 * fills in the tags and formatted duration. It also shows a coloured type tag chosen by isVoice,
 * isReview and subType. The subject is split across two TextViews by measuring it one character at
 * a time against the width left beside the type tag. Top margins are then adjusted for one or two
 * lines. The type tag's text is set before setSubject runs, so the measured tag width matches the
 * current row.
 */
package org.velbevik.module.audiolibrary.ui.listadapter.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioItem;
import org.velbevik.module.audiolibrary.ui.listener.OnClickItemListener;
import org.velbevik.module.audiolibrary.ui.listener.OnClickPlayListener;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;
import org.velbevik.widget.anim.PlayAniView;

class ListItemDelegateAudio implements ItemViewDelegate<LocalAudioItem> {

    private OnClickItemListener mOnClickItemListener;
    private OnClickPlayListener mOnClickPlayListener;

    ListItemDelegateAudio(OnClickPlayListener onClickPlayListener, OnClickItemListener onClickItemListener) {
        mOnClickPlayListener = onClickPlayListener;
        mOnClickItemListener = onClickItemListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_item_layout;
    }

    @Override
    public boolean isForViewType(LocalAudioItem item, int position) {
        // Picked for rows that are either voice or review.
        return item.isVoice() || item.isReview();
    }

    @Override
    public void convert(ViewHolder holder, final LocalAudioItem item, final int position) {
        AImageView imageView = holder.getView(R.id.audio_item_image);

        imageView.setCheckedImageUrl(item.getAudioItem().getImgPath(), 150, 60, "jpg");

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.onClickItem(item.getAudioItem().phId, item.getAudioItem().topicId, item.getAudioItem().topicType);
                }
            }
        });

        PlayAniView playAniView = holder.getView(R.id.audio_item_play);

        if (RadioManager.getInstance().isPlaying(item.getAudioItem().phId)) {
            playAniView.startPlay();
        } else {
            playAniView.stopPlay();
        }

        // The click goes through the play view itself. The position captured at bind time is
        // passed to onClickPlay.
        playAniView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickPlayListener != null) mOnClickPlayListener.onClickPlay(position);
            }
        });

        // Voice is checked first. A review row whose subType is neither 0 nor 1 gets no new text
        // or background, so it keeps the tag of the view it was recycled from.
        if (item.isVoice()) {
            holder.setText(R.id.audio_type_txt, "声音");
            holder.setBackgroundRes(R.id.audio_type_txt, R.drawable.rectangle_tag_blue);
        } else if (item.isReview() && item.getAudioItem().subType == 0) {
            holder.setText(R.id.audio_type_txt, "直播回听");
            holder.setBackgroundRes(R.id.audio_type_txt, R.drawable.rectangle_tag_yellow);
        } else if (item.isReview() && item.getAudioItem().subType == 1) {
            holder.setText(R.id.audio_type_txt, "播菜回听");
            holder.setBackgroundRes(R.id.audio_type_txt, R.drawable.rectangle_tag_green);
        }

        holder.setText(R.id.audio_tags_txt, item.getAudioItem().getTags());
        // audioTime is formatted by TimeUtils.exChangeTime before it is shown.
        holder.setText(R.id.audio_duration_txt, TimeUtils.exChangeTime(item.getAudioItem().audioTime));

        setSubject(holder, item.getAudioItem().getSubject());

    }

    /**
     * Fills the subject views and adjusts the margins that depend on line count. The first line
     * may use ScreenSize.width minus the type tag width, a 146 dp margin and a 6 dp padding (both
     * scaled). For example, with a 1080 px screen, a 120 px tag, a 292 px margin and 12 px of
     * padding, 656 px are left.
     */
    private void setSubject(final ViewHolder holder, String subject) {
        /*设置标题显示2行，或者显示1行*/

        int rightPadding = ScreenSize.getScaleSizeDp(6);

        //146, 记录右侧content---right边距离各个控件的距离
        int margin = ScreenSize.getScaleSizeDp(146);

        // UNSPECIFIED specs make measure report the text's natural single-line width instead of
        // wrapping it to the parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        TextView audioSubjectTxl = holder.getView(R.id.audio_subject_txt);
        TextView audioSecondSubjectTxt = holder.getView(R.id.audio_second_subject_txt);
        TextView audioTypeTxt = holder.getView(R.id.audio_type_txt);

        RelativeLayout.LayoutParams locParam = (RelativeLayout.LayoutParams) holder.getView(R.id.audio_content_layout).getLayoutParams();
        LinearLayout.LayoutParams locParam2 = (LinearLayout.LayoutParams) holder.getView(R.id.audio_tag_duration_layout).getLayoutParams();

        int index = 0;

        // This measures the tag that convert just filled, so a longer tag label leaves less room
        // for the subject.
        audioTypeTxt.measure(w, h);
        float typeWidth = audioTypeTxt.getMeasuredWidth();

        // An empty subject skips the loop, leaving index 0. Since 0 < -1 is false, it takes the
        // single-line branch. A null subject throws NullPointerException here.
        int count = subject.length();
        StringBuffer sb = new StringBuffer();

        // find the first character that no longer fits on the first line
        for (int i = 0; i < count; i++) {
            // After the loop, index is the first character whose addition overflowed, or count - 1
            // if none did. Each step resets the text and measures it again.
            index = i;
            sb.append(subject.charAt(i));
            audioSubjectTxl.setText(sb);
            audioSubjectTxl.measure(w, h);

            if (audioSubjectTxl.getMeasuredWidth() > ScreenSize.width - typeWidth - margin - rightPadding) {
                break;
            }
        }

        // The split happens only when the overflow comes before the last character. For example,
        // with 10 characters overflowing at i = 6, the first line shows 6 characters and the
        // second shows characters 6 to 9. If only the final character overflows, the whole subject
        // stays on one line.
        if (index < count - 1) {
            audioSubjectTxl.setText(subject.substring(0, index));
            audioSecondSubjectTxt.setVisibility(View.VISIBLE);
            audioSecondSubjectTxt.setText(subject.substring(index, subject.length()));

            // Two lines get smaller top margins (12 and 4 scaled dp) than one line (15 and 6). The
            // margins are written into the existing params on every bind.
            locParam.setMargins(locParam.leftMargin, ScreenSize.getScaleSizeDp(12), locParam.rightMargin, locParam.bottomMargin);
            (locParam2).setMargins(locParam2.leftMargin, ScreenSize.getScaleSizeDp(4), locParam2.rightMargin, locParam2.bottomMargin);

        } else {
            // The full subject goes in the first view and the second view is hidden, clearing any
            // text left over from a recycled two-line row.
            audioSubjectTxl.setText(subject);
            audioSecondSubjectTxt.setVisibility(View.GONE);

            locParam.setMargins(locParam.leftMargin, ScreenSize.getScaleSizeDp(15), locParam.rightMargin, locParam.bottomMargin);
            (locParam2).setMargins(locParam2.leftMargin, ScreenSize.getScaleSizeDp(6), locParam2.rightMargin, locParam2.bottomMargin);
        }
    }


}
