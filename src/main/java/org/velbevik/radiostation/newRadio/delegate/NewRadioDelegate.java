/*
 * Binds one plain local radio station row of the station list. The row shows a cover image, and
 * its name and intro are colored by skin and dark mode. A play icon's look follows the playback
 * state reported by BrandAgent, and click handlers forward to the shared NewRadioStationListener.
 * When the item is selected and its RadioBean is expanded, the row hides its intro and live
 * container and shows a horizontal strip of programs, sized four to a screen width. convert calls
 * super.convert first because that call sets isDarkMode and mContext, which every later step
 * reads; the program strip adapter is kept in a field and reused only while the same program list
 * object is bound again.
 */
package org.velbevik.radiostation.newRadio.delegate;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager;
import com.belnoro.android.support.frame.utils.LogUtils;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.newRadio.NewRadioStationListener;

public class NewRadioDelegate extends NewZisDefault {
    static final int DEFAULT_COLOR = Color.parseColor("#cccdcdcd");

    public NewRadioDelegate(NewRadioStationListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(LocalRadioBean item, int position) {
        // Red stations are left to another delegate; this one takes only plain local radios.
        // getRadioBean never returns null (an empty bean stands in).
        return item != null
                && item.getType() == LocalRadioBean.LocalRadioType.localRadio
                && !item.getRadioBean().isRedRadioStation();
    }

    @Override
    public void convert(ViewHolder holder, LocalRadioBean item, int position) {
        super.convert(holder, item, position);
        if (item == null) {
            return;
        }

        // The item's changed flag is cleared on every bind, before the bean is even checked.
        item.setChanged(false);

        RadioBean radioBean = item.getRadioBean();
        if (radioBean == null) {
            return;
        }
        AImageView aiv_image = holder.getView(R.id.aiv_image_frequency); // 封面图
        // The placeholder is set before loading, so a recycled view shows the skin's default face
        // until the new cover arrives.
        aiv_image.setPlaceholderImage(isDarkMode ? R.mipmap.dark_pic_default_face : R.mipmap.pic_default_face);
        aiv_image.showSmallImage(radioBean.getImg());

        RelativeLayout rl_radio_container = holder.getView(R.id.rl_radio_container);
        rl_radio_container.setBackgroundResource(isDarkMode ? R.mipmap.dark_ic_brand_live_background : R.mipmap.ic_brand_live_background);
        // The divider color comes from a resource in dark mode and from a fixed light gray
        // otherwise.
        holder.setBackgroundColor(R.id.line, isDarkMode ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));

        holder.getConvertView().setContentDescription(radioBean.getName());

        // Yellow-skin stations use one amber tone for both texts regardless of dark mode;
        // otherwise the name follows dark mode and the intro stays gray.
        if (radioBean.isYellowSkin()) {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#E0A100"));
            holder.setTextColor(R.id.tv_intro, Color.parseColor("#E0A100"));
        } else {
            if(isDarkMode){
                holder.setTextColor(R.id.tv_name, Color.WHITE);
            }else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#000000"));
            }
            holder.setTextColor(R.id.tv_intro, Color.parseColor("#999999"));
        }
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.getPaint().setFakeBoldText(true);
        // The shadow color is fully transparent (alpha 00), so this layer adds no visible shadow.
        tvName.setShadowLayer(2.0F, 2.0F, 2.0F, Color.parseColor("#00000000"));
        holder.setText(R.id.tv_name, radioBean.getName());
        holder.setVisible(R.id.tv_name, !TextUtils.isEmpty(radioBean.getName()));
        holder.setText(R.id.tv_intro, radioBean.getIntro());
        // setSubProgram below sets this visibility again, hiding the intro whenever the row is
        // expanded.
        holder.setVisible(R.id.tv_intro, !TextUtils.isEmpty(radioBean.getIntro()));

        AImageView aivPlay = holder.getView(R.id.aiv_play);

        // The red icon variants are used only in light mode with the red home skin; dark mode
        // always gets the default icons.
        int gifRes = (isDarkMode||!AppConfig.get().isRedHomeSkin()) ? R.drawable.gif_audio_split : R.drawable.gif_audio_split_red;
        int staticRes = (isDarkMode||!AppConfig.get().isRedHomeSkin()) ? R.mipmap.ic_play_radio : R.mipmap.ic_play_radio_red;

        // Playback state is checked by channel id, parsed from the bean's string id with
        // NumberUtil.stol; the result drives the icon, its accessibility label and its padding
        // below.
        boolean isCurrentRadioPlaying = new BrandAgent.Checker()
                .setChannelId(NumberUtil.stol(item.getRadioBean().getChannelId())).isPlay();
        aivPlay.setContentDescription(isCurrentRadioPlaying?"暂停":"播放");
        aivPlay.setLocalRes(!isCurrentRadioPlaying ? staticRes : gifRes);
        // For example, while playing, all four paddings equal x_8_00, shrinking the waveform gif
        // inside the same view; when idle, the static icon fills it with zero padding.
        int padding = isCurrentRadioPlaying ?
                holder.getConvertView().getResources().getDimensionPixelOffset(R.dimen.x_8_00)/* 波形动画icon独立的尺寸，小于非播放状态 */ :
                0;
        aivPlay.setPadding(padding, padding, padding, padding);

        // Row clicks and play-icon clicks go to different listener callbacks; both handlers are
        // set on every bind, so a recycled view always acts on the current item.
        holder.getConvertView().setOnClickListener((v) -> {
            if (listener != null) {
                listener.onClickRadio(item);
            }
            ClickTracker.trackViewOnClick(v);
        });

        // 播放icon点击事件
        holder.setOnClickListener(R.id.aiv_play, clickView -> {
            if (listener != null) {
                listener.onClickPlayRadio(item);
            }
            ClickTracker.trackViewOnClick(clickView);
        });

        // Must run after the intro visibility above, because the expanded state hides the intro
        // again.
        setSubProgram(holder, item);
    }

    /**
     * Switches the row between its collapsed and expanded looks. Expanded needs both
     * item.isSelected() and the bean's expand flag; then the row gets a tinted background, the
     * frequency block's top margin drops from x_13_00 to x_8_00, and the intro and live container
     * are hidden while the program strip shows.
     */
    private void setSubProgram(ViewHolder holder, LocalRadioBean item) {
        RelativeLayout llProgram = holder.getView(R.id.ll_program);
        boolean show = item.isSelected() && item.getRadioBean().isExpand();
        RelativeLayout.LayoutParams rlFrequencyLayoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.rl_frequency).getLayoutParams();
        if (show) {
            holder.getConvertView().setBackgroundColor(Color.parseColor(isDarkMode?"#2f2f38":"#f6f6f6"));
            rlFrequencyLayoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_8_00);
            holder.setVisible(R.id.tv_intro, false);
            holder.setVisible(R.id.rl_radio_container, false);
            showProgram(llProgram, true);
        } else {
            holder.getConvertView().setBackgroundColor(Color.parseColor("#00000000"));
            rlFrequencyLayoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_13_00);
            holder.setVisible(R.id.tv_intro, !TextUtils.isEmpty(item.getRadioBean().getIntro()));
            holder.setVisible(R.id.rl_radio_container, true);
            showProgram(llProgram, false);
        }

        // Runs in both states, so the program list is bound even while the strip is hidden.
        setProgramList(holder, item);
    }

    // 展开的电台节目列表
    CommonAdapter adapter;
    /**
     * Sizes the form icon and the program cells, wires the form icon to the station schema, then
     * either refreshes the existing adapter or builds a new one.
     */
    private void setProgramList(ViewHolder holder, LocalRadioBean item) {
        RelativeLayout llProgram = holder.getView(R.id.ll_program);
        RadioBean radioBean = item.getRadioBean();
        AutoRecyclerView programRcv = holder.getView(R.id.auto_recy);
        ImageView ivProgramForm = holder.getView(R.id.iv_program_form);
        ivProgramForm.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onClickSchema(radioBean.getSchema());
            }
            ClickTracker.trackViewOnClick(v);
        });
        // The form icon takes the same square size and half-gap side margins as a program cell, so
        // it lines up with the strip.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivProgramForm.getLayoutParams();
        int pageSize = 4;
        int space = programRcv.getResources().getDimensionPixelOffset(R.dimen.x_8_00);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) llProgram.getLayoutParams();
        // Four cells share the screen width left after the strip's side margins and one gap per
        // cell; e.g. width 1080, margins 30 and 30 and space 16 give (1080 - 60 - 64) / 4 = 239 px
        // per side, with integer division dropping any remainder.
        int itemWidth = (ScreenSize.width - layoutParams1.leftMargin - layoutParams1.rightMargin - space * pageSize) / pageSize;
        // Copied into a final local because the anonymous adapter below captures it.
        final int itemSize = itemWidth;
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        layoutParams.leftMargin = layoutParams.rightMargin = space / 2;
        LogUtils.e("setProgramList");
        // The adapter is reused only when this RecyclerView already holds the one in the field and
        // that adapter was built on the very same list object (reference equality); then a refresh
        // is enough to update the play icons. Since the field keeps only the last adapter built,
        // any other row gets a new layout manager and adapter.
        if (programRcv.getAdapter() != null && programRcv.getAdapter() == adapter
                && adapter.getDatas() == radioBean.getProgram()) {
            adapter.notifyDataSetChanged();
            return;
        }
        ScrollForbiddenLinearLayoutManager scrollForbiddenLinearLayoutManager = new ScrollForbiddenLinearLayoutManager(programRcv.getContext(), RecyclerView.HORIZONTAL, false);
        programRcv.setLayoutManager(scrollForbiddenLinearLayoutManager);
        adapter = new CommonAdapter<RadioBean.Program>(programRcv.getContext(), R.layout.item_radio_sub_new, radioBean.getProgram()) {
            @Override
            protected void convert(ViewHolder holder, RadioBean.Program program, int position) {
                if (program == null) {
                    return;
                }
                holder.getConvertView().setOnClickListener((v) -> {
                    if (listener != null) {
                        listener.onClickSchema(program.getSchema());
                    }
                    ClickTracker.trackViewOnClick(v);
                });
                RelativeLayout rl_radio = holder.getView(R.id.rl_radio);
                rl_radio.getLayoutParams().width = itemSize;
                rl_radio.getLayoutParams().height = itemSize;
                ((RelativeLayout.LayoutParams)rl_radio.getLayoutParams()).leftMargin = space / 2;
                ((RelativeLayout.LayoutParams)rl_radio.getLayoutParams()).rightMargin = space / 2;
                AImageView aImageView = holder.getView(R.id.mine_aiv_image);
                aImageView.setPlaceholderImage(isDarkMode? R.mipmap.dark_pic_default_face:R.mipmap.pic_default_face);
                holder.setText(R.id.tv_name, program.getName());
                if(isDarkMode){
                    holder.setTextColor(R.id.tv_name, Color.WHITE);
                }else{
                    holder.setTextColor(R.id.tv_name, Color.BLACK);
                }
                // The play icon is hidden only for a hot-radio program whose live URL is empty.
                holder.setVisible(R.id.iv_play, !program.isHotRadio() || !TextUtils.isEmpty(program.getLiveUrl()));


                //设置是否播放
                BrandAgent.Checker checker = new BrandAgent.Checker();
                // Programs are checked by brand id, unlike the station row, which is checked by
                // channel id.
                boolean isPlayer = checker.setBrandId(program.getBrandId()).isPlay();
                aImageView.showSmallImage(program.getImg());
                ImageView playView = holder.getView(R.id.iv_play);
                playView.setContentDescription(mContext.getResources().getString(R.string.tb_play));
                holder.setImageResource(R.id.iv_play, isPlayer ?R.mipmap.ic_play_pause_new : R.mipmap.ic_playing_new);
                holder.setOnClickListener(R.id.iv_play, view -> {
                    if (listener != null) {
                        listener.onClickPlayProgram(program.getBrandId(), program);
                    }

                    ClickTracker.trackViewOnClick(view);
                });

                // Live programs get the live background and badge; others get the common
                // background with the badge hidden, which also resets recycled cells.
                if (program.isLive()) {
                    rl_radio.setBackgroundResource(isDarkMode ? R.mipmap.dark_ic_brand_live_background : R.mipmap.ic_brand_live_background);
                    holder.setVisible(R.id.mine_attention_live, true);
                } else {
                    rl_radio.setBackgroundResource(isDarkMode ? R.mipmap.dark_ic_brand_common_background : R.mipmap.ic_brand_common_background);
                    holder.setVisible(R.id.mine_attention_live, false);
                }
            }
        };
        programRcv.setAdapter(adapter);
    }


    private void showProgram(View v, boolean show) {
        // Visibility is set only when it differs from the current value, so repeated binds in the
        // same state skip the call.
        int flag = show ? View.VISIBLE : View.GONE;
        if (v.getVisibility() == flag)
            return;
        v.setVisibility(flag);
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_new_radio;
    }
}
