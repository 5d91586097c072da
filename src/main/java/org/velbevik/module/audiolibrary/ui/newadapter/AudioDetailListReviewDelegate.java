package org.velbevik.module.audiolibrary.ui.newadapter;

import org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem;

/**
 * Recommended reviews (the rows that are not plain audio, mLocalType 5): drawn and played as the
 * audio cells are.
 */
public class AudioDetailListReviewDelegate extends AudioDetailListAudioDelegate {

    public AudioDetailListReviewDelegate(AudioDetailListAdapter.OnAudioItemClickListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(LocalAudioDetailItem item, int position) {
        return item.mLocalType == 5;
    }
}
