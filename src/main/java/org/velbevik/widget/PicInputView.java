/*
 * Builds a one-row input bar with a gray background, a picture button, a white text box of up to
 * four lines and a submit image, all placed from a 1080x164 reference layout that is rescaled to
 * the measured size. Text edits and submit clicks go to a single InputView.InputViewListener, and
 * nothing is sent while it is unset. beginPost and endPost lock the text box around a send.
 * onMeasure sizes the text box first and stores its real height. The offset that produces is then
 * copied to the root layout before the other children are scaled.
 */
package org.velbevik.widget;

import org.velbevik.myview.InputView;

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

public class PicInputView extends ViewGroup implements TextWatcher,
         View.OnClickListener {
   
    /**
     * Reference layout in 1080x164 units; each child below gives its size and position in those
     * units. Across the width: picture 30+120 ends at 150, text runs from 172 to 900, submit runs
     * from 938 to 1058, leaving a 22 margin on the right.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
            1080,
            164,
            1080,
            164,
            0,
            0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
    );

    private ViewLayout inputBGLayout = standardLayout.createChildLT(
            1080,
            164,
            0,
            0,
            ViewLayout.SAM | ViewLayout.FILL);
    
    private ViewLayout picLayout = standardLayout.createChildLT(
    		120,
            120,
    		30,
    		22,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
    );
    
    private ViewLayout inputTextLayout = standardLayout.createChildLT(
            728,
            114,
            172,
            25,
            ViewLayout.SAM | ViewLayout.FILL | ViewLayout.SVW
    );
    
    private ViewLayout inputSubmitLayout = standardLayout.createChildLT(
    		120,
            120,
    		938,
			22,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW
    );

    public ImageView picView;
    public EditText inputTextView;
    public ImageView inputSubmitView;
    private View inputBGView;
    /**
     * Stays null until setEventListener is called, and text and submit events are dropped while it
     * is null.
     */
    private InputView.InputViewListener listener = null;

    public PicInputView(Context context) {
        super(context);
        setBackgroundColor(context.getResources().getColor(R.color.color_default_background));

        inputBGView = new View(context);
        inputBGView.setBackgroundColor(getResources().getColor(R.color.gray_color));
        addView(inputBGView);

        picView = new ImageView(context);
        picView.setFocusable(true);
        picView.setClickable(true);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picView.setImageResource(R.mipmap.btn_addmore);
        addView(picView);

        inputTextView = new EditText(context);
        inputTextView.setIncludeFontPadding(false);
        // This view watches its own text box so onTextChanged can forward each change;
        // addTextchangListener adds further watchers beside it.
        inputTextView.addTextChangedListener(this);
        inputTextView.setTextColor(context.getResources().getColor(R.color.color_text_default));
        inputTextView.setHintTextColor(context.getResources().getColor(R.color.line_gray_color));
        inputTextView.setBackgroundColor(Color.WHITE);
        inputTextView.setLineSpacing(0, 1.1f);
        inputTextView.setMaxLines(4);
        addView(inputTextView);

        inputSubmitView = new ImageView(context);
        inputSubmitView.setFocusable(true);
        inputSubmitView.setClickable(true);
        inputSubmitView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The pressed state and the empty default state both use the same image resource.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(R.mipmap.btn_summit));
        drawable.addState(new int[]{}, getResources()
                .getDrawable(R.mipmap.btn_summit));
        inputSubmitView.setImageDrawable(drawable);
        // Only the submit image gets this click handler; no listener is set on picView here.
        inputSubmitView.setOnClickListener(this);
        addView(inputSubmitView);
    }

    public void setHint(String hint) {
        inputTextView.setHint(hint);
    }

    public void setEventListener(InputView.InputViewListener listener) {
        this.listener = listener;
    }

    public void beginPost() {
        inputTextView.setEnabled(false);
    }

    /**
     * On success the text is cleared; on failure it is kept. The box is re-enabled in both cases.
     */
    public void endPost(boolean result) {
        inputTextView.setEnabled(true);
        if (result) {
            inputTextView.setText("");
        }
    }

    public EditText getEditText() {
        return inputTextView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE is reported as shown, so INVISIBLE and GONE both pass false.
        InputMediaToggle.getInstance().setInputShow(visibility == View.VISIBLE);
    }

    public void addTextchangListener(TextWatcher watcher){
        inputTextView.addTextChangedListener(watcher);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only the sizes of the measure specs are used; their modes are ignored.
        standardLayout.scaleToBounds(widthSize,heightSize);

        // inputTextLayout 设置标准高度
        standardLayout.heightOffset = 0;
        // Both offsets start from zero on every pass, so a height grown in an earlier pass is not
        // carried over.
        inputTextLayout.heightOffset = 0;
        inputTextLayout.scaleToBounds(standardLayout);
        // The text size must be set before the padding below, because font spacing and line height
        // depend on it.
        inputTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));

        // 根据输入框的实际测量高度调整整个视图的高度
        float fontHeightfl = inputTextView.getPaint().getFontSpacing();
        // Centers one line in the box height. With height 114 and font spacing 40, top is ceil(37)
        // = 37, and if the line height is also 40, bottom is 114 - 40 - 37 = 37. The left and
        // right padding reuse the top value.
        int topPadding = (int) Math.ceil((inputTextLayout.height - fontHeightfl) / 2);
        int bottomPadding = inputTextLayout.height - inputTextView.getLineHeight() - topPadding;
        int leftPadding = topPadding;
        int rightPadding = topPadding;
        inputTextView.setPadding(leftPadding, topPadding, rightPadding,
                bottomPadding);

        // The resulting height can exceed the standard one once wrapped text adds lines, up to the
        // four-line limit.
        inputTextView.measure(inputTextLayout.getWidthMeasureSpec(),
                inputTextLayout.getHeightMeasureSpec(0));
        inputTextLayout.setRealHeight(inputTextView.getMeasuredHeight());

        // This must follow setRealHeight. The background, picture and submit layouts then scale
        // against the adjusted height, and the view's own measured height comes from it too.
        standardLayout.heightOffset = inputTextLayout.heightOffset;
        inputBGLayout.scaleToBounds(standardLayout);
        inputSubmitLayout.scaleToBounds(standardLayout);
        picLayout.scaleToBounds(standardLayout);
        inputBGLayout.measureView(inputBGView);
        inputSubmitLayout.measureView(inputSubmitView);
        picLayout.measureView(picView);

        setMeasuredDimension(standardLayout.getWidth(),
                standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b arguments are ignored; positions come only from the layouts filled in
        // onMeasure.
        inputBGLayout.layoutView(inputBGView);
        inputTextLayout.layoutView(inputTextView);
        inputSubmitLayout.layoutView(inputSubmitView);
        picLayout.layoutView(picView);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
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
            if(inputSubmitView==v)
            {
                // The text is passed as a String even when it is empty.
                listener.onSubmit(inputTextView.getText().toString());
            }            
        }
    }
}
