/*
 * Draws a single tab: a centred label above a thin underline, both in the brief colour, switched
 * to the highlight colour while selected. Padding and line thickness are fixed from text size 2
 * when the tab is constructed, while the label's text size is re-read on every measure.
 * SwitchMenuView creates these tabs and drives their selection.
 */
package org.velbevik.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.entity.MenuValue;

class SwitchMenuItemView2 extends LinearLayout {
    private TextView labelView;
    private ImageView lineView;
    private boolean selected = false;

    public SwitchMenuItemView2(Context context) {
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);

        this.labelView = new TextView(context);
        this.labelView.setIncludeFontPadding(false);
        this.labelView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        this.labelView.setLineSpacing(0, 1.0f);
        int padding = TextSizeManager.getInstance().getTextSizePX(2, 0);
        // Top and bottom padding are 68% and 55% of the size-2 pixel value; for example, 30 px
        // gives 20 and 16 after truncation.
        this.labelView.setPadding(0, (int) (padding * 0.68f), 0, (int) (padding * 0.55f));
        this.labelView.setTextColor(this.getResources().getColor(R.color.color_text_brief));
        this.addView(this.labelView);

        this.lineView = new ImageView(context);
        this.lineView.setBackgroundColor(this.getResources().getColor(R.color.color_text_brief));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The underline is a tenth of that value, raised to 1 px when truncation gives 0, as it
        // does for any value below 10 px.
        lp.height = (int) (padding * 0.1f);
        if (lp.height == 0) {
            lp.height = 1;
        }
        this.addView(this.lineView, lp);
    }

    @Override
    public void setSelected(boolean selected) {
        // Colours change only when the state flips. The flag is kept in this field and
        // View.setSelected is not called, so the base selected state stays as it was.
        if (this.selected != selected) {
            this.selected = selected;
            this.labelView.setTextColor(this.getResources().getColor(this.selected ? R.color.color_text_highlight : R.color.color_text_brief));
            this.lineView.setBackgroundColor(this.getResources().getColor(this.selected ? R.color.color_text_highlight : R.color.color_text_brief));
        }

    }

    public void setMenuValue(MenuValue menuValue) {
        this.labelView.setText(menuValue.title);
    }

    private void resetLayout() {
        this.labelView.setTextSize(TextSizeManager.getInstance().getTextSize(2));
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text size is applied just before measuring, so the label reflects the current size
        // setting.
        this.resetLayout();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
