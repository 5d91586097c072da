/*
 * Shows a full-width guide overlay whose GuideView is given one HoleBean built around the
 * ImageView passed in through setmPostCardUp. The dialog is built in onCreateDialog and cancels on
 * a tap outside; onStart stretches the window across the screen and turns off dimming. Taps on the
 * center layout or on the guide view dismiss it. The caller must set the image view before the
 * view is created, because onCreateView reads it.
 */
package org.velbevik.dialogs.guide;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.widget.guideview.GuideView;
import org.velbevik.widget.guideview.HoleBean;

public class GuidePostDialog extends BaseDialogFragment {

    @Bind(R.id.iv_arrow)
    ImageView ivArrow;
    @Bind(R.id.guideview)
    GuideView guideview;
    @Bind(R.id.button)
    TextView button;
    @Bind(R.id.center)
    RelativeLayout center;
    @Bind(R.id.contain)
    RelativeLayout contain;
    /**
     * Not bound from the layout; setmPostCardUp must be called before onCreateView, which places
     * this view into the HoleBean. If it is never set, the HoleBean receives null.
     */
    ImageView mPostCardUp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.layout_guide_post, container, false);
        View mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);

        List<HoleBean> beanLisr = new ArrayList<>();
        ScreenUtils.getStatusBarHeight(getActivity());
        HoleBean bean = new HoleBean(mPostCardUp, 1);
        beanLisr.add(bean);
        // The guide view gets a list with exactly one hole, built around mPostCardUp.
        guideview.setDate(beanLisr);
        // The center layout and the guide view share the same action, so tapping either one closes
        // the guide.
        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                dismiss();
            }
        });
        guideview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                dismiss();
            }
        });
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // A dim amount of 0 leaves the screen behind the dialog undarkened.
            windowParams.dimAmount = 0.0f;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Must be called before the view is created; setting it later does not change the HoleBean
     * already handed to the guide view.
     */
    public void setmPostCardUp(ImageView mPostCardUp) {
        this.mPostCardUp = mPostCardUp;
    }

    public static GuidePostDialog newInstance() {
        return new GuidePostDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        // The user can close the guide by tapping outside it or by cancelling, as well as through
        // the two click listeners.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }
}
