/*
 * Lays out a change-password form with three input rows, a gray divider line for each, a confirm
 * button and an empty focusable text view. The constructor creates and adds all children.
 * onMeasure scales the standard layout and seven child layouts to the given bounds and measures
 * each child, and onLayout places the children only when the bounds change. The input rows and the
 * button are public and no listener is set on the button here, so reading the input and handling
 * the tap happen outside this class.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

/**
 * 修改密码 界面View
 */
public class ChangePassWordView extends ViewGroup {
    /**
     * Child layouts are scaled together with this one in onMeasure, so the child numbers only have
     * meaning relative to these 1080 by 1800 bounds.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
            1080, 1800, 1080, 1800, 0, 0, ViewLayout.CW
    );

    private ViewLayout oldPasswordLayout = standardLayout.createChildLT(
            950, 100, 65, 65, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT
    );
    private ViewLayout newPasswordLayout = standardLayout.createChildLT(
            950, 100, 65, 250, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT
    );
    private ViewLayout newPasswordLayout2 = standardLayout.createChildLT(
            950, 100, 65, 455, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT
    );
    private ViewLayout line1Layout = standardLayout.createChildLT(
            950, 2, 70, 205, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT
    );
    private ViewLayout line2Layout = standardLayout.createChildLT(
            950, 2, 70, 401, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT
    );
    private ViewLayout line3Layout = standardLayout.createChildLT(
            950, 2, 70, 595, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT
    );

    private ViewLayout buttonLayout = standardLayout.createChildLT(
            950, 182, 65, 729, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT
    );

    /**
     * Serves only the empty focusable view; it is measured and laid out like the others but is not
     * passed to scaleChildLayouts.
     */
    private ViewLayout tempLayout = standardLayout.createChildLT(
            950, 2, 70, 100, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT
    );

    private View lineView1, lineView2, lineView3;
    private TextView tempView;

    public LongInputItemView oldPasswordView, newPasswordView, newPasswordView2;
    public Button button;

    public ChangePassWordView(Context context) {
        super(context);

        this.setBackgroundColor(getResources().getColor(R.color.color_username));

        tempView = new TextView(context);
        // Holds no text but can take focus, including in touch mode.
        tempView.setFocusable(true);
        tempView.setFocusableInTouchMode(true);
        this.addView(tempView);

        // Replaces the background colour set a few lines above; only this later colour is shown.
        this.setBackgroundColor(getResources().getColor(R.color.messsage_background));

        //线1
        lineView1 = new View(context);
        lineView1.setBackgroundColor(getResources().getColor(R.color.line_gray_color));
        this.addView(lineView1);
        //线2
        lineView2 = new View(context);
        lineView2.setBackgroundColor(getResources().getColor(R.color.line_gray_color));
        this.addView(lineView2);
        //线3
        lineView3 = new View(context);
        lineView3.setBackgroundColor(getResources().getColor(R.color.line_gray_color));
        this.addView(lineView3);


        //旧密码输入框
        oldPasswordView = new LongInputItemView(context, R.mipmap.icon_password01, "请输入原密码",
                R.color.color_text_default, 2);
        // Each row gets its own icon and text, and both new-password rows share the same icon.
        this.addView(oldPasswordView);
        //新密码输入框
        newPasswordView = new LongInputItemView(context, R.mipmap.icon_password02, "请输入新密码",
                R.color.color_text_default, 2);
        this.addView(newPasswordView);

        newPasswordView2 = new LongInputItemView(context, R.mipmap.icon_password02, "再次输入新密码",
                R.color.color_text_default, 2);
        this.addView(newPasswordView2);

        //按钮
        button = new Button(context);
        button.setBackgroundColor(getResources().getColor(R.color.my_comment_topic_name_color));
        // The two characters are separated by a tab character.
        button.setText("确\t认");
        // A bare float size is in sp, unlike the pixel sizes used elsewhere.
        button.setTextSize(TextSizeManager.getInstance().getTextSize(1));
        button.setTextColor(getResources().getColor(R.color.messsage_background));
        this.addView(button);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height).scaleChildLayouts(oldPasswordLayout,
                newPasswordLayout, newPasswordLayout2, line1Layout, line2Layout, line3Layout, buttonLayout);

        oldPasswordLayout.measureView(oldPasswordView);
        newPasswordLayout.measureView(newPasswordView);
        newPasswordLayout2.measureView(newPasswordView2);
        line1Layout.measureView(lineView1);
        line2Layout.measureView(lineView2);
        line3Layout.measureView(lineView3);
        buttonLayout.measureView(button);

        tempLayout.measureView(tempView);

        // The form size comes from the scaled standard layout, not from the children, so the rows
        // keep their proportions whatever their content.
        setMeasuredDimension(
                standardLayout.getWidth(),
                standardLayout.getHeight()
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only a pass with changed bounds places the children, so a relayout at the same size
        // keeps their earlier positions.
        if (changed) {
            oldPasswordLayout.layoutView(oldPasswordView);
            newPasswordLayout.layoutView(newPasswordView);
            newPasswordLayout2.layoutView(newPasswordView2);
            line1Layout.layoutView(lineView1);
            line2Layout.layoutView(lineView2);
            line3Layout.layoutView(lineView3);
            buttonLayout.layoutView(button);

            tempLayout.layoutView(tempView);
        }
    }
}
