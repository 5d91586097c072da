/*
 * Profile screen for another user: a background strip across the top, an avatar, a text view with
 * a button-shaped background, and three setting rows for sex, address and preferences. Every box
 * is fixed on a 1080×1701 design grid and rescaled to the offered size in onMeasure, so nothing is
 * positioned from measured content. The name view and the three rows are public, so callers can
 * change their content after construction. Children are repositioned only when onLayout reports a
 * change of this view's bounds.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class OtherPersonSettingView extends ViewGroup {

    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1701, 1080, 1701, 0, 0, ViewLayout.CW);
    /**
     * The top strip spans the full width and is 330 units tall; the 400-unit avatar at y=30
     * reaches 430, so it extends past the strip's bottom.
     */
    private ViewLayout topBackLayout = standardLayout.createChildLT(1080, 330, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private ViewLayout uesrIconLayout = standardLayout.createChildLT(400, 400, 340, 30, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout uesrNameLayout = standardLayout.createChildLT(400, 100, 340, 480, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * The three rows are 1030 wide at x=25, centred in 1080 (25 + 1030 + 25). Their tops of 640,
     * 820 and 1000 step by exactly the 180-unit row height, so the rows touch without overlapping.
     */
    private ViewLayout userSexLayout = standardLayout.createChildLT(1030, 180, 25, 640, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout addressLayout = standardLayout.createChildLT(1030, 180, 25, 820, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout favoriteLayout = standardLayout.createChildLT(1030, 180, 25, 1000, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private View topView;
    private ImageView userIconView;
    /**
     * These fields are public so callers can rewrite the text shown here and in the three rows
     * below.
     */
    public TextView userNameView;
    public PersonalSettingItemView sexView;
    public PersonalSettingItemView addressView;
    public PersonalSettingItemView favorItemView;

    public OtherPersonSettingView(Context context) {
        super(context);

        setBackgroundColor(getResources().getColor(R.color.setting));

        // top背景条
        topView = new View(context);
        topView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg));
        addView(topView);

        // 用户头像
        userIconView = new ImageView(context);
        userIconView.setImageResource(R.mipmap.btn_face_on);
        addView(userIconView);

        userNameView = new TextView(context);
        userNameView.setTextColor(getResources().getColor(R.color.messsage_background));
        userNameView.setText("私信一下");
        userNameView.setBackgroundDrawable(getResources().getDrawable(R.drawable.messagebutton_shape));
        userNameView.setSingleLine();
        userNameView.setGravity(Gravity.CENTER);
        userNameView.setEllipsize(TextUtils.TruncateAt.END);
        addView(userNameView);

        // 性别
        sexView = new PersonalSettingItemView(context, R.mipmap.icon_set01, "性  别", "", false, true, true,
                R.mipmap.male);
        addView(sexView);

        // 地址
        addressView = new PersonalSettingItemView(context, R.mipmap.icon_set04, "地  址",
                "样板街88号示范楼", false, false, true, 0);
        addView(addressView);

        // 喜好
        favorItemView = new PersonalSettingItemView(context, R.mipmap.icon_set05, "喜  好",
                "Dota 打架。。。", false, false, false, 0);
        addView(favorItemView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Text size is refreshed from TextSizeManager level 1 on every measure.
        userNameView.setTextSize(TextSizeManager.getInstance().getTextSize(1));

        standardLayout.scaleToBounds(width, height)
                .scaleChildLayouts(topBackLayout, uesrIconLayout, uesrNameLayout, userSexLayout, addressLayout,
                        favoriteLayout);

        // Each child is measured at its own scaled box size, with no size saved back from the
        // measured content.
        topBackLayout.measureView(topView);
        uesrIconLayout.measureView(userIconView);
        uesrNameLayout.measureView(userNameView);
        userSexLayout.measureView(sexView);
        addressLayout.measureView(addressView);
        favoriteLayout.measureView(favorItemView);

        // Instead of calling setMeasuredDimension directly, this passes the scaled root size as
        // measure specs to the inherited onMeasure.
        super.onMeasure(standardLayout.getWidthMeasureSpec(), standardLayout.getHeightMeasureSpec());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are applied only when this view's own bounds change; a later remeasure that
        // keeps the same bounds does not move any child.
        if (changed) {
            topBackLayout.layoutView(topView);
            uesrIconLayout.layoutView(userIconView);
            uesrNameLayout.layoutView(userNameView);
            userSexLayout.layoutView(sexView);
            addressLayout.layoutView(addressView);
            favoriteLayout.layoutView(favorItemView);
        }
    }
}
