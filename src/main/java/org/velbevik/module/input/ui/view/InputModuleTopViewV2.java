/*
 * Builds a chat input bar whose icons and colours come from a LiveRoomSkin. It has a quick-reply
 * button on the left, a borderless multi-line text field, and emoji and more buttons on the right.
 * A send button takes the more button's place while text is present, and a divider runs along the
 * bottom edge. onMeasure pads and measures the text field, lets its height grow the bar, then
 * scales and measures the remaining boxes on a 1080-wide design grid, and onLayout places each
 * child. setSkin supplies colours and icons, setType picks which icon shows its selected state,
 * and text edits and send taps go to the InputViewListener.
 */
package org.velbevik.module.input.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;

import java.io.IOException;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.myview.InputView;
import org.velbevik.utils.CacheUtils;
import org.velbevik.utils.MyTextWatcher;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class InputModuleTopViewV2 extends ViewGroup implements TextWatcher, View.OnClickListener,
        MyTextWatcher.ITextChangeWatchListener {

    /**
     * Root box on a 1080x156 design grid; the child boxes below give size and position in these
     * units.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 156, 1080,
            156, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout quickInputLayout = standardLayout.createChildLT(54, 54, 60, 51,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

    private ViewLayout inputTextLayout = standardLayout.createChildLT(650, 90, 122, 33,
            ViewLayout.SAM | ViewLayout.FILL | ViewLayout.SVW);

    private ViewLayout emojiLayout = standardLayout.createChildLT(96, 96, 850, 30,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
    private ViewLayout moreLayout = standardLayout.createChildLT(96, 96, 952, 30,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
    /**
     * The submit box (x 950 to 1070) covers the same spot as the more box (x 952 to 1048);
     * onAfterTextChangeWatcher shows only one of the two at a time.
     */
    private ViewLayout submitLayout = standardLayout.createChildLT(120, 60, 950, 48,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

    /**
     * One-unit divider at the bottom edge; onMeasure shifts it down by the text field's
     * heightOffset so it stays under a grown bar.
     */
    private ViewLayout lineLayout = standardLayout.createChildLT(1080, 1, 0, 155,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
    public View lineView;

    public EditText inputTextView;
    public ImageView picView;
    public ImageView emojiView;
    public ImageView quickReplyView;
    public TextView submitView;

    private int mColor = R.color.fast_reply_white;
    private int mInputType;
    private InputView.InputViewListener mListener = null;
    private TextWatcher myTextWatcher;
    /**
     * Field initialisers run after the ViewGroup constructor, so getResources is already usable
     * here.
     */
    private int paddingLR = getResources().getDimensionPixelOffset(R.dimen.x_11_00);
    private int paddingLROffset;
    /**
     * Kept so setSkin can reapply the icons for the current state; setIconRes reads values 0 to 3.
     */
    private int mType;//图标状态

    /**
     * Read by setIconRes for every icon; it is null until setSkin runs.
     */
    private LiveRoomSkin mSkin;

    public InputModuleTopViewV2(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        // 4 dp of padding shrinks each icon inside its 96-unit box.
        int padding = ScreenSize.getScaleSizeDp(4);
        picView = new ImageView(context);
        picView.setImageResource(R.mipmap.input_plus);
        picView.setPadding(padding, padding, padding, padding);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(picView);

        emojiView = new ImageView(context);
        emojiView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        emojiView.setImageResource(R.mipmap.emoji_icon);
        emojiView.setPadding(padding, padding, padding, padding);
        addView(emojiView);

        inputTextView = new EditText(context);
        inputTextView.setGravity(Gravity.CENTER_VERTICAL);
        inputTextView.setIncludeFontPadding(false);
        inputTextView.addTextChangedListener(this);
        inputTextView.setGravity(Gravity.BOTTOM);
        // No background drawable, so the field has no frame; the BOTTOM gravity above replaces
        // CENTER_VERTICAL, and vertical centring comes from the padding set in onMeasure.
        inputTextView.setBackgroundDrawable(null);

        inputTextView.setLineSpacing(0f, 1.1f); // 设置固定的行间距
        inputTextView.setMaxLines(5);// 最多容纳5行
        addView(inputTextView);

        quickReplyView = new ImageView(context);
        quickReplyView.setImageResource(R.mipmap.quick_reply);
        quickReplyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(quickReplyView);

        submitView = new TextView(context);
        submitView.setText(getResources().getString(R.string.input_submit_push));
        submitView.setOnClickListener(this);
        submitView.setFocusable(true);
        submitView.setClickable(true);
        // Hidden until text is entered; onAfterTextChangeWatcher toggles it against picView.
        submitView.setVisibility(GONE);
        submitView.setGravity(Gravity.CENTER);
        // The dimension is read in pixels, hence COMPLEX_UNIT_PX rather than sp.
        submitView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.x_11_00));
        submitView.setTextColor(getResources().getColor(R.color.standard_1));
        submitView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.orange_back_lr));
        addView(submitView);

        lineView = new View(context);
        // Gets its colour only from setSkin.
        addView(lineView);

    }

    /**
     * Sets the icons to state 0 from the skin first, then picks text colour, quick-reply
     * visibility and right padding per type. Types 2 and 4 use the cached barrage colour as a
     * colour resource id, and type 4 then replaces the skin icons just set with fixed mipmap
     * images. Any other type keeps the previous colour and settings.
     */
    public void setInputType(int type) {
        mInputType = type;
        setType(0);
        switch (mInputType) {
            case 0:
            case 1:
                mColor = R.color.new_black2;
                quickReplyView.setVisibility(View.GONE);
                paddingLROffset = 0;
                break;
            case 2:
                mColor = CacheUtils.getinstance().getBarrageColor();
                quickReplyView.setVisibility(View.VISIBLE);
                paddingLROffset = getResources().getDimensionPixelOffset(R.dimen.x_18_00);
                break;
            case 3:
                mColor = R.color.new_black2;
                quickReplyView.setVisibility(View.GONE);
                paddingLROffset = 0;
                break;
            case 4:
                mColor = CacheUtils.getinstance().getBarrageColor();
                quickReplyView.setVisibility(View.VISIBLE);
                paddingLROffset = getResources().getDimensionPixelOffset(R.dimen.x_18_00);
                quickReplyView.setImageResource(R.mipmap.quick_reply_new);
                emojiView.setImageResource(R.mipmap.emoji_icon_new);
                picView.setImageResource(R.mipmap.input_plus_new);
                submitView.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.orange_back_lr));
                break;
        }
        setEditTextColor(mColor);
    }

    /**
     * color must be a resource id; this also overrides the text colour that setSkin applied.
     */
    public void setEditTextColor(int color) {
        inputTextView.setTextColor(getResources().getColor(color));
    }

    public void setHint(String hint) {
        inputTextView.setHint(hint);
    }

    public void setEventListener(InputView.InputViewListener listener) {
        mListener = listener;
    }

    /**
     * Editing is locked during a post; endPost unlocks it and clears the field only when the post
     * succeeded.
     */
    public void beginPost() {
        inputTextView.setEnabled(false);
    }

    public void endPost(boolean ifSuccess) {
        inputTextView.setEnabled(true);
        if (ifSuccess) {
            inputTextView.setText("");
        }
    }

    public EditText getEditText() {
        return inputTextView;
    }

    /**
     * Requires a MyTextWatcher (the cast throws otherwise). It registers this view for
     * onAfterTextChangeWatcher, which drives the send and more swap, and replaces any watcher
     * added earlier.
     */
    public void addTextChangeListener(TextWatcher textWatcherListener) {
        ((MyTextWatcher) textWatcherListener).setTextChangeWatchListener(this);
        if (myTextWatcher != null) {// 取消之前的监听
            inputTextView.removeTextChangedListener(myTextWatcher);
        }
        myTextWatcher = textWatcherListener;
        inputTextView.addTextChangedListener(myTextWatcher);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(width, height);
        // Both offsets are zeroed so each pass starts from the design height.
        standardLayout.heightOffset = 0;
        inputTextLayout.heightOffset = 0;
        inputTextLayout.scaleToBounds(standardLayout);
        // 重要，这里必须要用 getPaint().getFontSpacing(), 因为只要改过字体大小，那么最小值paint的高度就发生了变化
        inputTextView.setTextSize(TextSizeManager.getInstance().getTextSize(5));

        // The padding centres one line in the box: a height of 90 px and font spacing 40 give top
        // = ceil(25) = 25, and line height 44 gives bottom = 90 - 44 - 25 = 21.
        int top = (int) Math
                .ceil((inputTextLayout.height - inputTextView.getPaint().getFontSpacing()) / 2f);
        int bottom = inputTextLayout.height - inputTextView.getLineHeight() - top;
        inputTextView.setPadding(paddingLR, top,
                paddingLR + paddingLROffset, bottom);
        inputTextView.measure(inputTextLayout.getWidthMeasureSpec(),
                inputTextLayout.getHeightMeasureSpec(0));

        // Five lines is the cap; once past four lines, 90% of the measured height is used, e.g.
        // 250 px becomes 225.
        if (inputTextView.getLineCount() > 4) {
            // 行间距1.1默认是在下面留出空间，那么把下面的空间去掉一些即可.
            inputTextLayout.setRealHeight((int) (inputTextView.getMeasuredHeight() * 0.9));
        } else {
            inputTextLayout.setRealHeight(inputTextView.getMeasuredHeight());
        }

        // The children are scaled before the root takes the text field's heightOffset, and the
        // divider is shifted separately through topOffset below.
        standardLayout.scaleChildLayouts(lineLayout, moreLayout, emojiLayout, submitLayout,
                quickInputLayout);

        //修复标准值
        standardLayout.heightOffset = inputTextLayout.heightOffset;
        // Moves the divider down by the same amount the text field grew, keeping it on the bottom
        // edge.
        lineLayout.topOffset = inputTextLayout.heightOffset;
        submitLayout.measureView(submitView);
        moreLayout.measureView(picView);
        emojiLayout.measureView(emojiView);
        quickInputLayout.measureView(quickReplyView);
        lineLayout.measureView(lineView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children in the boxes sized in onMeasure; the passed bounds are not used.
        inputTextLayout.layoutView(inputTextView);
        submitLayout.layoutView(submitView);
        moreLayout.layoutView(picView);
        emojiLayout.layoutView(emojiView);
        quickInputLayout.layoutView(quickReplyView);
        lineLayout.layoutView(lineView);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mListener != null) {
            mListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void onClick(View v) {
        // Reported before the listener check, so taps count even without a listener.
        ClickAgent.onClick(this, v);
        if (mListener == null) {
            return;
        }
        // Only the send button submits, passing the field's current text.
        if (submitView != null && submitView == v) {
            mListener.onSubmit(inputTextView.getText().toString());
            return;
        }
    }

    @Override
    public void onAfterTextChangeWatcher(String text) {
        // Null or empty text hides send and shows more; any text, even a single space, shows send
        // and hides more.
        if (text == null || text.length() == 0) {
            submitView.setVisibility(GONE);
            picView.setVisibility(VISIBLE);
        } else {
            submitView.setVisibility(VISIBLE);
            picView.setVisibility(GONE);
        }
    }

    public void setType(int type) {
        // Stores the state so setSkin can reapply it, then updates the icons now.
        this.mType = type;
        setIconRes();
    }

    /**
     * 0 shows normal icons, 1 the selected emoji icon, 2 the selected more icon and 3 the selected
     * quick-reply icon; other values change nothing. On IOException the trace is printed, and
     * icons set before the failing call keep their new image.
     */
    private void setIconRes() {
        switch (mType) {
            case 0:
                try {
                    emojiView.setImageDrawable(mSkin.getInputEmojiResName(getContext()));
                    picView.setImageDrawable(mSkin.getInputMoreResName(getContext()));
                    quickReplyView.setImageDrawable(mSkin.getInputCommentDrawable(getContext()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    emojiView.setImageDrawable(mSkin.getInputEmojiChoiceResName(getContext()));
                    picView.setImageDrawable(mSkin.getInputMoreResName(getContext()));
                    quickReplyView.setImageDrawable(mSkin.getInputCommentDrawable(getContext()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    emojiView.setImageDrawable(mSkin.getInputEmojiResName(getContext()));
                    picView.setImageDrawable(mSkin.getInputMoreChoiceResName(getContext()));
                    quickReplyView.setImageDrawable(mSkin.getInputCommentDrawable(getContext()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    emojiView.setImageDrawable(mSkin.getInputEmojiResName(getContext()));
                    picView.setImageDrawable(mSkin.getInputMoreResName(getContext()));
                    quickReplyView.setImageDrawable(mSkin.getInputQuickReplyChoiceResName(getContext()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Applies text, hint and divider colours from the skin, then redraws the icons for the current
     * mType; a later setInputType still overrides the text colour and, for type 4, the icons.
     */
    public void setSkin(LiveRoomSkin skin) {
        mSkin = skin;
        inputTextView.setTextColor(skin.getDialogTextColor());
        inputTextView.setHintTextColor(skin.getInputEditHintColor());
        lineView.setBackgroundColor(skin.getDialogLineColor());
        setIconRes();
    }
}
