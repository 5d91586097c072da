package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.base.input.model.bean.GifConfig;
import com.belnoro.android.base.input.presenter.CacheUtils;
import com.belnoro.android.base.input.presenter.EmojiIcons;
import com.belnoro.android.base.input.ui.adapter.EmojiPagerAdapter;
import com.belnoro.android.base.input.ui.adapter.GifPagerAdapter;
import com.belnoro.android.base.input.ui.callback.OnTextColorChoiceListener;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ScreenSize;

import java.util.ArrayList;

/**
 * 新键盘布局
 */
public class InputModuleView extends ViewGroup implements
        OnTextColorChoiceListener, EmojiPagerAdapter.OnEmojiClickedListener {

    /**
     * Told when the soft keyboard closes without a panel button having been tapped, i.e. the
     * input ends.
     */
    public interface InputModuleViewListener {
        void clickEndKeyboard();
    }

    /**
     * All child layouts are authored against a 1080x1920 canvas and rescaled to the real bounds in
     * onMeasure; the children sit bottom-anchored near y=1920.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920,
            0, 0, ViewLayout.FILL);
    private ViewLayout liveCountDownLayout = standardLayout.createChildLT(200, 200, 40, 1720,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    private ViewLayout textColorChoiceLayout = standardLayout.createChildLT(1080, 130, 0, 1790,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    private ViewLayout inputLayout = standardLayout.createChildLT(1080, 150, 0, 1770,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    private ViewLayout inputShadowLayout = standardLayout.createChildLT(1080, 150, 0, 1770,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    /**
     * The panel below the input bar is 735 units tall at the design size (1185 + 735 = 1920);
     * onMeasure swaps in the soft keyboard height once it is known.
     */
    private ViewLayout picManagerLayout = standardLayout.createChildLT(1080, 735, 0, 1185,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
    private ViewLayout gridLayout = standardLayout.createChildLT(1000, 536, 40, 1205,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);

    private static final String DEFAULT_HINT = "说点什么吧";

    public ListView fastReplyList;
    public Context context;
    public GridView gridView;
    public InputModuleTopView inputView;
    public ColorChoiceView colorChoiceView;
    public EmojiViewTopic emojiView;
    public View picManagerView;
    public InputRecordViewTopic inputRecordView;
    public InputLiveRadioView liveCountDownView;
    public View inputShadowView;
    public MyTextWatcher myTextWatcher;

    private boolean mIsClick = false;
    private int choiceType;
    // 现在显示的是哪个
    private int mInputType;

    /**
     * A color resource id rather than a color value; getBarrageColor resolves it.
     */
    public int choiceColor = R.color.new_black2;
    public boolean isSoftInputShow = false;
    private boolean isColorTextAble = false;
    private InputModuleViewListener listener;

    /**
     * Children are added in this order, so later ones, ending with the shadow view, draw on top of
     * earlier ones.
     */
    public InputModuleView(Context context, AttributeSet attrs, EmojiIcons emojiIcons, ArrayList<ArrayList<GifConfig>> gifConfigs,
                           InputModuleViewListener listener) {
        super(context, attrs);
        this.context = context;
        this.listener = listener;

        setBackgroundColor(getResources().getColor(R.color.new_gray_color2));

        liveCountDownView = new InputLiveRadioView(context);
        addView(liveCountDownView);

        inputView = new InputModuleTopView(context);
        inputView.setHint(DEFAULT_HINT);
        addView(inputView);

        colorChoiceView = new ColorChoiceView(context, this);
        addView(colorChoiceView);

        picManagerView = new View(context);
        // Consumes every touch so taps on the empty panel area do not reach views behind this one.
        picManagerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        picManagerView.setBackgroundColor(getResources().getColor(R.color.input_text_background));
        picManagerView.setVisibility(View.VISIBLE);
        addView(picManagerView);

        gridView = new GridView(context);
        gridView.setNumColumns(4);
        gridView.setVisibility(View.VISIBLE);
        // A transparent selector hides the default press highlight on grid cells.
        gridView.setSelector(new ColorDrawable(0));
        addView(gridView);
        gridView.setVisibility(View.GONE);

        emojiView = new EmojiViewTopic(context, emojiIcons, gifConfigs, this);
        addView(emojiView);
        emojiView.setVisibility(View.GONE);

        fastReplyList = new ListView(context);
        fastReplyList.setDividerHeight(0);
        fastReplyList.setSelector(new ColorDrawable(0));
        addView(fastReplyList);
        fastReplyList.setVisibility(View.GONE);

        inputRecordView = new InputRecordViewTopic(context);
        addView(inputRecordView);
        inputRecordView.setVisibility(View.GONE);

        // 模拟蒙版
        inputShadowView = new View(context);
        inputShadowView.setBackgroundColor(getResources().getColor(R.color.about_color_transparent));
        // Clicks are only recorded, but having a listener makes the shadow view clickable, so it
        // absorbs taps while visible.
        inputShadowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addView(inputShadowView);
        inputShadowView.setVisibility(View.GONE);

    }

    /**
     * Shows or hides the comment time point row of the input bar (time in seconds).
     */
    public void setIsCommentTimePoint(Boolean isCommentTimePoint, int time) {
        inputView.setIsCommentTimePoint(isCommentTimePoint, time);
        requestLayout();
    }

    /**
     * Colour of the shadow laid over the input bar while it is disabled.
     */
    public void setShadowColor(int color) {
        inputShadowView.setBackgroundColor(color);
    }

    public void setChoiceType(int type) {
        choiceType = type;
    }

    /**
     * 设置点击关闭键盘
     */
    public void setClickCloseSoftInput(boolean isClick) {
        mIsClick = isClick;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setAndStartTime(int time) {
        liveCountDownView.setVisibility(View.VISIBLE);
        liveCountDownView.setAndStartTime(time);
    }

    /**
     * Only type 4 with beginliveTag 3 shows the countdown view; every other combination, including
     * unknown types, hides it or leaves it as it is.
     */
    public void giftButtonViewReset(int type, int beginliveTag) {
        switch (type) {
            case 0:
            case 1:
            case 3:
                liveCountDownView.setVisibility(View.GONE);
                break;
            case 2:
                liveCountDownView.setVisibility(View.GONE);
                break;
            case 4:
                if (beginliveTag == 0 || beginliveTag == 1) {
                    liveCountDownView.setVisibility(View.GONE);
                } else if (beginliveTag == 2) {
                    liveCountDownView.setVisibility(View.GONE);
                } else if (beginliveTag == 3) {
                    liveCountDownView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes tag 0, so every call through this overload hides the countdown view.
     */
    private void giftButtonViewReset(int type) {
        giftButtonViewReset(type, 0);
    }

    /**
     * Types 0 to 4 each pick a draft cache and a MyTextWatcher mode; types 2 and 4 share the
     * barrage cache. A cached draft is restored with the cursor at its end. With no draft, the
     * text is cleared only when the type actually changes, so re-entering the same type keeps what
     * was typed.
     */
    public void setInputType(int mType) {
        inputView.setInputType(mType);
        emojiView.setInputType(mType);
        giftButtonViewReset(mType);
        // An unknown type skips the switch and reuses the previous watcher, which is null if no
        // known type was ever set.
        switch (mType) {
            case 0:
                gridView.setVisibility(View.VISIBLE);
                fastReplyList.setVisibility(View.GONE);
                colorChoiceView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);

                myTextWatcher = new MyTextWatcher(2);
                if (CacheUtils.getInstance().getPostReplyCache().length() > 0) {
                    inputView.getEditText().setText(CacheUtils.getInstance().getPostReplyCache());
                    inputView.getEditText().setSelection(CacheUtils.getInstance().getPostReplyCache().length());
                } else {
                    if (mType != mInputType)
                        inputView.endPost(true);
                }
                break;
            case 1:
                inputRecordView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                fastReplyList.setVisibility(View.GONE);
                colorChoiceView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);

                myTextWatcher = new MyTextWatcher(3);
                if (CacheUtils.getInstance().getPostCommentCache().length() > 0) {
                    inputView.getEditText().setText(CacheUtils.getInstance().getPostCommentCache());
                    inputView.getEditText().setSelection(CacheUtils.getInstance().getPostCommentCache().length());
                } else {
                    if (mType != mInputType)
                        inputView.endPost(true);
                }
                break;
            case 2:// 弹幕
                picManagerView.setVisibility(View.VISIBLE);
                fastReplyList.setVisibility(View.VISIBLE);
                inputRecordView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                colorChoiceView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);

                isColorTextAble = UserCenter.getInstance().getUser().isColorTextAble();

                myTextWatcher = new MyTextWatcher(5);
                if (CacheUtils.getInstance().getPostBarrageCache().length() > 0) {
                    inputView.getEditText().setText(CacheUtils.getInstance().getPostBarrageCache());
                    inputView.getEditText().setSelection(CacheUtils.getInstance().getPostBarrageCache().length());
                } else {
                    if (mType != mInputType)
                        inputView.endPost(true);
                }
                break;
            case 3:
                inputRecordView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                fastReplyList.setVisibility(View.GONE);
                colorChoiceView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);

                myTextWatcher = new MyTextWatcher(4);
                if (CacheUtils.getInstance().getPostMessageCache().length() > 0) {
                    inputView.getEditText().setText(CacheUtils.getInstance().getPostMessageCache());
                    inputView.getEditText().setSelection(CacheUtils.getInstance().getPostMessageCache().length());
                } else {
                    if (mType != mInputType)
                        inputView.endPost(true);
                }
                break;
            case 4:// 弹幕
                picManagerView.setVisibility(View.GONE);
                fastReplyList.setVisibility(View.GONE);
                inputRecordView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                colorChoiceView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);

                isColorTextAble = UserCenter.getInstance().getUser().isColorTextAble();

                myTextWatcher = new MyTextWatcher(5);
                if (CacheUtils.getInstance().getPostBarrageCache().length() > 0) {
                    inputView.getEditText().setText(CacheUtils.getInstance().getPostBarrageCache());
                    inputView.getEditText().setSelection(CacheUtils.getInstance().getPostBarrageCache().length());
                } else {
                    if (mType != mInputType)
                        inputView.endPost(true);
                }
                break;
        }
        // A watcher is attached on every call; whether earlier ones are removed depends on
        // addTextchangListener.
        inputView.addTextchangListener(myTextWatcher);
        // Recorded after the switch, because the cases compare against the previous type.
        mInputType = mType;
    }

    /**
     * 点击消息键盘出现的时候
     */
    public void beginInput() {
        // The keyboard opens only while this panel is visible.
        if (InputModuleView.this.getVisibility() == View.VISIBLE) {
            Keyboard.open(inputView.getEditText());
        }
    }

    /**
     * Opens the keyboard with the given hint in the input (e.g. whom a reply goes to); without
     * one the default hint comes back.
     */
    public void beginInput(String hint) {
        inputView.setHint(TextUtils.isEmpty(hint) ? DEFAULT_HINT : hint);
        beginInput();
    }

    public void endInput() {
        Keyboard.close(inputView.getEditText());
    }

    public void endInput(boolean isSuccess) {
        endInput();
        inputView.endPost(isSuccess);
        picManagerView.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height).scaleChildLayouts(inputShadowLayout, liveCountDownLayout,
                textColorChoiceLayout, inputLayout, picManagerLayout, gridLayout);

        // Once a keyboard height has been seen, the panel is resized to match it, and the grid's
        // top is shifted by the difference so it stays inside the panel. Example: design panel
        // 735, keyboard 800 gives a grid offset of -65.
        if (ScreenSize.softInputHeight != 0 && picManagerView.getVisibility() == View.VISIBLE) {
            gridLayout.topOffset = picManagerLayout.getHeight() - ScreenSize.softInputHeight;
            picManagerLayout.setRealHeight(ScreenSize.softInputHeight);
        }

        // A hidden panel collapses to zero height so the input bar drops to the bottom edge.
        if (picManagerView.getVisibility() == View.GONE) {
            picManagerLayout.setRealHeight(0);
            gridLayout.setRealHeight(0);
        }

        picManagerLayout.measureView(picManagerView);
        inputShadowLayout.measureView(inputShadowView);
        textColorChoiceLayout.measureView(colorChoiceView);
        liveCountDownLayout.measureView(liveCountDownView);
        gridLayout.measureView(gridView);
        picManagerLayout.measureView(fastReplyList);
        picManagerLayout.measureView(inputRecordView);
        picManagerLayout.measureView(emojiView);

        inputLayout.measureView(inputView);
        // The input bar grows with its content; the extra height is carried to the shadow view so
        // the two stay the same size.
        inputLayout.heightOffset = inputView.getMeasuredHeight() - inputLayout.height;
        inputShadowLayout.heightOffset = inputLayout.heightOffset;
        // The input bar sits directly above the panel, or at the bottom when the panel is hidden.
        // The color row sits above the input bar, and the countdown sits above the color row when
        // that row is shown.
        inputShadowLayout.topOffset = inputLayout.topOffset = (picManagerView.getVisibility() == View.GONE ? 0
                : (-picManagerLayout.getHeight()));
        textColorChoiceLayout.topOffset = -inputLayout.getHeight() + inputLayout.topOffset;
        liveCountDownLayout.topOffset = textColorChoiceLayout.topOffset
                + (colorChoiceView.getVisibility() == View.GONE ? 0 : (-textColorChoiceLayout.getHeight()));

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        gridLayout.layoutView(gridView);
        picManagerLayout.layoutView(fastReplyList);
        inputShadowLayout.layoutView(inputShadowView);
        picManagerLayout.layoutView(picManagerView);
        picManagerLayout.layoutView(inputRecordView);
        picManagerLayout.layoutView(emojiView);

        inputLayout.layoutView(inputView);
        textColorChoiceLayout.layoutView(colorChoiceView);
        liveCountDownLayout.layoutView(liveCountDownView);
    }

    public void resetVisibility() {
        picManagerView.setVisibility(View.VISIBLE);
        inputRecordView.setVisibility(View.GONE);

        // choiceType 2 shows the grid, 1 shows the emoji view and 3 shows the quick reply list;
        // any other value only changes the panel and record view.
        if (choiceType == 2) {
            inputView.setType(2);
            gridView.setVisibility(View.VISIBLE);
            fastReplyList.setVisibility(View.GONE);
            emojiView.setVisibility(View.GONE);
        } else if (choiceType == 1) {
            inputView.setType(1);
            gridView.setVisibility(View.GONE);
            fastReplyList.setVisibility(View.GONE);
            emojiView.setVisibility(View.VISIBLE);
        } else if (choiceType == 3) {
            inputView.setType(0);
            gridView.setVisibility(View.GONE);
            fastReplyList.setVisibility(View.VISIBLE);
            emojiView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击消息键盘出现的时候
     */
    public void openInputPanel() {
        resetVisibility();
        isSoftInputShow = false;
        mIsClick = false;
        // Passes raw pixel sizes as measure specs. onMeasure reads only MeasureSpec.getSize, so
        // the mode bits are ignored.
        measure(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A height decrease is taken as the soft keyboard opening and an increase as it closing.
        // The keyboard height is stored only while this view is visible.
        if (oldh - h > 0) {
            if (InputModuleView.this.getVisibility() == View.VISIBLE)
                ScreenSize.softInputHeight = oldh - h;
            picManagerView.setVisibility(View.GONE);
            beginInput();
            isSoftInputShow = true;

            inputView.setType(0);

            // 弹幕打开键盘的时候，展现颜色选择
            if (mInputType == 4) {
                if (isColorTextAble) {
                    colorChoiceView.setVisibility(View.VISIBLE);
                }
            }
        } else if (oldh - h < 0) {
            // 键盘收起
            if (picManagerView.getVisibility() == View.GONE && !mIsClick) {
                endInput(false);
                if (listener != null) {
                    listener.clickEndKeyboard();
                }
            } else
                resetVisibility();

            isSoftInputShow = false;
            mIsClick = false;

            // 弹幕的时候，关闭颜色选择
            if (mInputType == 4) {
                colorChoiceView.setVisibility(View.GONE);
            }
        }

        measure(getWidth(), getHeight());
    }

    /**
     * This panel opens no purchase page for locked colours; the live rooms' own input views do.
     */
    @Override
    public boolean onBuyVip() {
        return false;
    }

    @Override
    public void onColorChoice(int textColor) {
        // Colors apply only to barrage types 2 and 4 and are saved in the cache.
        if (mInputType == 2
                || mInputType == 4) {
            choiceColor = textColor;
            CacheUtils.getInstance().setBarrageColor(choiceColor);
            inputView.setEditTextColor(choiceColor);
        }
    }

    /**
     * 获得弹幕的颜色
     *
     * @return 获得弹幕的颜色
     */
    public int getBarrageColor() {
        return getResources().getColor(choiceColor);
    }

    public void showRecordView() {
        inputRecordView.clearAnimation();

        AnimationSet set = new AnimationSet(true);
        // Slides the record view up from its own height into place. Cancelling an earlier
        // animation first keeps overlapping taps from stacking them.
        Animation animation = new TranslateAnimation(0, 0, inputRecordView.getHeight(),
                0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);

        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gridView.setVisibility(View.GONE);
                fastReplyList.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
            }
        });
        set.addAnimation(animation);

        inputRecordView.startAnimation(set);
        inputRecordView.setVisibility(View.VISIBLE);

        // Hidden at once as well as in onAnimationEnd, so the grid is gone even if the animation
        // is cleared before it ends.
        gridView.setVisibility(View.GONE);
    }

    public void hideRecordView() {
        inputRecordView.clearAnimation();

        AnimationSet set = new AnimationSet(true);

        // Slides the record view out to the right. It is set GONE right after the animation
        // starts.
        Animation animation = new TranslateAnimation(0, inputRecordView.getWidth(), 0, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);

        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gridView.setVisibility(View.VISIBLE);
                fastReplyList.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
            }
        });
        set.addAnimation(animation);

        inputRecordView.startAnimation(set);
        inputRecordView.setVisibility(View.GONE);

        gridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEmojiClicked(String emoji) {
        if (inputView == null || inputView.getEditText() == null) {
            return;
        }
        if (emoji == null) {
            return;
        }
        EditText editText = inputView.getEditText();
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        // A negative selection means the field has no cursor, so the emoji is appended. Otherwise
        // it replaces the selected range, with the ends ordered because a selection can run
        // backwards.
        if (selectionStart < 0) {
            editText.append(emoji);
        } else {
            editText.getText().replace(Math.min(selectionStart, selectionEnd),
                    Math.max(selectionStart, selectionEnd), emoji, 0, emoji.length());
        }
    }

    @Override
    public void onEmojiDelete() {
        Keyboard.backspace(inputView.getEditText());
    }

    public void removeGifClickListener() {
        if (emojiView != null) {
            emojiView.removeGifListener();
        }
    }

    public void setGifClickListener(GifPagerAdapter.GifClickListener listener) {
        if (emojiView != null) {
            emojiView.setGifClickListener(listener);
        }
    }

}
