/*
 * Shows two one-time, full-screen guide overlays above an anchor view and records in shared
 * preferences that each was shown. A caller checks isNeedShowGuide1 or isNeedShowGuide2, which
 * read flags that default to true, and then calls the matching show method. That method opens a
 * PopupWindow and writes its flag to false. Tapping iv_know in either overlay calls dismiss, which
 * closes both popups.
 */
package org.velbevik.module.input.ui.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;

import org.velbevik.R;
import org.velbevik.sharedpreferences.SP;

public class InputGiftGuide {
    private Context mContext;
    private View mAnchor;
    private PopupWindow mPopupWindow1;
    private PopupWindow mPopupWindow2;

    public InputGiftGuide(Context context, View anchor){
        this.mContext = context;
        this.mAnchor = anchor;
    }

    /**
     * Dismisses any popup left from an earlier call before the reference is replaced, so calling
     * this again does not leave an unreachable window on screen.
     */
    public void showGuide1() {
        if (mPopupWindow1 != null) {
            mPopupWindow1.dismiss();
        }

        InflateAgent.beginInflate(LayoutInflater.from(mContext), R.layout.guide_input_gift_1, null);
        View contentView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

        ImageView ivKnow = (ImageView) contentView.findViewById(R.id.iv_know);
        ivKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                dismiss();
            }
        });

        // Both sizes are -1, the platform's MATCH_PARENT value, so the overlay covers the window.
        // The background drawable and the focusable flag make the popup take touches and the back
        // key, so the views beneath it do not get them.
        mPopupWindow1 = new PopupWindow(contentView, -1, -1);
        mPopupWindow1.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.black_mask));
        mPopupWindow1.setOutsideTouchable(false);
        mPopupWindow1.setFocusable(true);
        mPopupWindow1.showAtLocation(mAnchor, Gravity.NO_GRAVITY, 0, 0);
        mPopupWindow1.update();

        // The flag is written only after the popup is shown, so an exception during inflation or
        // showing leaves the guide due to show next time.
        writeShowGuide1();
    }

    public void showGuide2() {
        if (mPopupWindow2 != null) {
            mPopupWindow2.dismiss();
        }

        InflateAgent.beginInflate(LayoutInflater.from(mContext), R.layout.guide_input_gift_2, null);
        View contentView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        ImageView ivKnow = (ImageView) contentView.findViewById(R.id.iv_know);
        ivKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                dismiss();
            }
        });

        mPopupWindow2 = new PopupWindow(contentView, -1, -1);
        mPopupWindow2.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.black_mask));
        mPopupWindow2.setOutsideTouchable(false);
        mPopupWindow2.setFocusable(true);
        mPopupWindow2.showAtLocation(mAnchor, Gravity.NO_GRAVITY, 0, 0);
        mPopupWindow2.update();
        writeShowGuide2();
    }

    /**
     * Closes both popups whichever one is open, so the iv_know handler in each overlay works
     * without knowing which guide it belongs to. With no popup open, it does nothing.
     */
    public void dismiss(){
        if (mPopupWindow1 != null) {
            mPopupWindow1.dismiss();
        }
        if (mPopupWindow2 != null) {
            mPopupWindow2.dismiss();
        }
    }

    public boolean isNeedShowGuide1() {
        return SP.getInstance().readBoolean("is_first_send_gift", true);
    }

    public boolean isNeedShowGuide2() {
        return SP.getInstance().readBoolean("is_first_send_gift_click", true);
    }

    public void writeShowGuide1() {
        SP.getInstance().write("is_first_send_gift", false);
    }

    public void writeShowGuide2() {
        SP.getInstance().write("is_first_send_gift_click", false);
    }
}
