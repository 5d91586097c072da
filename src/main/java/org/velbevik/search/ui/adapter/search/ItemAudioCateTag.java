/*
 * Draws the audio-category group of the search home list, picked by isThis(9), as a four-column
 * grid. Each bind builds a fresh GridAdapter over the group's categories and sets it on the grid.
 * The inner adapter inflates one cell per category and sends taps to the outer listener, which it
 * can reach because it is a non-static inner class.
 */
package org.velbevik.search.ui.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.recommendhome.ui.view.MyGridView;
import org.velbevik.search.model.bean.AudioCategory;
import org.velbevik.search.model.local.LocalSearchGroup;
import org.velbevik.search.ui.listener.OnSearchListener;

public class ItemAudioCateTag implements ItemViewDelegate<LocalSearchGroup> {

    private OnSearchListener listener;

    public ItemAudioCateTag(OnSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup localSearchGroup, int position) {
        return localSearchGroup.isThis(9);
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchGroup localSearchGroup, int position) {
        if (localSearchGroup == null) return;

        // The title is hidden, but it is still given the skin's dark text colour.
        holder.setVisible(R.id.title, false);
        holder.setTextColor(R.id.title, DarkModeManager.getInstance().currentSkin.getDarkTextColor());

        Context context = holder.getConvertView().getContext();

        // Because a new adapter is built on every bind, a recycled row never shows the categories
        // of the group it held before.
        GridAdapter adapter = new GridAdapter(context);
        adapter.setData(localSearchGroup.getAudioCategories());

        MyGridView gridView = holder.getView(R.id.mg_program_classify);
        // SIZE fixes the grid at four columns; the vertical spacing comes from a dimension
        // resource.
        gridView.setNumColumns(SIZE);
        gridView.setVerticalSpacing(context.getResources().getDimensionPixelOffset(R.dimen.x_20_00));
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_home_audio_classify;
    }

    /**
     * Column count for the category grid.
     */
    private static final int SIZE = 4;

    /**
     * Non-static, so click handlers in getView can use the enclosing delegate's listener. Rows
     * arrive only through setData, which copies the given items into this adapter's own list.
     */
    class GridAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        private ArrayList<AudioCategory> mClassify = new ArrayList<>();

        GridAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mClassify.size();
        }

        @Override
        public Object getItem(int i) {
            return mClassify.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call and the recycled view argument is not used, so
            // each cell is built again with skin colours, its image and its name.
            View inner_view;
            inner_view = inflater.inflate(R.layout.item_search_home_audio_classify_inner,null);
            AImageView iv = inner_view.findViewById(R.id.image);
            iv.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultImgResId());
            TextView title = inner_view.findViewById(R.id.text);
            title.setTextColor(DarkModeManager.getInstance().currentSkin.getSearchLightColor());
            iv.showMiddleImage(mClassify.get(position).getImgPath());
            title.setText(mClassify.get(position).getName());

            // The lambda captures position, so a tap reports whatever category sits at that index
            // in mClassify at the moment of the tap.
            inner_view.setOnClickListener((v -> {
                if (listener != null) {
                    listener.onClickCategory(mClassify.get(position));
                }
                ClickTracker.trackViewOnClick(v);
            }));

            return inner_view;
        }

        /**
         * A null list is ignored and the current items stay; otherwise the items are replaced and
         * the grid is notified.
         */
        public void setData(ArrayList<AudioCategory> data) {
            if (data == null)
                return;
            mClassify.clear();
            mClassify.addAll(data);
            notifyDataSetChanged();
        }
    }
}
