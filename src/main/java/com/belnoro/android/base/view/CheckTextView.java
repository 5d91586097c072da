/*
 * Switches a text view between a checked and an unchecked look, each made of text, text colour and
 * background resource read once from the CheckTextView styleable attributes; setChecked applies
 * one set, and the constructors apply the checked attribute at the end.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belnoro.android.base.R;

public class CheckTextView extends AppCompatTextView {

    private boolean checked;
    private int checkedBackground;
    private String checkedText;
    private int checkedTextColorRef;
    private int checkedTextColor;
    private int uncheckedBackground;
    private String uncheckedText;
    private int uncheckedTextColorRef;
    private int uncheckedTextColor;

    public CheckTextView(Context context) {
        super(context);
        // Null attributes leave every field at its default, so the view starts unchecked with null
        // text and no background.
        initAttrs(null, 0);
    }

    public CheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public CheckTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs, defStyle);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CheckTextView, defStyle, 0);
        checked = a.getBoolean(R.styleable.CheckTextView_checked,false);
        checkedBackground = a.getResourceId(R.styleable.CheckTextView_checked_background,0);
        checkedText = a.getString(R.styleable.CheckTextView_checked_text);
        // The colour attribute is read twice: as a resource id, which is nonzero only for a
        // reference, and as a resolved colour value.
        checkedTextColorRef = a.getResourceId(R.styleable.CheckTextView_checked_text_color,0);
        checkedTextColor = a.getColor(R.styleable.CheckTextView_checked_text_color,0);
        uncheckedBackground = a.getResourceId(R.styleable.CheckTextView_unchecked_background,0);
        uncheckedText = a.getString(R.styleable.CheckTextView_unchecked_text);
        uncheckedTextColorRef = a.getResourceId(R.styleable.CheckTextView_unchecked_text_color,0);
        uncheckedTextColor = a.getColor(R.styleable.CheckTextView_unchecked_text_color,0);

        a.recycle();

        setChecked(checked);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setText(checkedText);
            // The resolved colour wins; a value of 0, fully transparent, counts as unset and falls
            // back to the reference, and when both are 0 the current text colour stays.
            if (checkedTextColor != 0) {
                setTextColor(checkedTextColor);
            } else if (checkedTextColorRef != 0) {
                setTextColor(getResources().getColor(checkedTextColorRef));
            }
            // A 0 id removes the background, as happens when the attribute is absent.
            setBackgroundResource(checkedBackground);
        } else {
            setText(uncheckedText);
            if (uncheckedTextColor != 0) {
                setTextColor(uncheckedTextColor);
            } else if (uncheckedTextColorRef != 0) {
                setTextColor(getResources().getColor(uncheckedTextColorRef));
            }
            setBackgroundResource(uncheckedBackground);
        }
    }
}
