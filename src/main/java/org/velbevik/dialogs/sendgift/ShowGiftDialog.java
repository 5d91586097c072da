/*
 * Shows the gift-opening dialog and runs a falling-flake animation inside it. onCreateView
 * inflates the layout, binds the views, adds a FlakeView to the container and registers a listener
 * on the gift button. When that listener reports a shown gift, it starts a repeating runnable that
 * adds flakes in batches every two seconds. The listener's other two callbacks either dismiss the
 * dialog or swap it for CheckPhoneDialog. onDestroyView cancels any pending runnable before
 * unbinding the views.
 */
package org.velbevik.dialogs.sendgift;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.giftliveroom.bean.GiftGrab;
import com.example.ajhttp.retrofit.module.liveroom.bean.PackInfo;

import org.velbevik.R;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.dialogs.CheckPhoneDialog;
import org.velbevik.myview.TouchButton;
import org.velbevik.widget.ribbon.FlakeView;

import retrofit2.Call;

/**
 * 开礼物对话盒
 */
public class ShowGiftDialog extends BaseDialogFragment {

    public static PackInfo mPack;
    /**
     * The pack is kept in a static field rather than in the arguments Bundle, which stays empty,
     * so every instance sees whichever pack was passed last.
     */
    public static ShowGiftDialog newInstance(PackInfo pack) {
        mPack = pack;
        ShowGiftDialog showGiftDialog = new ShowGiftDialog();
        Bundle args = new Bundle();
        showGiftDialog.setArguments(args);
        return showGiftDialog;
    }

    @Bind(R.id.relative_container)
    LinearLayout relativeContainer;

    @Bind(R.id.gift_box)
    TouchButton giftBox;

    private FlakeView flakeView;

    Handler handlerRain = new Handler();
    /**
     * Each run adds 15 flakes and schedules itself again 2000 ms later. The count check comes
     * after postDelayed, so removeCallbacks cancels the run that was just queued. Without the
     * check, batches would keep arriving until onDestroyView.
     */
    Runnable runnableRain = new Runnable() {

        @Override
        public void run() {
            flakeView.addFlakes(15);
            handlerRain.postDelayed(runnableRain, 2000);
            if (flakeView.getNumFlakes() > 70) {
                handlerRain.removeCallbacks(runnableRain);
            }

        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout, root and attach flag go to beginInflate. The inflate on the next line reads
        // them back through the pop calls, and endInflate receives the result, so these calls must
        // stay together and in this order.
        InflateAgent.beginInflate(inflater, R.layout.dialog_show_gift, container, false);
        View mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().
                inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come before relativeContainer and giftBox are used below, or both would
        // still be null.
        ButterKnife.bind(this, mView);

        // The FlakeView is built in code rather than inflated, and lives as the last child of the
        // container.
        flakeView = new FlakeView(getContext());
        relativeContainer.addView(flakeView);

        giftBox.setOnShowListener(new TouchButton.OnShowListener() {
            @Override
            public void showWrapp(GiftGrab ggrab) {
                // Rain starts 50 ms after this callback fires.
                handlerRain.postDelayed(runnableRain, 50);
            }

            @Override
            public void dimissD() {
                dismiss();
            }

            @Override
            public void detail() {
                // The phone-check dialog is shown on the same fragment manager before this dialog
                // dismisses itself.
                CheckPhoneDialog.newInstance().show(getFragmentManager(), "");
                dismiss();
            }
        });

        return mView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a queued run from adding flakes after the view is gone; it happens
        // before unbind, which releases the bound views.
        handlerRain.removeCallbacks(runnableRain);
        ButterKnife.unbind(this);
    }

    private Call getGiftGrab;
}
