/*
 * Shows a promotional activity card (a HuoDongDialogView built in code) inside a top-anchored,
 * full-screen dialog. The card's text comes from the first ActiveStatus, and an optional preloaded
 * bitmap becomes its big icon. newInstance stores the list, program and bitmap in fields. onCreate
 * reads the list back from the arguments only when the field is empty. onCreateDialog configures
 * the window, onStart stretches it, and onCreateView fills the card and wires its two buttons.
 * Tapping the big icon dismisses the dialog and, through joinActivity, asks the host activity to
 * push an ActivityStatusFragment for the same entry.
 */
package org.velbevik.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.ActiveStatus;
import org.velbevik.module.activity.ui.ActivityStatusFragment;
import org.velbevik.myview.HuoDongDialogView;

/**
 * Full-screen dialog anchored to the top that shows the first entry of activeStatus; activeStatus
 * is also kept in arguments so it is restored after the fragment is recreated, the other fields
 * are not.
 */
public class CommunityActivityDialog extends DialogFragment {
    /**
     * Set in onStart from getDialog(); nothing else in this class reads it.
     */
    private Dialog dialog;
    private HuoDongDialogView huoDongDialogView;
    private ArrayList<ActiveStatus> activeStatus;
    private Program mProgram;
    private Bitmap bitMap;

    /**
     * Fields are assigned directly, so a fresh instance works without touching its arguments; the
     * list also goes into the Bundle under the key activeStatus, the same key onCreate reads.
     */
    public static CommunityActivityDialog newInstance(ArrayList<ActiveStatus> activeStatus,
                                                      Program program, Bitmap bitMap) {
        CommunityActivityDialog huoDongDialog = new CommunityActivityDialog();
        huoDongDialog.setBitMap(bitMap);
        huoDongDialog.setActiveStatus(activeStatus);
        huoDongDialog.setProGram(program);
        Bundle args = new Bundle();
        args.putSerializable("activeStatus", activeStatus);
        huoDongDialog.setArguments(args);
        return huoDongDialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation newInstance has already set the field, so the Bundle is read only when
        // the field is null, as after the fragment is recreated through its no-argument
        // constructor.
        if (activeStatus == null && getArguments() != null) {
            activeStatus = (ArrayList<ActiveStatus>) getArguments().getSerializable("activeStatus");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // R.style.dialog supplies the theme; FEATURE_NO_TITLE is requested here, before any
        // content view is set, because Dialog only accepts feature requests at that stage.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        //无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //触摸外面可取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        // 获取window对象
        Window window = dialog.getWindow();
        // 获取LayoutParams对象
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置dialog的位置在顶部
        lp.gravity = Gravity.TOP;
        // Writing the attributes back applies the top gravity; width and height are left to
        // onStart.
        window.setAttributes(lp);
        return dialog;
    }

    //onstart()中设置dialog宽高
    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns null when the fragment is not shown as a dialog, hence the check
        // before resizing the window.
        dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // beginInflate records the inflater, layout and a null root, and the pop calls on the next
        // line hand those same values to inflate, so the two lines must stay together and in this
        // order. With a null root the layout's own root params are dropped.
        InflateAgent.beginInflate(inflater, R.layout.dialog_activity_conrainer,null);
        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // The card is not part of the inflated layout; it is created below and added to this
        // container.
        RelativeLayout mainin = (RelativeLayout) view.findViewById(R.id.main);
        huoDongDialogView = new HuoDongDialogView(getActivity());
        // Only the first entry is shown, title in textView and sub_title in textView2, so the list
        // must hold at least one entry by this point.
        huoDongDialogView.textView.setText(activeStatus.get(0).title);
        huoDongDialogView.textView2.setText(activeStatus.get(0).sub_title);

        huoDongDialogView.closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the listener, this is the OnClickListener, not the dialog; ClickAgent
                // receives it with the clicked view before the dialog closes.
                ClickAgent.onClick(this, v);
                dismiss();
            }
        });
        huoDongDialogView.bigIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                dismiss();
                // joinActivity runs after dismiss() is requested and still needs getActivity();
                // that works because dismiss only schedules its fragment transaction.
                joinActivity();
            }
        });
        // A recycled bitmap cannot be drawn, so the icon keeps its layout image when the bitmap is
        // missing or recycled.
        if (bitMap != null && !bitMap.isRecycled())
            huoDongDialogView.bigIconImageView.setImageBitmap(bitMap);
        mainin.addView(huoDongDialogView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setActiveStatus(ArrayList<ActiveStatus> activeStatus) {
        this.activeStatus = activeStatus;
    }

    private void joinActivity() {
        // Nothing is pushed when the list is null, empty or starts with a null entry.
        if (activeStatus != null && activeStatus.size() != 0 && activeStatus.get(0) != null) {
            ActivityStatusFragment activityStatusFragment = new ActivityStatusFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("activity", activeStatus.get(0));
            // An entry with program_id 0 counts as global; for example program_id 0 gives
            // isGlobalActivity true and program_id 42 gives false.
            bundle.putBoolean("isGlobalActivity", activeStatus.get(0).program_id == 0);
            // programId falls back to 0 when no program was given, while the program itself is
            // stored even when null.
            bundle.putLong("programId", mProgram == null ? 0 : mProgram.programId);
            bundle.putSerializable("program", mProgram);
            // The host activity must implement NavigateCallback; the cast below throws
            // ClassCastException otherwise.
            activityStatusFragment.setArguments(bundle);
            ((NavigateCallback) getActivity()).pushFragment(activityStatusFragment, "");
        }
    }

    public void setProGram(Program mProgram) {
        this.mProgram = mProgram;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void setBitMap(Bitmap bitMap) {
        this.bitMap = bitMap;
    }
}
