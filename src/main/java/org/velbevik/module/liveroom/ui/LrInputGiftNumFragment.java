/*
 * Shows a bottom-anchored, undimmed dialog in which the user types a gift count, with the keyboard
 * opened on the edit field as soon as the view exists. Submitting through tvInputGiftNum rejects
 * empty text, otherwise it dismisses and hands the parsed number to OnGiftNumCallBack. The back
 * key and a tap on tvInputGiftClickView close the keyboard, call OnGiftNumDismiss and dismiss.
 * Skin colors are applied to the layout, the text and the hint.
 */
package org.velbevik.module.liveroom.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;

import org.velbevik.R;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;

/**
 * 输入送出礼物的数量
 */

public class LrInputGiftNumFragment extends BaseDialogFragment {
    @Bind(R.id.tv_input_gift_click_view)
    View tvInputGiftClickView;
    @Bind(R.id.tv_input_gift_num)
    TextView tvInputGiftNum;
    @Bind(R.id.tv_input_gift_edit)
    EditText tvInputGiftEdit;
    @Bind(R.id.input_gift_edit_layout)
    RelativeLayout inputGiftEditLayout;

    /**
     * Set through newInstance or setCallBack; it may be null, and each use checks it first.
     */
    private OnGiftNumCallBack callBack;

    public static LrInputGiftNumFragment newInstance(OnGiftNumCallBack callBack) {
        LrInputGiftNumFragment dialog = new LrInputGiftNumFragment();
        dialog.setCallBack(callBack);
        return dialog;
    }

    public void setCallBack(OnGiftNumCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 初始化dialog, 设置Dialog属性
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is set here because onClick uses it for the empty-input toast.
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        // Handles the back key itself and returns true, so the dialog's default cancel does not
        // run and the callback gets OnGiftNumDismiss first. Other keys return false and keep their
        // normal handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Keyboard.close(tvInputGiftEdit);
                    if (null != callBack) {
                        callBack.OnGiftNumDismiss();
                    }
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Outside touches do not cancel, which leaves the back key and the click view as the close
        // paths, and both of them notify the callback.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog && null != dialog.getWindow()) {
            // Anchors the window to the bottom at full width, with a fixed height from
            // R.dimen.y_290_00; dimAmount 0 keeps the content behind fully visible.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = getResources().getDimensionPixelOffset(R.dimen.y_290_00);
            lp.dimAmount = 0.0f; // 设置空白部分背景透明

            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_lr_input_num, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        // Comes right after bind because it needs the bound edit field.
        Keyboard.open(tvInputGiftEdit);

        // Set by hand rather than through @OnClick, so the ViewBinder only stores this view.
        tvInputGiftClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                Keyboard.close(tvInputGiftEdit);
                if (null != callBack) {
                    callBack.OnGiftNumDismiss();
                }
                dismiss();
            }
        });

        LiveRoomSkin skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        inputGiftEditLayout.setBackgroundColor(skin.getDialogBgColor());
        tvInputGiftNum.setTextColor(skin.getDialogTextColor());
        tvInputGiftEdit.setTextColor(skin.getDialogTextColor());
        tvInputGiftEdit.setHintTextColor(skin.getInputEditHintColor());
        return mView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.tv_input_gift_num)
    public void onClick() {
        // Only empty input is rejected here; the text is converted to an int by
        // NumberUtil.stringToInt when it is passed on.
        if (StringUtils.isEmptyData(tvInputGiftEdit.getText().toString())) {
            ToastUtil.showToast(mContext, "请输入正确的数值");
        } else {
            if (null != callBack) {
                // The submit path calls OnGiftNumCallBack with the count but not OnGiftNumDismiss.
                dismiss();
                callBack.OnGiftNumCallBack(NumberUtil.stringToInt(tvInputGiftEdit.getText().toString()));
            }
        }
    }

    /**
     * Implemented by the caller: OnGiftNumCallBack receives the entered count on submit, and
     * OnGiftNumDismiss is called when the user closes without submitting.
     */
    public interface OnGiftNumCallBack {
        void OnGiftNumCallBack(int giftNum);

        void OnGiftNumDismiss();
    }


}
