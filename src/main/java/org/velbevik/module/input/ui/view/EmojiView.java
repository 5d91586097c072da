/*
 * Expression panel whose one ViewPager switches between emoji pages and GIF pages, with a page
 * indicator and two radio tabs. The constructor builds one grid per emoji page and one per GIF
 * group from DataCenter, creates both adapters and starts on the emoji one. A click on the GIF tab
 * rebuilds the GIF grids and the GIF adapter when the number of groups has changed. inputType 4
 * together with the skin chooses the colors. setGifClickListener and removeGifListener show or
 * hide the GIF tab and keep the listener that any rebuilt adapter receives.
 */
package org.velbevik.module.input.ui.view;

import com.belnoro.android.base.input.ui.view.CirclePageIndicatorB;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.data.center.DataCenter;
import com.belnoro.android.base.input.model.bean.GifConfig;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.input.presenter.EmojiIcons;
import com.belnoro.android.base.input.ui.adapter.EmojiPagerAdapter;
import com.belnoro.android.base.input.ui.adapter.GifPagerAdapter;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class EmojiView extends ViewGroup {

    public ViewPager viewPager;
    public EmojiPagerAdapter emojiPagerAdapter;
    public GifPagerAdapter gifPagerAdapter;
    public CirclePageIndicatorB circlePageIndicator;
    public ArrayList<GridView> emojiViews;
    public ArrayList<GridView> gifViews;
    public View expressionView;
    private RadioButton emojiCheck, gifCheck;
    private View emojiCheckBack, gifCheckBack;
    private TextView hintView;
    /**
     * Kept so that a GIF adapter rebuilt in the GIF tab click gets the same listener.
     * removeGifListener sets it back to null.
     */
    private GifPagerAdapter.GifClickListener gifClickListener;

    public View mView;
    private LayoutInflater inflater;
    private int liveRoomColor;
    private int indicatorColor, indicatorChoiceColor;
    private LiveRoomSkin skin;
    /**
     * Starts at 0, so the default colors apply until setInputType(4) is called.
     */
    private int inputType;
    /**
     * Both layouts use the same 1080×735 reference and the same flags. childLayout is derived from
     * standardLayout, so the declaration order matters.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 735, 1080, 735, 0, 0, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
    private ViewLayout childLayout = standardLayout.createChildLT(1080, 735, 0, 0, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);

    public EmojiView(Context context, EmojiPagerAdapter.OnEmojiClickedListener onEmojiconClickedListener) {
        super(context);

        inflater = LayoutInflater.from(context);

        emojiViews = new ArrayList<>();
        gifViews = new ArrayList<>();
        liveRoomColor = getResources().getColor(R.color.white_trans_v2);
        indicatorColor = getResources().getColor(R.color.white);
        indicatorChoiceColor = getResources().getColor(R.color.white_mask);

        EmojiIcons emojiIcons = DataCenter.getInstance().getEmojiIcons();
        // Gson turns the manager's GIF groups into JSON and parses them back, producing new lists
        // and GifConfig objects. The TypeToken is needed because the nested generic type is erased
        // at runtime.
        ArrayList<ArrayList<GifConfig>> gifConfigs = new Gson().<ArrayList<ArrayList<GifConfig>>>fromJson(new Gson().toJson(DataCenter.getInstance().getGifManager().getSubGifList()), new TypeToken<ArrayList<ArrayList<GifConfig>>>(){}.getType());

        // One 8-column grid per emoji page, so emojiViews has as many entries as the emoji list
        // that EmojiPagerAdapter receives.
        for (int i = 0; i < emojiIcons.getEmojisList().size(); i++) {
            InflateAgent.beginInflate(inflater,R.layout.emojicon_grid,null);
            GridView gridView = (GridView) InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            gridView.setNumColumns(8);
            // The spacing is scaled by ScreenSize.scale and truncated; with a scale of 2.5, 3 ×
            // 2.5 = 7.5 becomes 7 px here, and the GIF grids get 6 × 2.5 = 15 px.
            gridView.setHorizontalSpacing((int) (3*ScreenSize.scale));
            emojiViews.add(gridView);
        }

        // One 4-column grid per GIF group.
        for (int i = 0; i < gifConfigs.size(); i++) {
            InflateAgent.beginInflate(inflater,R.layout.emojicon_grid,null);
            GridView gridView = (GridView) InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            gridView.setNumColumns(4);
            gridView.setHorizontalSpacing((int) (6*ScreenSize.scale));
            gifViews.add(gridView);
        }

        InflateAgent.beginInflate(inflater,R.layout.emoji_layout,null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        viewPager = (ViewPager) mView.findViewById(R.id.emoji_viewpager);
        emojiPagerAdapter = new EmojiPagerAdapter(getContext(), emojiViews, emojiIcons.getEmojisList(), onEmojiconClickedListener);
        gifPagerAdapter = new GifPagerAdapter(getContext(), gifViews, gifConfigs);
        // The panel opens on the emoji pages. The indicator is bound after the adapter is set so
        // that it follows the pager's current adapter.
        viewPager.setAdapter(emojiPagerAdapter);
        circlePageIndicator = (CirclePageIndicatorB) mView.findViewById(R.id.emoji_indicator);
        circlePageIndicator.setViewPager(viewPager);
        expressionView = mView.findViewById(R.id.expression_choice_tab);

        emojiCheck = (RadioButton) mView.findViewById(R.id.emoji_choice);
        emojiCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this,v);
                // Only acts when the pager is not already on the emoji adapter, so repeated taps
                // keep the current page.
                if(!(viewPager.getAdapter() instanceof EmojiPagerAdapter)) {
                    // Recolors the tab backgrounds and updates the hint from the current checked
                    // states.
                    resetRadioButton();
                    viewPager.setAdapter(emojiPagerAdapter);
                    circlePageIndicator.setViewPager(viewPager);
                    circlePageIndicator.invalidate();
                }

            }
        });

        gifCheck = (RadioButton) mView.findViewById(R.id.gif_choice);
        gifCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this,v);
                if(!(viewPager.getAdapter() instanceof GifPagerAdapter)) {
                    // The groups are read again at click time, so groups added since construction
                    // are noticed.
                    ArrayList<ArrayList<GifConfig>> gifConfigs = new Gson().<ArrayList<ArrayList<GifConfig>>>fromJson(new Gson().toJson(DataCenter.getInstance().getGifManager().getSubGifList()), new TypeToken<ArrayList<ArrayList<GifConfig>>>(){}.getType());
                    // Rebuilds only when the adapter's page count differs from the current number
                    // of groups. For example, an adapter built with 3 groups while the manager now
                    // has 4 is replaced by 4 new grids and a new adapter. A changed group list
                    // with the same count keeps the old adapter.
                    if(gifPagerAdapter.getCount() != gifConfigs.size()) {
                        // The same list object is cleared and refilled with one 4-column grid per
                        // current group.
                        gifViews.clear();

                        for (int i = 0; i < gifConfigs.size(); i++) {
                            InflateAgent.beginInflate(inflater,R.layout.emojicon_grid,null);
                            GridView gridView = (GridView) InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
                            gridView.setNumColumns(4);
                            gridView.setHorizontalSpacing((int) (6*ScreenSize.scale));
                            gifViews.add(gridView);
                        }

                        // A replacement adapter receives the listener set earlier through
                        // setGifClickListener.
                        gifPagerAdapter = new GifPagerAdapter(getContext(), gifViews, new Gson().<ArrayList<ArrayList<GifConfig>>>fromJson(new Gson().toJson(DataCenter.getInstance().getGifManager().getSubGifList()), new TypeToken<ArrayList<ArrayList<GifConfig>>>(){}.getType()));
                        gifPagerAdapter.setListener(gifClickListener);
                    }
                    // This runs whether or not a rebuild happened, so the pager always ends on the
                    // current GIF adapter.
                    resetRadioButton();
                    viewPager.setAdapter(gifPagerAdapter);
                    // The indicator is bound again after the adapter swap, and invalidate redraws
                    // its dots for the new page count.
                    circlePageIndicator.setViewPager(viewPager);
                    circlePageIndicator.invalidate();
                }
            }
        });
        emojiCheckBack = mView.findViewById(R.id.emoji_choice_back);
        gifCheckBack = mView.findViewById(R.id.gif_choice_back);
        hintView = (TextView) mView.findViewById(R.id.emoji_hint);
        resetRadioButton();
        addView(mView);
    }


    /**
     * 移除gif监听
     */
    public void removeGifListener() {
        // Hides the GIF tab and its background, moves the pager back to the emoji adapter and
        // forces the emoji tab checked.
        gifCheck.setVisibility(GONE);
        gifCheckBack.setVisibility(GONE);
        viewPager.setAdapter(emojiPagerAdapter);

        emojiCheck.setChecked(true);
        gifCheck.setChecked(false);
        // Color.TRANSPARENT is 0, the same color setCheckBack gives a checked tab.
        emojiCheckBack.setBackgroundColor(Color.TRANSPARENT);
        // The hint is shown because the GIF tab is now unchecked.
        hintView.setVisibility(VISIBLE);
        circlePageIndicator.setViewPager(viewPager);
        // Clearing the field as well means an adapter rebuilt later also gets a null listener.
        gifClickListener = null;
        gifPagerAdapter.setListener(null);
    }


    /**
     * Shows the GIF tab again. The listener goes to the current GIF adapter and to any adapter
     * that later replaces it.
     */
    public void setGifClickListener(GifPagerAdapter.GifClickListener gifClickListener) {
        // Stored first so that an adapter rebuilt later in the GIF tab click receives the same
        // listener.
        this.gifClickListener = gifClickListener;
        gifCheck.setVisibility(VISIBLE);
        gifCheckBack.setVisibility(VISIBLE);
        gifPagerAdapter.setListener(gifClickListener);
        resetRadioButton();
    }


    /**
     * The checked tab gets a transparent background. The hint is hidden only while the GIF tab is
     * checked.
     */
    private void resetRadioButton() {
        setCheckBack(emojiCheckBack, emojiCheck.isChecked());
        setCheckBack(gifCheckBack, gifCheck.isChecked());
        hintView.setVisibility(gifCheck.isChecked() ? GONE : VISIBLE);
    }


    private void setCheckBack(View v, boolean isCheck) {
        // 0 is transparent. An unchecked tab uses liveRoomColor when inputType is 4 and
        // input_ensubmit_color otherwise.
        v.setBackgroundColor(isCheck ? 0 :
                inputType == 4
                        ? liveRoomColor :
                        getResources().getColor(R.color.input_ensubmit_color));
    }


    public void resetExpression() {
        // performClick runs the emoji tab's click listener, which switches to the emoji adapter
        // only if the pager is not already on it.
        if (emojiCheck != null)
            emojiCheck.performClick();
    }

    /**
     * 输入类型，4 为直播间输入，其他使用默认配色
     * @param inputType
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
        // Recolors the tab backgrounds right away using the new type.
        resetRadioButton();

        expressionView.setBackgroundColor(inputType == 4
                ? liveRoomColor
                : getResources().getColor(R.color.input_ensubmit_color));

        // With inputType 4 the indicator uses the skinnable color fields; any other type uses
        // fixed white and orange_yellow.
        circlePageIndicator.setPageColor(inputType == 4
                ? indicatorColor : getResources().getColor(R.color.white));
        circlePageIndicator.setFillColor(inputType == 4
                ? indicatorChoiceColor : getResources().getColor(R.color.orange_yellow));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 标准布局根据实际布局调整
        standardLayout.scaleToBounds(specWidth, specHeight).scaleChildLayouts(childLayout);
        // A nonzero soft input height overrides the scaled height of both layouts, so the panel
        // matches the keyboard height. A value of 0 keeps the scaled height.
        if (ScreenSize.softInputHeight != 0) {
            standardLayout.setRealHeight(ScreenSize.softInputHeight);
            childLayout.setRealHeight(ScreenSize.softInputHeight);
        }
        // 调整尺寸
        childLayout.measureView(mView);
        // 设置最终尺寸
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }


    public void setSkin(LiveRoomSkin skin) {
        this.skin = skin;
        // A null skin restores the colors the constructor set.
        liveRoomColor = skin == null ? getResources().getColor(R.color.white_trans_v2) : skin.getEmojiToolBackColor();
        indicatorColor = skin == null ? getResources().getColor(R.color.white) : skin.getIndicatorColor();
        indicatorChoiceColor = skin == null ? getResources().getColor(R.color.white_mask) : skin.getIndicatorChoiceColor();

        // Applies the same color rules as setInputType, so calling setSkin and setInputType in
        // either order ends with the same colors.
        expressionView.setBackgroundColor(inputType == 4
                ? liveRoomColor
                : getResources().getColor(R.color.input_ensubmit_color));

        circlePageIndicator.setPageColor(inputType == 4
                ? indicatorColor : getResources().getColor(R.color.white));
        circlePageIndicator.setFillColor(inputType == 4
                ? indicatorChoiceColor : getResources().getColor(R.color.orange_yellow));
        // Only the tab backgrounds are refreshed here; the hint's visibility is left unchanged.
        setCheckBack(emojiCheckBack, emojiCheck.isChecked());
        setCheckBack(gifCheckBack, gifCheck.isChecked());
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The panel is placed from childLayout as scaled and adjusted in onMeasure.
        childLayout.layoutView(mView);
    }

}
