/*
 * A color picker for chat text: a grid of eight swatches, some locked by account level, plus a
 * buy-VIP button and hint that show for non-VIP users. ColorChoiceAdapter builds its rows from the
 * cached font color and the two account flags, and setVipAndLevel rebuilds them through resetList.
 * Tapping a locked swatch or the buy button calls onBuyVip. Tapping an unlocked swatch that isn't
 * selected moves the single selection there and reports the swatch's color resource through
 * onColorChoice. Measuring works as in the emoji panel: scaled layouts, with the soft keyboard
 * height used when known.
 */
package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.base.input.presenter.CacheUtils;
import com.belnoro.android.base.input.ui.callback.OnTextColorChoiceListener;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveRoomFontColorView extends ViewGroup {
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 735, 1080, 735, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout childLayout = standardLayout.createChildLT(1080, 735, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private View colorView;
    private GridView gridView;
    private TextView ivBuyVip, tvHint;
    public OnTextColorChoiceListener mListener;
    private ColorChoiceAdapter adapter;
    private int mChoiceIndex;
    /**
     * Both flags default to false. The adapter built in the constructor therefore locks every
     * color except white until setVipAndLevel is called.
     */
    private boolean isVip;
    private boolean isBlackGoldUser;

    public LiveRoomFontColorView(Context context, OnTextColorChoiceListener listener) {
        super(context);
        mListener = listener;
        colorView = LayoutInflater.from(context).inflate(R.layout.live_room_input_font_color_view_layout, null);
        gridView = colorView.findViewById(R.id.gv_color);
        ivBuyVip = colorView.findViewById(R.id.iv_buy_vip);
        tvHint = colorView.findViewById(R.id.tv_color_hint);
        ivBuyVip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBuyVip();
                }
                ClickTracker.trackViewOnClick(v);
            }
        });

        // The adapter's constructor calls initList while both flags are still false.
        adapter = new ColorChoiceAdapter();
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        addView(colorView);
    }

    /**
     * Only the VIP flag hides the buy button and hint. A black-gold user who isn't VIP still sees
     * them, even though three extra colors unlock.
     */
    public void setVipAndLevel(boolean vip, boolean blackGold) {
        isVip = vip;
        isBlackGoldUser = blackGold;
        if (vip) {
            ivBuyVip.setVisibility(GONE);
            tvHint.setVisibility(GONE);
        } else {
            ivBuyVip.setVisibility(VISIBLE);
            tvHint.setVisibility(VISIBLE);
        }
        // The rows are rebuilt so the lock state reflects the new flags.
        resetList();
    }

    private void resetList() {
        adapter.initList();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(childLayout);
        // Zero means the keyboard height is unknown. Otherwise both layouts take that height so
        // this panel matches the keyboard.
        if (ScreenSize.softInputHeight != 0) {
            standardLayout.setRealHeight(ScreenSize.softInputHeight);
            childLayout.setRealHeight(ScreenSize.softInputHeight);
        }
        childLayout.measureView(colorView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean change, int l, int t, int r, int b) {
        // The layout bounds passed in are ignored. childLayout places the single child.
        childLayout.layoutView(colorView);
    }

    public class ColorChoiceAdapter extends BaseAdapter {
        private ArrayList<ChoiceColorBean> data = new ArrayList<>();
        /**
         * Color resource ids in the same order as the rows added by initList. initList compares
         * them with the cached font color to decide which row starts selected.
         */
        private int[] colors = new int[]{R.color.white, R.color.live_room_font_color_blue, R.color.live_room_font_color_pink,
                R.color.live_room_font_color_green, R.color.live_room_font_color_orange, R.color.live_room_font_color_yellow,
                R.color.live_room_font_color_purple, R.color.live_room_font_color_cyan};

        public ColorChoiceAdapter() {
            initList();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final ChoiceColorBean bean = data.get(position);
            final int index = position;
            // A new row is inflated on every call rather than reusing the passed view. Each row's
            // click listener captures its own bean and position.
            view = LayoutInflater.from(getContext()).inflate(R.layout.live_room_input_font_color_layout, null);
            ImageView image = view.findViewById(R.id.iv_color);
            ImageView ivNeedVip = view.findViewById(R.id.iv_locked);
            ImageView ivSelected = view.findViewById(R.id.iv_selected);
            ivNeedVip.setVisibility(bean.isLock() ? VISIBLE : GONE);

            image.setImageResource(bean.getImageId());

            // INVISIBLE rather than GONE keeps the check mark's space, so rows don't shift when
            // the selection moves.
            ivSelected.setVisibility(bean.isSelected ? VISIBLE : View.INVISIBLE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locked swatches send the user to the buy flow and never change the
                    // selection.
                    if (bean.isLock()) {
                        if (mListener != null) {
                            mListener.onBuyVip();
                        }
                        ClickTracker.trackViewOnClick(v);
                        return;
                    }

                    // A tap on the swatch that is already selected, or a tap with no listener,
                    // only records the click. Otherwise every row is cleared first, so exactly one
                    // row is selected afterwards.
                    if (mListener != null && !bean.isSelected) {
                        for (ChoiceColorBean colorBean : data) {
                            colorBean.isSelected = false;
                        }

                        // isSelected is known to be false here, so the toggle always sets it to
                        // true.
                        bean.isSelected = !bean.isSelected;
                        mChoiceIndex = index;
                        // Reports the color resource id (an R.color value), not a resolved ARGB
                        // color.
                        mListener.onColorChoice(bean.getColor());
                        // Redraws the grid so the check mark moves to the new row.
                        notifyDataSetChanged();
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            });
            return view;
        }

        /**
         * Clears and re-adds the eight rows. White is never locked. Blue, pink and green open for
         * VIP or black-gold users, and orange through cyan open only for VIP. Example: a
         * black-gold user without VIP gets four open and four locked swatches. A row starts
         * selected when its colors entry equals the cached value; if none matches, no row is
         * selected.
         */
        public void initList() {
            data.clear();
            int selected = CacheUtils.getInstance().getLiveRoomFontColor();
            data.add(new ChoiceColorBean(R.mipmap.live_room_font_color_0, R.color.white, false, colors[0] == selected));
            data.add(new ChoiceColorBean(R.mipmap.live_room_font_color_1, R.color.live_room_font_color_blue, !isBlackGoldUser && !isVip, colors[1] == selected));
            data.add(new ChoiceColorBean(R.mipmap.live_room_font_color_2, R.color.live_room_font_color_pink, !isBlackGoldUser && !isVip, colors[2] == selected));
            data.add(new ChoiceColorBean(R.mipmap.live_room_font_color_3, R.color.live_room_font_color_green, !isBlackGoldUser && !isVip, colors[3] == selected));
            data.add(new ChoiceColorBean(R.mipmap.live_room_font_color_4, R.color.live_room_font_color_orange, !isVip, colors[4] == selected));
            data.add(new ChoiceColorBean(R.mipmap.live_room_font_color_5, R.color.live_room_font_color_yellow, !isVip, colors[5] == selected));
            data.add(new ChoiceColorBean(R.mipmap.live_room_font_color_6, R.color.live_room_font_color_purple, !isVip, colors[6] == selected));
            data.add(new ChoiceColorBean(R.mipmap.live_room_font_color_7, R.color.live_room_font_color_cyan, !isVip, colors[7] == selected));
        }
    }

    /**
     * One swatch: its image, its color resource id, whether it is locked, and whether it is
     * selected. isSelected is public because the adapter changes it directly on taps.
     */
    public class ChoiceColorBean implements Serializable {
        private int imageId;
        private int color;
        private boolean isLock;
        public boolean isSelected;

        public ChoiceColorBean(int imageId, int color, boolean needVip, boolean selected) {
            this.imageId = imageId;
            this.color = color;
            // The needVip argument is stored as the lock state.
            this.isLock = needVip;
            this.isSelected = selected;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getImageId() {
            return imageId;
        }

        public boolean isLock() {
            return isLock;
        }
    }
}
