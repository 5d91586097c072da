/*
 * Shows a gift dialog with a touch button and a falling-flake animation. newInstance keeps the
 * pack in a static field shared by all instances and gives the dialog an empty argument bundle.
 * onCreateView binds the views, adds a FlakeView to the container and listens to the button. The
 * show callback starts the flake runnable after 50 ms, and another callback simply dismisses. The
 * detail callback opens CheckPhoneDialog before dismissing. onDestroyView stops the runnable and
 * unbinds the views.
 */
package org.velbevik.liveroom.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.widget.ribbon.FlakeView;
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog;
import com.belnoro.android.support.polling.bean.PackInfo;

import org.velbevik.R;
import org.velbevik.liveroom.model.bean.GiftGrab;
import org.velbevik.liveroom.ui.view.TouchButton;

import retrofit2.Call;

public class ShowGiftDialog extends BaseDialogFragment {
    LinearLayout relativeContainer;
    TouchButton giftBox;
    private FlakeView flakeView;
    private Call getGiftGrab;
    /**
     * The field is static, so it is not tied to one dialog; each call to newInstance overwrites
     * it.
     */
    public static PackInfo mPack;
    public static ShowGiftDialog newInstance(PackInfo pack) {
        mPack = pack;
        Bundle args = new Bundle();
        ShowGiftDialog dialog = new ShowGiftDialog();
        dialog.setArguments(args);
        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_show_gift, container, false);
        ButterKnife.bind(this, view);
        flakeView = new FlakeView(getContext());
        relativeContainer.addView(flakeView);
        giftBox.setOnShowListener(new TouchButton.OnShowListener() {
            @Override
            public void showWrapp(GiftGrab grab) {
                handlerRain.postDelayed(runnableRain, 50);
            }

            @Override
            public void dimissD() {
                dismiss();
            }

            @Override
            public void detail() {
                CheckPhoneDialog checkPhoneDialog = CheckPhoneDialog.newInstance();
                // The phone check dialog is shown with an empty tag through this dialog's fragment
                // manager, and only then is this dialog dismissed.
                checkPhoneDialog.show(getFragmentManager(),"");
                dismiss();
            }
        });
        return view;
    }

    Handler handlerRain = new Handler();
    // keeps adding flakes every 2s until more than 70 are on screen
    Runnable runnableRain  = new Runnable() {
        @Override
        public void run() {
            // The next run is posted before the check so that the removeCallbacks below can cancel
            // it. Counting only these additions from an empty view, the totals go 15, 30, 45, 60,
            // 75, so the fifth run cancels.
            flakeView.addFlakes(15);
            handlerRain.postDelayed(runnableRain, 2000);
            if (flakeView.getNumFlakes() > 70){
                handlerRain.removeCallbacks(runnableRain);
            }
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending rain posts are removed so the runnable cannot touch flakeView after the view is
        // destroyed.
        handlerRain.removeCallbacks(runnableRain);
        ButterKnife.unbind(this);
    }
}
