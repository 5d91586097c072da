/*
 * Builds a menu row with an icon on the left and a one-line title and one-line subtitle stacked to
 * its right, placed by RelativeLayout rules keyed on fixed child ids. Padding and sizes come from
 * TextSizeManager when the row is constructed. setMenuValue fills the row and rebuilds the title's
 * rules. With no subtitle, the title is centred vertically and the subtitle is hidden. Otherwise
 * the title sits at the top and the subtitle stays at the bottom.
 */
package org.velbevik.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.entity.MenuValue;

public class SimpleItemView extends RelativeLayout {
    /**
     * These ids are what the RIGHT_OF rules refer to, so they must stay distinct within this row.
     */
    private static final int ICON_ID = 1;
    private static final int TITLE_ID = ICON_ID+1;
    private static final int SUBTITLE_ID = TITLE_ID+1;
    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;

    public SimpleItemView(Context context) {
        super(context);
        int padding = TextSizeManager.getInstance().getTextSizePX(7, 0);
        this.setPadding(padding, padding, padding, padding);

        this.iconView = new ImageView(context);
        // Icon padding is half the row padding, truncated; for example, 15 px of row padding gives
        // 7 px.
        int interval = (int) (padding/2.0f);
        this.iconView.setPadding(interval, interval, interval, interval);
        this.iconView.setId(ICON_ID);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.addView(this.iconView, lp);

        this.titleView = new TextView(context);
        this.titleView.setId(TITLE_ID);
        this.titleView.setIncludeFontPadding(false);
        this.titleView.setTextColor(context.getResources().getColor(R.color.color_text_default));
        this.titleView.setLineSpacing(0, 1.0f);
        this.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.titleView.setMaxLines(1);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(this.titleView, lp);

        this.subTitleView = new TextView(context);
        this.subTitleView.setId(SUBTITLE_ID);
        this.subTitleView.setIncludeFontPadding(false);
        this.subTitleView.setTextColor(context.getResources().getColor(R.color.color_text_brief));
        this.subTitleView.setLineSpacing(0, 1.0f);
        this.subTitleView.setGravity(Gravity.LEFT | Gravity.TOP);
        this.subTitleView.setMaxLines(1);
        this.subTitleView.setEllipsize(TextUtils.TruncateAt.END);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(this.subTitleView, lp);

        // resetSize runs after every child is added because it edits the icon's LayoutParams,
        // which are only present once addView has attached them.
        this.resetSize();
    }

    public void setMenuValue(MenuValue menuValue){
        this.iconView.setImageResource(menuValue.iconResourceNormal);
        this.titleView.setText(menuValue.title);
        // Fresh params replace the title's previous ones on each call, so a CENTER_VERTICAL rule
        // from an earlier value cannot remain alongside ALIGN_PARENT_TOP.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if(menuValue.subTitle==null){
            this.subTitleView.setText("");
            this.subTitleView.setVisibility(GONE);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
        }else{
            this.subTitleView.setText(menuValue.subTitle);
            this.subTitleView.setVisibility(VISIBLE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        this.titleView.setLayoutParams(lp);
    }

    private void resetSize(){
        // The icon side is 2.5 times the size-3 text in pixels. For example, 20 px text gives a 50
        // px icon with a right margin of 12 px, which is 50/4 truncated.
        int size = (int) (TextSizeManager.getInstance().getTextSizePX(3) * 2.5f);
        LayoutParams lp = (LayoutParams) this.iconView.getLayoutParams();
        lp.height = size;
        lp.width = size;
        lp.rightMargin = (int)(size/4.0f);
        lp = (LayoutParams) this.subTitleView.getLayoutParams();
        this.titleView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        this.subTitleView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
    }

}
