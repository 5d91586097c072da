/*
 * A toggle row that inflates its layout into itself, shows a time as HH:mm:ss and switches between
 * selected and unselected icons when its background is tapped. Each switch is reported to the
 * CommentTimePointViewListener with the new state, and setTime puts the state back to selected.
 */
package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.utils.TimeUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class CommentTimePointView extends RelativeLayout {
    private RelativeLayout bgView;
    private ImageView selectImgView;
    private TextView textView;

    /**
     * Boxed flag that starts true, the same state setTime restores; the click handler negates it.
     */
    private Boolean isSelect = true;
    private CommentTimePointViewListener listener;

    public CommentTimePointView(Context context) {
        super(context);
        init(context);
    }

    public CommentTimePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentTimePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so views and the click handler are set up the same way
     * whatever inflation path is used.
     */
    private void init(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.comment_time_point_layout, this);
        selectImgView = findViewById(R.id.comment_select_imgView);
        bgView = findViewById(R.id.comment_point_bg);
        textView = findViewById(R.id.comment_point_text);

        // The icon is updated before the listener runs, so both agree. The listener is called
        // without a null check, so setListener has to come before the first tap.
        bgView.setOnClickListener(view -> {
            isSelect = !isSelect;
            selectImgView.setImageResource(isSelect ? R.mipmap.comment_point_select : R.mipmap.comment_point_unselect);
            listener.commentTimePointViewListener(isSelect);
            ClickTracker.trackViewOnClick(view);
        });
    }

    public void setListener(CommentTimePointViewListener listener) {
        this.listener = listener;
    }

    /**
     * time is in seconds; it is multiplied by 1000 for parseTime, so 3725 shows as 01:02:05. This
     * also resets the icon and isSelect to selected.
     */
    public void setTime(int time) {
        textView.setText(TimeUtils.parseTime("HH:mm:ss", time*1000));
        isSelect = true;
        selectImgView.setImageResource( R.mipmap.comment_point_select);
    }

    public interface CommentTimePointViewListener {
        void commentTimePointViewListener(Boolean isSelect);
    }
}
