/*
 * Builds an expression panel whose single ViewPager shows either emoji pages or GIF pages, chosen
 * by two radio buttons, with a page indicator bound to whichever adapter is current. One grid per
 * page is created up front, and the GIF grids are rebuilt from InputManager's GIF list when its
 * page count changes. Colors for the tab bar, the indicator and unchecked tab backgrounds depend
 * on inputType: only 4 selects the skin colors, and every other value uses fixed defaults. GIF
 * support is turned on by setGifClickListener and off by removeGifListener, and sizing follows the
 * soft keyboard height as in ColorChoiceView.
 */
package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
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

/**
 * 表情布局
 */

public class EmojiViewTopic extends ViewGroup {

    /**
     * Scaled in onMeasure from the same fixed reference size; childLayout sizes and places mView,
     * the only child.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 735, 1080, 735, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout childLayout = standardLayout.createChildLT(1080, 735, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    public View mView;
    public ViewPager viewPager;
    private LayoutInflater inflater;
    public ArrayList<GridView> emojiViews;
    public ArrayList<GridView> gifViews;
    public EmojiPagerAdapter emojiPagerAdapter;
    public GifPagerAdapter gifPagerAdapter;
    public CirclePageIndicatorB circlePageIndicator;
    public View expressionView;

    /**
     * Only the value 4 is tested; it stays 0 until setInputType is called.
     */
    private int inputType;
    private RadioButton emojiCheck;
    private RadioButton gifCheck;
    private View emojiCheckBack;
    private View gifCheckBack;
    private TextView hintView;
    private int liveRoomColor;
    private int unCheckButtonColor;
    private int indicatorColor;//指示点颜色
    private int indicatorChoiceColor;//指示点选中颜色

    /**
     * Drawable ids set by setSkin, with 0 replaced by the default tab drawables; used only when
     * inputType is 4.
     */
    private int emojiBack;//表情选中背景
    private int gifBack;//Gif选中背景






    public EmojiViewTopic(Context context, EmojiIcons emojiIcons, ArrayList<ArrayList<GifConfig>> array, EmojiPagerAdapter.OnEmojiClickedListener listener) {
        super(context);

        inflater = LayoutInflater.from(context);
        emojiViews = new ArrayList<>();
        gifViews = new ArrayList<>();

        // Defaults that setSkin also restores when it is given 0.
        liveRoomColor = Color.parseColor("#2d2e2f");
        unCheckButtonColor = Color.parseColor("#252525");

        indicatorColor = getResources().getColor(R.color.white);
        indicatorChoiceColor = getResources().getColor(R.color.white_mask);

        // One eight-column grid per emoji page and one four-column grid per GIF page. Spacing
        // scales with ScreenSize.scale; for example, scale 3 gives 9 and 18 pixels.
        for (int i = 0; i < emojiIcons.getEmojisList().size(); i++){
            GridView emojiView = (GridView) inflater.inflate(R.layout.emojicon_grid, null);
            emojiView.setNumColumns(8);
            emojiView.setHorizontalSpacing((int) (ScreenSize.scale * 3));
            emojiViews.add(emojiView);
        }
        for (int i = 0; i < array.size(); i++){
            GridView emojiView = (GridView) inflater.inflate(R.layout.emojicon_grid, null);
            emojiView.setNumColumns(4);
            emojiView.setHorizontalSpacing((int) (ScreenSize.scale * 6));
            gifViews.add(emojiView);
        }

        mView = inflater.inflate(R.layout.emoji_layout, null);
        viewPager = (ViewPager) mView.findViewById(R.id.emoji_viewpager);
        emojiPagerAdapter = new EmojiPagerAdapter(getContext(), emojiViews, emojiIcons.getEmojisList(), listener);
        gifPagerAdapter = new GifPagerAdapter(getContext(), gifViews, array);
        // Emoji pages are shown first.
        viewPager.setAdapter(emojiPagerAdapter);
        circlePageIndicator = (CirclePageIndicatorB) mView.findViewById(R.id.emoji_indicator);
        // inputType is still 0 here, so the indicator starts with the non-skin colors.
        circlePageIndicator.setPageColor(inputType == 4 ? indicatorColor : getResources().getColor(R.color.about_color_transparent));
        circlePageIndicator.setFillColor(inputType == 4 ? indicatorChoiceColor : Color.parseColor("#101010"));
        circlePageIndicator.setViewPager(viewPager);

        expressionView = mView.findViewById(R.id.expression_choice_tab);
        expressionView.setBackgroundColor(getResources().getColor(R.color.gray_3));
        emojiCheck = (RadioButton) mView.findViewById(R.id.emoji_choice);
        emojiCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.emoji_back_topic));
        emojiCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmojis();
                ClickTracker.trackViewOnClick(view);
            }
        });
        gifCheck = (RadioButton) mView.findViewById(R.id.gif_choice);
        gifCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.gif_back_topic));
        gifCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showGifs();
                ClickTracker.trackViewOnClick(view);
            }
        });
        emojiCheckBack = mView.findViewById(R.id.emoji_choice_back);
        gifCheckBack = mView.findViewById(R.id.gif_choice_back);
        hintView = (TextView) mView.findViewById(R.id.emoji_hint);
        hintView.setTextColor(getResources().getColor(R.color.standard_3));

        // Applies tab backgrounds and hint visibility from the checked states the inflated radio
        // buttons start with.
        resetRadioButton();

        addView(mView);
    }

    private void showEmojis(){
        // Nothing to do when emoji pages are already shown. Otherwise the indicator is re-bound
        // after the adapter swap so that it counts the new pages.
        if (viewPager.getAdapter() instanceof EmojiPagerAdapter){
            return;
        }

        resetRadioButton();

        viewPager.setAdapter(emojiPagerAdapter);
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.invalidate();
    }

    private void showGifs(){
        if (viewPager.getAdapter() instanceof GifPagerAdapter){
            return;
        }

        // The GIF list is read again on each switch, and grids are rebuilt only when the page
        // count differs. For example, an adapter with 3 pages and a list of 4 gives 4 new grids
        // and a setData call.
        ArrayList<ArrayList<GifConfig>> array = InputManager.getInstance().getGifManager().getSubGifList();
        if(gifPagerAdapter.getCount() != array.size()) {
            gifViews.clear();
            for (int i = 0; i < array.size(); i++) {
                GridView gridView = (GridView) inflater.inflate(R.layout.emojicon_grid, null);
                gridView.setNumColumns(4);
                gridView.setHorizontalSpacing((int) (ScreenSize.scale * 6));
                gifViews.add(gridView);
            }
            gifPagerAdapter.setData(array);
        }

        // By this point the tapped radio button is already checked, so the backgrounds and hint
        // follow it; the hint is hidden while GIFs show.
        resetRadioButton();

        viewPager.setAdapter(gifPagerAdapter);
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.invalidate();
    }

    /**
     * 删除GIF
     */
    public void removeGifListener(){
        // Hides the GIF tab, forces emoji pages, checks the emoji button by hand and then clears
        // the GIF click listener.
        gifCheck.setVisibility(GONE);
        gifCheckBack.setVisibility(GONE);
        viewPager.setAdapter(emojiPagerAdapter);
        emojiCheck.setChecked(true);
        gifCheck.setChecked(false);
        // Transparent is the same value that setCheckBack gives a checked tab.
        emojiCheckBack.setBackgroundColor(Color.TRANSPARENT);
        circlePageIndicator.setViewPager(viewPager);
        gifPagerAdapter.setListener(null);
    }

    /**
     * 设置GIF点击监听器，增加GIF
     * @param listener
     */
    public void setGifClickListener(GifPagerAdapter.GifClickListener listener){
        // Reverse of removeGifListener: shows the GIF tab and its backing view and hands the
        // listener to the GIF adapter.
        gifCheck.setVisibility(VISIBLE);
        gifCheckBack.setVisibility(VISIBLE);
        gifPagerAdapter.setListener(listener);

        resetRadioButton();
    }

    /**
     * 重新设置表情按钮样式（背景，显示内容）
     */
    private void resetRadioButton(){
        setCheckBack(emojiCheckBack, emojiCheck.isChecked());
        setCheckBack(gifCheckBack, gifCheck.isChecked());
        hintView.setVisibility(gifCheck.isChecked() ? GONE : VISIBLE);
    }

    //设置类型按钮背景
    private void setCheckBack(View checkBack, boolean isChecked){
        // 0 leaves a checked tab transparent; an unchecked one gets unCheckButtonColor when
        // inputType is 4 and the standard gray otherwise.
        checkBack.setBackgroundColor(isChecked ? 0 : (inputType == 4 ? unCheckButtonColor : getResources().getColor(R.color.standard_gray)));
    }

    /**
     * 重设表情为文字表情
     */
    public void resetExpression(){
        if (emojiCheck != null){
            // Going through performClick checks the emoji button and runs its handler, so
            // showEmojis and click tracking both happen.
            emojiCheck.performClick();
        }
    }

    /**
     * Recolors the tab bar, indicator and tab backgrounds, but not the radio button drawables,
     * which only setSkin changes.
     */
    public void setInputType(int type){
        inputType = type;
        resetRadioButton();
        expressionView.setBackgroundColor(inputType == 4 ? liveRoomColor : getResources().getColor(R.color.gray_3));
        circlePageIndicator.setPageColor(inputType == 4 ? indicatorColor : getResources().getColor(R.color.about_color_transparent));
        circlePageIndicator.setFillColor(inputType == 4 ? indicatorChoiceColor : Color.parseColor("#101010"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        standardLayout.scaleToBounds(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)).scaleChildLayouts(childLayout);
        // 0 means the keyboard height is unknown, so the scaled reference height stays.
        if (ScreenSize.softInputHeight != 0) {
            standardLayout.setRealHeight(ScreenSize.softInputHeight);
            childLayout.setRealHeight(ScreenSize.softInputHeight);
        }
        childLayout.measureView(mView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }


    /**
     * Each 0 argument falls back to its default. Skin drawables are applied only if inputType is
     * already 4, so setInputType should be called first for them to show.
     */
    public void setSkin(int liveRoomColor, int unCheckButtonColor, int indicatorColor, int indicatorChoiceColor, int emojiBackId, int gifBackId){
        this.liveRoomColor = liveRoomColor == 0 ? Color.parseColor("#2d2e2f") : liveRoomColor;
        this.unCheckButtonColor = unCheckButtonColor == 0 ? Color.parseColor("#252525") : unCheckButtonColor;
        this.indicatorColor = indicatorColor == 0 ? getResources().getColor(R.color.white) : indicatorColor;
        this.indicatorChoiceColor = indicatorChoiceColor == 0 ? getResources().getColor(R.color.white_mask) : indicatorChoiceColor;

        this.emojiBack = emojiBackId == 0 ? R.drawable.emoji_back_topic : emojiBackId;
        this.gifBack = gifBackId == 0 ? R.drawable.gif_back_topic : gifBackId;

        expressionView.setBackgroundColor(inputType == 4 ? this.liveRoomColor : getResources().getColor(R.color.gray_3));
        circlePageIndicator.setPageColor(inputType == 4 ? this.indicatorColor : getResources().getColor(R.color.about_color_transparent));
        circlePageIndicator.setFillColor(inputType == 4 ? this.indicatorChoiceColor : Color.parseColor("#101010"));
        emojiCheck.setBackgroundDrawable(getResources().getDrawable(inputType == 4 ? this.emojiBack : R.drawable.emoji_back_topic));
        gifCheck.setBackgroundDrawable(getResources().getDrawable(inputType == 4 ? this.gifBack : R.drawable.gif_back_topic));
        setCheckBack(emojiCheckBack, emojiCheck.isChecked());
        setCheckBack(gifCheckBack, gifCheck.isChecked());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places mView using the bounds childLayout got in onMeasure.
        childLayout.layoutView(mView);
    }

}
