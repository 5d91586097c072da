/*
 * A panel that shows emoji grids or gif grids in a single ViewPager, with a page indicator and two
 * tab buttons that swap which adapter the pager uses. The constructor builds one GridView per
 * emoji page with 8 columns and one per gif group with 4 columns, then starts on the emoji
 * adapter. showGifs rebuilds the gif grids when the gif manager's current list length differs from
 * the adapter's page count. The send button reaches OnSendEmojiListener only after
 * sendStatusChange(true), and onMeasure sets the panel height from the soft keyboard height when
 * that height is known.
 */
package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.model.bean.GifConfig;
import com.belnoro.android.base.input.presenter.EmojiIcons;
import com.belnoro.android.base.input.ui.adapter.EmojiPagerAdapter;
import com.belnoro.android.base.input.ui.adapter.GifPagerAdapter;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

// tag-表情View
public class LiveRoomEmojiView extends ViewGroup {
    /**
     * Design bounds of 1080 by 735. onMeasure rescales these bounds and childLayout to the
     * incoming size on every pass.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 735, 1080, 735, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private LayoutInflater inflater;
    private ViewLayout childLayout;
    private OnSendEmojiListener emojiListener;
    public View mView;
    public ViewPager viewPager;
    public EmojiPagerAdapter emojiPagerAdapter;
    public GifPagerAdapter gifPagerAdapter;
    public CirclePageIndicatorB circlePageIndicator;
    public ArrayList<GridView> emojiViews;
    public ArrayList<GridView> gifViews;
    private RelativeLayout emojiCheck;
    private RelativeLayout gifCheck;
    private TextView sendTextView;
    /**
     * Written only by sendStatusChange. It starts false, so taps on send are tracked but not
     * forwarded until the caller enables sending.
     */
    private boolean isSendEmoji;

    public LiveRoomEmojiView(Context context, EmojiIcons emojiIcons, ArrayList<ArrayList<GifConfig>> gifList, EmojiPagerAdapter.OnEmojiClickedListener listener, OnSendEmojiListener emojiListener) {
        super(context);
        this.childLayout = standardLayout.createChildLT(1080, 735, 0, 0,
                ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
        this.emojiListener = emojiListener;
        inflater = LayoutInflater.from(context);

        emojiViews = new ArrayList<GridView>();
        gifViews = new ArrayList<GridView>();
        // One grid per emoji page. The emoji adapter receives both this list and the same page
        // list, so the two lists have the same length.
        for (int i = 0; i < emojiIcons.getEmojisList().size(); i++) {
            GridView gv = (GridView) inflater.inflate(
                    R.layout.emojicon_grid, null);
            gv.setNumColumns(8);
            // Spacing is multiplied by ScreenSize.scale. At a scale of 2.0 this gives 6 px for
            // emoji grids and 12 px for gif grids.
            gv.setHorizontalSpacing((int) (3.0 * ScreenSize.scale));
            emojiViews.add(gv);
        }

        for (int i = 0; i < gifList.size(); i++) {
            GridView gv = (GridView) inflater.inflate(
                    R.layout.emojicon_grid, null);
            gv.setNumColumns(4);
            gv.setHorizontalSpacing((int) (6.0 * ScreenSize.scale));
            gifViews.add(gv);
        }

        // Inflated with a null parent, so the XML root's layout params are not applied. The size
        // comes from childLayout in onMeasure instead.
        mView = inflater.inflate(R.layout.live_room_input_emoji_layout, null);
        viewPager = (ViewPager) mView.findViewById(R.id.emoji_viewpager);
        emojiPagerAdapter = new EmojiPagerAdapter(getContext(),
                emojiViews, emojiIcons.getEmojisList(), listener);
        gifPagerAdapter = new GifPagerAdapter(getContext(), gifViews, gifList);
        // Emoji is the starting tab, which matches the emojiCheck highlight set below.
        viewPager.setAdapter(emojiPagerAdapter);

        sendTextView = mView.findViewById(R.id.live_room_emoji_send);
        circlePageIndicator = mView.findViewById(R.id.emoji_indicator);
        circlePageIndicator.setPageColor(Color.parseColor("#DFDFDF"));
        circlePageIndicator.setFillColor(Color.parseColor("#929292"));
        // The indicator is bound after the adapter is set, so it reads the emoji page count.
        circlePageIndicator.setViewPager(viewPager);

        emojiCheck = (RelativeLayout) mView.findViewById(R.id.live_room_choose_emoji);
        emojiCheck.setBackground(getResources().getDrawable(R.drawable.live_room_emoji_bg));
        emojiCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmojis();
                ClickTracker.trackViewOnClick(v);
            }
        });

        gifCheck = (RelativeLayout) mView.findViewById(R.id.live_room_choose_gif);
        // The gif tab is made visible only in setGifClickListener. Until then its visibility is
        // whatever the layout XML gives it.
        gifCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showGifs();
                ClickTracker.trackViewOnClick(v);
            }
        });

        sendTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while sending is disabled are still recorded by the click tracker.
                if (isSendEmoji) {
                    emojiListener.onSendEmoji();
                }
                ClickTracker.trackViewOnClick(v);
            }
        });

        // mView is the only child. onMeasure and onLayout act on it alone.
        addView(mView);
    }

    /**
     * Stores the flag and restyles the button: black text on the send background when enabled,
     * white text on the unsend background otherwise.
     */
    public void sendStatusChange(boolean canSend) {
        isSendEmoji = canSend;
        sendTextView.setBackground(getResources().getDrawable(canSend ? R.drawable.live_room_send_emoji_bg : R.drawable.live_room_unsend_emoji_bg));
        sendTextView.setTextColor(getResources().getColor(canSend ? R.color.black : R.color.white));
    }

    private void showEmojis() {
        // Returns early when emoji is already showing, so repeated taps don't re-bind the adapter
        // and indicator.
        if (viewPager.getAdapter() instanceof EmojiPagerAdapter) {
            return;
        }
        emojiCheck.setBackground(getResources().getDrawable(R.drawable.live_room_emoji_bg));
        gifCheck.setBackground(null);
        viewPager.setAdapter(emojiPagerAdapter);
        // The indicator must be rebound after every adapter swap, or it keeps the old adapter's
        // page count.
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.invalidate();
    }

    private void showGifs() {
        if (viewPager.getAdapter() instanceof GifPagerAdapter) {
            return;
        }
        // A fresh list is fetched from the gif manager each time the gif tab opens.
        ArrayList<ArrayList<GifConfig>> currentList = InputManager.getInstance().getGifManager().getSubGifList();
        // Only the counts are compared, so a list of the same length is not re-applied. Example:
        // the adapter has 3 pages and the manager now has 4, so 4 new grids are built and setData
        // is called.
        if (gifPagerAdapter.getCount() != currentList.size()) {
            // gifViews is the same list object that was given to the GifPagerAdapter constructor,
            // and it is refilled in place rather than replaced.
            gifViews.clear();
            for (int i = 0; i < currentList.size(); i++) {
                GridView gv = (GridView) inflater.inflate(
                        R.layout.emojicon_grid, null);
                gv.setNumColumns(4);
                gv.setHorizontalSpacing((int) (6.0 * ScreenSize.scale));
                gifViews.add(gv);
            }
            gifPagerAdapter.setData(currentList);
        }

        gifCheck.setBackground(getResources().getDrawable(R.drawable.live_room_emoji_bg));
        emojiCheck.setBackground(null);
        viewPager.setAdapter(gifPagerAdapter);
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.invalidate();
    }

    /**
     * Shows the gif tab and hands the click listener to the gif adapter.
     */
    public void setGifClickListener(GifPagerAdapter.GifClickListener listener) {
        gifCheck.setVisibility(VISIBLE);
        gifPagerAdapter.setListener(listener);
    }

    public void resetExpression() {
        if (emojiCheck != null) {
            // performClick runs the emoji tab's listener. It switches to emoji (or does nothing if
            // emoji is already showing) and records a tracked click.
            emojiCheck.performClick();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The sizes are used whatever the measure mode. Both layouts are rescaled before any
        // height override.
        standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(childLayout);
        // A zero value means the keyboard height is unknown, and the scaled height is kept.
        // Otherwise both layouts take the keyboard height, so the panel fills the space the
        // keyboard occupied.
        if (ScreenSize.softInputHeight != 0) {
            standardLayout.setRealHeight(ScreenSize.softInputHeight);
            childLayout.setRealHeight(ScreenSize.softInputHeight);
        }
        childLayout.measureView(mView);
        // The measured size comes from standardLayout, not from mView's own measurement.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean change, int l, int t, int r, int b) {
        // The bounds passed in are ignored. childLayout alone positions the single child.
        childLayout.layoutView(mView);
    }


    /**
     * Called by the send button, but only while sendStatusChange(true) is in effect.
     */
    public interface OnSendEmojiListener {
        void onSendEmoji();
    }

}
