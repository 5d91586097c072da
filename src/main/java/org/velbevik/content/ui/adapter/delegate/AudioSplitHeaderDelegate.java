/*
 * Binds the header row of the audio segment list, chosen when a bean's itemType is 1, which
 * complements AudioSplitDelegate's itemType 0. Binding attaches data binding to the row view and
 * flushes pending bindings without setting any variable, so the header shows only what its layout
 * defines. The stored listener is passed in by AudioSplitAdapter alongside the segment delegate's.
 */
package org.velbevik.content.ui.adapter.delegate;

import androidx.databinding.DataBindingUtil;

import com.belnoro.android.base.bean.AudioSplitBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.content.ui.adapter.AudioSplitAdapter;
import org.velbevik.databinding.ItemAudioSplitHeaderBinding;

public class AudioSplitHeaderDelegate implements ItemViewDelegate<AudioSplitBean.ListBean> {

    private AudioSplitAdapter.OnItemClickListener listener;

    public AudioSplitHeaderDelegate(AudioSplitAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_audio_split_header;
    }

    @Override
    public boolean isForViewType(AudioSplitBean.ListBean bean, int position) {
        return bean.itemType == 1;
    }

    @Override
    public void convert(ViewHolder holder, AudioSplitBean.ListBean bean, int position) {

        ItemAudioSplitHeaderBinding audioSplitHeaderBinding = DataBindingUtil.bind(holder.getConvertView());
        audioSplitHeaderBinding.executePendingBindings();

    }
}
