/*
 * Shows an eight-swatch color grid plus a buy-VIP button and a hint, and reports color picks and
 * buy taps to an OnTextColorChoiceListener. The inner ColorChoiceAdapter builds its
 * ChoiceColorBean list from the outer isVip, isBlackGoldUser and isWhiteSkin fields. For that
 * reason, setVipAndLevel and setSkin each rebuild the list after changing those fields. The
 * selected swatch is tracked in the outer mChoiceIndex, which starts at 0; it is drawn with the
 * choice background and the others with the common one. Measurement scales a ViewLayout to the
 * given bounds and, once the soft keyboard height is known, uses that height for the whole panel.
 */
package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.base.input.ui.callback.OnTextColorChoiceListener;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 弹幕输入框选择颜色外部布局类
 */

public class ColorChoiceView extends ViewGroup {

    /**
     * Both ViewLayouts start from the same fixed reference size; onMeasure scales them to the real
     * bounds, and childLayout then sizes and places colorView.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 735, 1080, 735, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout childLayout = standardLayout.createChildLT(1080, 735, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private View colorView;
    private GridView gridView;
    private ImageView ivBuyVip;
    private TextView tvHint;
    /**
     * Public, and also read by the adapter's click handler; when it is null, color picks and buy
     * taps are ignored but still tracked.
     */
    public OnTextColorChoiceListener mListener;
    private ColorChoiceAdapter adapter;
    //是否为VIP
    private boolean isVip;
    //是否为黑金用户
    private boolean isBlackGoldUser;

    /**
     * Position of the selected swatch in the adapter data. It is not reset when the list is
     * rebuilt, so a position that becomes locked keeps its index but loses the choice background.
     */
    private int mChoiceIndex;

    //皮肤
    private int skinColorChoiceBackground;
    /**
     * Drawable resource ids for swatch backgrounds; 0, the value before setSkin, means getView
     * leaves the inflated layout's own background.
     */
    private int skinColorCommonBackground;
    private boolean isWhiteSkin;//是否是浅色皮肤

    public ColorChoiceView(Context context, OnTextColorChoiceListener listener) {
        super(context);

        this.mListener = listener;

        // Inflated without a parent and added in the constructor's last step as the only child,
        // which is the one view that onMeasure and onLayout handle.
        colorView = LayoutInflater.from(context).inflate(R.layout.layout_color_choice, null);

        gridView = colorView.findViewById(R.id.gv_color);
        ivBuyVip = colorView.findViewById(R.id.iv_buy_vip);
        tvHint = colorView.findViewById(R.id.tv_color_hint);
        ivBuyVip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onBuyVip();
                }
                ClickTracker.trackViewOnClick(v);
            }
        });


        // The adapter's constructor runs initList while isVip, isBlackGoldUser and isWhiteSkin are
        // still false, so the first list has a white first swatch and the other seven locked.
        adapter = new ColorChoiceAdapter();
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        addView(colorView);
    }

    /**
     * 设置是否开通VIP
     * @param isVip
     */
    public void setVipAndLevel(boolean isVip, boolean isBlackGoldUser){
        this.isVip = isVip;
        this.isBlackGoldUser = isBlackGoldUser;
        // VIP hides the buy icon, its word image and the hint; black-gold alone does not hide
        // them, even though it unlocks four swatches.
        if (isVip){
            ivBuyVip.setVisibility(GONE);
            colorView.findViewById(R.id.iv_buy_vip_word).setVisibility(GONE);
            tvHint.setVisibility(GONE);
        }else{
            ivBuyVip.setVisibility(VISIBLE);
            colorView.findViewById(R.id.iv_buy_vip_word).setVisibility(VISIBLE);
            tvHint.setVisibility(VISIBLE);
        }

        // Rebuild so that the lock flags match the new membership values.
        resetList();
    }

    //重新设置颜色列表
    private void resetList(){
        adapter.initList();
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        standardLayout.scaleToBounds(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)).scaleChildLayouts(childLayout);
        // A value of 0 means the keyboard height is not known yet, so the scaled reference height
        // is kept.
        if (ScreenSize.softInputHeight != 0) {
            standardLayout.setRealHeight(ScreenSize.softInputHeight);
            childLayout.setRealHeight(ScreenSize.softInputHeight);
        }
        childLayout.measureView(colorView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }


    public void setSkin(int skinHintColor, int skinColorChoiceBackground, int skinColorCommonBackground, boolean isWhiteSkin){
        this.skinColorChoiceBackground = skinColorChoiceBackground;
        this.skinColorCommonBackground = skinColorCommonBackground;
        this.isWhiteSkin = isWhiteSkin;//是否是浅色皮肤

        tvHint.setTextColor(skinHintColor);
        // Rebuilt because the first swatch depends on isWhiteSkin, and redrawn so the new
        // backgrounds are applied.
        adapter.initList();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        childLayout.layoutView(colorView);
    }

    /**
     * Adapter
     */
    public class ColorChoiceAdapter extends BaseAdapter{

        private ArrayList<ChoiceColorBean> data = new ArrayList<>();
        private int itemWidth;
        private int itemHeight;
        private int imageSize;

        public ColorChoiceAdapter(){
            initList();
            // Seven columns across the screen width, less two side margins, minus a gap per item.
            // For example, with width 1080, margin 27 and gap 36: (1080 - 54) / 7 = 146 with
            // integer division, giving 110 wide, 110 * 5 / 7 = 78 high and a 55-pixel image.
            itemWidth = (ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_9_00) * 2) / 7 - getResources().getDimensionPixelOffset(R.dimen.x_12_00);
            itemHeight = itemWidth * 5 / 7;
            imageSize = itemWidth / 2;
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ChoiceColorBean bean = data.get(i);

            // A fresh item view is inflated on each call, so sizes, lock icon, background and
            // click handler are all set anew from the current bean.
            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_choice_color, null);
            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_color);
            ImageView ivColor = convertView.findViewById(R.id.iv_color);
            ImageView ivLocked = convertView.findViewById(R.id.iv_locked);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ivColor.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) ivLocked.getLayoutParams();
            // Chained assignment: the container and the lock overlay share the item size, while
            // the color image is a square of imageSize.
            layoutParams3.width = layoutParams.width = itemWidth;
            layoutParams3.height = layoutParams.height = itemHeight;
            layoutParams2.width = layoutParams2.height = imageSize;

            layout.setLayoutParams(layoutParams);
            ivColor.setLayoutParams(layoutParams2);
            ivLocked.setLayoutParams(layoutParams3);

            ivLocked.setVisibility(bean.isLock() ? VISIBLE : GONE);
            ivColor.setImageResource(bean.getImageId());

            // Only an unlocked selected position gets the choice background; a locked one at
            // mChoiceIndex is drawn like any other.
            if (mChoiceIndex == i && !bean.isLock()){
                if (skinColorChoiceBackground != 0){
                    layout.setBackgroundResource(skinColorChoiceBackground);
                }
            }else{
                if (skinColorCommonBackground != 0){
                    layout.setBackgroundResource(skinColorCommonBackground);
                }
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on locked swatches and on the already-selected one are ignored, so the
                    // listener fires once per real change; notifyDataSetChanged then moves the
                    // choice background.
                    if (mListener != null && !bean.isLock() && mChoiceIndex != i){
                        mChoiceIndex = i;
                        // Passes the bean's color, which initList fills with a color resource id
                        // rather than a resolved color value.
                        mListener.onColorChoice(bean.getColor());
                        notifyDataSetChanged();
                    }
                    ClickTracker.trackViewOnClick(view);
                }
            });

            return convertView;
        }

        /**
         * 初始化颜色列表
         */
        public void initList(){
            // Always yields eight beans in a fixed order, so positions and mChoiceIndex stay
            // comparable across rebuilds.
            data.clear();
            if (isWhiteSkin){
                // Black on a light skin, white otherwise; this first swatch is never locked.
                data.add(new ChoiceColorBean(R.mipmap.ic_color_black, R.color.new_black2, false));
            }else{
                data.add(new ChoiceColorBean(R.mipmap.ic_color_white, R.color.white, false));
            }

            // These four unlock for VIP or black-gold users; for example, black-gold without VIP
            // gives isLock = !false && !true = false.
            data.add(new ChoiceColorBean(R.mipmap.ic_color_blue, R.color.fast_reply_blue, !isVip && !isBlackGoldUser));
            data.add(new ChoiceColorBean(R.mipmap.ic_color_pink, R.color.fast_reply_pink, !isVip && !isBlackGoldUser));
            data.add(new ChoiceColorBean(R.mipmap.ic_color_green, R.color.fast_reply_green, !isVip && !isBlackGoldUser));
            data.add(new ChoiceColorBean(R.mipmap.ic_color_orange, R.color.fast_reply_orange, !isVip && !isBlackGoldUser));
            // The last three unlock only for VIP.
            data.add(new ChoiceColorBean(R.mipmap.ic_color_yellow, R.color.fast_reply_yellow, !isVip));
            data.add(new ChoiceColorBean(R.mipmap.ic_color_purple, R.color.fast_reply_purple, !isVip));
            data.add(new ChoiceColorBean(R.mipmap.ic_color_cyan, R.color.fast_reply_cyan, !isVip));
        }
    }

    /**
     * javabean
     */
    public class ChoiceColorBean implements Serializable{
        /**
         * Holds a color resource id, while imageId holds a mipmap id for the swatch image.
         */
        private int color;
        private int imageId;
        private boolean isLock;

        public ChoiceColorBean() {
        }
        public ChoiceColorBean(int imageId, int color, boolean isLock) {
            this.imageId = imageId;
            this.color = color;
            this.isLock = isLock;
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

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public boolean isLock() {
            return isLock;
        }

        public void setLock(boolean lock) {
            isLock = lock;
        }

    }

}
