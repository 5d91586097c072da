/*
 * Binds localRadio rows that are not red stations: a station name and intro, a play button that
 * shows the playback state, and an optional strip of sub-programs. convert styles the row, asks
 * HotRadioFlowAgent or BrandAgent whether the station is playing, wires the row and play taps to
 * the listener, and then calls setSubProgram. setSubProgram decides whether the strip is shown,
 * sizes a leading form image and square program tiles from the screen width, and then refreshes or
 * rebuilds the horizontal adapter held in the adapter field. showProgram toggles the strip and
 * fades it in when it appears.
 */
package org.velbevik.radiostation.ui.adapter.radiostation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.ui.RadioStationListener;

public class RadioDelegate extends ZisDefault {
    static final int DEFAULT_COLOR = Color.parseColor("#cccdcdcd");

    RadioDelegate(RadioStationListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(LocalRadioBean item, int position) {
        return item != null && item.getType() == LocalRadioBean.LocalRadioType.localRadio
                && !item.getRadioBean().isRedRadioStation();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_radio;
    }

    /**
     * Shared by every row this delegate binds. It holds the sub-program adapter from the most
     * recent rebuild, and setSubProgram compares against it to decide whether a row's strip can
     * simply be refreshed.
     */
    CommonAdapter adapter;

    @Override
    public void convert(ViewHolder holder, final LocalRadioBean bean, int position) {
        super.convert(holder, bean, position);
        if (bean == null) {
            return;
        }
        // The bean's changed flag is cleared on each bind, before the null RadioBean check can
        // return early.
        bean.setChanged(false);
        final RadioBean radioBean = bean.getRadioBean();
        if (radioBean == null) {
            return;
        }
        holder.setBackgroundColor(R.id.line, isDarkMode? holder.getConvertView().getResources().getColor(R.color.darkLineColor): Color.parseColor("#eaeaea"));
        holder.getConvertView().setContentDescription(radioBean.getName());
        holder.setVisible(R.id.iv_image, radioBean.isRedRadioStation());
        // Colour precedence is red station, then yellow skin, then the plain scheme; only the
        // plain scheme's name colour depends on dark mode.
        if (radioBean.isRedRadioStation()) {
            holder.setTextColor(R.id.tv_name,Color.parseColor("#FF0000"));
            holder.setTextColor(R.id.tv_intro, Color.parseColor("#CA8787"));
        } else if (radioBean.isYellowSkin()) {
            holder.setTextColor(R.id.tv_name, Color.parseColor("#E0A100"));
            holder.setTextColor(R.id.tv_intro, Color.parseColor("#E0A100"));
        } else {
            if (isDarkMode) {
                holder.setTextColor(R.id.tv_name, Color.WHITE);
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#000000"));
            }
            holder.setTextColor(R.id.tv_intro, Color.parseColor("#999999"));
        }
        TextView textView = holder.getView(R.id.tv_name);
        textView.getPaint().setFakeBoldText(radioBean.isRedRadioStation());
        // Red stations get a faint red shadow. Every other row gets a fully transparent shadow
        // colour, which replaces any shadow left on a recycled view.
        textView.setShadowLayer(2f, 2f, 2f, Color.parseColor(radioBean.isRedRadioStation() ? "#33FF0000" : "#00000000"));
        holder.setText(R.id.tv_name, radioBean.getName());
        holder.setVisible(R.id.tv_name, !TextUtils.isEmpty(radioBean.getName()));
        holder.setText(R.id.tv_intro, radioBean.getIntro());
        holder.setVisible(R.id.tv_intro, !TextUtils.isEmpty(radioBean.getIntro()));

        boolean isPlaying;
        AImageView aivPlay = holder.getView(R.id.aiv_play);
        int resId = R.drawable.gif_audio_split;
        // Playback mode "2" is looked up by hot_radio_id through HotRadioFlowAgent. Other hot
        // radios use getHotRadioId with the same agent, and all remaining stations ask
        // BrandAgent.Checker about their media data.
        if(TextUtils.equals(radioBean.getPlayback_mode(), "2")){
            isPlaying = HotRadioFlowAgent.isPlay(radioBean.getHot_radio_id());
        }else if (bean.getRadioBean().isHotRadio()) {
            isPlaying = HotRadioFlowAgent.isPlay(bean.getRadioBean().getHotRadioId());
        } else {
            isPlaying = new BrandAgent.Checker().setMediaData(bean.getRadioBean().getMediaData()).isPlay();
        }
        aivPlay.setContentDescription(isPlaying ? "暂停" : "播放");
        // While playing, the button shows gif_audio_split with x_8_00 padding on every side. When
        // idle it shows the play icon with no padding, so its inset changes between the two
        // states.
        aivPlay.setLocalRes(isPlaying ? resId : R.mipmap.ic_play_radio);
        holder.setText(R.id.aiv_play_word, aivPlay.getResources().getString(isPlaying ? R.string.tb_pause : R.string.tb_play));
        int padding = isPlaying ? holder.getConvertView().getResources().getDimensionPixelOffset(R.dimen.x_8_00) : 0;
        aivPlay.setPadding(padding, padding, padding, padding);

        // The row tap opens the station and the play button toggles playback. Both report to
        // ClickTracker even when no listener is set.
        holder.getConvertView().setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickRadio(bean);
            }
            ClickTracker.trackViewOnClick(v);
        });
        holder.setOnClickListener(R.id.aiv_play, v -> {
            if (listener != null) {
                listener.onClickPlayRadio(bean);
            }
            ClickTracker.trackViewOnClick(v);
        });
        // Runs last because it may hide tv_intro, overriding the visibility set from the intro
        // text above.
        setSubProgram(holder, bean);
    }

    /**
     * 设置子节目相关内容
     */
    private void setSubProgram(ViewHolder holder, LocalRadioBean bean) {
        RelativeLayout programLayout = holder.getView(R.id.ll_program);
        // Rows in playback mode "2" never show the strip, whatever their selected and expanded
        // flags.
        boolean showProgram = bean.isSelected() &&
                bean.getRadioBean().isExpand() &&
                !TextUtils.equals(bean.getRadioBean().getPlayback_mode(), "2");
        ConstraintLayout.LayoutParams lineParams = (ConstraintLayout.LayoutParams) holder.getView(R.id.line).getLayoutParams();
        ConstraintLayout.LayoutParams radioLayoutParams = (ConstraintLayout.LayoutParams) holder.getView(R.id.ll_radio).getLayoutParams();
        // Expanded rows pull the radio block and the divider up to x_12_00 and hide the intro.
        // Collapsed rows use x_19_00 and show the intro again when it has text.
        if (showProgram) {
            lineParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_00);
            radioLayoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_00);
            holder.setVisible(R.id.tv_intro, false);
            showProgram(programLayout, true);
        } else {
            lineParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_19_00);
            radioLayoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_19_00);
            holder.setVisible(R.id.tv_intro, !TextUtils.isEmpty(bean.getRadioBean().getIntro()));
            showProgram(programLayout, false);
        }

        RadioBean radioBean = bean.getRadioBean();
        AutoRecyclerView autoRecyclerView = holder.getView(R.id.auto_recy);
        ImageView ivForm = holder.getView(R.id.iv_program_form);
        // The form image opens the station's schema. It is wired on every bind, even when the
        // strip stays hidden.
        ivForm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickSchema(radioBean.getSchema());
            }
            ClickTracker.trackViewOnClick(v);
        });
        RelativeLayout.LayoutParams ivFormParams = (RelativeLayout.LayoutParams) ivForm.getLayoutParams();
        int spacing = autoRecyclerView.getResources().getDimensionPixelOffset(R.dimen.x_10_00);
        // The aspect ratio comes from the form image's current layout width and height, which the
        // lines below then overwrite with the scaled size.
        float ratio = (float) ivForm.getLayoutParams().width / ivForm.getLayoutParams().height;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) programLayout.getLayoutParams();
        // The width between the strip's margins, less four gaps, is shared by three square tiles
        // and one form image that is ratio tiles wide. E.g. a 1080 px screen, no margins, 30 px
        // spacing and a 60x120 form image give ratio 0.5 and limit 960 / 3.5 = 274.3, so the form
        // image becomes 137x274 and each tile 274x274.
        float limit = (ScreenSize.width - layoutParams.leftMargin - layoutParams.rightMargin - spacing * 4) / (3 + ratio);
        ivFormParams.width = (int) (ratio * limit);
        ivFormParams.height = (int) limit;

        //当前view被再次调用，还是adpter，直接刷新数据，
        if (autoRecyclerView.getAdapter() != null && autoRecyclerView.getAdapter() == adapter
                && adapter.getDatas() == radioBean.getProgram()) {
            // Reached only when the RecyclerView already holds the delegate's last adapter and
            // that adapter wraps the very same program list instance. The refresh then updates the
            // play icons without rebuilding the layout manager.
            adapter.notifyDataSetChanged();
            return;
        }
        // Otherwise the strip is rebuilt with a horizontal layout manager and a new adapter over
        // this station's program list, which replaces the shared adapter field.
        autoRecyclerView.setLayoutManager(new ScrollForbiddenLinearLayoutManager(autoRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new CommonAdapter<RadioBean.Program>(autoRecyclerView.getContext(), R.layout.item_radio_sub, radioBean.getProgram()) {
            @Override
            protected void convert(ViewHolder holder, final RadioBean.Program program, int position) {
                if (program == null)
                    return;

                holder.getConvertView().setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClickSchema(program.getSchema());
                    }
                    ClickTracker.trackViewOnClick(v);
                });
                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_radio);
                // Each tile is forced to the limit computed above, captured when this adapter was
                // created.
                relativeLayout.getLayoutParams().width = (int) limit;
                relativeLayout.getLayoutParams().height = (int) limit;
                AImageView aivImage = (AImageView) holder.getView(R.id.mine_aiv_image);
                aivImage.setPlaceholderImage(isDarkMode? R.mipmap.dark_pic_default_face: R.mipmap.pic_default_face);

                holder.setText(R.id.tv_name, program.getName());
                holder.setTextColor(R.id.tv_name, isDarkMode? Color.WHITE: Color.BLACK);
                holder.setVisible(R.id.iv_play, !program.isHotRadio() || !TextUtils.isEmpty(program.getLiveUrl())); //热点调频没有直播地址时隐藏播放按钮
                boolean isPlaying = program.isHotRadio() ? HotRadioFlowAgent.isPlay(program.getHotRadioId()) : new BrandAgent.Checker()
                        .setBrandId(program.getBrandId())
                        .isPlay();

                aivImage.showSmallImage(program.getImg());
                ImageView ivPlay = holder.getView(R.id.iv_play);
                ivPlay.setContentDescription(mContext.getResources().getString(R.string.tb_play));
                // The icon follows the play state, found through HotRadioFlowAgent for hot-radio
                // programs and through BrandAgent.Checker by brand id for the rest.
                holder.setImageResource(R.id.iv_play,
                        isPlaying ? R.mipmap.ic_play_pause_new : R.mipmap.ic_playing_new);
                // Hot-radio programs start the hot-radio flow. Other programs are played by brand
                // id, with the program passed along.
                holder.setOnClickListener(R.id.iv_play, v -> {
                    if (listener != null) {
                        if (program.isHotRadio()) {
                            listener.onClickPlayHotRadioFlow(program);
                        } else {
                            listener.onClickPlayProgram(program.getBrandId(), program);
                        }
                    }
                    ClickTracker.trackViewOnClick(v);
                });
                if (program.isLive()) { // 直播
                    // Both branches set the background and the badge, so a recycled tile does not
                    // keep the other state.
                    relativeLayout.setBackgroundResource(isDarkMode? R.mipmap.dark_ic_brand_live_background: R.mipmap.ic_brand_live_background);
                    holder.setVisible(R.id.mine_attention_live, true);
                } else {
                    relativeLayout.setBackgroundResource(isDarkMode? R.mipmap.dark_ic_brand_common_background: R.mipmap.ic_brand_common_background);
                    holder.setVisible(R.id.mine_attention_live, false);
                }
            }
        };
        autoRecyclerView.setAdapter(adapter);

    }

    /**
     * Fades only on the change to visible. An unchanged visibility returns at once, so rebinding
     * an expanded row does not replay the fade, and hiding uses GONE with no animation.
     */
    private void showProgram(View view, boolean show) {
        int targetVisibility = show ? View.VISIBLE : View.GONE;
        if (view.getVisibility() == targetVisibility) {
            return;
        }
        view.setVisibility(targetVisibility);
        if (show) {
            // A 300 ms accelerating alpha fade from transparent to opaque.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300);
            alpha.setInterpolator(new AccelerateInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alpha);
            animatorSet.start();
        }
    }
}
