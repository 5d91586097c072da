/*
 * Builds one row of text for a program: the name sits at the left, sized to its content, and the
 * producer fills the width left over to its right. Both texts are vertically centred and cut to
 * one line with an ellipsis. Styling is fixed once in the constructor, with sizes read from
 * TextSizeManager, and setProgramInfo only replaces the two strings.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;

public class ProgramInfoView extends RelativeLayout{
    private TextView programName;
    private TextView programProducer;

    public ProgramInfoView(Context context) {
        super(context);

        setGravity(Gravity.CENTER_VERTICAL);

        // Wrapping the name's width lets the producer take whatever space is left, and the 5 px
        // right margin keeps a gap between the two texts.
        RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        reLayoutParams.setMargins(0, 0, 5, 0);

        programName = new TextView(context);
        // The id 123 is the anchor for the producer's RIGHT_OF rule below, so the two must change
        // together.
        programName.setId(123);
        programName.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        programName.setTextSize(TextSizeManager.getInstance().getTextSize(2));
        programName.setIncludeFontPadding(false);
        programName.setTextColor(context.getResources().getColor(R.color.home_page_program_name));
        programName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        programName.setMaxLines(1);
        programName.setEllipsize(TextUtils.TruncateAt.END);
        programName.setLayoutParams(reLayoutParams);
        addView(programName);

        // A MATCH_PARENT width combined with RIGHT_OF stretches the producer from the name's right
        // edge to this view's right edge.
        RelativeLayout.LayoutParams reLayoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        reLayoutParams2.addRule(RelativeLayout.RIGHT_OF, 123);
        reLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);

        programProducer = new TextView(context);
        programProducer.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        programProducer.setLayoutParams(reLayoutParams2);
        programProducer.setIncludeFontPadding(false);
        programProducer.setTextColor(context.getResources().getColor(R.color.checkbox_text_color));
        programProducer.setGravity(Gravity.LEFT);
        programProducer.setMaxLines(1);
        programProducer.setEllipsize(TextUtils.TruncateAt.END);
        addView(programProducer);
    }

    public void setProgramInfo(String programName, String programProducer) {
        this.programName.setText(programName);
        this.programProducer.setText(programProducer);
    }

}
