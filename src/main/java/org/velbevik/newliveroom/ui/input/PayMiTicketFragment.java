/*
 * Shows a full-screen dialog that lists MiTicketItem recharge options in a three-column grid,
 * keeps one of them selected and pays for it. The options come from the MiTicketInfo passed in
 * arguments, or else from PayModel.getMiPiaoInfo, and are cached in mMiTicketInfo across view
 * recreations. Tapping a pay icon creates an order for the selected item through PayModel and
 * passes the returned pay parameters to PayManager. On success, the listener receives the item's
 * spc as an int and the dialog dismisses itself. Request errors show the server message as a
 * toast.
 */
package org.velbevik.newliveroom.ui.input;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.h5.CommonHtmlDialogFragment;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.pay.IPayCallback;
import com.belnoro.android.support.social.pay.PayManager;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.newliveroom.ui.input.adapter.MiTicketAdapter;
import org.velbevik.pay.model.ConvertHelper;
import org.velbevik.pay.model.PayModel;
import org.velbevik.pay.model.bean.MiTicketInfo;
import org.velbevik.pay.model.bean.MiTicketItem;
import org.velbevik.pay.model.bean.PayInfo;

public class PayMiTicketFragment extends BaseDialogFragment implements MiTicketAdapter.OnMiTicketItemListener {
    /**
     * Arguments key written by the two-argument newInstance and read back in onCreate.
     */
    private static final String MI_TICKET_INFO = "miTicketInfo";
    /**
     * Once set, either from arguments or from the first non-null response, getMiTicketInfo stops
     * fetching and redraws from this cached copy.
     */
    private MiTicketInfo mMiTicketInfo;
    private MiTicketAdapter adapter;
    /**
     * The option that payMiTicket orders. It stays null until showMiTicketInfo picks one from a
     * non-empty list or the user taps an item.
     */
    private MiTicketItem miTicketItem;
    private PayModel payModel;
    /**
     * Held only in memory and never written to arguments, so it exists only when set through
     * newInstance or setListener.
     */
    private PayMiTicketEventListener listener;
    /**
     * Inflated once and kept, so a recreated view reuses the same hierarchy and adapter state.
     */
    private View mView;
    RelativeLayout rlContainer;
    LinearLayout llBlank;
    ImageView ivClose;
    RecyclerView rvPayMiTicket;
    ImageView ivAlipay;
    ImageView ivWeixinPay;
    TextView tvMiTicket;
    TextView tvAgreement;
    LinearLayout llPayMiTicket;
    TextView tvIntro;

    private CommonHtmlDialogFragment commonHtmlFragment;

    /**
     * Sets no arguments, so onCreate leaves mMiTicketInfo null and the options are fetched.
     */
    public static PayMiTicketFragment newInstance(PayMiTicketEventListener listener) {
        PayMiTicketFragment payMiTicketFragment = new PayMiTicketFragment();
        payMiTicketFragment.setListener(listener);
        return payMiTicketFragment;
    }

    public static PayMiTicketFragment newInstance(MiTicketInfo miTicketInfo, PayMiTicketEventListener listener) {
        PayMiTicketFragment payMiTicketFragment = new PayMiTicketFragment();
        payMiTicketFragment.setListener(listener);
        Bundle b = new Bundle();
        // A null miTicketInfo still produces an empty Bundle, which behaves the same as the
        // one-argument newInstance.
        if (miTicketInfo != null) {
            b.putSerializable(MI_TICKET_INFO, miTicketInfo);
        }
        payMiTicketFragment.setArguments(b);
        return payMiTicketFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // A dim amount of 0 leaves the content behind the dialog undimmed while the window
            // fills the screen.
            lp.dimAmount = 0.0f;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(MI_TICKET_INFO)) {
            mMiTicketInfo = (MiTicketInfo) getArguments().getSerializable(MI_TICKET_INFO);
        }
        payModel = new PayModel();
        adapter = new MiTicketAdapter(mContext, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initUI(inflater, container);
        // On a recreated view, initUI returns early without binding, so this call restores the
        // fields that onDestroyView nulled.
        ButterKnife.bind(this, mView);
        // Runs on every view creation. When the info was already loaded, showMiTicketInfo reuses
        // it and keeps the option chosen before.
        getMiTicketInfo();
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
        payModel.cancelAll();
    }

    private void initUI(LayoutInflater inflater, ViewGroup container) {
        if (mView != null) {
            return;
        }
        mView = inflater.inflate(R.layout.fragment_pay_miticket, container, false);
        ButterKnife.bind(this, mView);

        // A span count of 3 lays the options out in rows of three.
        CustomGridLayoutManager manager = new CustomGridLayoutManager(mContext, 3);
        rvPayMiTicket.setLayoutManager(manager);
        rvPayMiTicket.setAdapter(adapter);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_alipay) {
            payMiTicket(2);

        } else if (id == R.id.rl_container || id == R.id.iv_close || id == R.id.ll_blank) {
            // Uses the state-loss variant so a tap arriving after the state is saved still closes
            // the dialog instead of throwing.
            dismissAllowingStateLoss();

        } else if (id == R.id.iv_weixin_pay) {
            payMiTicket(1);

        } else if (id == R.id.tv_agreement) {
            commonHtmlFragment = CommonHtmlDialogFragment.newInstance(AppConfig.get().getCoupon_pact_link(), "充值服务协议");
            commonHtmlFragment.showAllowingStateLoss(mContext);
        }
    }

    /**
     * payType is passed both to the order request and to ConvertHelper and doPay, so the order and
     * the payment SDK call always use the same channel. With no selection, only a toast is shown
     * and no request is sent.
     */
    private void payMiTicket(final int payType) {
        if (miTicketItem == null) {
            ToastUtil.showToast(mContext, "请选择对应的充值金额");
            return;
        }

        payModel.createMiTicketOrder(payType, miTicketItem.getId(), new AjCallback<PayInfo>() {
            @Override
            public void onResponse(PayInfo payInfo) {
                super.onResponse(payInfo);
                // A null PayInfo ends the flow silently, leaving the dialog open.
                if (payInfo != null) {
                    PayManager.getInstance().doPay(ConvertHelper.convert(payInfo.getPayParam(), payType), payType, new IPayCallback() {
                        @Override
                        public void onPaySuccess(Object data) {
                            if (listener != null) {
                                // Reads spc from the selection at the moment of success, parsing
                                // it with NumberUtil.stringToInt.
                                listener.paySuccess(NumberUtil.stringToInt(miTicketItem.getSpc()));
                            }
                            dismissAllowingStateLoss();
                        }

                        // Failure, cancel and unknown outcomes do nothing, so the dialog stays
                        // open for another attempt.
                        @Override
                        public void onPayFailed(Object data) {

                        }

                        @Override
                        public void onPayCancel(Object data) {

                        }

                        @Override
                        public void onPayUnKnow(Object data) {

                        }
                    });
                }
            }

            @Override
            public void onError(String errno, String errStr) {
                super.onError(errno, errStr);
                ToastUtil.showToast(mContext, errStr);
            }
        });
    }

    private void getMiTicketInfo() {
        // Only a null cache triggers a network request. Any later call redraws from memory.
        if (mMiTicketInfo == null) {
            payModel.getMiPiaoInfo(new AjCallback<MiTicketInfo>() {
                @Override
                public void onResponse(MiTicketInfo miTicketInfo) {
                    super.onResponse(miTicketInfo);
                    showMiTicketInfo(miTicketInfo);
                }

                @Override
                public void onError(String errno, String errStr) {
                    super.onError(errno, errStr);
                    ToastUtil.showToast(mContext, errStr);
                }
            });
        } else {
            showMiTicketInfo(mMiTicketInfo);
        }
    }

    private void showMiTicketInfo(MiTicketInfo info) {
        // A null response changes nothing, so the previous cache and selection are kept.
        if (info != null) {
            mMiTicketInfo = info;
            // An option already chosen (shown again on a new view) stays selected; otherwise the
            // first is selected by default so paying works without a tap. An empty or missing
            // list leaves the selection unchanged.
            if (ListUtil.exist(info.getSpec_list())) {
                miTicketItem = info.getSpec_list().get(0);
                // The loop does not stop at the first match, so the last chosen item wins. For
                // example, with A, B chosen and C chosen, C is selected.
                for (MiTicketItem item : info.getSpec_list()) {
                    if (item != null && item.isChoiced()) {
                        miTicketItem = item;
                    }
                }
                miTicketItem.setChoiced(true);
            }
            adapter.setData(info.getSpec_list());
            // Fills the balance into the fixed label, formatted with Locale.CHINA.
            tvMiTicket.setText(String.format(Locale.CHINA, "米票余额 %s", info.getBalance()));
        }
    }

    /**
     * Marks only the items whose id equals the tapped id, ignoring case, and clears the rest; null
     * entries are skipped. For example, tapping "b" in a, b, c leaves only b chosen. mMiTicketInfo
     * must be non-null, which holds once showMiTicketInfo has filled the adapter.
     */
    @Override
    public void onClickMiTicketItem(MiTicketItem item) {
        miTicketItem = item;
        for (int i = 0; i < mMiTicketInfo.getSpec_list().size(); i++) {
            MiTicketItem miTicketItem = mMiTicketInfo.getSpec_list().get(i);
            if (miTicketItem != null) {
                if (item.getId().equalsIgnoreCase(miTicketItem.getId())) {
                    miTicketItem.setChoiced(true);
                } else {
                    miTicketItem.setChoiced(false);
                }
            }
        }
        // Redraws every row, because any of them may have changed its chosen flag.
        adapter.notifyDataSetChanged();
    }

    public void setListener(PayMiTicketEventListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the paid option's spc as an int once a payment succeeds.
     */
    public interface PayMiTicketEventListener {
        void paySuccess(int spc);
    }

    public void disMissAll() {
        this.dismissAllowingStateLoss();
    }
}
