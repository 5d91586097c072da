/*
 * Bottom dialog where the user types how many of one gift to send. newInstance stores the gift and
 * the callback before the fragment is shown. onCreateView inflates the layout, binds the views,
 * opens the keyboard, and fills the gift image and the owned-count line from the gift. The back
 * key, the back button, the outside click view and a non-empty send each close the keyboard,
 * dismiss the dialog and make exactly one callback call. Cancels call OnGiftNumDismiss, and a send
 * calls OnGiftNumCallBack with the parsed number.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.analysys.allgro.plugin.ASMProbeHelp;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.PresenterGiftList;

/**
 * 输入礼物数量的弹窗
 */
public class LrInputGiftNumFragment extends BaseDialogFragment {

    // 由 LrInputGiftNumFragment$$ViewBinder 绑定
    View tvInputGiftClickView;
    /**
     * Shows how many of this gift the user already has. It is set to empty text when the count is
     * zero or less.
     */
    TextView tvInputGiftCurrent;
    AImageView aImageView;

    /**
     * Holds the typed number. Its text is checked in onViewClicked and parsed in
     * disMissDialogCallBack.
     */
    EditText tvInputGiftEdit;
    RelativeLayout inputGiftEditLayout;

    /**
     * May be null; every call through it is guarded, so the dialog still closes without a
     * callback.
     */
    private OnGiftNumCallBack callBack;

    /**
     * Read only in onCreateView; if it is null, the image and the count line keep their layout
     * state.
     */
    private PresenterGiftList.PresenterGift gift;

    /**
     * The gift and the callback are set right after construction because onCreateView reads gift
     * and the exit paths read callBack.
     */
    public static LrInputGiftNumFragment newInstance(PresenterGiftList.PresenterGift gift, OnGiftNumCallBack callBack) {
        LrInputGiftNumFragment fragment = new LrInputGiftNumFragment();
        fragment.setGift(gift);
        fragment.setCallBack(callBack);
        return fragment;
    }

    public void setGift(PresenterGiftList.PresenterGift gift) {
        this.gift = gift;
    }

    public void setCallBack(OnGiftNumCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is assigned here and later used by onViewClicked to show the empty-input toast.
        mContext = getContext();
        // 使用指定的style创建Dialog
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        // Every back-key event, down and up, is consumed, so the dialog's own cancel never runs.
        // Only the up event closes the dialog, so one press closes it once and the callback still
        // hears OnGiftNumDismiss.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        disMissDialog();
                    }

                    return true;
                }
                return false;
            }
        });
        // Touches outside the window do not cancel, so every close goes through a path that
        // notifies the callback.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and the window may be
        // absent, so sizing is skipped in those cases.
        if (dialog != null && dialog.getWindow() != null) {
            // 获取dialog的window
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 设置位置在底部
            layoutParams.gravity = Gravity.BOTTOM;
            // 设置dialog宽度为屏幕宽度
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 设置dialog高度
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.x_290_00);
            // 设置dialog背景透明度
            layoutParams.dimAmount = 0f;
            // 设置window属性
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments given to beginInflate are fetched back by the pop calls in this order, and
        // the inflated view passes through endInflate before it is kept as mView.
        InflateAgent.beginInflate(inflater, R.layout.dialog_lr_input_num, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(),InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must follow inflation and come before the lines below, which use the bound
        // fields.
        ButterKnife.bind(this, mView);

        // The keyboard opens at once so the user can type without first tapping the field.
        Keyboard.open(tvInputGiftEdit);
        // The click view acts as a cancel, like disMissDialog, but also reports the click to the
        // tracking helper after dismissing. Any throwable from tracking is swallowed, so it cannot
        // undo the close.
        tvInputGiftClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                Keyboard.close(tvInputGiftEdit);
                if (callBack != null) {
                    callBack.OnGiftNumDismiss();
                }
                dismiss();

                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable tr) {
                }
            }
        });
        if (gift != null) {
            aImageView.showSmallImage(gift.giftImg);
            // For example, giftNum 3 shows the count formatted by NumberUtil.parseTheNumber(3),
            // while giftNum 0 clears the line.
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
        // Clears the bound fields, so no code may use them after the view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the binder for both buttons; any other id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_gift_num_back:
                disMissDialog();
                break;
            case R.id.iv_gift_num_send:
                // Only emptiness, as judged by StringUtils.isEmptyData, keeps the dialog open with
                // a toast. Any other text goes on to NumberUtil.stringToInt.
                if (StringUtils.isEmptyData(tvInputGiftEdit.getText().toString())) {
                    ToastUtil.showToast(mContext, "请输入正确的数值");
                    return;
                } else {
                    disMissDialogCallBack();
                }
                break;
        }
    }

    /**
     * Cancel path: the keyboard closes while the field is still bound, then the callback is told,
     * then the dialog is dismissed.
     */
    private void disMissDialog() {
        Keyboard.close(tvInputGiftEdit);
        if (callBack != null) {
            callBack.OnGiftNumDismiss();
        }
        dismiss();
    }

    /**
     * Send path: the field text is read before dismiss, while the view is still bound, and the
     * parsed number goes to OnGiftNumCallBack.
     */
    private void disMissDialogCallBack() {
        Keyboard.close(tvInputGiftEdit);
        if (callBack != null) {
            callBack.OnGiftNumCallBack(NumberUtil.stringToInt(tvInputGiftEdit.getText().toString()));
        }
        dismiss();
    }

    /**
     * Implemented by the caller. Each exit path in this class calls exactly one of the two
     * methods.
     */
    public interface OnGiftNumCallBack {

        void OnGiftNumCallBack(int giftNum);

        void OnGiftNumDismiss();
    }
}
