/*
 * Asks how many of a gift to send, in a full-screen, undimmed bottom dialog that opens the soft
 * keyboard on its number field. newInstance stores the gift and an OnGiftNumCallBack in fields.
 * onCreateView binds the views through ButterKnife, shows the gift image and the owned count, and
 * wires the taps. Each exit closes the keyboard, reports to the callback and dismisses: the back
 * key, the back button and the blank area report OnGiftNumDismiss, while send with a non-empty
 * field reports the parsed number.
 */
package org.velbevik.newliveroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.LogUtils;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.PresenterGiftList;

/**
 * 输入赠送礼物数量
 */
public class LrInputGiftNumFragment extends BaseDialogFragment {
    /**
     * Package-private because the ViewBinder in this package writes these fields directly; they
     * are null before bind and after unbind.
     */
    View tvInputGiftClickView;//空白点击区域

    TextView tvInputGiftCurrent;//当前礼物数量

    AImageView aImageView;//礼物图片

    EditText tvInputGiftEdit;//输入框

    RelativeLayout inputGiftEditLayout;//输入框布局

    /**
     * The gift and the callback live only in fields, not in the arguments, so an instance the
     * system recreates has both null, and the null checks below let it still open and close.
     */
    private OnGiftNumCallBack callBack;
    private PresenterGiftList.PresenterGift gift;

    public static LrInputGiftNumFragment newInstance(PresenterGiftList.PresenterGift gift, OnGiftNumCallBack callBack) {
        LrInputGiftNumFragment dialogFragment = new LrInputGiftNumFragment();
        dialogFragment.setGift(gift);
        dialogFragment.setCallBack(callBack);
        return dialogFragment;
    }

    public void setGift(PresenterGiftList.PresenterGift gift) {
        this.gift = gift;
    }

    public void setCallBack(OnGiftNumCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes through the same path as the back button and consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    disMissDialog();
                    return true;
                }
                return false;
            }
        });
        // The window fills the screen, so outside taps are caught by tvInputGiftClickView instead.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // No dimming, so the screen behind stays fully visible.
            layoutParams.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_lr_input_num, container, false);
        ButterKnife.bind(this, mView);
        tvInputGiftEdit.setFocusable(true);
        tvInputGiftEdit.setFocusableInTouchMode(true);
        // Focus is requested before the keyboard is asked for, because showSoftInput acts on the
        // focused view.
        tvInputGiftEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) tvInputGiftEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(tvInputGiftEdit, 0); //显示键盘
        // Repeats the keyboard request 300 ms later, from the Timer's own thread rather than the
        // UI thread.
        new Timer().schedule(new TimerTask()
        {
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager) tvInputGiftEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(tvInputGiftEdit, 0);
            }
        }, 300);

        // hasFocus is ignored, so the keyboard is asked to open when focus is lost as well as when
        // it is gained.
        tvInputGiftEdit.setOnFocusChangeListener((v, hasFocus) -> {
            Keyboard.open(tvInputGiftEdit);
        });

        // Same steps as disMissDialog, written out inline.
        tvInputGiftClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Keyboard.close(tvInputGiftEdit);

                if (callBack != null) {
                    callBack.OnGiftNumDismiss();
                }
                dismiss();
                ClickTracker.trackViewOnClick(v);
            }
        });

        if (gift != null) {
            aImageView.showSmallImage(gift.giftImg);
            // A count of 0 or less clears the text; with a null gift, neither the image nor the
            // count is set and the layout's defaults stay.
            if (gift.giftNum > 0) {
                tvInputGiftCurrent.setText(String.format(Locale.CHINA, "已有%s个", NumberUtil.parseTheNumber(gift.giftNum)));
            } else {
                tvInputGiftCurrent.setText("");
            }
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so nothing may use them after this point.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reached through the ViewBinder's listeners on the two buttons.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_gift_num_back:
                disMissDialog();
                break;
            case R.id.iv_gift_num_send:
                // Only empty input is refused, with a toast asking for a valid number, and the
                // dialog stays open; any other text goes on to NumberUtil.stringToInt.
                if (StringUtils.isEmptyData(tvInputGiftEdit.getText().toString())) {
                    ToastUtil.showToast(mContext, "请输入正确的数值");
                    return;
                }
                disMissDialogCallBack();
                break;
        }
    }

    private void disMissDialog() {
        Keyboard.close(tvInputGiftEdit);
        if (callBack != null) {
            callBack.OnGiftNumDismiss();
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtils.e("LrInputGiftNumFragment onDismiss");
    }

    /**
     * The text is converted only here, and the callback runs before dismiss, while the dialog is
     * still showing.
     */
    private void disMissDialogCallBack() {
        Keyboard.close(tvInputGiftEdit);
        if (callBack != null) {
            callBack.OnGiftNumCallBack(NumberUtil.stringToInt(tvInputGiftEdit.getText().toString()));
        }
        dismiss();
    }

    /**
     * OnGiftNumDismiss reports a close without sending; OnGiftNumCallBack carries the number that
     * was typed.
     */
    public interface OnGiftNumCallBack {
        void OnGiftNumDismiss();

        void OnGiftNumCallBack(int num);
    }
}
