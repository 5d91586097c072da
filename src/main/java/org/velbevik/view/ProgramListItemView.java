/*
 * Shows one row of up to two programs side by side, each half a horizontal box with an image and a
 * single-line name cut off with an ellipsis. Both halves are built once in the constructor with
 * equal weight. setProgramListItemView fills in the names from a list of one or two programs and
 * hides the second half when there is only one.
 */
package org.velbevik.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.velbevik.R;
import org.velbevik.entity.Program;

/**
 * 节目列表二级页容器
 * 
 */
public class ProgramListItemView extends LinearLayout {

    private LinearLayout linearLayout;
    private LinearLayout linearLayout2;
    private TextView textView1;
    private ImageView imageView2;
    private TextView textView2;
    private ImageView imageView1;

    public ProgramListItemView(Context context) {
        super(context);
        textView1 = new TextView(getContext());
        textView1.setSingleLine(true);// 设置为单行
        textView1.setEllipsize(TextUtils.TruncateAt.END);// 末尾显示省略号

        imageView1 = new ImageView(getContext());

        setOrientation(LinearLayout.HORIZONTAL);

        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_photo_1));

        // Weight 1 on both halves splits the row width evenly; one params object, with 10px
        // margins on every side, serves both halves.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params1.setMargins(10, 10, 10, 10);

        // A single centered params object is shared by all four image and text children.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imgParams.gravity = Gravity.CENTER;

        linearLayout.setLayoutParams(params1);

        linearLayout.addView(imageView1, imgParams);
        linearLayout.addView(textView1, imgParams);

        addView(linearLayout, params1);

        linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_photo_1));
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);

        textView2 = new TextView(getContext());
        textView2.setSingleLine(true);// 设置为单行
        textView2.setEllipsize(TextUtils.TruncateAt.END);// 末尾显示省略号

        imageView2 = new ImageView(getContext());
        linearLayout2.addView(imageView2, imgParams);
        linearLayout2.addView(textView2, imgParams);

        addView(linearLayout2, params1);
    }

    public void setProgramListItemView(final List<Program> list) {
        if (null == list) {
            return;
        }
        int size = list.size();
        // A list of any other size, including an empty one, leaves the row as it was.
        if (size != 1 && size != 2) {
            return;
        }
        textView1.setText(list.get(0).name);

        linearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        if (2 == size) {
            linearLayout2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            textView2.setText(list.get(1).name);

            linearLayout2.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty half's space, so a lone program still
            // takes only the left half.
            linearLayout2.setVisibility(INVISIBLE);
        }

    }
}
