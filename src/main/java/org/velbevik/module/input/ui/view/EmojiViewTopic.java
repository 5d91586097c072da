/*
 * Builds a keyboard-area panel that shows either emoji pages or GIF pages in one ViewPager,
 * switched by two radio tabs. The constructor inflates one GridView per emoji page and per GIF
 * group, wraps them in EmojiPagerAdapter and GifPagerAdapter, and starts on the emoji adapter with
 * a circle indicator bound to the pager. Tab clicks swap the pager's adapter, rebind the indicator
 * and repaint the tab backings through resetRadioButton. setInputType and setSkin choose between
 * the live-room palette (type 4) and the default palette, and onMeasure and onLayout size and
 * place the single inflated root through ViewLayout.
 */
package org.velbevik.module.input.ui.view;

import com.belnoro.android.base.input.ui.view.CirclePageIndicatorB;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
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

public class EmojiViewTopic extends ViewGroup {

    private LayoutInflater inflater;
    /**
     * One GridView per emoji page, in the same order as the emoji lists, passed as-is to
     * EmojiPagerAdapter.
     */
    public ArrayList<GridView> emojiViews;
    /**
     * One GridView per GIF group; the GIF tab clears and refills it when the group count has
     * changed, before it builds a new GifPagerAdapter over it.
     */
    public ArrayList<GridView> gifViews;

    public View mView;
    public ViewPager viewPager;
    public EmojiPagerAdapter emojiPagerAdapter;
    public GifPagerAdapter gifPagerAdapter;
    public CirclePageIndicatorB circlePageIndicator;

    public View expressionView;
    private RadioButton emojiCheck;
    private RadioButton gifCheck;
    private View emojiCheckBack, gifCheckBack;
    private TextView hintView;

    private int inputType;  //输入类型，4为直播间的输入
    /**
     * Tab bar background and unchecked-tab background, used only when inputType is 4; setSkin
     * replaces them with skin values or restores these defaults.
     */
    private int liveRoomColor, unCheckButtonColor;
    /**
     * Indicator page and fill colors for inputType 4, likewise replaced by setSkin.
     */
    private int indicatorColor, indicatorChoiceColor;

    private LiveRoomSkin skin;
    /**
     * Drawable resource ids for the two tabs, set only by setSkin and applied only when inputType
     * is 4.
     */
    private int emojiBack, gifBack;
    /**
     * Kept so that a GIF adapter rebuilt by the GIF tab can be given the same listener; it is null
     * after removeGifListener.
     */
    private GifPagerAdapter.GifClickListener gifClickListener;

    /**
     * Root layout at a 1080 by 735 reference size, rescaled to the measured bounds in onMeasure;
     * childLayout gives the inflated root that same full area.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 735, 1080, 735, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout childLayout = standardLayout.createChildLT(1080, 735, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);


    public EmojiViewTopic(Context context, EmojiPagerAdapter.OnEmojiClickedListener onEmojiconClickedListener) {
        super(context);
        inflater = LayoutInflater.from(context);
        emojiViews = new ArrayList<>();
        gifViews = new ArrayList<>();

        liveRoomColor = Color.parseColor("#2d2e2f");
        unCheckButtonColor = Color.parseColor("#252525");

        indicatorColor = getResources().getColor(R.color.white);
        indicatorChoiceColor = getResources().getColor(R.color.white_mask);

        EmojiIcons emojiIcons = DataCenter.getInstance().getEmojiIcons();
        // The Gson JSON round trip builds new GifConfig objects from getSubGifList(), so the
        // adapter gets lists separate from the manager's own objects; the outer list's size sets
        // how many GIF grids are made.
        ArrayList<ArrayList<GifConfig>> list = new Gson().<ArrayList<ArrayList<GifConfig>>>fromJson(new Gson().toJson(DataCenter.getInstance().getGifManager().getSubGifList()), new TypeToken<ArrayList<ArrayList<GifConfig>>>(){}.getType());

        GridView emojiView;
        for (int i = 0; i < emojiIcons.getEmojisList().size(); i++) {
            // beginInflate takes the inflater, layout and null root that the pop calls hand to
            // inflate on the next line, and endInflate returns the inflated view.
            InflateAgent.beginInflate(inflater, R.layout.emojicon_grid, null);
            emojiView = (GridView)InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            // Emoji pages use 8 columns with 3 reference pixels of spacing, and GIF pages below
            // use 4 columns with 6; for example, a ScreenSize.scale of 1.5 gives (int) 4.5 = 4 px
            // here.
            emojiView.setNumColumns(8);
            emojiView.setHorizontalSpacing((int) (3 * ScreenSize.scale));
            emojiViews.add(emojiView);
        }
        for (int i = 0; i < list.size(); i++) {
            InflateAgent.beginInflate(inflater, R.layout.emojicon_grid, null);
            emojiView = (GridView)InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            emojiView.setNumColumns(4);
            emojiView.setHorizontalSpacing((int) (6 * ScreenSize.scale));
            gifViews.add(emojiView);
        }

        InflateAgent.beginInflate(inflater, R.layout.emoji_layout, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        viewPager = (ViewPager) mView.findViewById(R.id.emoji_viewpager);
        emojiPagerAdapter = new EmojiPagerAdapter(getContext(), emojiViews, emojiIcons.getEmojisList(), onEmojiconClickedListener);
        gifPagerAdapter = new GifPagerAdapter(getContext(), gifViews, list);
        // The emoji adapter is shown first; the GIF adapter is attached only when its tab is
        // clicked.
        viewPager.setAdapter(emojiPagerAdapter);

        circlePageIndicator = (CirclePageIndicatorB) mView.findViewById(R.id.emoji_indicator);
        // inputType is still 0 while the constructor runs, so the non-live colors are taken here;
        // setInputType and setSkin reapply them later.
        circlePageIndicator.setPageColor(inputType == 4 ? indicatorColor : getResources().getColor(R.color.about_color_transparent));
        circlePageIndicator.setFillColor(inputType == 4 ? indicatorChoiceColor : Color.parseColor("#101010"));
        circlePageIndicator.setViewPager(viewPager);

        expressionView = mView.findViewById(R.id.expression_choice_tab);
        expressionView.setBackgroundColor(getResources().getColor(R.color.gray_3));

        emojiCheck = (RadioButton) mView.findViewById(R.id.emoji_choice);
        emojiCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.emoji_back_topic));
        // Does nothing when the emoji adapter is already attached; otherwise it repaints the tabs,
        // swaps the adapter and rebinds the indicator to the pager after the change.
        emojiCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (!(viewPager.getAdapter() instanceof EmojiPagerAdapter)) {
                    // By the time onClick runs, the RadioButton has already toggled its checked
                    // state, so resetRadioButton paints from the new state.
                    resetRadioButton();
                    viewPager.setAdapter(emojiPagerAdapter);
                    circlePageIndicator.setViewPager(viewPager);
                    circlePageIndicator.invalidate();
                }
            }
        });
        gifCheck = (RadioButton) mView.findViewById(R.id.gif_choice);
        gifCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.gif_back_topic));
        gifCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (!(viewPager.getAdapter() instanceof GifPagerAdapter)) {
                    // Re-reads the GIF groups each time the tab is opened, so groups added or
                    // removed since the last build are noticed.
                    ArrayList<ArrayList<GifConfig>> list = new Gson().<ArrayList<ArrayList<GifConfig>>>fromJson(new Gson().toJson(DataCenter.getInstance().getGifManager().getSubGifList()), new TypeToken<ArrayList<ArrayList<GifConfig>>>(){}.getType());
                    // Only a change in count triggers a rebuild: an adapter reporting 3 pages
                    // against 4 groups is rebuilt, while changed contents with the same count keep
                    // the old adapter.
                    if (gifPagerAdapter.getCount() != list.size()) {
                        gifViews.clear();
                        GridView emojiView;
                        for (int i = 0; i < list.size(); i++) {
                            InflateAgent.beginInflate(inflater, R.layout.emojicon_grid, null);
                            emojiView = (GridView)InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
                            emojiView.setNumColumns(4);
                            emojiView.setHorizontalSpacing((int) (6 * ScreenSize.scale));
                            gifViews.add(emojiView);
                        }
                        gifPagerAdapter = new GifPagerAdapter(getContext(), gifViews,
                                new Gson().<ArrayList<ArrayList<GifConfig>>>fromJson(new Gson().toJson(DataCenter.getInstance().getGifManager().getSubGifList()), new TypeToken<ArrayList<ArrayList<GifConfig>>>(){}.getType()));
                        // A fresh adapter has no listener, so the stored gifClickListener is
                        // applied to it here.
                        gifPagerAdapter.setListener(gifClickListener);
                    }
                    resetRadioButton();
                    viewPager.setAdapter(gifPagerAdapter);
                    circlePageIndicator.setViewPager(viewPager);
                    circlePageIndicator.invalidate();
                }
            }
        });

        emojiCheckBack = mView.findViewById(R.id.emoji_choice_back);
        gifCheckBack = mView.findViewById(R.id.gif_choice_back);
        hintView = (TextView)mView.findViewById(R.id.emoji_hint);
        hintView.setTextColor(getResources().getColor(R.color.standard_3));

        resetRadioButton();
        addView(mView);
    }

    /**
     * Hides the GIF tab, forces the emoji adapter and check state, and drops the GIF listener from
     * both the field and the current adapter, so a later rebuild does not restore it.
     */
    public void removeGifListener() {
        gifCheck.setVisibility(GONE);
        gifCheckBack.setVisibility(GONE);
        viewPager.setAdapter(emojiPagerAdapter);
        emojiCheck.setChecked(true);
        gifCheck.setChecked(false);
        resetRadioButton();
        circlePageIndicator.setViewPager(viewPager);
        gifClickListener = null;
        gifPagerAdapter.setListener(null);
    }

    /**
     * The listener is set on the current adapter; if the GIF tab later rebuilds its adapter, the
     * new instance receives it too.
     */
    public void setGifClickListener(GifPagerAdapter.GifClickListener listener) {
        // Showing the tab and its backing again makes the GIF pages reachable after
        // removeGifListener; the check state itself is left as it is.
        gifCheck.setVisibility(VISIBLE);
        gifCheckBack.setVisibility(VISIBLE);
        gifClickListener = listener;
        gifPagerAdapter.setListener(listener);
        resetRadioButton();
    }

    /**
     * Paints each tab's backing view from its button's current checked state, and shows the hint
     * only while the GIF tab is not checked.
     */
    private void resetRadioButton() {
        setCheckBack(emojiCheckBack, emojiCheck.isChecked());
        setCheckBack(gifCheckBack, gifCheck.isChecked());
        hintView.setVisibility(gifCheck.isChecked() ? View.GONE : View.VISIBLE);
    }

    /**
     * A checked tab's backing is transparent; an unchecked one uses unCheckButtonColor for
     * inputType 4, otherwise the standard_gray resource.
     */
    private void setCheckBack(View backView, boolean isChecked) {
        backView.setBackgroundColor(isChecked ? Color.TRANSPARENT :
                (inputType == 4 ? unCheckButtonColor : getResources().getColor(R.color.standard_gray)));
    }

    //重置表情板，切回表情视图
    public void resetExpression() {
        // performClick runs the emoji tab's listener, which switches the pager back only when
        // another adapter is showing.
        if (emojiCheck != null)
            emojiCheck.performClick();
    }

    /**
     * Repaints the tab backings, the bar and the indicator for the new type, but not the tab
     * drawables, which only setSkin applies.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
        resetRadioButton();
        this.expressionView.setBackgroundColor(inputType == 4 ? liveRoomColor : getResources().getColor(R.color.gray_3));
        this.circlePageIndicator.setPageColor(inputType == 4 ? indicatorColor : getResources().getColor(R.color.about_color_transparent));
        this.circlePageIndicator.setFillColor(inputType == 4 ? indicatorChoiceColor : Color.parseColor("#101010"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        standardLayout.scaleToBounds(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
                .scaleChildLayouts(childLayout);
        // A nonzero softInputHeight overrides the scaled height of both layouts so the panel
        // matches that height; 0 keeps the height scaled from the 735 reference.
        if (ScreenSize.softInputHeight != 0) {
            standardLayout.setRealHeight(ScreenSize.softInputHeight);
            childLayout.setRealHeight(ScreenSize.softInputHeight);
        }
        childLayout.measureView(mView);
        // Reports the size held by standardLayout after any softInputHeight override, rather than
        // the raw spec size.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    public void setSkin(LiveRoomSkin skin) {
        this.skin = skin;
        // A null skin restores the constructor defaults for every value below, so setSkin(null)
        // undoes an earlier skin.
        liveRoomColor = skin == null ? Color.parseColor("#2d2e2f") : skin.getEmojiToolBackColor();
        unCheckButtonColor = skin == null ? Color.parseColor("#252525") : skin.getEmojiToolUnCheckBackColor();

        indicatorColor = skin == null ? getResources().getColor(R.color.white) : skin.getIndicatorColor();
        indicatorChoiceColor = skin == null ? getResources().getColor(R.color.white_mask) : skin.getIndicatorChoiceColor();

        emojiBack = skin == null ? R.drawable.emoji_back_topic : skin.getEmojiBack();
        gifBack = skin == null ? R.drawable.gif_back_topic : skin.getGifBack();

        // Skin colors and drawables take effect only when inputType is 4; other types keep the
        // default palette even with a skin set.
        expressionView.setBackgroundColor(inputType == 4 ? liveRoomColor : getResources().getColor(R.color.gray_3));

        circlePageIndicator.setPageColor(inputType == 4 ? indicatorColor : getResources().getColor(R.color.about_color_transparent));
        circlePageIndicator.setFillColor(inputType == 4 ? indicatorChoiceColor : Color.parseColor("#101010"));

        emojiCheck.setBackgroundDrawable(getResources().getDrawable(inputType == 4 ? emojiBack : R.drawable.emoji_back_topic));
        gifCheck.setBackgroundDrawable(getResources().getDrawable(inputType == 4 ? gifBack : R.drawable.gif_back_topic));

        // Only the tab backings are repainted here; hint visibility stays as resetRadioButton last
        // set it.
        setCheckBack(emojiCheckBack, emojiCheck.isChecked());
        setCheckBack(gifCheckBack, gifCheck.isChecked());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The inflated root is the only child, so laying it out through childLayout places the
        // whole panel.
        childLayout.layoutView(mView);
    }
}
