/*
 * Shows one selectable report reason: a text cell with a check icon in its top-right corner that
 * is visible only while selected. A tap on the text just passes the item's index to the listener,
 * and the checked look changes only through setCheck.
 */
package org.velbevik.myview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.event.OnReportItemCheckListener;
import org.velbevik.framework.view.ViewLayout;

public class ReportItemView extends ViewGroup implements View.OnClickListener{

    private TextView textView;
    private ImageView imageView;
    /**
     * The 360 by 111 grid matches the dialog's item slot; the 48-unit icon sits at x 312 so its
     * right edge meets the cell's, and the text fills the cell inset by one unit on each side.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(360, 111, 360, 111, 0, 0, ViewLayout.CW);
    private ViewLayout iconLayout = standardLayout.createChildLT(48, 48,312, 0, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
    private ViewLayout nameLayout = standardLayout.createChildLT(358, 109, 1, 1, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
    private OnReportItemCheckListener listener;
    /**
     * Position among the reasons, handed back unchanged to the listener on every tap.
     */
    private int index;

    public ReportItemView(Context context,String text,int index) {
        super(context);
        this.index = index;
        textView = new TextView(context);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.backs));
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.text_hint_color_two));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_12));
        textView.setOnClickListener(this);
        addView(textView);

        // Added after the text, so it draws on top of it.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.icon_reportyes);
        imageView.setVisibility(View.GONE);
        addView(imageView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(iconLayout,nameLayout);
        iconLayout.measureView(imageView);
        nameLayout.measureView(textView);
        // The spec sizes are used as given, whatever their mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        iconLayout.layoutView(imageView);
        nameLayout.layoutView(textView);
    }

    /**
     * Selected items get a filled background, light text and the icon; unselected ones get the
     * default background color, the hint text color and no icon. The unselected background is a
     * plain color, not the drawable set in the constructor.
     */
    public void setCheck(boolean iCheck){
        if (iCheck) {
            textView.setBackgroundColor(getResources().getColor(R.color.message_name_color));
            imageView.setVisibility(View.VISIBLE);
            textView.setTextColor(getResources().getColor(R.color.messsage_background));

        }else{
            textView.setBackgroundColor(getResources().getColor(R.color.line_back));
            imageView.setVisibility(View.GONE);
            textView.setTextColor(getResources().getColor(R.color.text_hint_color_two));
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the text cell count, and without a listener they are ignored.
        if (v == textView){
            if (listener != null)
                listener.checkItem(index);
        }
    }

    public void setListener(OnReportItemCheckListener listener){
        this.listener = listener;
    }
}
