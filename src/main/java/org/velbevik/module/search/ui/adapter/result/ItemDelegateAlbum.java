/*
 * Binds a search result row flagged as an album (isAlbum) to the album layout. It reads the
 * artwork, subject and description from the item's AudioAttach. Tapping the row opens
 * AudioDetailFragment for the item's phId. The play button asks the shared RadioManager for the
 * playing state and toggles album playback. Subject and description go to ATextView with mKey,
 * which ResultAdapter.setData pushes in through setKey; until that call mKey is null.
 */
package org.velbevik.module.search.ui.adapter.result;

import android.view.View;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.search.model.localbean.LocalSearchResult;
import com.belnoro.android.base.view.PlayView;

class ItemDelegateAlbum implements ItemViewDelegate<LocalSearchResult> {

    /**
     * Search key passed to ATextView with each text. One delegate instance binds every album row,
     * so a new key affects only rows bound after setKey is called.
     */
    private String mKey;

    ItemDelegateAlbum() {
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_album;
    }

    @Override
    public boolean isForViewType(LocalSearchResult item, int position) {
        return item.isAlbum();
    }

    @Override
    public void convert(final ViewHolder holder, final LocalSearchResult item, int position) {

        final AudioAttach audioAttach = item.getItem().getAudioAttach();
        //图像
        AImageView aivImage = (AImageView) holder.getView(R.id.aiv_image);
        aivImage.setImageUrl(audioAttach.getImgPath(), 1000, 60, "jpg");

        // The listener sits on the convert view itself, so a tap anywhere on the row that no child
        // consumes navigates to the detail page.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // The topic id arrives as a string and is converted with NumberUtil.stringToLong
                // to become the community id. The cast of the context below requires the hosting
                // Context to implement NavigateCallback, otherwise it throws ClassCastException.
                long communityId = NumberUtil.stringToLong(item.getItem().getTopicId());
                int topicType = item.getItem().getTopicType();

                ((NavigateCallback) holder.getConvertView().getContext()).pushFragment(AudioDetailFragment.newInstance(item.getItem().getPhId(), communityId, topicType), "");
            }
        });

        //播放
        PlayView playView = (PlayView) holder.getView(R.id.play_view);
        // The icon shows the playing state read at bind time, so it changes only when the row is
        // bound again.
        playView.toggle(RadioManager.getInstance().isPlaying(item.getItem().getPhId()));
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                RadioManager.getInstance().toggleAlbum(item.getItem().getPhId(), item.getItem().getShareInfo());
            }
        });

        ATextView atvName = holder.getView(R.id.atv_name);
        ATextView atvContent = holder.getView(R.id.atv_content);


        atvName.setFakeBoldText(true);
        atvName.setText(audioAttach.getSubject(), mKey, R.color.standard_1);
        atvContent.setText(audioAttach.getDescription(), mKey, R.color.standard_1);

        //制作人
        holder.setText(R.id.tv_producer, item.getItem().getUser().getUsername());
        // The community label puts the item's name between fixed Chinese prefix and suffix text.
        holder.setText(R.id.tv_from, "来自"+item.getItem().getName()+"社区");
    }

    public void setKey(String key) {
        mKey = key;
    }
}
