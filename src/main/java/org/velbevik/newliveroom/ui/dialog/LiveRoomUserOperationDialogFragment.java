/*
 * Bottom-anchored dialog that lists up to five operation labels for a live-room message and
 * reports which one is tapped. newInstance puts the message and the label list into the arguments,
 * onCreate reads them back, and onCreateView binds the five fixed rows and fills them in list
 * order. A tap hands the row's text and the stored message to the listener given to setlistener.
 */
package org.velbevik.newliveroom.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class LiveRoomUserOperationDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Labels in display order; each label's index decides which of the five rows it fills.
     */
    private ArrayList<String> list;
    private LiveRoomUserOperationListener operationListener;
    private LcMsgInfo item;
    private LinearLayout firstTextViewBg;
    private TextView firstTextView;
    private LinearLayout secondTextViewBg;
    private TextView secondTextView;
    private LinearLayout threeTextViewBg;
    private TextView threeTextView;
    private LinearLayout fourTextViewBg;
    private TextView fourTextView;
    private LinearLayout fiveTextViewBg;
    private TextView fiveTextView;

    public void setlistener(LiveRoomUserOperationListener liveRoomUserOperationListener) {
        operationListener = liveRoomUserOperationListener;
    }

    public static LiveRoomUserOperationDialogFragment newInstance(LiveRoomUserOperationListener liveRoomUserOperationListener, LcMsgInfo lcMsgInfo, ArrayList<String> list) {
        LiveRoomUserOperationDialogFragment showNormalDialogFragment = new LiveRoomUserOperationDialogFragment();
        // The listener is held in a field, not in the arguments, so it is null after recreation
        // and onClick then skips the callback.
        showNormalDialogFragment.setlistener(liveRoomUserOperationListener);
        Bundle bundle = new Bundle();
        bundle.putSerializable("LcMsgInfo", lcMsgInfo);
        bundle.putSerializable("operationList", list);
        showNormalDialogFragment.setArguments(bundle);
        return showNormalDialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Pins the window to the bottom at screen width with wrapped height and no dimming behind
        // it.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ScreenSize.width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0f;// 周围灰度 0~1
            window.setAttributes(params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are written by newInstance; operationView needs list to be non-null.
        list = (ArrayList<String>) getArguments().getSerializable("operationList");
        item = (LcMsgInfo) getArguments().getSerializable("LcMsgInfo");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        // Uses the app's dialog style, and a tap outside the window cancels the dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getDialog is non-null here because onCreateDialog runs before onCreateView; the title
        // feature must be requested before the dialog gets its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View v = inflater.inflate(R.layout.live_room_user_operation_layout, container, false);
        firstTextView = v.findViewById(R.id.live_room_first_operation);
        secondTextView = v.findViewById(R.id.live_room_second_operation);
        threeTextView = v.findViewById(R.id.live_room_three_operation);
        fourTextView = v.findViewById(R.id.live_room_four_operation);
        fiveTextView = v.findViewById(R.id.live_room_five_operation);
        firstTextViewBg = v.findViewById(R.id.live_room_first_bg);
        secondTextViewBg = v.findViewById(R.id.live_room_second_bg);
        threeTextViewBg = v.findViewById(R.id.live_room_three_bg);
        fourTextViewBg = v.findViewById(R.id.live_room_four_bg);
        fiveTextViewBg = v.findViewById(R.id.live_room_five_bg);
        firstTextView.setOnClickListener(this);
        secondTextView.setOnClickListener(this);
        threeTextView.setOnClickListener(this);
        fourTextView.setOnClickListener(this);
        fiveTextView.setOnClickListener(this);
        operationView();
        return v;
    }

    private void operationView() {
        //展示相关操作方式
        for (int i = 0; i < list.size(); i++) {
            String operation = list.get(i).toString();
            switch (i) {
                case 0:
                    firstTextViewBg.setVisibility(View.VISIBLE);
                    firstTextView.setText(operation);
                    break;

                case 1:
                    secondTextViewBg.setVisibility(View.VISIBLE);
                    secondTextView.setText(operation);
                    break;

                case 2:
                    threeTextViewBg.setVisibility(View.VISIBLE);
                    threeTextView.setText(operation);
                    break;
                case 3:
                    fourTextViewBg.setVisibility(View.VISIBLE);
                    fourTextView.setText(operation);
                    break;
                case 4:
                    fiveTextViewBg.setVisibility(View.VISIBLE);
                    fiveTextView.setText(operation);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The label text itself identifies the operation, so two identical labels cannot be told
        // apart. Only the five TextViews are registered as click targets, so the cast holds.
        String operation = ((TextView) v).getText().toString();
        if (operationListener != null) {
            operationListener.liveRoomUserOperation(operation, item);
        }
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * 底部点击运营事件接口回调
     */
    public interface LiveRoomUserOperationListener {

        public void liveRoomUserOperation(String operation, LcMsgInfo lcMsgInfo);
    }
}
