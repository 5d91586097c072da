/*
 * Builds a fixed dialog in code, with a prompt, a divider, a program cover and name, another
 * divider, and two text buttons separated by a vertical line. Every child's place is given on a
 * 913 by 690 design grid through ViewLayout children of standardLayout. onMeasure scales that grid
 * to the offered size and measures each child with its layout, and onLayout then places the
 * children with the same layouts, so onLayout relies on the sizes computed in onMeasure.
 * setProgramInfo fills in the cover and name, and callers attach click handling to the public
 * button fields.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

/**
 * 关注社区对话框
 *
 */
public class FavoriteDialogView extends ViewGroup {
    public TextView cancleTextView;
    private ViewLayout cancleLayout;

    public TextView favoriteTextView;
    public View lineImageView;
    public View divideLineImageView;
    public View firstLineView;

    private AImageView programIconImageView;
    private ViewLayout programIConLayout;

    public TextView programNameTextView;
    private ViewLayout programNameLayout;

    private TextView textView;
    private ViewLayout textViewLayout;

    private ViewLayout firstLineLayout;
    private ViewLayout lineLayout;

    private ViewLayout divideLineLayout;
    private ViewLayout loginLayout;

    /**
     * Root design grid: 913 wide and 690 high at origin 0,0. Every child rectangle below is given
     * in these units.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(913, 690, 913, 690, 0, 0,
            ViewLayout.CW);

    public FavoriteDialogView(Context context) {
        super(context);

        //布局
        textViewLayout = standardLayout.createChildLT(913, 180, 0, 0,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        // Vertical stack in grid units: prompt 0 to 180, first divider 181 to 185, cover and name
        // 251 to 454, button divider 530 to 534, buttons 534 to 693.
        firstLineLayout = standardLayout.createChildLT(913, 4, 0, 181,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        // Horizontally, the cover spans 235 to 438 and the name 470 to 850. The buttons split the
        // width as cancel 0 to 454, vertical divider 454 to 458 and follow 458 to 912.
        programIConLayout = standardLayout.createChildLT(203, 203, 235, 251,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        programNameLayout = standardLayout.createChildLT(380, 203, 470, 251,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        cancleLayout = standardLayout.createChildLT(454, 159, 0, 534,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        loginLayout = standardLayout.createChildLT(454, 159, 458, 534,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        lineLayout = standardLayout.createChildLT(913, 4, 0, 530,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        divideLineLayout = standardLayout.createChildLT(4, 159, 454, 534,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);


        //背景
        setBackgroundDrawable(getResources().getDrawable(R.drawable.login_dialog_back));


        //提示文本
        textView = new TextView(context);
        textView.setText("是否要关注该节目社区?");
        textView.setGravity(Gravity.CENTER);
        // All four texts use the same TextSizeManager size.
        textView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        textView.setTextColor(getResources().getColor(R.color.standard_2));
        addView(textView);


        //节目封面icon
        programIconImageView = new AImageView(context);
        // The placeholder stays until setProgramInfo loads a cover.
        programIconImageView.setActualImageResource(R.mipmap.pic_default);
        programIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(programIconImageView);


        //节目名
        programNameTextView = new TextView(context);
        programNameTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        programNameTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        programNameTextView.setTextColor(getResources().getColor(R.color.standard_2));
        addView(programNameTextView);


        //取消
        cancleTextView = new TextView(context);
        cancleTextView.setText("以后再说");
        cancleTextView.setGravity(Gravity.CENTER);
        cancleTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        cancleTextView.setTextColor(getResources().getColor(R.color.message_name_color));
        addView(cancleTextView);

        //一键关注
        favoriteTextView = new TextView(context);
        favoriteTextView.setText("一键关注");
        favoriteTextView.setGravity(Gravity.CENTER);
        favoriteTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        favoriteTextView.setTextColor(getResources().getColor(R.color.message_name_color));
        addView(favoriteTextView);


        //第一条分割线
        firstLineView = new View(context);
        firstLineView.setBackgroundColor(getResources().getColor(R.color.line_gray_color));
        addView(firstLineView);

        //按钮上方分割线
        lineImageView = new View(context);
        lineImageView.setBackgroundColor(getResources().getColor(R.color.line_gray_color));
        addView(lineImageView);


        //按钮之间竖分割线
        divideLineImageView = new View(context);
        divideLineImageView.setBackgroundColor(getResources().getColor(R.color.line_gray_color));
        addView(divideLineImageView);

    }


    /**
     * A null program leaves the placeholder and an empty name.
     */
    public void setProgramInfo(Program program) {
        if (program != null) {
            programNameTextView.setText(StringUtils.getStringData(program.name));
            // Passing the old controller lets Fresco reuse it instead of building a new one for
            // every call.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(StringUtils.getStringData(program.getImgPath())))
                    .setOldController(programIconImageView.getController())
                    .build();
            programIconImageView.setController(draweeController);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are read; the measure modes are ignored.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(widthSize, heightSize);
        // Children are rescaled after the root so that the measureView calls below use the current
        // scale.
        standardLayout.scaleChildLayouts(cancleLayout, textViewLayout, lineLayout, divideLineLayout, loginLayout, firstLineLayout, programIConLayout, programNameLayout);
        cancleLayout.measureView(cancleTextView);
        textViewLayout.measureView(textView);
        lineLayout.measureView(lineImageView);
        divideLineLayout.measureView(divideLineImageView);
        loginLayout.measureView(favoriteTextView);
        firstLineLayout.measureView(firstLineView);
        programIConLayout.measureView(programIconImageView);
        programNameLayout.measureView(programNameTextView);
        // The reported size comes from the scaled grid, not directly from the spec sizes.
        this.setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b bounds are ignored; each child is placed from the rectangles scaled in
        // onMeasure.
        cancleLayout.layoutView(cancleTextView);
        textViewLayout.layoutView(textView);
        loginLayout.layoutView(favoriteTextView);
        programIConLayout.layoutView(programIconImageView);
        programNameLayout.layoutView(programNameTextView);
        lineLayout.layoutView(lineImageView);
        divideLineLayout.layoutView(divideLineImageView);
        firstLineLayout.layoutView(firstLineView);
    }
}
