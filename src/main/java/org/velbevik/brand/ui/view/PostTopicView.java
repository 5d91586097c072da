/*
 * Builds the post-writing screen: a scrolling text field on top, a tool bar under it, and a bottom
 * panel area where a picture grid, a calendar grid, a calendar, a voice recorder and an emoji pad
 * take turns. Every child is sized from fixed boxes on a 1080×1920 design canvas that onMeasure
 * scales to the real size, then moved by offsets that depend on whether the panel is open.
 * Keyboard opening and closing are read from height changes in onSizeChanged, or from focus
 * changes in multi-window mode; both paths run onSizeSmall or onSizeBig and then onSizeAction.
 * Callers choose a panel with the set...PanelShow methods and then refresh the tool icons with
 * setIconsState.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnoro.android.base.bean.Plugin;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.presenter.RecorderStatus;
import com.belnoro.android.base.input.ui.adapter.EmojiPagerAdapter;
import com.belnoro.android.base.input.ui.view.EmojiViewTopic;
import com.belnoro.android.base.input.ui.view.InputRecordViewTopic;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.PicChoiceAdapter;

public class PostTopicView extends ViewGroup implements EmojiPagerAdapter.OnEmojiClickedListener {
    /**
     * Design canvas of 1080×1920 units; the child boxes below are given in these units and scaled
     * together in onMeasure.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0, ViewLayout.FILL);
    /**
     * Text area box: 1790 tall, leaving the bottom 130 units for the tool bar box that starts at
     * 1790; its height shrinks through heightOffset while a panel is open.
     */
    private ViewLayout scrollLayout = standardLayout.createChildLT(1080, 1790, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * Inset 20 units on each side (20 + 1040 + 20 = 1080) and declared with height 0; onMeasure
     * measures the text field with extra arguments and saves the field's measured height.
     */
    private ViewLayout contentLayout = standardLayout.createChildLT(1040, 0, 20, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout picLayout = standardLayout.createChildLT(1080, 130, 0, 1790, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    /**
     * Bottom panel box: 735 tall starting at 1185, so it ends at the canvas bottom (1185 + 735 =
     * 1920); the grey background and the recorder, emoji and calendar views all share it.
     */
    private ViewLayout picManagerLayout = standardLayout.createChildLT(1080, 735, 0, 1185, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    /**
     * Grid box inside the panel, inset 35 units on each side (35 + 1010 + 35 = 1080) and 536 tall;
     * both grids share it.
     */
    private ViewLayout gridLayout = standardLayout.createChildLT(1010, 536, 35, 1185, ViewLayout.LB | ViewLayout.SLB |  ViewLayout.CW);
    private ViewLayout hintLayout = standardLayout.createChildLT(1080, 80, 0, 1810, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    /**
     * Full-canvas box for the shadow layer.
     */
    private ViewLayout inputShadowLayout = standardLayout.createChildLT(1080, 1920, 0, 0, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    // 滚动控件
    private ScrollView scrollView;
    public EditText contentView;
    /**
     * Tool bar with the picture, voice, emoji and calendar icons and the length counter.
     */
    public TopicLineView topicPicView;
    public View inputShadowView;
    public View picManagerView;
    public GridView gridView;
    public GridView calendarGridView;
    public TextView hintTextView;
    public InputRecordViewTopic inputRecordView;
    public EmojiViewTopic emojiView;
    public CalendarView calendarView;
    /**
     * Told when the tool bar needs refreshing: after the keyboard opens, or when a closing
     * keyboard leaves the panel in its place.
     */
    private TopicPicCallback topicPicCallback;
    /**
     * Set by setClickCloseSoftInput and read once by onSizeBig, which clears it.
     */
    private boolean mIsClick = false;
    /**
     * Only whether it is null is used, to pick the calendar icon.
     */
    private Plugin mPlugin;

    public PostTopicView(Context context) {
        super(context);
        scrollView = new ScrollView(context);
        addView(scrollView);
        // content
        contentView = new EditText(context);
        contentView.setBackgroundDrawable(null);
        contentView.setHint("说点什么吧......");
        contentView.setHintTextColor(getResources().getColor(R.color.standard_3));
        contentView.setGravity(Gravity.TOP);
        contentView.setIncludeFontPadding(false);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_16));
        // Multi-window mode skips onSizeChanged, so here gaining focus stands for the keyboard
        // opening and losing it for the keyboard closing.
        contentView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (ScreenSize.isInMultiWindowMode) {
                    if (view == contentView) {
                        if (b) {
                            onSizeSmall();
                        } else {
                            onSizeBig();
                        }
                        onSizeAction();
                    }
                }
            }
        });
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                Editable m_mailnumberAppropriate = contentView.getText();
                // The counter shows the byte-ascii count halved and rounded up: a count of 5 shows
                // 3, and the cap of 4000 shows 2000, the maximum set on the tool bar below.
                int len = StringUtils.getStringByteAscii(m_mailnumberAppropriate.toString()) / 2
                        + ((StringUtils.getStringByteAscii(m_mailnumberAppropriate.toString()) % 2 == 0)
                        ? 0 : 1);
                topicPicView.setLeftNum(len);
                // Above 4000 the text is cut back; setText below fires this watcher again, and if
                // the cut text fits, that nested call only updates the counter.
                if (StringUtils.getStringByteAscii(m_mailnumberAppropriate.toString()) > 4000) {
                    int selEndIndex = Selection.getSelectionEnd(m_mailnumberAppropriate);
                    String str = m_mailnumberAppropriate.toString();
                    // 新字符串
                    String newStr;
                    // With the cursor at the end, the tail is cut. Otherwise the end of the
                    // just-inserted range is trimmed, so the text after it is kept.
                    if (selEndIndex >= str.length()) {
                        newStr = str.substring(0, StringUtils.getPosInSizeAcsii(str, 4000));
                    } else {
                        // arg1 is where the change starts and arg3 how many characters came in, so
                        // suffix is the text after the insert; the prefix is cut to the budget the
                        // suffix leaves, e.g. a suffix counting 1000 leaves 3000.
                        String suffix = str.substring(arg1 + arg3);
                        selEndIndex = StringUtils.getPosInSizeAcsii(str.substring(0, arg1 + arg3),
                                4000 - StringUtils.getStringByteAscii(suffix));
                        newStr = str.substring(0, selEndIndex) + suffix;
                    }
                    // setText moves the cursor, so its position is set again after it.
                    contentView.setText(newStr);
                    m_mailnumberAppropriate = contentView.getText();
                    // 新字符串的长度
                    int newLen = m_mailnumberAppropriate.length();
                    // In the cursor-at-end branch the old index counts the longer text, so it is
                    // clamped to the new length.
                    if (selEndIndex > newLen) {
                        selEndIndex = m_mailnumberAppropriate.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(m_mailnumberAppropriate, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The field sits inside the scroll view, so long text scrolls while the tool bar stays in
        // place.
        scrollView.addView(contentView);
        // topic
        topicPicView = new TopicLineView(context);
        // 2000 is the counter's denominator, half the 4000 cap the watcher enforces.
        topicPicView.setMaxNum(2000);
        addView(topicPicView);

        // Full-size transparent layer, hidden at start; added after the scroll view and tool bar,
        // so when visible it is drawn over them and takes their touches, while the panels added
        // later stay above it. Its clicks only go to the click tracker.
        inputShadowView = new View(context);
        inputShadowView.setBackgroundColor(getResources().getColor(R.color.about_color_transparent));
        inputShadowView.setOnClickListener((View view) -> ClickTracker.trackViewOnClick(view));
        addView(inputShadowView);
        inputShadowView.setVisibility(View.GONE);

        // Grey background of the bottom panel; its visibility is what onMeasure, onSizeAction and
        // the keyboard handlers treat as the panel being open.
        picManagerView = new View(context);
        picManagerView.setVisibility(View.GONE);
        picManagerView.setBackgroundColor(getResources().getColor(R.color.new_gray_color2));
        addView(picManagerView);
        // 管理图片
        gridView = new GridView(context);
        // Row spacing is 35 design units scaled to the screen.
        gridView.setNumColumns(5);
        gridView.setVerticalSpacing((int) (35 * ScreenSize.scale));
        gridView.setVisibility(GONE);
        // A transparent selector hides the grid's pressed highlight.
        gridView.setSelector((new ColorDrawable(0x00000000)));
        addView(gridView);
        // 管理日历
        calendarGridView = new GridView(context);
        calendarGridView.setNumColumns(4);
        calendarGridView.setVisibility(GONE);
        calendarGridView.setSelector((new ColorDrawable(0x00000000)));
        addView(calendarGridView);
        // Hint
        hintTextView = new TextView(context);
        hintTextView.setText("最多选择9张图片");
        hintTextView.setTextColor(context.getResources().getColor(R.color.standard_3));
        hintTextView.setGravity(Gravity.CENTER);
        hintTextView.setVisibility(GONE);
        addView(hintTextView);
        // record
        inputRecordView = new InputRecordViewTopic(context, 1);
        inputRecordView.setVisibility(GONE);
        addView(inputRecordView);
        // 表情
        emojiView = new EmojiViewTopic(context,
                                       InputManager.getInstance().getEmojiIcons(),
                                       InputManager.getInstance().getGifManager().getSubGifList(),
                                       this);
        // This view is passed as the pad's listener, so picks arrive in onEmojiClicked and
        // onEmojiDelete; the pad starts hidden like the other panels.
        emojiView.setVisibility(GONE);
        addView(emojiView);
        // 日历
        calendarView = new CalendarView(context);
        calendarView.setVisibility(GONE);
        addView(calendarView);
        // 初始化状态
        contentView.setFocusable(true);
        contentView.requestFocus();
    }

    @Override
    public void onEmojiClicked(String emoji) {
        // Inserts at the cursor or over the selection; min and max are taken because the selection
        // start can lie after its end when text was selected backwards. A negative start means no
        // cursor, so the emoji is appended.
        if (contentView != null && emoji != null) {
            int start = contentView.getSelectionStart();
            int end = contentView.getSelectionEnd();
            if (start < 0) {
                contentView.append(emoji);
            } else {
                contentView.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0, emoji.length());
            }
        }
    }

    @Override
    public void onEmojiDelete() {
        Keyboard.backspace(contentView);
    }

    public void setTopicCallback(TopicPicCallback topicPicCallback) {
        this.topicPicCallback = topicPicCallback;
    }

    /**
     * Call before closing the keyboard from a tool-bar tap, so the following onSizeBig keeps the
     * panel open in the keyboard's place instead of hiding it.
     */
    public void setClickCloseSoftInput() {
        mIsClick = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // In multi-window mode the focus listener does this work instead.
        if (ScreenSize.isInMultiWindowMode) return;
        // A shrink is read as the keyboard opening and its size saved for the panel, e.g. a height
        // going from 1920 to 1100 stores 820; growth is read as closing, and equal heights still
        // run onSizeAction.
        int height = oldh - h;
        if (height > 0) {
            ScreenSize.softInputHeight = height;
            onSizeSmall();
        } else if (height < 0) {
            onSizeBig();
        }
        onSizeAction();
    }

    /**
     * Whether the last size step opened or closed the keyboard; read through isSoftInputShow().
     */
    private boolean isSoftInputShow = false;

    private void onSizeSmall() {
        // Hides every panel, the grey background included, because the keyboard takes the bottom
        // area; beginInput also asks for the keyboard when this runs from the focus listener.
        beginInput(contentView);
        picManagerView.setVisibility(GONE);
        hintTextView.setVisibility(GONE);
        gridView.setVisibility(GONE);
        calendarGridView.setVisibility(GONE);
        calendarView.setVisibility(GONE);
        inputRecordView.setVisibility(GONE);
        emojiView.setVisibility(GONE);
        if (topicPicCallback != null) {
            topicPicCallback.onTopicPicChange();
        }
        isSoftInputShow = true;
    }

    private void onSizeBig() {
        // A close flagged by setClickCloseSoftInput keeps the panel background in the freed space
        // and lets the callback refresh the tool bar; any other close leaves no panel.
        if (mIsClick) {
            picManagerView.setVisibility(VISIBLE);
            if (topicPicCallback != null) {
                topicPicCallback.onTopicPicChange();
            }
        } else {
            picManagerView.setVisibility(GONE);
        }
        isSoftInputShow = false;
        mIsClick = false;
    }

    private void onSizeAction() {
        // With the panel open the text area loses the panel's height and the tool bar moves up by
        // the same amount; with it closed both offsets go back to 0.
        scrollLayout.heightOffset = (picManagerView.getVisibility() == View.GONE) ? 0 : -picManagerLayout
                .getHeight();
        picLayout.topOffset = (picManagerView.getVisibility() != View.GONE) ? -picManagerLayout.getHeight() : 0;
        // Measures with the current size directly; raw pixel values carry no mode bits, so
        // MeasureSpec.getSize in onMeasure reads them back unchanged.
        measure(getWidth(), getHeight());
    }

    public void beginInput(View view) {
        Keyboard.open(view);
    }

    public void endInput() {
        Keyboard.close(PostTopicView.this);
    }

    public boolean isSoftInputShow() {
        return isSoftInputShow;
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    public void setContent(String content) {
        // Null leaves the old text as it is; any other value goes through the length watcher,
        // which cuts it when it counts above 4000.
        if (content == null) {
            return;
        }
        this.contentView.setText(content);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Scales the design canvas to the given size, then every child box listed.
        standardLayout.scaleToBounds(width, height)
                .scaleChildLayouts(inputShadowLayout, contentLayout,
                                   picLayout, scrollLayout, picManagerLayout,
                                   gridLayout, hintLayout);
        scrollLayout.measureView(scrollView);
        hintLayout.measureView(hintTextView);
        contentLayout.measureView(contentView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(contentView);
        picLayout.measureView(topicPicView);
        gridLayout.measureView(gridView);
        // Both grids share one box, and their visibility decides which one shows.
        gridLayout.measureView(calendarGridView);
        picManagerLayout.measureView(calendarView);
        picManagerLayout.measureView(picManagerView);
        picManagerLayout.measureView(inputRecordView);
        picManagerLayout.measureView(emojiView);
        inputShadowLayout.measureView(inputShadowView);
        // A hidden panel gives the panel, grid and hint boxes no height.
        if (picManagerView.getVisibility() == GONE) {
            picManagerLayout.setRealHeight(0);
            gridLayout.setRealHeight(0);
            hintLayout.setRealHeight(0);
        }
        // Once a keyboard height is known, an open panel takes exactly that height and the grid's
        // top offset is the panel height minus it: at scale 1 with an 820 keyboard, 735 − 820 =
        // −85.
        if (ScreenSize.softInputHeight != 0) {
            if (picManagerView.getVisibility() == VISIBLE) {
                gridLayout.topOffset = picManagerLayout.getHeight() - ScreenSize.softInputHeight;
                picManagerLayout.setRealHeight(ScreenSize.softInputHeight);
            }
        }
        // The same offsets as onSizeAction, worked out again so any measure pass matches the
        // panel's current visibility.
        picLayout.topOffset = scrollLayout.heightOffset = (picManagerView.getVisibility() == View.GONE) ? 0 : -picManagerLayout
                .getHeight();
        // The scroll box then reaches from its own top down to the tool bar's top.
        scrollLayout.setRealHeight(picLayout.getTop() - scrollLayout.getTop());
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is placed in the box it was measured with; views sharing a box are placed in
        // the same spot and shown one at a time by visibility.
        scrollLayout.layoutView(scrollView);
        contentLayout.layoutView(contentView);
        hintLayout.layoutView(hintTextView);
        picLayout.layoutView(topicPicView);
        picManagerLayout.layoutView(picManagerView);
        picManagerLayout.layoutView(inputRecordView);
        picManagerLayout.layoutView(emojiView);
        gridLayout.layoutView(gridView);
        gridLayout.layoutView(calendarGridView);
        picManagerLayout.layoutView(calendarView);
        inputShadowLayout.layoutView(inputShadowView);
    }

    public void showRecordView() {
        // Cancels any running slide before a new one starts.
        inputRecordView.clearAnimation();
        AnimationSet animationSet = new AnimationSet(true);
        // Slides up from one own height below its place to its place in 200 ms; it is made visible
        // at once, and the other panels are hidden only when the slide ends, so they stay under it
        // while it moves.
        TranslateAnimation animation = new TranslateAnimation(0, 0, inputRecordView.getHeight(), 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gridView.setVisibility(GONE);
                calendarGridView.setVisibility(GONE);
                calendarView.setVisibility(GONE);
                hintTextView.setVisibility(GONE);
                emojiView.setVisibility(GONE);
                // Icons are refreshed after the other panels are hidden, so the recorder icon
                // shows as open.
                setIconsState();
            }
        });
        animationSet.addAnimation(animation);
        inputRecordView.startAnimation(animationSet);
        inputRecordView.setVisibility(VISIBLE);
    }

    /**
     * Each icon's state is read from current visibility and content, so this must run after a
     * panel change for the tool bar to match it.
     */
    public void setIconsState() {
        setImageIconState();
        setRecordIconState();
        setEmojiIconState();
        setCalendarIconState();
    }

    private void setImageIconState() {
        if (gridView.getVisibility() == View.VISIBLE) {
            // 1 while the grid is open, 2 when its adapter holds pictures or a video, else 0; the
            // adapter must be a PicChoiceAdapter for the cast to work.
            topicPicView.setImageViewType(1);
        } else if (gridView.getAdapter() != null && (((PicChoiceAdapter) gridView.getAdapter()).getSimpleCount() != 0 || ((PicChoiceAdapter) gridView.getAdapter()).hasVideo())) {
            topicPicView.setImageViewType(2);
        } else {
            topicPicView.setImageViewType(0);
        }
    }

    private void setEmojiIconState() {
        if (emojiView.getVisibility() == View.VISIBLE) {
            topicPicView.setEmojiViewType(1);
        } else {
            topicPicView.setEmojiViewType(0);
        }
    }

    private void setRecordIconState() {
        if (inputRecordView.getVisibility() == View.VISIBLE) {
            topicPicView.setVoiceViewType(1);
        } else if (inputRecordView.getRecordHelper().getStatus() == RecorderStatus.STATUS_NONE) {
            if (inputRecordView.getRecordHelper().getStatus() == RecorderStatus.STATUS_PREVIEW) {
                // 停止播放录音
                inputRecordView.setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
            }
            topicPicView.setVoiceViewType(0);
        } else {
            if (inputRecordView.getRecordHelper().getStatus() == RecorderStatus.STATUS_PREVIEW) {
                // 停止播放录音
                inputRecordView.setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
            }
            topicPicView.setVoiceViewType(2);
        }
    }

    private void setCalendarIconState() {
        if (calendarGridView.getVisibility() == VISIBLE || calendarView.getVisibility() == VISIBLE) {
            // 1 while either calendar view is open; otherwise 2 when a plugin is set and 0 when it
            // is not.
            topicPicView.setCalendarViewType(1);
        } else {
            if (mPlugin != null) {
                topicPicView.setCalendarViewType(2);
            } else {
                topicPicView.setCalendarViewType(0);
            }
        }
    }

    public void setPanelShow() {
        // Only shows the grey background; one of the set...PanelShow methods picks what appears in
        // it.
        picManagerView.setVisibility(VISIBLE);
    }

    public void setImagePanelShow() {
        calendarGridView.setVisibility(GONE);
        gridView.setVisibility(VISIBLE);
        hintTextView.setVisibility(VISIBLE);
        inputRecordView.setVisibility(GONE);
        calendarView.setVisibility(GONE);
        emojiView.setVisibility(GONE);
    }

    public void setEmojiPanelShow() {
        gridView.setVisibility(GONE);
        hintTextView.setVisibility(GONE);
        inputRecordView.setVisibility(GONE);
        calendarGridView.setVisibility(GONE);
        calendarView.setVisibility(GONE);
        emojiView.setVisibility(VISIBLE);
    }

    /**
     * true shows the calendar itself and false the calendar grid, so the two are never shown
     * together here.
     */
    public void setCalendarPanelShow(boolean isCalendarShow) {
        gridView.setVisibility(GONE);
        hintTextView.setVisibility(GONE);
        inputRecordView.setVisibility(GONE);
        emojiView.setVisibility(GONE);
        calendarView.setVisibility(isCalendarShow ? VISIBLE : GONE);
        calendarGridView.setVisibility(isCalendarShow ? GONE : VISIBLE);
    }

    public void setPlugin(Plugin plugin) {
        mPlugin = plugin;
    }

    /**
     * Implemented by the owner to refresh its tool bar; called from onSizeSmall and onSizeBig.
     */
    public interface TopicPicCallback {
        void onTopicPicChange();
    }
}
