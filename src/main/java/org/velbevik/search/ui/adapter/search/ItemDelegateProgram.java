/*
 * Binds one search group that carries a Program into a result row: its image, its skin colours,
 * its text fields and a play indicator. The name width and the visibility of the live label and
 * presenter depend on whether the program is a frequency, a live show or a replay. Taps on the row
 * and on the play area pass the same Program to the OnSearchListener and are then reported to
 * ClickTracker. The key given to setKey is read on every later bind, so rows only use a new key
 * once they are bound again.
 */
package org.velbevik.search.ui.adapter.search;

import android.content.Context;
import android.view.View;

import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.view.PlayView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchGroup;
import org.velbevik.search.ui.listener.OnSearchListener;

class ItemDelegateProgram implements ItemViewDelegate<LocalSearchGroup> {

    /**
     * May be null; each click handler checks it before calling, and click tracking still runs
     * either way.
     */
    private OnSearchListener mListener;

    public ItemDelegateProgram(OnSearchListener listener) {
        mListener = listener;
    }

    /**
     * Passed with every text set in convert, so rows bound before setKey keep the old key until
     * they are bound again.
     */
    private String mKey = "";

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_home_program;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup item, int position) {
        return item.isThis(6);
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchGroup localSearchGroup, int position) {
        Context context = holder.getConvertView().getContext();
        Program program = localSearchGroup.getProgram();
        AImageView aivImage = holder.getView(R.id.aiv_image);
        // The placeholder is set before loading, so a recycled row shows the current skin's
        // default picture instead of the previous program's image while the new one loads.
        aivImage.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultImgResId());
        aivImage.showSmallImage(program.getImgPath());
        // Listeners are set again on each bind because holders are recycled; each lambda captures
        // the Program of the row now being bound.
        holder.setOnClickListener(R.id.ll_item, v -> {
            if (mListener != null) {
                mListener.onClickRecProgram(program);
            }
            ClickTracker.trackViewOnClick(v);
        });
        PlayView playView = holder.getView(R.id.play_view);
        holder.setOnClickListener(R.id.rl_play, v -> {
            if (mListener != null) {
                mListener.onClickRecProgramPlay(program);
            }
            ClickTracker.trackViewOnClick(v);
        });
        ATextView aTextViewName = holder.getView(R.id.atv_name);
        // Colours come from the current skin on every bind, so a dark-mode switch appears once
        // rows are bound again.
        aTextViewName.setTextColor(DarkModeManager.getInstance().currentSkin.getDarkTextColor());
        ATextView aTextViewPresenter = holder.getView(R.id.atv_presenter);
        aTextViewPresenter.setTextColor(DarkModeManager.getInstance().currentSkin.getSearchLightColor());
        ATextView aTextViewTags = holder.getView(R.id.atv_tags);
        aTextViewTags.setTextColor(DarkModeManager.getInstance().currentSkin.getSearchLightColor());
        ATextView aTextViewProducer = holder.getView(R.id.atv_producer);
        aTextViewProducer.setTextColor(DarkModeManager.getInstance().currentSkin.getSearchLightColor());
        ATextView aTextViewDesc = holder.getView(R.id.atv_description);
        aTextViewDesc.setTextColor(DarkModeManager.getInstance().currentSkin.getDarkTextColor());
        aTextViewName.setFakeBoldText(true);
        holder.setTextColor(R.id.tv_live, DarkModeManager.getInstance().currentSkin.getDarkTextColor());
        if (program.isFrequency()) {
            //电台
            holder.setVisible(R.id.tv_live, false);
            // The name may take the screen width minus the x_135_00 dimension; frequency rows also
            // hide the live label and the presenter.
            aTextViewName.setMaxWidth(ScreenSize.width - context.getResources().getDimensionPixelOffset(R.dimen.x_135_00));
            aTextViewName.setText(program.getName(), mKey, R.color.standard_orange_color);
            aTextViewPresenter.setVisibility(View.GONE);
        } else {
            if (program.isLive()) {
                //直播
                holder.setVisible(R.id.tv_live, true);
                // Live rows show tv_live and subtract x_190_00 instead of x_135_00 when capping
                // the name width.
                aTextViewName.setMaxWidth(ScreenSize.width - context.getResources().getDimensionPixelOffset(R.dimen.x_190_00));
                aTextViewName.setText(program.getName(), mKey, R.color.standard_orange_color);
            } else {
                //回听
                holder.setVisible(R.id.tv_live, false);
                aTextViewName.setMaxWidth(ScreenSize.width - context.getResources().getDimensionPixelOffset(R.dimen.x_135_00));
                aTextViewName.setText(program.getName(), mKey, R.color.standard_orange_color);
            }
            // Set to visible again because a recycled view may have been hidden by an earlier
            // frequency row.
            aTextViewPresenter.setVisibility(View.VISIBLE);
            aTextViewPresenter.setText(program.getPresenter(), mKey, R.color.standard_orange_color);
        }
        // The play state is only computed here, by asking BrandAgent.Checker about this program
        // id, so a playback change appears only after the row is bound again.
        playView.toggle(new BrandAgent.Checker().setProgramId(program.getProgramId()).isPlay());
        aTextViewTags.setText(program.getTags(), mKey, R.color.standard_orange_color);
        // Producer and short channel are joined with no separator before being set.
        aTextViewProducer.setText(program.getProducer() + program.getShortChannel(), mKey, R.color.standard_orange_color);
        aTextViewDesc.setText(program.getIntro(), mKey, R.color.standard_orange_color);
    }

    public void setKey(String key) {
        mKey = key;
    }

}
