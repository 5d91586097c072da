/*
 * Builds the top bar of a text input panel as a custom ViewGroup: a text field, plus, emoji,
 * colour-choice and quick-reply icons, a send button with a wider tap region, and a bottom
 * divider. Each child has a ViewLayout box defined in a 1080x156 design space; onMeasure scales
 * these boxes to the given size, lets the text field grow with its content, and stretches the bar
 * and divider to match. onLayout then places every child from those boxes. Text changes, send taps
 * and the show/hide of the send button run through the listener and a MyTextWatcher. Skin
 * drawables and colours are applied by setType and commitSkin.
 */
package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.base.input.presenter.CacheUtils;
import com.belnoro.android.base.input.presenter.TextSizeManager;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class InputModuleTopViewV2 extends ViewGroup implements TextWatcher, MyTextWatcher.ITextChangeWatchListener {
    public InputModuleTopViewV2(Context context) {
        super(context);
        // Takes focus as soon as it is built, so the bar can receive key and touch focus without
        // any extra call.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // One padding value, 4dp scaled by ScreenSize, is shared by the plus, emoji and colour
        // icons; the quick-reply icon gets none.
        int padding=ScreenSize.getScaleSizeDp(4);
        //加号按钮
        picView = new ImageView(context);
        picView.setImageResource(R.mipmap.input_plus);
        picView.setPadding(padding, padding, padding, padding);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(picView);
        //表情小黄推
        emojiView = new ImageView(context);
        emojiView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        emojiView.setImageResource(R.mipmap.emoji_icon);
        emojiView.setPadding(padding, padding, padding, padding);
        addView(emojiView);
        //文字颜色选择
        colorChoiceView = new ImageView(context);
        colorChoiceView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        colorChoiceView.setPadding(padding, padding, padding, padding);
        addView(colorChoiceView);
        //输入框
        inputTextView = new EditText(context);
        inputTextView.setGravity(Gravity.CENTER_VERTICAL);
        inputTextView.setIncludeFontPadding( false );
        inputTextView.addTextChangedListener(this);
        inputTextView.setGravity(Gravity.BOTTOM);
        inputTextView.setBackgroundDrawable(null);
        inputTextView.setLineSpacing(0, 1.1f);
        // The field grows to at most five lines; onMeasure reads the line count to size the bar.
        inputTextView.setMaxLines(5);
        addView(inputTextView);
        //快速回复按钮
        quickReplyView = new ImageView(context);
        quickReplyView.setImageResource(R.mipmap.quick_reply);
        quickReplyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(quickReplyView);
        //发送按钮
        submitView = new TextView(context);
        submitView.setText(getResources().getString(R.string.input_submit_push));
        submitView.setVisibility(View.GONE);
        submitView.setGravity(Gravity.CENTER);
        // The dimension is already in pixels, so the unit is COMPLEX_UNIT_PX, which keeps it from
        // being scaled a second time.
        submitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x_11_00));
        submitView.setTextColor(getResources().getColor(R.color.standard_1));
        submitView.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_back_lr));
        // Sends the field's current text, which may be empty, to the listener; with no listener
        // set, only the click is tracked.
        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSubmit(inputTextView.getText().toString());
                }
                ClickTracker.trackViewOnClick(v);
            }
        });
        addView(submitView);
        lineView = new View(context);
        addView(lineView);
        // A hidden full-height strip behind the send button with the same submit behaviour, giving
        // the button a larger touch area.
        submitRegionView = new View(context);
        submitRegionView.setVisibility(View.GONE);
        submitRegionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSubmit(inputTextView.getText().toString());
                }
                ClickTracker.trackViewOnClick(v);
            }
        });
        addView(submitRegionView);
    }

    /**
     * Reference box of 1080x156 design units; every child box below is made from it, so it is
     * scaled before them in onMeasure.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 156, 1080, 156, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout quickInputLayout = standardLayout.createChildLT(54,54, 60,51,ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
    private ViewLayout inputTextLayout = standardLayout.createChildLT(524, 90, 122, 33, ViewLayout.SAM | ViewLayout.FILL | ViewLayout.SVW);
    private ViewLayout colorChoiceLayout = standardLayout.createChildLT(120,120, 724,6, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
    private ViewLayout emojiLayout=standardLayout.createChildLT(96, 96, 850, 30, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
    /**
     * The plus icon's box at x=952 nearly matches the send button's box at x=950, which is why
     * showOrHideSubmit shows only one of them at a time.
     */
    private ViewLayout moreLayout=standardLayout.createChildLT(96, 96, 952, 30, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
    private ViewLayout submitLayout=standardLayout.createChildLT(120,60, 950,48,ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
    private ViewLayout lineLayout = standardLayout.createChildLT(1080, 1, 0,155,ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
    /**
     * In design units this box spans x 950..1070 and y 0..156, covering the send button's
     * 950..1070 by 48..108 area.
     */
    private ViewLayout submitRegionLayout = standardLayout.createChildLT(120,156, 950,0,ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
    /**
     * Extra right padding for the text field: zero for input types 0, 1 and 3, and an x_18_00
     * dimension for types 2 and 4.
     */
    private int paddingLROffset;
    /**
     * Holds a colour resource id, not a resolved colour; setEditTextColor resolves it through
     * getResources().getColor.
     */
    private int mColor=R.color.white;
    private InputView.InputViewListener mListener=null;
    public EditText inputTextView;
    public ImageView picView;
    public ImageView emojiView;
    public ImageView colorChoiceView;
    public ImageView quickReplyView;
    public TextView submitView;
    public View lineView;
    public View submitRegionView;
    /**
     * Resets the icons to their unselected skin state first, then picks the text colour,
     * quick-reply visibility and extra padding for the given type; for any other value only the
     * reset runs and the previous mColor is applied again.
     */
    public void setInputType(int type) {
        setType(0);
        switch (type) {
            case 0:
            case 1:
            case 3:
                mColor = R.color.new_black2;
                quickReplyView.setVisibility(View.GONE);
                paddingLROffset = 0;
                break;
            case 2:
                // The cached barrage colour is stored in mColor and passed on to setEditTextColor,
                // which uses it as a colour resource id.
                mColor = CacheUtils.getInstance().getBarrageColor();
                quickReplyView.setVisibility(View.VISIBLE);
                paddingLROffset = getResources().getDimensionPixelOffset(R.dimen.x_18_00);
                break;
            case 4:
                mColor = CacheUtils.getInstance().getBarrageColor();
                quickReplyView.setVisibility(View.VISIBLE);
                paddingLROffset = getResources().getDimensionPixelOffset(R.dimen.x_18_00);
                // These resource images replace the skin drawables just set by setType(0); for
                // type 4 they stay until setType or commitSkin is called again.
                quickReplyView.setImageResource(R.mipmap.quick_reply_new);
                emojiView.setImageResource(R.mipmap.emoji_icon_new);
                picView.setImageResource(R.mipmap.input_plus_new);
                submitView.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_back_lr));
                break;
            default:
                break;
        }
        setEditTextColor(mColor);
    }
    /**
     * Takes a colour resource id. A later commitSkin overwrites this text colour with
     * skinDialogTextColor, so whichever call runs last decides the colour.
     */
    public void setEditTextColor(int color){
        inputTextView.setTextColor(getResources().getColor(color));
    }
    /**
     * Field initializers run after super(context), so getResources() is already usable here.
     */
    private int paddingLR = getResources().getDimensionPixelOffset(R.dimen.x_11_00);

    public void setHint(String hint) {
        inputTextView.setHint(hint);
    }

    public void setEventListener(InputView.InputViewListener listener) {
        mListener = listener;
    }

    public void beginPost() {
        // Disabling the field blocks edits while a post is in progress; endPost undoes it.
        inputTextView.setEnabled(false);
    }

    public void endPost(boolean clearText) {
        inputTextView.setEnabled(true);
        if (clearText) {
            // Clearing the text fires the TextWatcher callbacks of every watcher registered on the
            // field.
            inputTextView.setText("");
        }
    }

    public EditText getEditText() {
        return inputTextView;
    }

    private TextWatcher myTextWatcher;

    /**
     * The watcher must be a MyTextWatcher, or the cast throws ClassCastException. It is linked
     * back to this view, any watcher added earlier through this method is removed first so only
     * one is active, and then the new one is attached.
     */
    public void addTextChangeListener(TextWatcher watcher) {
        ((MyTextWatcher) watcher).setTextChangeWatchListener(this);
        if (myTextWatcher != null) {
            inputTextView.removeTextChangedListener(myTextWatcher);
        }
        myTextWatcher = watcher;
        inputTextView.addTextChangedListener(watcher);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(widthSize, heightSize);
        standardLayout.heightOffset = 0;
        // Both offsets are reset so the growth from an earlier pass does not carry into this one.
        inputTextLayout.heightOffset = 0;
        inputTextLayout.scaleToBounds(standardLayout);
        // The text size is set before the font metrics are read below; reading them first would
        // give padding based on the old size.
        inputTextView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        // Centres one line in the field's box. For example, with a box 90 px high and a font
        // spacing of 50 px, top = ceil(40/2) = 20, and with a 50 px line height, bottom = 90 - 50
        // - 20 = 20.
        int padding = (int) Math.ceil((inputTextLayout.height - inputTextView.getPaint().getFontSpacing()) / 2.0f);
        int top = padding;
        int bottom = inputTextLayout.height - inputTextView.getLineHeight() - top;
        inputTextView.setPadding(paddingLR, top, paddingLR + paddingLROffset, bottom);
        inputTextView.measure(inputTextLayout.getWidthMeasureSpec(), inputTextLayout.getHeightMeasureSpec(0));
        // Beyond four lines, only 90% of the measured height is used; for example, a measured 300
        // px becomes a box of 270 px.
        if (inputTextView.getLineCount() > 4) {
            inputTextLayout.setRealHeight((int) (inputTextView.getMeasuredHeight() * 0.9));
        } else {
            inputTextLayout.setRealHeight(inputTextView.getMeasuredHeight());
        }
        standardLayout.scaleChildLayouts(lineLayout,moreLayout,emojiLayout, submitLayout, quickInputLayout, colorChoiceLayout, submitRegionLayout);
        // The offset left on inputTextLayout after setRealHeight is copied to the bar and to the
        // divider's top, so the bar's height and the bottom line follow the text field as it
        // grows.
        standardLayout.heightOffset = inputTextLayout.heightOffset;
        lineLayout.topOffset = inputTextLayout.heightOffset;
        // submitRegionLayout is passed to scaleChildLayouts above, like the other icon
        // layouts.
        submitLayout.measureView(submitView);
        moreLayout.measureView(picView);
        emojiLayout.measureView(emojiView);
        colorChoiceLayout.measureView(colorChoiceView);
        quickInputLayout.measureView(quickReplyView);
        lineLayout.measureView(lineView);
        submitRegionLayout.measureView(submitRegionView);
        // The bar reports the scaled reference size plus the offset copied from the text field.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inputTextLayout.layoutView(inputTextView);
        submitLayout.layoutView(submitView);
        moreLayout.layoutView(picView);
        emojiLayout.layoutView(emojiView);
        colorChoiceLayout.layoutView(colorChoiceView);
        quickInputLayout.layoutView(quickReplyView);
        lineLayout.layoutView(lineView);
        submitRegionLayout.layoutView(submitRegionView);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mListener != null) {
            mListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void onAfterTextChangeWatcher(String text) {
        // A null or empty text hides the send button and shows the plus icon; any other text does
        // the reverse.
        showOrHideSubmit(text != null && text.length() > 0);
    }

    /**
     * The send button and its tap region are always shown or hidden together, and the plus icon
     * always takes the opposite state, because the two occupy the same place.
     */
    public void showOrHideSubmit(boolean show) {
        if (show) {
            submitView.setVisibility(VISIBLE);
            submitRegionView.setVisibility(VISIBLE);
            picView.setVisibility(GONE);
        } else {
            submitView.setVisibility(GONE);
            submitRegionView.setVisibility(GONE);
            picView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置延伸功能icon 为选中状态还是未选中状态
     *
     * @param type (0:普通,1:表情选中,2:加号选中,3:快捷回复选中,4:普通)
     */
    public void setType(int type) {
        mType = type;
        setIconRes();
    }

    private int mType;
    private Drawable skinInputEmojiResName;//表情;
    private Drawable skinInputMoreResName;//更多;
    private Drawable skinInputCommentDrawable;//弹幕按钮
    private Drawable skinColorChoiceResName;// 颜色
    private Drawable skinInputEmojiChoiceResName;//表情选中;
    private Drawable skinInputMoreChoiceResName;//更多选中;
    private Drawable skinInputQuickReplyChoiceResName;//快捷回复选中;
    private int skinDialogTextColor;
    private int skinInputEditHintColor;
    private int skinDialogLineColor;

    /**
     * Each type highlights at most one icon: 1 the emoji icon, 2 the plus icon, 3 the quick-reply
     * icon; 0 and 4 show all icons unselected. The colour icon always uses the same drawable, and
     * a type outside 0..4 changes nothing. A skin drawable that has not been set is null, so it
     * clears that icon's image.
     */
    private void setIconRes() {
        switch (mType) {
            case 0:
                emojiView.setImageDrawable(skinInputEmojiResName);
                picView.setImageDrawable(skinInputMoreResName);
                quickReplyView.setImageDrawable(skinInputCommentDrawable);
                colorChoiceView.setImageDrawable(skinColorChoiceResName);
                break;
            case 1:
                emojiView.setImageDrawable(skinInputEmojiChoiceResName);
                picView.setImageDrawable(skinInputMoreResName);
                quickReplyView.setImageDrawable(skinInputCommentDrawable);
                colorChoiceView.setImageDrawable(skinColorChoiceResName);
                break;
            case 2:
                emojiView.setImageDrawable(skinInputEmojiResName);
                picView.setImageDrawable(skinInputMoreChoiceResName);
                quickReplyView.setImageDrawable(skinInputCommentDrawable);
                colorChoiceView.setImageDrawable(skinColorChoiceResName);
                break;
            case 3:
                emojiView.setImageDrawable(skinInputEmojiResName);
                picView.setImageDrawable(skinInputMoreResName);
                quickReplyView.setImageDrawable(skinInputQuickReplyChoiceResName);
                colorChoiceView.setImageDrawable(skinColorChoiceResName);
                break;
            case 4:
                emojiView.setImageDrawable(skinInputEmojiResName);
                picView.setImageDrawable(skinInputMoreResName);
                quickReplyView.setImageDrawable(skinInputCommentDrawable);
                colorChoiceView.setImageDrawable(skinColorChoiceResName);
                break;
        }
    }

    /**
     * Applies the stored skin colours and icons; the setters below only store values, so this call
     * or setType has to follow them before the change is visible.
     */
    public void commitSkin(){
        inputTextView.setTextColor(skinDialogTextColor);
        inputTextView.setHintTextColor(skinInputEditHintColor);
        lineView.setBackgroundColor(skinDialogLineColor);
        setIconRes();
    }

    /**
     * Stores only and does not redraw; the same holds for each skin setter below.
     */
    public void setSkinInputEmojiResName(Drawable skinInputEmojiResName) {
        this.skinInputEmojiResName = skinInputEmojiResName;
    }

    public void setSkinInputMoreResName(Drawable skinInputMoreResName) {
        this.skinInputMoreResName = skinInputMoreResName;
    }

    public void setSkinInputCommentDrawable(Drawable skinInputCommentDrawable) {
        this.skinInputCommentDrawable = skinInputCommentDrawable;
    }

    public void setSkinColorChoiceResName(Drawable skinColorChoiceResName) {
        this.skinColorChoiceResName = skinColorChoiceResName;
    }

    public void setSkinInputEmojiChoiceResName(Drawable skinInputEmojiChoiceResName) {
        this.skinInputEmojiChoiceResName = skinInputEmojiChoiceResName;
    }

    public void setSkinInputMoreChoiceResName(Drawable skinInputMoreChoiceResName) {
        this.skinInputMoreChoiceResName = skinInputMoreChoiceResName;
    }

    public void setSkinInputQuickReplyChoiceResName(Drawable skinInputQuickReplyChoiceResName) {
        this.skinInputQuickReplyChoiceResName = skinInputQuickReplyChoiceResName;
    }

    public void setSkinDialogTextColor(int skinDialogTextColor) {
        this.skinDialogTextColor = skinDialogTextColor;
    }

    public void setSkinInputEditHintColor(int skinInputEditHintColor) {
        this.skinInputEditHintColor = skinInputEditHintColor;
    }

    public void setSkinDialogLineColor(int skinDialogLineColor) {
        this.skinDialogLineColor = skinDialogLineColor;
    }


}
