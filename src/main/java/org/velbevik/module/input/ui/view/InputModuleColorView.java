/*
 * Shows a row of text-color choices for input and reports the chosen value to an
 * onTextColorChoiceListener. The constructor fills five default options, picks the one whose
 * colors value equals the cached barrage color, notifies the listener, and builds one ImageView
 * per option in a horizontal row above a one-unit divider. Clicking an image moves the selection,
 * repaints every image's background and notifies again. setSkin swaps in skin-supplied images and
 * rebuilds the row while keeping the selected index, and onMeasure scales a 1080 by 130 reference
 * layout and re-sends the current choice.
 */
package org.velbevik.module.input.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnoro.stat.agent.ClickAgent;

import java.io.IOException;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.input.model.bean.InputTextColor;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.utils.CacheUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class InputModuleColorView extends ViewGroup {
    /**
     * Options in display order; setColorView builds one child per entry in the same order, and
     * click handling relies on child j matching entry j.
     */
    private ArrayList<InputTextColor> inputTextColors;
    public onTextColorChoiceListener mListener;
    public void setListener(onTextColorChoiceListener listener) {
    }

    private int mChoiceIndex; //当前输入文本颜色的index

    private LinearLayout colorView;
    private View lineView;

    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 130, 1080, 130, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * The color row is 77 reference units tall within the 130, and the divider is 1 unit tall at y
     * 129, the last row of the reference area.
     */
    private ViewLayout colorLayout = standardLayout.createChildBaseV(1080, 77, 37, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
    private ViewLayout lineLayout = standardLayout.createChildLT(1080, 1, 0, 129, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);

    public interface onTextColorChoiceListener {
        void onColorChoice(int color);
    }

    public InputModuleColorView(Context context, onTextColorChoiceListener listener) {
        super(context);
        inputTextColors = new ArrayList<>();

        this.mListener = listener;
        initData();
        // Must follow initData, because the match scans the filled list; when nothing matches, the
        // first option (index 0) is chosen.
        mChoiceIndex = getChoiceIndex();
        if (mListener != null)
            mListener.onColorChoice(inputTextColors.get(mChoiceIndex).colors);
        setBackgroundColor(context.getResources().getColor(R.color.input_text_background));

        colorView = new LinearLayout(context);
        colorView.setOrientation(LinearLayout.HORIZONTAL);
        setColorView();
        addView(colorView);

        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#55ffffff"));
        addView(lineView);
    }

    /**
     * Each entry holds a normal drawable, a selected drawable and the value handed to the
     * listener, which here is a color resource id.
     */
    private void initData() {
        inputTextColors.add(new InputTextColor(R.mipmap.ic_input_default, R.mipmap.ic_input_default_choice, R.color.fast_reply_white));
        inputTextColors.add(new InputTextColor(R.mipmap.ic_input_blue, R.mipmap.ic_input_blue_choice, R.color.fast_reply_blue));
        inputTextColors.add(new InputTextColor(R.mipmap.ic_input_pink, R.mipmap.ic_input_pink_choice, R.color.fast_reply_pink));
        inputTextColors.add(new InputTextColor(R.mipmap.ic_input_green, R.mipmap.ic_input_green_choice, R.color.fast_reply_green));
        inputTextColors.add(new InputTextColor(R.mipmap.ic_input_orange, R.mipmap.ic_input_orange_choice, R.color.fast_reply_orange));
    }

    private void setColorView() {
        colorView.removeAllViews();
        for (int i = 0; i < inputTextColors.size(); i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            // Only the entry at mChoiceIndex gets its selected drawable, so a rebuild after
            // setSkin keeps the highlight.
            imageView.setBackgroundDrawable(i == mChoiceIndex ? getResources().getDrawable(inputTextColors.get(i).choiceDrawalbe) :
                    getResources().getDrawable(inputTextColors.get(i).drawalbe));
            // Each image is 83 by 62 reference pixels with a 40-pixel right gap, multiplied by
            // ScreenSize.scale; at scale 2 an image is 166 by 124 with an 80-pixel gap.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (83 * ScreenSize.scale), (int) (62 * ScreenSize.scale));
            layoutParams.setMargins(0, 0, (int) (40 * ScreenSize.scale), 0);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // index is the final copy of the loop counter, so each click listener keeps
                    // its own position.
                    mChoiceIndex = index;
                    // All children are repainted, not just the old and new ones, so no previous
                    // index has to be tracked.
                    for (int j = 0; j < colorView.getChildCount(); j++) {
                        ImageView image = (ImageView) colorView.getChildAt(j);
                        if (j == index)
                            image.setBackgroundResource(inputTextColors.get(j).choiceDrawalbe);
                        else
                            image.setBackgroundResource(inputTextColors.get(j).drawalbe);
                    }
                    if (mListener != null)
                        mListener.onColorChoice(inputTextColors.get(index).colors);
                }
            });
            colorView.addView(imageView, layoutParams);
        }
    }

    private int getChoiceIndex() {
        int index = 0;
        for (int i = 0; i < inputTextColors.size(); i++) {
            InputTextColor inputTextColor = inputTextColors.get(i);
            if (inputTextColor != null)
                if (inputTextColor.colors == CacheUtils.getinstance().getBarrageColor()) {
                    index = i;
                    break;
                }
        }
        return index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The current choice is sent again on every measure pass, so the listener receives the
        // same value repeatedly and has to tolerate that.
        if (mListener != null)
            mListener.onColorChoice(inputTextColors.get(mChoiceIndex).colors);

        standardLayout.scaleToBounds(width, height).scaleChildLayouts(colorLayout, lineLayout);
        colorLayout.measureView(colorView);
        lineLayout.measureView(lineView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        colorLayout.layoutView(colorView);
        lineLayout.layoutView(lineView);
    }

    //皮肤改变时，更新分隔线颜色和颜色选项
    public void setSkin(LiveRoomSkin skin) {
        lineView.setBackgroundColor(skin.getDialogLineColor());
        inputTextColors.clear();
        // Skin entries are built from resource names, which can throw IOException; on failure the
        // list is emptied and refilled with the five defaults.
        try {
            // The first option's color depends on an exact, case-sensitive match of the skin's
            // dialog text color string against "#ffffff".
            inputTextColors.add(new InputTextColor(skin.getInputWhiteColorResName(), skin.getInputWhiteColorChoiceResName(),
                    skin.getDialogTextColorString().equals("#ffffff") ? R.color.white : R.color.new_black2));
            inputTextColors.add(new InputTextColor(skin.getInputBlueColorResName(), skin.getInputBlueColorChoiceResName(),
                    R.color.fast_reply_blue));
            inputTextColors.add(new InputTextColor(skin.getInputPinkColorResName(), skin.getInputPinkColorChoiceResName(),
                    R.color.fast_reply_pink));
            inputTextColors.add(new InputTextColor(skin.getInputGreenColorResName(), skin.getInputGreenColorChoiceResName(),
                    R.color.fast_reply_green));
            inputTextColors.add(new InputTextColor(skin.getInputOrangeColorResName(), skin.getInputOrangeColorChoiceResName(),
                    R.color.fast_reply_orange));
        } catch (IOException e) {
            e.printStackTrace();
            inputTextColors.clear();
            initData();
        }
        // mChoiceIndex is not reset, and both branches leave five entries, so the previous index
        // stays in range for the rebuilt row.
        setColorView();
    }
}
