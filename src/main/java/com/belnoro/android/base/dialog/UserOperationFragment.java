/*
 * Shows a dialog in the Translucent_NoTitle style with a horizontal row of actions on a user,
 * built from a serialized UserOperationBean plus an optional caller-supplied list of extra
 * operations. newInstance packs both into the fragment arguments, onCreate reads them back and
 * builds operationList, and onCreateView binds that list to the RecyclerView, so the list must
 * exist before the view is created. Tapping an icon goes through onUserOperationAction: the mute
 * entry sends a request through UserModel, the brand-page entry reports straight to the
 * UserOperationEvent, and other types go to the Listener. The top view and the cancel text both
 * report onCancel and dismiss, and onDestroy cancels outstanding UserModel requests.
 */
package com.belnoro.android.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.bean.UserOperationBean;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.event.UserOperationEvent;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户操作弹窗（禁言、进入品牌主页等）
 */
public class UserOperationFragment extends BaseDialogFragment {
    /**
     * Argument keys: the bean is always stored under the first, the extra list only when it is
     * non-null.
     */
    private static final String K_USER_OPERATION = "UserOperationBean";
    private static final String K_OPERATION_LIST = "OperationList";
    private RecyclerView rcOperation;
    private View topView;
    private TextView tvCancel;
    private UserModel userModel;
    private UserOperationBean userOperationBean;
    /**
     * Filled in onCreate in display order: at most one mute or unmute entry, then the brand-home
     * entry, then any extras.
     */
    private ArrayList<Operation> operationList;
    /**
     * Receives operations whose type is neither ForbiddenWord nor toBrandHomePage, for example
     * toReport; may be null.
     */
    private Listener listener;
    /**
     * Cancel, success and failure callbacks; may stay unset, so every use checks it for null
     * first.
     */
    private UserOperationEvent operationEvent;

    public static UserOperationFragment newInstance(UserOperationBean userOperationBean) {
        return newInstance(userOperationBean, null);
    }

    public static UserOperationFragment newInstance(UserOperationBean userOperationBean, ArrayList<Operation> operationList) {
        UserOperationFragment fragment = new UserOperationFragment();
        Bundle args = new Bundle();
        args.putSerializable(K_USER_OPERATION, userOperationBean);
        // Leaving the key out makes getSerializable return null in onCreate, so no extras are
        // appended.
        if (operationList != null) args.putSerializable(K_OPERATION_LIST, operationList);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // mContext is also used by the adapter and the toasts; onCreateDialog runs before
        // onCreateView, so it is set by the time the list is bound.
        mContext = getContext();
        Dialog dialog = new Dialog(mContext, R.style.Translucent_NoTitle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Width and height are both set to MATCH_PARENT so the layout covers the whole screen;
        // nothing is changed when the dialog or its window is absent.
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Operation> extraOperations = null;
        if (getArguments() != null) {
            userOperationBean = (UserOperationBean) getArguments().getSerializable(K_USER_OPERATION);
            Serializable serializable = getArguments().getSerializable(K_OPERATION_LIST);
            // Any value that is not an ArrayList, or a missing key, leaves extraOperations null.
            if (serializable instanceof ArrayList) extraOperations = (ArrayList<Operation>) serializable;
        }
        userModel = new UserModel();
        operationList = new ArrayList<>();
        // Ban wins: if both flags are set only the ban entry is added. Both entries use the
        // ForbiddenWord type, and only the icon resource tells them apart when the label is
        // chosen.
        if (userOperationBean.isBanAction()) {
            operationList.add(new Operation(OperationType.ForbiddenWord, R.mipmap.ic_forbidden_word_action));
        } else if (userOperationBean.isUnBanAction()) {
            operationList.add(new Operation(OperationType.ForbiddenWord, R.mipmap.ic_unforbidden_word_action));
        }
        if (userOperationBean.isHasEnterBrandHome()) {
            operationList.add(new Operation(OperationType.toBrandHomePage, R.mipmap.ic_enter_brand_home));
        }
        // Extras always come after the built-in entries.
        if (extraOperations != null) operationList.addAll(extraOperations);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_user_operation, null);
        tvCancel = (TextView) mView.findViewById(R.id.tv_cancel);
        rcOperation = (RecyclerView) mView.findViewById(R.id.rc_operation);
        topView = mView.findViewById(R.id.top_view);

        // The top view and the cancel text do the same three steps: report onCancel, dismiss, then
        // record the click.
        topView.setOnClickListener(view -> {
            if (operationEvent != null) operationEvent.onCancel();
            dismiss();
            ClickTracker.trackViewOnClick(view);
        });

        tvCancel.setOnClickListener(view -> {
            if (operationEvent != null) operationEvent.onCancel();
            dismiss();
            ClickTracker.trackViewOnClick(view);
        });

        createRecycleUI();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests made through userModel when the fragment is destroyed.
        userModel.cancelAll();
    }

    private void createRecycleUI() {
        rcOperation.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rcOperation.setAdapter(new CommonAdapter<Operation>(mContext, R.layout.item_user_operation, operationList) {
            @Override
            protected void convert(ViewHolder holder, Operation operation, int position) {
                ImageView icon = holder.getView(R.id.iv_icon);
                icon.setImageResource(operation.getImageResId());
                // Label choice: toBrandHomePage gives the brand label, toReport the report label;
                // anything else is treated as mute, where the unban icon selects the unforbid
                // label and any other icon the forbid label.
                holder.setText(R.id.tv_operation_word, getString(operation.getType() == OperationType.toBrandHomePage ? R.string.screens_op_brand
                        : operation.getType() == OperationType.toReport ? R.string.comment_report
                        : operation.getImageResId() == R.mipmap.ic_unforbidden_word_action ? R.string.screens_op_unforbid : R.string.screens_op_forbid));
                // Only the icon is clickable, not the whole item.
                icon.setOnClickListener(view -> {
                    onUserOperationAction(operation);
                    ClickTracker.trackViewOnClick(view);
                });
            }
        });
    }

    private void onUserOperationAction(Operation operation) {
        // ForbiddenWord hits the network, toBrandHomePage only reports success, and every other
        // type is handed to the Listener.
        switch (operation.type) {
            case ForbiddenWord:
                forbiddenUser(operation.type);
                break;
            case toBrandHomePage:
                if (operationEvent != null)
                    operationEvent.onSuccess(userOperationBean, OperationType.toBrandHomePage);
                break;
            default:
                if (listener != null) listener.onClickOperation(operation);
                break;
        }
    }

    private void forbiddenUser(OperationType type) {
        HashMap<String, Object> map = new HashMap<>();
        // Sends 1 for a ban and 0 otherwise, so an unban entry sends 0.
        map.put("action", userOperationBean.isBanAction() ? 1 : 0);
        map.put("brandId", userOperationBean.getBrandId());
        map.put("userId", userOperationBean.getUserId());
        userModel.forbiddenWord(map, new AjCallback<String>() {
            @Override
            public void onResponse(String ret) {
                // On success: toast, report onSuccess, then dismiss; on error the message is
                // shown, onFailure reported, and the dialog stays open.
                super.onResponse(ret);
                ToastUtil.showToast(mContext, (userOperationBean.isBanAction() ? "禁言" : "取消禁言") + "成功");
                if (operationEvent != null) operationEvent.onSuccess(userOperationBean, type);
                dismiss();
            }

            @Override
            public void onError(String resultCode, String message) {
                super.onError(resultCode, message);
                ToastUtil.showToast(mContext, message);
                if (operationEvent != null) operationEvent.onFailure(userOperationBean, type, message);
            }
        });
    }

    public void setOperationEvent(UserOperationEvent operationEvent) {
        this.operationEvent = operationEvent;
    }

    public interface Listener {
        void onClickOperation(Operation operation);
    }

    /**
     * No toReport entry is created here; such entries only arrive through the extra list.
     */
    public enum OperationType {
        ForbiddenWord, toBrandHomePage, toReport
    }

    /**
     * Serializable so that a list of operations can be stored in the Bundle arguments.
     */
    public static class Operation implements Serializable {
        private OperationType type;
        private int imageResId;

        public Operation(OperationType type, int imageResId) {
            this.type = type;
            this.imageResId = imageResId;
        }

        public OperationType getType() {
            return type;
        }

        public void setType(OperationType type) {
            this.type = type;
        }

        public int getImageResId() {
            return imageResId;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }
    }
}
