/*
 * Binds program search results (isProgram) to the program layout. The name, presenter, tags,
 * producer with short channel, and intro all go to ATextView together with the search key mKey.
 * Tapping ll_item opens CommunityHomeFragment for the program id. Tapping rl_play toggles program
 * playback through RadioManager, whose isProgramPlaying also sets the play icon at bind time. Live
 * programs show tv_live and get a narrower name width.
 */
package org.velbevik.module.search.ui.adapter.result;

import android.content.Context;
import android.view.View;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.search.model.localbean.LocalSearchResult;
import com.belnoro.android.base.view.PlayView;
import com.belnoro.android.support.frame.utils.ScreenSize;

class ItemDelegateProgram implements ItemViewDelegate<LocalSearchResult> {

    private String mKey;

    ItemDelegateProgram() {
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_program;
    }

    @Override
    public boolean isForViewType(LocalSearchResult item, int position) {
        return item.isProgram();
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchResult item, int position) {

        // The context is captured once and reused by the click listener for the NavigateCallback
        // cast, so the hosting Context must implement that interface.
        final Context context = holder.getConvertView().getContext();

        AImageView aivImage = (AImageView) holder.getView(R.id.aiv_image);
        aivImage.setImageUrl(item.getItem().getImgPath(), 250, 60, "jpg");

        holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // Program ids of zero or below are ignored, so such rows do nothing on tap beyond
                // the ClickAgent log.
                if (item.getItem().getProgramId() > 0) {
                    ((NavigateCallback) context).pushFragment(CommunityHomeFragment.newInstance(item.getItem().getProgramId()), "");
                }
            }
        });

        //播放
        PlayView playView = (PlayView) holder.getView(R.id.play_view);
        playView.toggle(RadioManager.getInstance().isProgramPlaying(item.getItem().getProgramId()));
        holder.setOnClickListener(R.id.rl_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                RadioManager.getInstance().toggleProgram(item.getItem().getProgramId());
            }
        });

        ATextView atvName = (ATextView) holder.getView(R.id.atv_name);
        ATextView atvPresenter = (ATextView) holder.getView(R.id.atv_presenter);
        ATextView atvTags = (ATextView) holder.getView(R.id.atv_tags);
        ATextView atvProducer = (ATextView) holder.getView(R.id.atv_producer);
        ATextView atvDescription = (ATextView) holder.getView(R.id.atv_description);

        atvName.setFakeBoldText(true);

        // The name width is the screen width minus a dimension offset. Live rows subtract x_185_00
        // instead of x_135_00, leaving room for the visible tv_live label. Both branches set width
        // and visibility because the holder may be recycled from the other case.
        if (item.getItem().isLive()) {
            holder.setVisible(R.id.tv_live, true);
            atvName.setMaxWidth(ScreenSize.width - context.getResources().getDimensionPixelOffset(R.dimen.x_185_00));
            atvName.setText(item.getItem().getName(), mKey, R.color.standard_1);
        } else {
            holder.setVisible(R.id.tv_live, false);
            atvName.setMaxWidth(ScreenSize.width - context.getResources().getDimensionPixelOffset(R.dimen.x_135_00));
            atvName.setText(item.getItem().getName(), mKey, R.color.standard_1);

        }

        atvPresenter.setText(item.getItem().getPresenter(), mKey, R.color.standard_1);
        atvTags.setText(item.getItem().getTags(), mKey, R.color.standard_1);
        // Producer and short channel are joined with no separator before the text is set.
        atvProducer.setText(item.getItem().getProducer() + item.getItem().getShortChannel(), mKey, R.color.standard_1);
        atvDescription.setText(item.getItem().getIntro(), mKey, R.color.standard_1);

        holder.setVisible(R.id.tv_live, item.getItem().isLive());
    }

    public void setKey(String key) {
        mKey = key;
    }
}
