/*
 * Shows a two-button alert built with NiftyDialogBuilder, using the title, message and button
 * labels that newInstance stores in the arguments. onCreate reads those arguments back before the
 * dialog is built. The first button dismisses the dialog and, when isAuto is set, stores the
 * current time in SP under "history_time". The second button opens the system settings screen and
 * then dismisses.
 */
package org.velbevik.module.setting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;

import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.sharedpreferences.SP;

public class CheckLocationDialogFragment extends BaseDialogFragment {

    private String title;
    private String message;
    private String text1;
    private String text2;
    private boolean isAuto;

    /**
     * Shorthand that passes isAuto as true, so the first button records the time.
     */
    public static CheckLocationDialogFragment newInstance(String title, String message,
                                                          String text1, String text2){
        return newInstance(title, message, text1, text2, true);
    }

    public static CheckLocationDialogFragment newInstance(String title, String message,
                                                          String text1, String text2, boolean isAuto){
        CheckLocationDialogFragment fragment = new CheckLocationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("text1", text1);
        bundle.putString("text2", text2);
        bundle.putBoolean("isAuto", isAuto);
        // Values go through the arguments bundle so a fragment rebuilt by the framework gets the
        // same texts back in onCreate.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        title = getArguments().getString("title");
        message = getArguments().getString("message");
        text1 = getArguments().getString("text1");
        text2 = getArguments().getString("text2");
        // The default true matches the four-argument overload if the key is missing.
        isAuto = getArguments().getBoolean("isAuto", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if( dialog != null && dialog.getWindow() != null ) {
            // The window size is set in onStart because the dialog's window exists by then. Both
            // dimensions wrap their content.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        final NiftyDialogBuilder builder = new NiftyDialogBuilder(mContext);
        // Tapping outside does not close the dialog, so the user has to press one of the two
        // buttons.
        builder.setCanceledOnTouchOutside(false);
        builder.withTitleVisible(title)
                .withTitleColor(Color.parseColor("#282828"))
                .withMessage(message)
                .withButton1Text(text1)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if(isAuto) {
                            // The stored value is milliseconds since the epoch, written only when
                            // isAuto is true.
                            SP.getInstance().write("history_time", System.currentTimeMillis());
                        }
                        builder.dismiss();
                    }
                })
                .withButton2Text(text2)
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        // ACTION_SETTINGS opens the general settings screen, not a specific
                        // location page.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        builder.dismiss();
                    }
                }).show();
        // The builder itself is the Dialog this fragment manages, as the return type requires.
        return builder;
    }
}
