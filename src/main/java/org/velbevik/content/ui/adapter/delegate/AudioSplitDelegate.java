/*
 * Binds one audio segment row (itemType 0) through data binding. The binding sets a top margin
 * that depends on the position, an animated play icon, a serif number font, a description ending
 * in a clickable suffix, and an expand arrow. Taps on the row or on the description text call
 * onClickPlay, which forwards the adapter position minus one. Taps on the arrow or the duration
 * call onClickExpand, which forwards only when the description is non-empty. Whether the
 * description is shown comes from bean.isSelected() and its colours from bean.isPlay(), so the row
 * reflects changes to those flags only when it is bound again.
 */
package org.velbevik.content.ui.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.AudioSplitBean;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.content.ui.adapter.AudioSplitAdapter;
import org.velbevik.databinding.ItemAudioSplitBinding;

public class AudioSplitDelegate implements ItemViewDelegate<AudioSplitBean.ListBean> {

    /**
     * Context and binding are fields overwritten on every bind, so they refer to whichever row was
     * bound last; the click handlers capture the local bean and position instead.
     */
    Context context;

    private AudioSplitAdapter.OnItemClickListener listener;

    public AudioSplitDelegate(AudioSplitAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_audio_split;
    }

    @Override
    public boolean isForViewType(AudioSplitBean.ListBean bean, int position) {
        return bean.itemType == 0;
    }

    ItemAudioSplitBinding audioSplitBinding;

    @Override
    public void convert(ViewHolder holder, AudioSplitBean.ListBean bean, int position) {
        bean.setChanged(false);
        context = holder.getConvertView().getContext();

        audioSplitBinding = DataBindingUtil.bind(holder.getConvertView());
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) audioSplitBinding.getRoot().getLayoutParams();
        // Position 1 gets the smaller x_9_00 top margin and every other position gets x_16_00. The
        // margin is reassigned on every bind because a recycled view keeps the previous row's
        // params.
        if (position == 1) {
            lp.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.x_9_00);
        } else {
            lp.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.x_16_00);
        }
        audioSplitBinding.getRoot().setLayoutParams(lp);

        audioSplitBinding.playAniView.setLocalRes(R.drawable.gif_audio_split);

        // The font is loaded from assets on every bind; without it (not among the project's
        // assets) the system's serif face stands in.
        Typeface typeface = Typeface.SERIF;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/dm_serif_display_regular.ttf");
        } catch (RuntimeException noFont) {
            // keeps the serif face
        }
        audioSplitBinding.tvPosition.setTypeface(typeface);

        audioSplitBinding.setData(bean);
        audioSplitBinding.setPosition(position);
        audioSplitBinding.executePendingBindings();

        // 点击条目播放
        holder.getConvertView().setOnClickListener(v -> {
            onClickPlay(bean, position);
            ClickTracker.trackViewOnClick(v);
        });

        /**
         * 处理拆条简介
         */
        int totalWidth = ScreenSize.width - context.getResources().getDimensionPixelOffset(R.dimen.x_52_00);
        // The width handed to addStrToEnd is the screen width less the x_52_00 dimension.
        audioSplitBinding.atvDescription.addStrToEnd(bean.getDesc(), "查看全部", totalWidth);
        // 点击 查看全部
        int length = audioSplitBinding.atvDescription.getText().length();
        // The spans split the final text at length minus 4: the last four characters trigger
        // onClickFindAll and everything before them starts playback. For a 30-character text that
        // gives 26–30 for the suffix and 0–26 for playback.
        audioSplitBinding.atvDescription.setClickableSpan(length - 4, length, R.color.blue_color, view -> {
            if (listener != null) {
                listener.onClickFindAll(bean, position);
            }
            ClickTracker.trackViewOnClick(view);
        });
        // 文字部分点击可实现播放
        audioSplitBinding.atvDescription.setClickableSpan(0, length - 4, R.color.gray_9, view -> {
            onClickPlay(bean, position);
            ClickTracker.trackViewOnClick(view);
        });

        // With no description the arrow is hidden but keeps its space, matching onClickExpand,
        // which ignores taps in that case.
        audioSplitBinding.ivExpand.setVisibility(TextUtils.isEmpty(bean.getDesc()) ? View.INVISIBLE : View.VISIBLE);
        // 展开
        if (bean.isSelected()) {
            audioSplitBinding.atvDescription.setVisibility(View.VISIBLE);
            audioSplitBinding.line.setVisibility(View.VISIBLE);
            audioSplitBinding.ivExpand.setRotation(180);
        } else {
            audioSplitBinding.atvDescription.setVisibility(View.GONE);
            audioSplitBinding.line.setVisibility(View.GONE);
            audioSplitBinding.ivExpand.setRotation(0);
        }
        // Playing rows use #7B6B4E text, a #F1E6CB divider and the selected triangle; other rows
        // use #6B6B6B, #eaeaea and the plain triangle.
        audioSplitBinding.atvDescription.setTextColor(bean.isPlay() ? Color.parseColor("#7B6B4E") : Color.parseColor("#6B6B6B"));
        audioSplitBinding.line.setBackgroundColor(Color.parseColor(bean.isPlay() ? "#F1E6CB" : "#eaeaea"));
        audioSplitBinding.ivExpand.setImageResource(bean.isPlay() ? R.mipmap.ic_triangle_select : R.mipmap.ic_triangle);

        // 点击展开item
        audioSplitBinding.ivExpand.setOnClickListener(v -> {
            onClickExpand(bean);
            ClickTracker.trackViewOnClick(v);
        });
        // The duration text is a second tap target for the same expand action.
        audioSplitBinding.tvDuration.setOnClickListener(v -> {
            onClickExpand(bean);
            ClickTracker.trackViewOnClick(v);
        });

    }

    private void onClickPlay(AudioSplitBean.ListBean bean, int position) {
        if (listener != null) {
            // The listener gets the position reduced by one, so a row bound at adapter position 3
            // reports 2 and position 1 reports 0.
            listener.onClickPlay(bean, position - 1);
        }
    }

    private void onClickExpand(AudioSplitBean.ListBean bean) {
        // Without a description there is nothing to expand, so the listener is not called.
        if (!TextUtils.isEmpty(bean.getDesc())) {
            if (listener != null) {
                listener.onClickExpand(bean);
            }
        }
    }
}
