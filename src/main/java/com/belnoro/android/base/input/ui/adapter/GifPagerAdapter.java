/*
 * Shows GIF groups in a ViewPager, pairing each caller-supplied GridView with the GifConfig group
 * at the same index. Each time the pager builds a page, the grid gets a new cell adapter and a
 * click listener over that group. Each cell loads the group entry's PNG path into an AImageView.
 * setData can swap in new groups, and getItemPosition makes the pager rebuild every page
 * afterwards. The listener field is read at tap time, so setListener takes effect on pages that
 * are already shown.
 */
package com.belnoro.android.base.input.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belnoro.android.base.input.model.bean.GifConfig;
import com.belnoro.android.support.frame.view.AImageView;

import java.util.ArrayList;

/**
 * GIF pages: one grid per group of GifConfig, each cell showing the GIF's still image. A tap hands
 * the GifConfig to the listener; with no listener set taps do nothing.
 */
public class GifPagerAdapter extends PagerAdapter {

    public interface GifClickListener {
        void onGifClick(GifConfig gifConfig);
    }

    private final Context context;
    private final ArrayList<GridView> views;
    /**
     * Not final, because setData replaces it. Group lists are kept by reference.
     */
    private ArrayList<ArrayList<GifConfig>> data;
    private GifClickListener listener;

    public GifPagerAdapter(Context context, ArrayList<GridView> views, ArrayList<ArrayList<GifConfig>> data) {
        this.context = context;
        this.views = views == null ? new ArrayList<>() : views;
        this.data = data == null ? new ArrayList<>() : data;
    }

    /**
     * The grid views list is the caller's: it must hold one grid per group of the new data.
     */
    public void setData(ArrayList<ArrayList<GifConfig>> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // Because getItemPosition always returns POSITION_NONE, this notice makes the pager
        // destroy and rebuild every page, so the grids are rebound to the new groups.
        notifyDataSetChanged();
    }

    public void setListener(GifClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The smaller size keeps get in range when there are fewer grids than groups, or fewer
        // groups than grids.
        return Math.min(views.size(), data.size());
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every existing page as stale, so no old page survives a data change.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridView grid = views.get(position);
        final ArrayList<GifConfig> page = data.get(position);
        grid.setAdapter(new GifGridAdapter(page));
        // The lambda captures this page's list, so a tap is resolved against the group the grid
        // was bound with until the page is rebuilt.
        grid.setOnItemClickListener((parent, view, index, id) -> {
            if (listener != null) {
                listener.onGifClick(page.get(index));
            }
        });
        // addView throws when the child already has a parent, so the reused grid is detached
        // first.
        if (grid.getParent() instanceof ViewGroup) {
            ((ViewGroup) grid.getParent()).removeView(grid);
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private class GifGridAdapter extends BaseAdapter {
        private final ArrayList<GifConfig> page;

        GifGridAdapter(ArrayList<GifConfig> page) {
            // A null group becomes an empty grid instead of failing in getCount.
            this.page = page == null ? new ArrayList<>() : page;
        }

        @Override
        public int getCount() {
            return page.size();
        }

        @Override
        public Object getItem(int position) {
            return page.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Converts 64dp to pixels for each cell's height. At density 2 this gives 128 px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                    context.getResources().getDisplayMetrics());
            // A recycled AImageView is reused, and setImageUrl runs on every bind, so the cell
            // gets the current entry's path.
            AImageView iv = convertView instanceof AImageView ? (AImageView) convertView : new AImageView(context);
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            GifConfig gif = page.get(position);
            // A null entry still takes up a cell with a null path, and tapping that cell passes
            // null to onGifClick.
            iv.setImageUrl(gif == null ? null : gif.getPngImgPath(), null);
            return iv;
        }
    }
}
