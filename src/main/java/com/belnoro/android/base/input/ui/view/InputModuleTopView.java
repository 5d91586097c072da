/*
 * Builds the top bar of a text input: picture buttons for more, emoji, quick reply and send, each
 * with a word drawn over it, an EditText between them, and an optional comment time point row
 * below. Each child gets a ViewLayout made from standardLayout on a 1080-wide design box.
 * onMeasure scales those layouts, grows the bar with the EditText's height and measures every
 * child, and onLayout places the children from the results. Text changes and send clicks go to the
 * InputView.InputViewListener from setEventListener. setInputType, setType and
 * setIsCommentTimePoint change icons, colours, padding and layouts between passes.
 */
package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.base.input.presenter.TextSizeManager;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class InputModuleTopView extends ViewGroup implements TextWatcher, View.OnClickListener,
        MyTextWatcher.ITextChangeWatchListener {

    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 300, 1080, 150, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    // 背景底色
    private ViewLayout inputBGLayout = standardLayout.createChildLT(1080, 150, 0, 0, ViewLayout.SAM | ViewLayout.FILL);

    private ViewLayout picLayout = standardLayout.createChildLT(84, 84, 36, 33,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

    private ViewLayout emojiLayout = standardLayout.createChildLT(84, 84, 160, 33,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

    /**
     * Design x ranges are: pic 36 to 120, emoji 160 to 244, text box 290 to 930, quick reply 820
     * to 890 and send 955 to 1055, so the quick reply icon sits inside the right end of the text
     * box.
     */
    private ViewLayout inputTextLayout = standardLayout.createChildLT(640, 100, 290, 25,
            ViewLayout.SAM | ViewLayout.FILL | ViewLayout.SVW);

    private ViewLayout quickInputLayout = standardLayout.createChildLT(70, 70, 820, 40,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

    private ViewLayout inputSubmitImageLayout = standardLayout.createChildLT(100, 100, 955, 29,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

    /**
     * This row starts at design y 150, just under the 150-high bar, and is 160 high; it is made
     * visible only through setIsCommentTimePoint(true, ...).
     */
    private ViewLayout commentPointLayout = standardLayout.createChildLT(1080, 160, 0, 150,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);

    /**
     * This holds the last value passed to setInputType; a value of 4 makes setEditTextColor use
     * the given colour unchanged.
     */
    private int mInputType;

    public CommentTimePointView commentPointView;

    public View inputBGView;
    public View lineView;

    public ImageView inputSubmitImageView;

    public ImageView quickReplyView;
    public EditText inputTextView;
    public ImageView picView, emojiView;
    // The words over the pictures: 更多, 表情 (键盘 while its panel shows), 快捷回复, 发送.
    public TextView picWordView, emojiWordView, quickReplyWordView, inputSubmitWordView;

    private int paddingLR;// 左右padding
    /**
     * Extra right padding for the edit text, nonzero only in input type 2, so typed text stops
     * short of the quick reply icon that overlaps the text box.
     */
    private int paddingLROffset;

    /**
     * Holds a color resource id, not a color value; it starts as white, which setEditTextColor
     * swaps for new_black2 unless the input type is 4.
     */
    private int mColor = R.color.white;// 不同的输入类型使用不同的文字颜色

    /**
     * The one extra watcher added through addTextchangListener, kept so that it can be removed
     * when it is replaced.
     */
    private TextWatcher myTextWatcher;

    public InputModuleTopView(Context context) {
        super(context);
        // Children draw in the order they are added, so each word view, added right after its
        // picture, draws on top of it, while the comment row and the background view draw beneath
        // the rest.
        commentPointView = new CommentTimePointView(context);
        commentPointView.setVisibility(GONE);
        addView(commentPointView);
        setBackgroundColor(Color.parseColor("#F6F6F6"));
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        inputBGView = new View(context);
        addView(inputBGView);

        picView = new ImageView(context);
        picView.setImageResource(R.mipmap.input_more);
        picView.setScaleType(ScaleType.CENTER_CROP);
        addView(picView);
        picWordView = addWord(R.string.screens_more);

        emojiView = new ImageView(context);
        emojiView.setScaleType(ScaleType.CENTER_CROP);
        emojiView.setImageResource(R.mipmap.input_emoji);
        addView(emojiView);
        emojiWordView = addWord(R.string.live_room_input_emoji);

        inputBGView.setBackgroundColor(Color.TRANSPARENT);
        paddingLR = getResources().getDimensionPixelOffset(R.dimen.x_11_00);

        inputTextView = new EditText(context);
        inputTextView.setGravity(Gravity.CENTER_VERTICAL);
        inputTextView.setIncludeFontPadding(false);
        // Registers this view so that onTextChanged can pass each edit on to the listener.
        inputTextView.addTextChangedListener(this);
        // This BOTTOM gravity replaces the CENTER_VERTICAL set above.
        inputTextView.setGravity(Gravity.BOTTOM);
        inputTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.input_edittext_back));
        inputTextView.setHintTextColor(context.getResources().getColor(R.color.checkbox_text_color));
        inputTextView.setLineSpacing(0, 1.1f);// 行间距
        inputTextView.setMaxLines(5);// 最多几行
        addView(inputTextView);

        quickReplyView = new ImageView(context);
        quickReplyView.setImageResource(R.mipmap.quick_reply);
        quickReplyView.setScaleType(ScaleType.CENTER_CROP);
        addView(quickReplyView);
        quickReplyWordView = addWord(R.string.live_room_input_quick);

        inputSubmitImageView = new ImageView(context);
        // Only the send picture gets this click listener, so onClick only ever receives it.
        inputSubmitImageView.setOnClickListener(this);
        inputSubmitImageView.setScaleType(ScaleType.CENTER_CROP);
        inputSubmitImageView.setImageResource(R.mipmap.input_send);
        inputSubmitImageView.setPadding(20, 20, 20, 20);
        addView(inputSubmitImageView);
        inputSubmitWordView = addWord(R.string.live_room_input_send);

    }

    /** A word over a picture (white, shadowed), laid out in the picture's box; touches go on to the picture. */
    private TextView addWord(int word) {
        TextView view = new TextView(getContext());
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setIncludeFontPadding(false);
        view.setTextSize(10);
        view.setTextColor(Color.WHITE);
        view.setShadowLayer(3, 0, 0, Color.BLACK);
        addView(view);
        return view;
    }

    /**
     * setType(0) first restores the default emoji and more icons. Types 0, 1 and 3 hide quick
     * reply and drop the extra padding, while type 2 shows it and adds the padding. Any other
     * type, such as 4, leaves colour, visibility and padding as they were, so on a fresh view
     * setInputType(4) keeps white text.
     */
    public void setInputType(int type) {
        this.mInputType=type;
        setType(0);
        switch (mInputType) {
            case 0:
            case 1:
                mColor = R.color.new_black2;
                quickReplyView.setVisibility(View.GONE);
                quickReplyWordView.setVisibility(View.GONE);
                paddingLROffset = 0;
                break;
            case 2:
                mColor = R.color.black;
                quickReplyView.setVisibility(View.VISIBLE);
                quickReplyWordView.setVisibility(View.VISIBLE);
                paddingLROffset = getResources().getDimensionPixelOffset(R.dimen.x_18_00);
                break;
            case 3:
                mColor = R.color.new_black2;
                quickReplyView.setVisibility(View.GONE);
                quickReplyWordView.setVisibility(View.GONE);
                paddingLROffset = 0;
            // Case 3 falls into this empty default, which changes nothing.
            default:
        }
        setEditTextColor(mColor);
    }

    /**
     * Takes a color resource id. Outside input type 4, white is swapped for new_black2, so
     * setEditTextColor(R.color.white) gives new_black2 text; any other id is used as given.
     */
    public void setEditTextColor(int color){
        if (mInputType == 4){
            inputTextView.setTextColor(getContext().getResources().getColor(color));
        }else {
            inputTextView.setTextColor(getContext().getResources().getColor(color == R.color.white?R.color.new_black2:color));
        }

    }

    /**
     * Uses 300 in place of 150 as the first height when isVeiw is true, then recreates every child
     * layout, since each was made from the old standardLayout. isVeiw is unboxed, so it must not
     * be null. The new layouts take effect on the next measure pass, and time reaches the row only
     * when the row is shown.
     */
    public void setIsCommentTimePoint(Boolean isVeiw,int time){
        int commentH = 150;
        if (isVeiw){
            commentH = 300;
        }

        commentPointView.setVisibility(isVeiw?VISIBLE:GONE);
        standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, commentH, 1080, 150, 0, 0,
                ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

        inputBGLayout = standardLayout.createChildLT(1080, 150, 0, 0, ViewLayout.SAM | ViewLayout.FILL);

        picLayout = standardLayout.createChildLT(84, 84, 36, 33,
                ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

         emojiLayout = standardLayout.createChildLT(84, 84, 160, 33,
                ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

         inputTextLayout = standardLayout.createChildLT(640, 100, 290, 25,
                ViewLayout.SAM | ViewLayout.FILL | ViewLayout.SVW);

         quickInputLayout = standardLayout.createChildLT(70, 70, 820, 40,
                ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

         inputSubmitImageLayout = standardLayout.createChildLT(100, 100, 955, 29,
                ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

        commentPointLayout = standardLayout.createChildLT(1080, 160, 0, 150,
                ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);

        if (isVeiw)
           commentPointView.setTime(time);

    }

    public void setHint(String hint) {
        inputTextView.setHint(hint);
    }

    private InputView.InputViewListener listener = null;

    public void setEventListener(InputView.InputViewListener listener) {
        this.listener = listener;
    }

    /**
     * Disables editing while a post is in flight; endPost turns editing back on.
     */
    public void beginPost() {
        inputTextView.setEnabled(false);
    }

    /**
     * Clearing the text on reset fires onTextChanged, so the listener also sees the empty text.
     */
    public void endPost(boolean isReset) {
        inputTextView.setEnabled(true);
        if (isReset)
            inputTextView.setText("");
    }

    public EditText getEditText() {
        return inputTextView;
    }

    /**
     * The argument must be a MyTextWatcher, or the cast throws. It is told to report back to this
     * view, and the previous one is removed, so only one is attached at a time; this view's own
     * watcher stays attached throughout.
     */
    public void addTextchangListener(TextWatcher myTextWatcher) {
        ((MyTextWatcher) myTextWatcher).setTextChangeWatchListener(InputModuleTopView.this);
        if (this.myTextWatcher != null) {
            inputTextView.removeTextChangedListener(this.myTextWatcher);
        }
        this.myTextWatcher = myTextWatcher;
        inputTextView.addTextChangedListener(myTextWatcher);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The bar is scaled first because inputTextLayout takes its scale from standardLayout
        // below.
        standardLayout.scaleToBounds(width, height);

        standardLayout.heightOffset = 0;// 每次修改高的时候需要把偏移值清零
        inputTextLayout.heightOffset = 0;
        inputTextLayout.scaleToBounds(standardLayout);
        // 先给 edittext 设置 textsize 再计算高度
        inputTextView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        // 计算一个textView上下padding
        int paddingTop = (int) Math.ceil((inputTextLayout.height - inputTextView.getPaint()
                .getFontSpacing()) / 2f);

        // For example, a layout height of 100 and a font spacing of 40 give paddingTop = ceil(30)
        // = 30; with a line height of 42, paddingBotton is 100 - 42 - 30 = 28, so one line fills
        // the box.
        int paddingBotton = inputTextLayout.height - inputTextView.getLineHeight() - paddingTop;
        // paddingLROffset is added to the right side only.
        inputTextView.setPadding(paddingLR,paddingTop,paddingLR+paddingLROffset,paddingBotton);
        inputTextView.measure(inputTextLayout.getWidthMeasureSpec(), inputTextLayout.getHeightMeasureSpec(0));
        if (inputTextView.getLineCount() > 4) {// 当行数大于一个阀值的时候需要减轻一些高度
            // Above four lines the measured height is cut to 90 percent, for example 500 becomes
            // 450.
            inputTextLayout.setRealHeight((int) (inputTextView.getMeasuredHeight() * 0.9));
        } else {
            inputTextLayout.setRealHeight(inputTextView.getMeasuredHeight());
        }

        // The offset that setRealHeight leaves in inputTextLayout is copied to the bar before its
        // other children are scaled, so those children and the measured size are computed with it.
        standardLayout.heightOffset = inputTextLayout.heightOffset;

        // inputTextLayout is left out here because it was already scaled and sized above.
        standardLayout.scaleChildLayouts(emojiLayout, inputBGLayout, commentPointLayout, inputSubmitImageLayout,
                picLayout, quickInputLayout);
        quickInputLayout.scaleToBounds(standardLayout);
        inputBGLayout.measureView(inputBGView);

        inputSubmitImageLayout.measureView(inputSubmitImageView);
        // Each word view is measured with its picture's layout, so it gets the picture's box.
        inputSubmitImageLayout.measureView(inputSubmitWordView);
        picLayout.measureView(picWordView);
        emojiLayout.measureView(emojiWordView);
        quickInputLayout.measureView(quickReplyWordView);
        commentPointLayout.measureView(commentPointView);
        picLayout.measureView(picView);
        emojiLayout.measureView(emojiView);
        quickInputLayout.measureView(quickReplyView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the layouts computed in onMeasure; each word is placed in its picture's box, and
        // the addView order keeps the word drawn on top.
        inputBGLayout.layoutView(inputBGView);
        inputTextLayout.layoutView(inputTextView);
	inputSubmitImageLayout.layoutView(inputSubmitImageView);
        commentPointLayout.layoutView(commentPointView);
        picLayout.layoutView(picView);
        emojiLayout.layoutView(emojiView);
        quickInputLayout.layoutView(quickReplyView);
        inputSubmitImageLayout.layoutView(inputSubmitWordView);
        picLayout.layoutView(picWordView);
        emojiLayout.layoutView(emojiWordView);
        quickInputLayout.layoutView(quickReplyWordView);
    }

    /**
     * Only onTextChanged is forwarded; the other two TextWatcher callbacks do nothing.
     */
    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // ClickTracker below records every click, even when no listener is set.
            if (inputSubmitImageView != null && inputSubmitImageView == v) {
                listener.onSubmit(inputTextView.getText().toString().toString());
            }
        }
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Type 1 shows the keyboard picture in the emoji slot and type 2 shows it in the more slot.
     * Type 0 restores both slots, and other values change nothing.
     */
    public void setType(int type) {
        switch (type) {
        case 0:
            emojiView.setImageResource(R.mipmap.input_emoji);
            emojiWordView.setText(R.string.live_room_input_emoji);
            picView.setImageResource(R.mipmap.input_more);
            picWordView.setText(R.string.screens_more);
            break;
        case 1:
            emojiView.setImageResource(R.mipmap.input_keyboard);
            emojiWordView.setText(R.string.topic_words_keyboard);
            picView.setImageResource(R.mipmap.input_more);
            picWordView.setText(R.string.screens_more);
            break;
        case 2:
            emojiView.setImageResource(R.mipmap.input_emoji);
            emojiWordView.setText(R.string.live_room_input_emoji);
            picView.setImageResource(R.mipmap.input_keyboard);
            picWordView.setText(R.string.topic_words_keyboard);
            break;
        default:
            break;
        }
    }

    /**
     * Callback from the MyTextWatcher given to addTextchangListener; nothing is done with it here.
     */
    @Override
    public void onAfterTextChangeWatcher(String str) {
    }

}
