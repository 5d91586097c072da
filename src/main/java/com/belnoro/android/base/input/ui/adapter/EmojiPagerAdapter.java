/*
 * Shows emoji pages in a ViewPager, pairing each caller-supplied GridView with the emoji list at
 * the same index. Each time the pager builds a page, the grid gets a new cell adapter and a new
 * click listener bound to that page's list. A "-1" cell is drawn as a delete icon and calls
 * onEmojiDelete; any other cell is drawn as text and its string goes to onEmojiClicked. Grids are
 * reused between builds, so each is detached from any old parent before it is added.
 */
package com.belnoro.android.base.input.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Emoji pages: one grid per page of EmojiIcons.getEmojisList(). A cell shows its emoji; the "-1"
 * cell that ends each page is the delete key.
 */
public class EmojiPagerAdapter extends PagerAdapter {

    /** The cell value that marks the delete key (see EmojiIcons). */
    private static final String DELETE = "-1";

    /**
     * InputModuleView implements this: onEmojiClicked puts the text at the cursor, and
     * onEmojiDelete backspaces the input.
     */
    public interface OnEmojiClickedListener {
        void onEmojiClicked(String emoji);

        void onEmojiDelete();
    }

    private final Context context;
    /**
     * Grids and pages are paired by index. Both lists are stored, not copied, and a null list
     * becomes empty, which gives zero pages.
     */
    private final ArrayList<GridView> views;
    private final ArrayList<ArrayList<String>> emojis;
    private final OnEmojiClickedListener listener;

    public EmojiPagerAdapter(Context context, ArrayList<GridView> views, ArrayList<ArrayList<String>> emojis,
                             OnEmojiClickedListener listener) {
        this.context = context;
        this.views = views == null ? new ArrayList<>() : views;
        this.emojis = emojis == null ? new ArrayList<>() : emojis;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Taking the smaller size keeps both get calls in range. For example, 5 grids and 4 pages
        // give 4 pages, and the fifth grid is never shown.
        return Math.min(views.size(), emojis.size());
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the grid itself as the page key, so a page matches its object
        // only by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same grid object is reused each time this page is built, but it gets a new adapter
        // and listener every time.
        GridView grid = views.get(position);
        final ArrayList<String> page = emojis.get(position);
        grid.setAdapter(new EmojiGridAdapter(page));
        grid.setOnItemClickListener((parent, view, index, id) -> {
            if (listener == null) {
                return;
            }
            // The click index is the cell position, and the cell adapter maps it to the same list
            // index, so the value looked up here is the one that cell shows.
            String emoji = page.get(index);
            if (DELETE.equals(emoji)) {
                listener.onEmojiDelete();
            } else {
                listener.onEmojiClicked(emoji);
            }
        });
        // addView throws when the child already has a parent, so the grid is detached from any
        // earlier container first.
        if (grid.getParent() instanceof ViewGroup) {
            ((ViewGroup) grid.getParent()).removeView(grid);
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the grid that instantiateItem returned.
        container.removeView((View) object);
    }

    private class EmojiGridAdapter extends BaseAdapter {
        private final ArrayList<String> page;

        EmojiGridAdapter(ArrayList<String> page) {
            this.page = page;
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
            // Converts 36dp to pixels for the row height. At density 3 this gives 108 px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                    context.getResources().getDisplayMetrics());
            String emoji = page.get(position);
            // The delete cell is always a new ImageView and ignores convertView, so it is never
            // recycled.
            if (DELETE.equals(emoji)) {
                ImageView delete = new ImageView(context);
                delete.setImageResource(android.R.drawable.ic_input_delete);
                delete.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                delete.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                return delete;
            }
            // Only a recycled TextView is reused. An ImageView left over from a delete cell is
            // replaced with a new TextView.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            tv.setText(emoji);
            return tv;
        }
    }
}
