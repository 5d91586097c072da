/*
 * Builds a post editor out of a scrolling EditText, an icon strip, and a bottom area holding an
 * image grid, calendar grid or calendar, voice-record panel and emoji panel, plus a shadow
 * overlay. Each child is placed by a ViewLayout defined in a 1080x1920 design frame, and onMeasure
 * scales it to the real size. onSizeChanged reads a shrinking height as the soft keyboard opening
 * and a growing height as it closing. It stores the keyboard height in ScreenSize.softInputHeight
 * and shows or hides picManagerView. Whether picManagerView is visible then decides how much room
 * onMeasure reserves under the text. Callers choose a panel with the setXPanelShow methods, and
 * setIconsState syncs the strip's icons with whichever views are visible.
 */
package org.velbevik.myview;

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

import com.belnoro.recorder.RecorderStatus;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.services.communuty.model.topiclist.Plugin;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.community.ui.adapter.PicChoiceAdapter;
import org.velbevik.module.input.model.InputConstants;
import com.belnoro.android.base.input.ui.adapter.EmojiPagerAdapter;
import org.velbevik.module.input.ui.view.CalendarView;
import org.velbevik.module.input.ui.view.EmojiViewTopic;
import org.velbevik.module.input.ui.view.InputRecordViewTopic;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 *         发帖自定义View
 */
public class PostTopicView extends ViewGroup implements EmojiPagerAdapter.OnEmojiClickedListener {
    /**
     * Design frame of 1080x1920 units; every child layout below gives its size and position in
     * these units and is rescaled in onMeasure through scaleToBounds.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0,
            ViewLayout.FILL);
    /**
     * The scroll area is 1790 tall, leaving exactly the 130 units of picLayout below it (1790 +
     * 130 = 1920).
     */
    private ViewLayout scrollLayout = standardLayout.createChildLT(1080, 1790, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * At 1040 wide and x = 20 the editor keeps a 20-unit margin on each side; its height is 0
     * because it is measured UNSPECIFIED and grows with the text.
     */
    private ViewLayout contentLayout = standardLayout.createChildLT(1040, 0, 20, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout picLayout = standardLayout.createChildLT(1080, 130, 0, 1790,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);

    /**
     * Bottom-anchored panel area: 1185 + 735 = 1920, so it ends at the frame's bottom edge.
     */
    private ViewLayout picManagerLayout = standardLayout.createChildLT(1080, 735, 0, 1185,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    /**
     * The grid sits inside the panel (35 + 1010 + 35 = 1080) and shares its top; onMeasure moves
     * it down through topOffset when the keyboard height is known.
     */
    private ViewLayout gridLayout = standardLayout.createChildLT(1010, 536, 35, 1185,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    private ViewLayout hintLayout = standardLayout.createChildLT(1080, 80, 0, 1810,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    /**
     * Covers the whole frame so the overlay lies over every other child.
     */
    private ViewLayout inputShadowLayout = standardLayout.createChildLT(1080, 1920, 0, 0,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);

    private ScrollView scrollView;
    public EditText contentView;// 内容的layout

    public TopicLineView topicPicView;// 转发、图片选择、@、#
    public View inputShadowView;
    public View picManagerView;// 底部容器

    public GridView gridView;// 图片选择容器
    public GridView calendarGridView;
    public TextView hintTextView;// 选择图片时提示内容
    public InputRecordViewTopic inputRecordView;
    public EmojiViewTopic emojiView;
    public CalendarView calendarView;

    /**
     * Set by setClickCloseSoftInput and read, then cleared, by the next height increase in
     * onSizeChanged.
     */
    private boolean mIsClick = false;// 判定是否是弹出软键盘,还是关闭软键盘还是,选图片(本来没有软键盘,又不是先弹出软键盘再选图片)
    /**
     * Written only in onSizeChanged, so it follows height changes rather than explicit open or
     * close calls.
     */
    private boolean isSoftInputShow = false;// 软键盘是否显示 true为显示
    /**
     * Only read by setCalendarIconState: a non-null plugin turns the calendar icon to CHOICED.
     */
    private Plugin mPlugin;

    /**
     * Fired from onSizeChanged when the keyboard opens, and when it closes while mIsClick is set.
     */
    public interface TopicPicCallback {
        void onTopicPicChange();
    }

    private TopicPicCallback topicPicCallback;

    public PostTopicView(Context context) {
        super(context);

        // Wrapping the editor in a ScrollView lets long text scroll inside the scroll area instead
        // of pushing the strip down.
        scrollView = new ScrollView(context);
        addView(scrollView);

        contentView = new EditText(context);
        contentView.setBackgroundDrawable(null);
        contentView.setHint("说点什么吧......");

        contentView.setHintTextColor(getResources().getColor(R.color.standard_3));
        contentView.setGravity(Gravity.TOP);
        contentView.setIncludeFontPadding(false);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_size_16));
        contentView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is recomputed from the whole text on every change, not only from the
                // inserted range.
                Editable mEditable = contentView.getText();
                // The left count is half the getStringByteAscii value rounded up; for example 7
                // gives 3 + 1 = 4 and 4000 gives 2000, which matches setMaxNum(2000).
                topicPicView.setLeftNum(StringUtils.getStringByteAscii(mEditable.toString()) / 2
                        + (StringUtils.getStringByteAscii(mEditable.toString()) % 2 == 0 ? 0 : 1));

                // Above 4000 units the text is cut back to the limit and the caret is restored
                // afterwards.
                if (StringUtils.getStringByteAscii(mEditable.toString()) > 4000) {
                    // The caret end is captured now because setText below resets the selection.
                    int selEndIndex = Selection.getSelectionEnd(mEditable);
                    String str = mEditable.toString();
                    String newStr = "";
                    // With the caret at the end, the text is cut at the position getPosInSizeAcsii
                    // returns for a 4000-unit budget.
                    if (selEndIndex >= str.length()) {
                        int posInSizeAcsii = StringUtils.getPosInSizeAcsii(str, 4000);
                        newStr = str.substring(0, posInSizeAcsii);
                    } else {
                        // Caret inside the text: trim the end of the just-inserted range so the
                        // text before it, the kept part of it and the text after it fit in 4000 units.
                        int insertEnd = start + count;
                        String suffix = str.substring(insertEnd);
                        // The inserted prefix gets whatever the suffix leaves of the 4000 units;
                        // for example, a suffix counting 1000 leaves 3000 for the text up to the
                        // end of the insertion.
                        int posInSizeAcsii = StringUtils.getPosInSizeAcsii(str.substring(0, insertEnd),
                                4000 - StringUtils.getStringByteAscii(suffix));
                        newStr = str.substring(0, posInSizeAcsii) + suffix;
                        // The caret goes right after the kept part of the insertion, not back to
                        // its old index.
                        selEndIndex = posInSizeAcsii;
                    }
                    // setText re-enters this listener; the nested call trims again only if the
                    // count is still above 4000.
                    contentView.setText(newStr);

                    mEditable = contentView.getText();
                    int newLen = mEditable.length();
                    // Selection.setSelection throws for an index past the text length, so the
                    // saved caret is clamped to the new length.
                    if (selEndIndex > newLen) {
                        selEndIndex = mEditable.length();
                    }
                    Selection.setSelection(mEditable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        scrollView.addView(contentView);

        topicPicView = new TopicLineView(context);
        // 2000 is half the 4000-unit text limit, the same halving used for setLeftNum.
        topicPicView.setMaxNum(2000);
        addView(topicPicView);

        /* 阴影层 */
        inputShadowView = new View(context);
        inputShadowView.setBackgroundColor(getResources().getColor(R.color.about_color_transparent));
        // Attaching a click listener makes the overlay clickable, so while visible it takes
        // touches meant for the views beneath; the listener itself only reports the click to
        // ClickAgent.
        inputShadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
            }
        });
        addView(inputShadowView);
        inputShadowView.setVisibility(View.GONE);

        /* 显示图片的layout */
        picManagerView = new View(context);
        picManagerView.setVisibility(View.GONE);
        picManagerView.setBackgroundColor(getResources().getColor(R.color.new_gray_color2));
        addView(picManagerView);

        /* 选择图片的容器 */
        gridView = new GridView(context);
        // Five columns, with the 35-unit vertical gap scaled by ScreenSize.scale like the rest of
        // the layout.
        gridView.setNumColumns(5);
        gridView.setVerticalSpacing((int) (35 * ScreenSize.scale));
        gridView.setVisibility(View.GONE);
        // A transparent selector removes the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        addView(gridView);

        calendarGridView = new GridView(context);
        calendarGridView.setNumColumns(4);
        calendarGridView.setVisibility(View.GONE);
        calendarGridView.setSelector(new ColorDrawable(0));
        addView(calendarGridView);

        /* 显示的提示 */
        hintTextView = new TextView(context);
        hintTextView.setText("最多选择9张图片");
        hintTextView.setTextColor(context.getResources().getColor(R.color.standard_3));
        hintTextView.setGravity(Gravity.CENTER);
        hintTextView.setVisibility(View.GONE);
        addView(hintTextView);

        /* 录音板 */
        inputRecordView = new InputRecordViewTopic(context, 1);
        addView(inputRecordView);
        inputRecordView.setVisibility(View.GONE);

        /* 表情板 */
        emojiView = new EmojiViewTopic(context, this);
        addView(emojiView);
        emojiView.setVisibility(View.GONE);

        calendarView = new CalendarView(context);
        addView(calendarView);
        calendarView.setVisibility(View.GONE);

        // Focus goes to the editor at construction so that beginInput and the emoji callbacks act
        // on it.
        contentView.setFocusable(true);
        contentView.requestFocus();
    }

    /**
     * 点击表情回调
     */
    @Override
    public void onEmojiClicked(String emoji) {
        if (contentView == null || emoji == null) {
            return;
        }

        int start = contentView.getSelectionStart();
        int end = contentView.getSelectionEnd();
        // A negative selection start means the editor has no cursor, so the emoji is appended at
        // the end.
        if (start < 0) {
            contentView.append(emoji);
        } else {
            // min and max handle a backward selection where start > end; the selected range is
            // replaced by the emoji, or it is simply inserted when nothing is selected.
            contentView.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0,
                    emoji.length());
        }
    }

    @Override
    public void onEmojiDelete() {
        // Deletion is delegated to Keyboard.backspace on the editor.
        Keyboard.backspace(contentView);
    }

    public void setTopicCallback(TopicPicCallback topicPicCallback) {
        this.topicPicCallback = topicPicCallback;
    }

    public void setClickCloseSoftInput() {
        mIsClick = true;
    }

    /**
     * 检测软键盘弹出还是隐藏
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // The height shrank, which is read as the keyboard opening; for example 1920 to 1100
        // stores a keyboard height of 820.
        if (oldh - h > 0) {// 软键盘弹出
            ScreenSize.softInputHeight = oldh - h;// 软键盘高度
            // Every bottom panel is hidden while typing, so the keyboard takes the place of the
            // panel area.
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
        } else if (oldh - h < 0) {// 软键盘隐藏
            // The keyboard closed because of a click (setClickCloseSoftInput), so the panel
            // background takes its place and the callback can update.
            if (mIsClick) {
                picManagerView.setVisibility(VISIBLE);
                if (topicPicCallback != null) {
                    topicPicCallback.onTopicPicChange();
                }
            } else {
                picManagerView.setVisibility(GONE);
            }
            isSoftInputShow = false;
            // Reset so that a later close without a click hides the panel.
            mIsClick = false;
        }

        // While the panel is visible, the scroll area shrinks and the strip moves up by the panel
        // height; onMeasure recomputes the same offsets.
        scrollLayout.heightOffset = picManagerView.getVisibility() == GONE ? 0
                : -picManagerLayout.getHeight();
        picLayout.topOffset = picManagerView.getVisibility() != GONE ? -picManagerLayout
                .getHeight() : 0;
        // Measures again so the new offsets and visibility take effect.
        measure(getWidth(), getHeight());
    }

    /**
     * 打开键盘
     */
    public void beginInput(View view) {
        Keyboard.open(view);
    }

    public void endInput() {
        Keyboard.close(PostTopicView.this);
    }

    public boolean isSoftInputShow() {
        return isSoftInputShow;
    }

    /**
     * 获取输入的内容
     */
    public String getContent() {
        return contentView.getText().toString();
    }

    /**
     * 设置编辑框内容
     */
    public void setContent(String text) {
        if (text != null) {
            contentView.setText(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child layout is rescaled from the design frame to the real bounds before any view
        // is measured.
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(inputShadowLayout,
                contentLayout, picLayout, scrollLayout, picManagerLayout, gridLayout, hintLayout);
        scrollLayout.measureView(scrollView);
        hintLayout.measureView(hintTextView);

        // Exact width but unspecified height lets the editor grow with its text, and the measured
        // height is stored back into contentLayout.
        contentLayout.measureView(contentView, MeasureSpec.EXACTLY,
                MeasureSpec.UNSPECIFIED).saveMeasureHeight(contentView);
        picLayout.measureView(topicPicView);

        // Both grids, and all panels, share one layout each, since only one of them is visible at
        // a time.
        gridLayout.measureView(gridView);
        gridLayout.measureView(calendarGridView);
        picManagerLayout.measureView(calendarView);
        picManagerLayout.measureView(picManagerView);
        picManagerLayout.measureView(inputRecordView);
        picManagerLayout.measureView(emojiView);
        inputShadowLayout.measureView(inputShadowView);

        // With the panel hidden, the panel, grid and hint take no height, which frees the space
        // for the text.
        if (picManagerView.getVisibility() == GONE) {
            picManagerLayout.setRealHeight(0);
            gridLayout.setRealHeight(0);
            hintLayout.setRealHeight(0);
        }
        /* 当软键盘高度不为0, 且picManagerView是显示状态,就把picManagerLayout高度设的小一点 */
        if (ScreenSize.softInputHeight != 0 && picManagerView.getVisibility() == VISIBLE) {
            gridLayout.topOffset = picManagerLayout.getHeight() - ScreenSize.softInputHeight;
            picManagerLayout.setRealHeight(ScreenSize.softInputHeight);
        }
        /* 显示的是此控件,减去显示图片选择的控件 */
        picLayout.topOffset = scrollLayout.heightOffset = picManagerView.getVisibility() == GONE ? 0
                : -picManagerLayout.getHeight();

        // The scroll area ends where the strip begins, so they never overlap.
        scrollLayout.setRealHeight(picLayout.getTop() - scrollLayout.getTop());

        // The view always takes the full scaled design frame as its size.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        scrollLayout.layoutView(scrollView);

        // 输入框内容layout
        contentLayout.layoutView(contentView);
        // topicHintView
        hintLayout.layoutView(hintTextView);

        picLayout.layoutView(topicPicView);

        // The panel background, record, emoji and calendar views share one rectangle and are told
        // apart only by visibility.
        picManagerLayout.layoutView(picManagerView);
        picManagerLayout.layoutView(inputRecordView);
        picManagerLayout.layoutView(emojiView);

        // 图片选择layout
        gridLayout.layoutView(gridView);
        gridLayout.layoutView(calendarGridView);
        picManagerLayout.layoutView(calendarView);
        inputShadowLayout.layoutView(inputShadowView);

    }

    /**
     * Slides the record panel up from one panel height below its place over 200 ms; other panels
     * are hidden only when the slide ends.
     */
    public void showRecordView() {
        inputRecordView.clearAnimation();
        AnimationSet animationSet = new AnimationSet(true);
        // If the record view has never been laid out its height is still 0, so the slide covers no
        // distance.
        Animation showAnim = new TranslateAnimation(0, 0, inputRecordView.getHeight(), 0);
        showAnim.setInterpolator(new AccelerateInterpolator());
        showAnim.setDuration(200);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gridView.setVisibility(View.GONE);
                calendarGridView.setVisibility(View.GONE);
                calendarView.setVisibility(View.GONE);
                hintTextView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                // Icons are refreshed after the other panels are hidden, so the strip shows the
                // record panel as the active one.
                setIconsState();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationSet.addAnimation(showAnim);
        inputRecordView.startAnimation(animationSet);
        // Visibility is set after the animation starts; the animation runs once the view is drawn.
        inputRecordView.setVisibility(View.VISIBLE);
    }

    /**
     * Brings each strip icon in line with the current panel visibility and content; call after any
     * setXPanelShow.
     */
    public void setIconsState() {
        setImageIconState();
        setRecordIconState();
        setEmojiIconState();
        setCalendarIconState();
    }

    private void setImageIconState() {
        // Image icon: CHOICING while the grid shows, COMMON when there is no adapter or no picture
        // and no video, otherwise CHOICED.
        if (gridView.getVisibility() == View.VISIBLE) {
            topicPicView.setImageViewType(InputConstants.CHOICING);
        } else {
            if (gridView.getAdapter() == null
                    || (((PicChoiceAdapter) gridView.getAdapter()).getSimpleCount() == 0 && (!((PicChoiceAdapter) gridView
                            .getAdapter()).hasVideo()))) {
                topicPicView.setImageViewType(InputConstants.COMMON);
            } else {
                topicPicView.setImageViewType(InputConstants.CHOICED);
            }
        }
    }

    private void setEmojiIconState() {
        if (emojiView.getVisibility() == View.VISIBLE) {
            topicPicView.setEmojiViewType(InputConstants.CHOICING);
        } else {
            topicPicView.setEmojiViewType(InputConstants.COMMON);
        }
    }

    private void setRecordIconState() {
        // Voice icon: CHOICING while the record panel shows, COMMON while the recorder status is
        // STATUS_NONE, otherwise CHOICED.
        if (inputRecordView.getVisibility() == View.VISIBLE) {
            topicPicView.setVoiceViewType(InputConstants.CHOICING);
        } else {
            if (inputRecordView.getRecordHelper().getStatus() == RecorderStatus.STATUS_NONE) {
                if (inputRecordView.getRecordHelper().getStatus() == RecorderStatus.STATUS_PREVIEW) {
                    inputRecordView.setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
                }
                topicPicView.setVoiceViewType(InputConstants.COMMON);
            } else {
                // A preview that is playing is stopped once its panel is no longer visible.
                if (inputRecordView.getRecordHelper().getStatus() == RecorderStatus.STATUS_PREVIEW) {
                    inputRecordView.setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP);
                }
                topicPicView.setVoiceViewType(InputConstants.CHOICED);
            }
        }
    }

    private void setCalendarIconState() {
        // Either calendar view being visible counts as the calendar panel being open.
        if (calendarGridView.getVisibility() == View.VISIBLE
                || calendarView.getVisibility() == View.VISIBLE) {
            topicPicView.setCalendarViewType(InputConstants.CHOICING);
        } else {
            if (mPlugin != null) {
                topicPicView.setCalendarViewType(InputConstants.CHOICED);
            } else {
                topicPicView.setCalendarViewType(InputConstants.COMMON);
            }
        }
    }

    /**
     * Only the background is shown here; onMeasure reserves the panel space because this view is
     * visible.
     */
    public void setPanelShow() {
        picManagerView.setVisibility(VISIBLE);
    }

    /**
     * Like the other setXPanelShow methods, this shows one panel and hides the rest, leaving
     * picManagerView and the strip icons to setPanelShow and setIconsState.
     */
    public void setImagePanelShow() {
        calendarGridView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        hintTextView.setVisibility(View.VISIBLE);
        inputRecordView.setVisibility(View.GONE);
        calendarView.setVisibility(View.GONE);
        emojiView.setVisibility(View.GONE);
    }

    public void setEmojiPanelShow() {
        gridView.setVisibility(View.GONE);
        hintTextView.setVisibility(View.GONE);
        inputRecordView.setVisibility(View.GONE);
        calendarGridView.setVisibility(View.GONE);
        calendarView.setVisibility(View.GONE);
        emojiView.setVisibility(View.VISIBLE);
    }

    public void setCalendarPanelShow(boolean isLoaded) {
        gridView.setVisibility(View.GONE);
        hintTextView.setVisibility(View.GONE);
        inputRecordView.setVisibility(View.GONE);
        emojiView.setVisibility(View.GONE);
        // When isLoaded is true the calendar itself shows; when it is false the calendar grid
        // shows instead.
        calendarView.setVisibility(isLoaded ? View.VISIBLE : View.GONE);
        calendarGridView.setVisibility(!isLoaded ? View.VISIBLE : View.GONE);
    }

    public void setPlugin(Plugin plugin) {
        this.mPlugin = plugin;
    }
}
