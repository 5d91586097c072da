/*
 * A vertical layout, centred horizontally, that inflates an icon-and-label layout into itself and
 * binds the two views. Its image and text can come from ButtonView styled attributes in XML. They
 * can also be set later through setData, which only changes the parts it is given real values for.
 * The no-attribute constructor still runs the same setup, with a null attribute set.
 */
package org.velbevik.content.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ButtonView extends LinearLayout{

    public ImageView iv;
    public TextView tv;

    public ButtonView(Context context) {
        super(context);
        init(null, 0);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Must run before setData, because setData writes to iv and tv, which exist only after
        // binding.
        View view = inflate(getContext(), R.layout.view_button, this);
        ButterKnife.bind(this, view);

        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.ButtonView, defStyle, 0);

        // Indexes 0 and 1 are positions in R.styleable.ButtonView. An absent image or text comes
        // back as 0 or null, and setData skips those.
        int imgSrcId = typedArray.getResourceId(0, 0);
        String tvText = typedArray.getString(1);

        typedArray.recycle();

        setData(imgSrcId, tvText);
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setData(int imgSrcId, String tvText) {
        // Only positive ids are applied, so passing 0 leaves any current image in place. A null
        // text likewise keeps the current label.
        if(imgSrcId > 0) {
            iv.setImageResource(imgSrcId);
        }
        if(tvText != null) {
            tv.setText(tvText);
        }
    }
}
