package org.velbevik.module.audiolibrary.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem;
import org.velbevik.module.audiolibrary.ui.newadapter.AudioDetailListAdapter;

/**
 * The audio detail's list page, written from its fragment's calls: one recycler list whose audio
 * and review cells stand three to a row while titles, albums and tips take the whole row.
 */
public class AudioDetailListView extends FrameLayout {

    private static final int SPAN_COUNT = 3;

    private final RecyclerView mRecy;
    private AudioDetailListAdapter mAdapter;

    public AudioDetailListView(Context context) {
        super(context);
        mRecy = new RecyclerView(context);
        GridLayoutManager manager = new GridLayoutManager(context, SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mAdapter.getDatas().get(position).mLocalType;
                return type == 1 || type == 4 || type == 5 ? 1 : SPAN_COUNT;
            }
        });
        mRecy.setLayoutManager(manager);
        addView(mRecy, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(AudioDetailListAdapter adapter) {
        mAdapter = adapter;
        mRecy.setAdapter(adapter);
    }

    public RecyclerView getRecy() {
        return mRecy;
    }

    /** The rows of the detail, in place of those shown. */
    public void setAudioDetail(ArrayList<LocalAudioDetailItem> items) {
        mAdapter.setData(items);
    }

    public void unbind() {
        mRecy.setAdapter(null);
    }
}
