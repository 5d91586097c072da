/*
 * Builds and shows a small help popup for single-clip editing, sized to its content, that closes
 * when tapped on or outside. PopupManager creates it through the package-private constructor and
 * then calls show with an anchor view.
 */
package org.velbevik.module.player.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;

import org.velbevik.R;

/**
 * 单条剪辑帮助
 */
public class AudioClipHelperPopup extends PopupWindow implements View.OnClickListener {
    AudioClipHelperPopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
		// beginInflate comes first with the inflater, layout and a null root. The inflate call
		// then takes its arguments from the matching pop calls, and its result passes through
		// endInflate.
		InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.popup_player_clip_help, null);
		View contentView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
				.inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets setOutsideTouchable close the popup on touches
        // outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				ClickAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
		ClickAgent.onClick(this, v);
        dismiss();
    }

    public void show(View anchor) {
        // The negative y offset lifts the popup by the x_5_00 dimension, so it overlaps the bottom
        // of the anchor.
        showAsDropDown(anchor, 0, -getContentView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_5_00));
    }
}
