/*
 * Binds audio search results (isAudio) to the audio row layout and wires three actions. Tapping
 * ll_item opens AudioDetailFragment, tapping rl_play toggles playback of this single track through
 * RadioManager, and tapping the DownloadView hands the item to the download presenter. The
 * download status and progress come from the item's audio table, and the play icon comes from
 * RadioManager.isPlaying(phId); both are read at bind time. ResultAdapter supplies the presenter
 * and sets the search key through setKey.
 */
package org.velbevik.module.search.ui.adapter.result;

import android.view.View;

import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.module.search.model.localbean.LocalSearchResult;
import org.velbevik.myview.DownloadView;
import com.belnoro.android.base.view.PlayView;

class ItemDelegateAudio implements ItemViewDelegate<LocalSearchResult> {

    private String mKey;

    /**
     * Used without a null check in the download click, so a presenter has to be supplied at
     * construction.
     */
    private IAudioDownloadPresenter mPresenter;

    ItemDelegateAudio(IAudioDownloadPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_audio;
    }

    @Override
    public boolean isForViewType(LocalSearchResult item, int position) {
        return item.isAudio();
    }

    @Override
    public void convert(final ViewHolder holder, final LocalSearchResult item, int position) {

        final AudioAttach audioAttach = item.getItem().getAudioAttach();

        //图像
        AImageView aivImage = (AImageView) holder.getView(R.id.aiv_image);
        aivImage.setImageUrl(audioAttach.getImgPath(), 250, 60, "jpg");

        holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // Uses the same navigation as album rows: phId, the topic id converted from string
                // to long, and the topic type. The context must implement NavigateCallback for the
                // cast to succeed.
                long communityId = NumberUtil.stringToLong(item.getItem().getTopicId());
                int topicType = item.getItem().getTopicType();

                ((NavigateCallback) holder.getConvertView().getContext()).pushFragment(AudioDetailFragment.newInstance(item.getItem().getPhId(), communityId, topicType), "");
            }
        });

        //播放
        PlayView playView = (PlayView) holder.getView(R.id.play_view);
        playView.toggle(RadioManager.getInstance().isPlaying(item.getItem().getPhId()));
        holder.setOnClickListener(R.id.rl_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // A one-element playlist is built from this item, so index 0 passed to toggleAudio
                // is that track and no neighbouring results are queued.
                ArrayList<PlayListItem> mAudios = new ArrayList<>();
                mAudios.add(ConvertHelper.convertToItem(item.getItem()));
                RadioManager.getInstance().toggleAudio(mAudios, 0);
            }
        });

        ATextView atvName = holder.getView(R.id.atv_name);
        atvName.setText(audioAttach.getSubject(), mKey, R.color.standard_1);
        atvName.setFakeBoldText(true);

        //制作人
        holder.setText(R.id.tv_producer, item.getItem().getUser().getUsername());

        //来自
        holder.setText(R.id.tv_from, "来自"+item.getItem().getName()+"社区");

        //下载
        DownloadView downloadView = (DownloadView) holder.getView(R.id.download_view);
        // Status and progress are applied again on every bind, so a recycled view does not keep
        // another row's download state.
        downloadView.updateDownloadUI(item.getAudioTable().getDownloadStatus(), item.getAudioTable().getProgress());

        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // Once the table reports the download finished, a tap is only logged by
                // ClickAgent. Otherwise the presenter toggles the task with the item converted to
                // a PlayListItem.
                if (!item.getAudioTable().isDownloadFinish()) {
                    mPresenter.toggleTask(item.convertToPlayListItem());
                }
            }
        });
    }

    public void setKey(String key) {
        mKey = key;
    }
}
