/*
 * Lays out a one-row composer bar over a gray backing strip: an add-picture button, a text field
 * and a submit button, placed on a 1080x164 design grid that ViewLayout scales to the given
 * bounds. The text field can grow to four lines. onMeasure feeds the field's measured height back
 * into the parent layout, so the backing, button and picture slots are sized from the grown bar.
 * Text changes and submit taps go to one InputView.InputViewListener, and showing or hiding the
 * bar is reported to the InputMediaToggle singleton.
 */
package org.velbevik.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

/**
 * <p/>
 * 图片编辑View，包含图片按钮，编辑框，发送按钮
 */
public class PicInputView extends ViewGroup implements TextWatcher, View.OnClickListener {

    // 视图大小布局信息
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 164, 1080, 164, 0, 0, ViewLayout.LT
            | ViewLayout.SLT | ViewLayout.CW);

    /**
     * The backing strip spans the whole design area and is scaled from standardLayout only after
     * its heightOffset is updated, so it follows the bar's height.
     */
    private ViewLayout inputBGLayout = standardLayout.createChildLT(1080, 164, 0, 0, ViewLayout.SAM | ViewLayout.FILL);
    private ViewLayout picLayout = standardLayout.createChildLT(120, 120, 30, 22, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.CW);
    /**
     * In design units the field is 728 wide and starts at x 172, between the 120-wide picture slot
     * at x 30 and the submit slot at x 938.
     */
    private ViewLayout inputTextLayout = standardLayout.createChildLT(728, 114, 172, 25, ViewLayout.SAM
            | ViewLayout.FILL | ViewLayout.SVW);
    private ViewLayout inputSubmitLayout = standardLayout.createChildLT(120, 120, 938, 22, ViewLayout.LB
            | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);

    // 输入背景
    private View inputBGView;

    // 添加图片
    public ImageView picView;

    // 输入框
    public EditText inputTextView;

    // 提交按钮
    public ImageView inputSubmitView;

    // 事件监听
    private InputView.InputViewListener listener = null;

    public PicInputView(Context context) {
        super(context);
        setBackgroundColor(context.getResources().getColor(R.color.color_default_background));
        
        inputBGView = new View(context);
        inputBGView.setBackgroundColor(getResources().getColor(R.color.gray_color));
        addView(inputBGView);

        picView = new ImageView(context);
        picView.setFocusable(true);// 可获得焦点
        picView.setClickable(true);// 可点击
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picView.setImageResource(R.drawable.btn_addmore);
        addView(picView);

        inputTextView = new EditText(context);
        inputTextView.setIncludeFontPadding(false);
        inputTextView.addTextChangedListener(this);
        inputTextView.setTextColor(context.getResources().getColor(R.color.color_text_default));
        inputTextView.setHintTextColor(context.getResources().getColor(R.color.line_gray_color));
        inputTextView.setBackgroundColor(Color.WHITE);
        inputTextView.setLineSpacing(0, 1.1f);
        inputTextView.setMaxLines(4);
        addView(inputTextView);

        inputSubmitView = new ImageView(context);
        inputSubmitView.setFocusable(true);// 可获得焦点
        inputSubmitView.setClickable(true);// 可点击
        inputSubmitView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The pressed state and the default (empty state set) map to the same drawable, so the
        // button image does not change on press.
        StateListDrawable getSmsCodeDrawable = new StateListDrawable();
        getSmsCodeDrawable.addState(new int[] { android.R.attr.state_pressed },
                getResources().getDrawable(R.drawable.btn_summit));
        getSmsCodeDrawable.addState(new int[] {}, getResources().getDrawable(R.drawable.btn_summit));
        inputSubmitView.setImageDrawable(getSmsCodeDrawable);
        inputSubmitView.setOnClickListener(this);
        addView(inputSubmitView);

    }

    public void setHint(String des) {
        inputTextView.setHint(des);
    }

    public void setEventListener(InputView.InputViewListener listener) {
        this.listener = listener;
    }

    public void beginPost() {
        inputTextView.setEnabled(false);
    }

    /**
     * The field is re-enabled whatever the outcome, but its text is cleared only on success, so a
     * failed post keeps what the user typed.
     */
    public void endPost(boolean isSuccess) {
        inputTextView.setEnabled(true);
        if (isSuccess) {
            inputTextView.setText("");
        }
    }

    /**
     * 获取输入框控件
     */
    public EditText getEditText() {
        return inputTextView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Every visibility change also updates the shared InputMediaToggle, passing true only for
        // VISIBLE; INVISIBLE and GONE both report false.
        InputMediaToggle.getInstance().setInputShow(visibility == VISIBLE);
    };

	public void addTextchangListener(TextWatcher textWatcher){
    	inputTextView.addTextChangedListener(textWatcher);
    }
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(widthSize, heightSize);

        // 重置高度偏移
        standardLayout.heightOffset = 0;
        // Both offsets are cleared before scaling so that growth from the previous pass is not
        // added again; the field is then scaled at its base height.
        inputTextLayout.heightOffset = 0;
        inputTextLayout.scaleToBounds(standardLayout);

        // 输入内容
        inputTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        // 上下边距
        int extraSpacePerLine = inputTextLayout.height - (int) inputTextView.getPaint().getFontSpacing();
        // Worked example: a 114px band with 60px font spacing leaves 54, so top padding is 27;
        // with the 1.1 line-spacing multiplier the line height is 66, so bottom padding is 114 -
        // 66 - 27 = 21. The top value is reused for left and right.
        int topPadding = (int) Math.ceil(extraSpacePerLine / 2.0f);
        int bottomPadding = inputTextLayout.height - inputTextView.getLineHeight() - topPadding;
        // 左右边距
        int leftPadding = topPadding;
        int rightPadding = topPadding;
        // 设置边距
        inputTextView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        inputTextView.measure(inputTextLayout.getWidthMeasureSpec(), inputTextLayout.getHeightMeasureSpec(0));

        // 计算输入框高度，调整整体高度
        inputTextLayout.setRealHeight(inputTextView.getMeasuredHeight());
        // The offset that setRealHeight leaves in inputTextLayout is copied to the bar, so the
        // backing, submit and picture layouts scaled below come from the taller bar; they must be
        // scaled after this line.
        standardLayout.heightOffset = inputTextLayout.heightOffset;
        // 输入背景
        inputBGLayout.scaleToBounds(standardLayout);

        inputSubmitLayout.scaleToBounds(standardLayout);

        // 图片
        picLayout.scaleToBounds(standardLayout);

        // 空间测量，输入框已经测量
        inputBGLayout.measureView(inputBGView);
        inputSubmitLayout.measureView(inputSubmitView);
        picLayout.measureView(picView);

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

        /**
         * Children are placed only from the layouts scaled in onMeasure, including the text
         * field's grown height.
         */
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                    inputBGLayout.layoutView(inputBGView);
                    inputTextLayout.layoutView(inputTextView);
                    inputSubmitLayout.layoutView(inputSubmitView);
                    picLayout.layoutView(picView);
            }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits are forwarded only while a listener is set; any made before setEventListener are
        // dropped.
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Only a tap on the submit button sends the current text; the field is not cleared
            // here, which endPost does on success.
            if (inputSubmitView == v) {
                listener.onSubmit(inputTextView.getText().toString());
            }
        }
    }
}
