/*
 * A relative-layout row with an optional live icon on the left and a one-line, ellipsized title to
 * its right. The title is attached to the icon through the fixed id 123. `setTopic` sets the text
 * and, only for live topics, the icon.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;

public class TopicGroupView extends RelativeLayout{

    private TextView TopicView;
    public ImageView topicStateView;

    public TopicGroupView(Context context ) {
        super(context);
        RelativeLayout.LayoutParams reLayoutParams =
                new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The 5-pixel right margin is the gap between the icon and the title.
        reLayoutParams.setMargins(0, 0, 5, 0);
        topicStateView = new ImageView(context );
        topicStateView.setId(123);
        topicStateView.setLayoutParams(reLayoutParams);
        addView(topicStateView);

        RelativeLayout.LayoutParams reLayoutParams2 =
                new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Attaches the title to the right of the view with id 123, which is the icon.
        reLayoutParams2.addRule(RelativeLayout.RIGHT_OF,123);
        TopicView = new TextView(context );
        TopicView.setLayoutParams(reLayoutParams2);
        TopicView.setIncludeFontPadding(false);
        // `setTextSize(float)` reads the value in scaled pixels.
        TopicView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
        TopicView.setTextColor(context.getResources().getColor(R.color.text_colors2));
        TopicView.setLineSpacing(0, 1.1f);
        TopicView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        TopicView.setMaxLines(1);
        TopicView.setEllipsize(TextUtils.TruncateAt.END);
        addView(TopicView);
    }

    public void setTopic(String s,boolean islive){
        // When `islive` is false the icon is not cleared, so a reused view keeps any live icon it
        // was given earlier.
        if(islive){
        	topicStateView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_live));
        }
        TopicView.setText(s);
    }
}
