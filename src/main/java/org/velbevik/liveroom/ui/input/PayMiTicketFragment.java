/*
 * Shows a full-screen, undimmed dialog where the user picks a mi ticket top-up amount from a
 * three-column grid and pays with one of two payment types. newInstance puts the skin and optional
 * ticket info into the arguments; onCreate reads them and creates the PayModel and adapter.
 * onCreateView inflates, binds and skins the views, then shows the given info or fetches it. The
 * selected spec is held in miTicketItem, set by showMiTicketInfo or by a tap in the grid; a pay
 * tap creates an order, hands its pay parameters to PayManager, and on success reports the amount
 * to the listener and closes.
 */
package org.velbevik.liveroom.ui.input;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.h5.CommonHtmlDialogFragment;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.pay.IPayCallback;
import com.belnoro.android.support.social.pay.PayManager;

import java.io.IOException;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.ui.input.adapter.MiTicketAdapter;
import org.velbevik.pay.model.ConvertHelper;
import org.velbevik.pay.model.PayModel;
import org.velbevik.pay.model.bean.MiTicketInfo;
import org.velbevik.pay.model.bean.MiTicketItem;
import org.velbevik.pay.model.bean.PayInfo;

public class PayMiTicketFragment extends BaseDialogFragment implements MiTicketAdapter.OnMiTicketItemListener {
    private static final String SKIN = "skin";
    private static final String MI_TICKET_INFO = "miTicketInfo";
    /**
     * With a null skin no arguments bundle is set at all, so onCreate skips reading and the ticket
     * info is fetched from the server. The listener is kept on the instance, not in the arguments.
     */
    public static PayMiTicketFragment newInstance(LiveRoomSkin skin, PayMiTicketEventListener listener) {
        PayMiTicketFragment fragment = new PayMiTicketFragment();
        fragment.setListener(listener);
        Bundle args = new Bundle();
        if (skin != null) {
            args.putSerializable(SKIN, skin);
            fragment.setArguments(args);
        }
        return fragment;
    }
    /**
     * Arguments are always set here, possibly empty; passing info lets getMiTicketInfo show it
     * without a request.
     */
    public static PayMiTicketFragment newInstance(LiveRoomSkin skin, MiTicketInfo info, PayMiTicketEventListener listener) {
        PayMiTicketFragment fragment = new PayMiTicketFragment();
        fragment.setListener(listener);
        Bundle args = new Bundle();
        if (skin != null) {
            args.putSerializable(SKIN, skin);
        }
        if (info != null) {
            args.putSerializable(MI_TICKET_INFO, info);
        }
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            // MATCH_PARENT makes the window fill the screen. The blank area (llBlank) is part
            // of this dialog and closes it on tap.
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Zero removes the dimming behind the window, since the full-screen dialog already
            // covers the screen.
            windowParams.dimAmount = 0;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setAttributes(windowParams);
        }
    }
    private PayMiTicketEventListener listener;
    LinearLayout llBlank;
    ImageView ivClose;
    RecyclerView rvPayMiTicket;
    ImageView ivAlipay;
    ImageView ivWeixinPay;
    TextView tvMiTicket;
    TextView tvAgreement;
    TextView tvIntro;
    LinearLayout llPayMiTicket;
    private View mView;
    private LiveRoomSkin mSkin;
    private MiTicketInfo mMiTicketInfo;//米票余额等
    private CommonHtmlDialogFragment commonHtmlFragment;
    private PayModel payModel;
    private MiTicketAdapter adapter;
    /**
     * The spec an order will be created for; null until showMiTicketInfo sees a non-empty list or
     * the user taps a spec.
     */
    private MiTicketItem miTicketItem;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(SKIN)) {
                mSkin = (LiveRoomSkin)getArguments().getSerializable(SKIN);
            }
            if (getArguments().containsKey(MI_TICKET_INFO)) {
                mMiTicketInfo = (MiTicketInfo)getArguments().getSerializable(MI_TICKET_INFO);
            }
        }
        payModel = new PayModel();
        // Built before any view exists so initUI can attach it; the skin passed here may be null.
        adapter = new MiTicketAdapter(mContext, mSkin, this);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initUI(inflater, container);
        // Binds again on every view creation, because onDestroyView's unbind cleared the fields
        // even when initUI kept the old mView.
        ButterKnife.bind(this, mView);
        initSkin();
        // Runs for each new view; once mMiTicketInfo is cached the grid and balance are redrawn
        // without a request.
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
        // Cancels PayModel requests still in flight when the fragment is destroyed.
        payModel.cancelAll();
    }

    public void onViewClicked(View view) {
        // The blank area and close button both dismiss. Alipay passes type 2 and WeChat type 1;
        // the same type goes to order creation, ConvertHelper and PayManager.
        switch (view.getId()) {
            case R.id.ll_blank:
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.iv_alipay:
                payMiTicket(2);
                break;
            case R.id.iv_weixin_pay:
                payMiTicket(1);
                break;
            case R.id.tv_agreement:
                // Opens the recharge agreement page, taking its link from AppConfig, in an HTML
                // dialog.
                commonHtmlFragment = CommonHtmlDialogFragment.newInstance(AppConfig.get().getCoupon_pact_link(), "充值服务协议");
                commonHtmlFragment.showAllowingStateLoss(mContext);
                break;
        }
    }

    /**
     * 界面初始化
     */
    private void initUI(LayoutInflater inflater, ViewGroup container) {
        if (mView != null)
            return;
        // beginInflate takes the inflate arguments and the pop calls return them in the same
        // order, so the statement inflates fragment_pay_miticket against container without
        // attaching it.
        InflateAgent.beginInflate(inflater, R.layout.fragment_pay_miticket, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Bound here so rvPayMiTicket is set before the two lines below use it.
        ButterKnife.bind(this, mView);
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(mContext, 3);
        rvPayMiTicket.setLayoutManager(layoutManager);
        rvPayMiTicket.setAdapter(adapter);
    }
    private void initSkin() {
        // Without a skin the layout's own drawables and colors stay.
        if (mSkin == null) return;
        // The skin getters can throw IOException; a failure skips every step after it, and those
        // views keep their layout defaults.
        try {
            ivWeixinPay.setImageDrawable(mSkin.getWeixinPayImage(mContext));
            ivAlipay.setImageDrawable(mSkin.getAliPayImage(mContext));
            llPayMiTicket.setBackgroundResource(mSkin.getCornerDialogBgId());
            tvAgreement.setTextColor(mSkin.getPayMiTicketTextColor());
            tvMiTicket.setTextColor(mSkin.getPayMiTicketTextColor());
            tvIntro.setTextColor(mSkin.getPayMiTicketTextColor());
            ivClose.setImageDrawable(mSkin.getPayMiTicketClose(mContext));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void payMiTicket(int type) {
        // No order is created until a spec is selected. showMiTicketInfo preselects a spec, so
        // this only triggers on an empty or missing list.
        if (miTicketItem == null) {
            ToastUtil.showToast(mContext, "请选择对应的充值金额");
            return;
        }
        // The order is created on the server for the chosen payment type and spec id; its response
        // carries the pay parameters.
        payModel.createMiTicketOrder(type, miTicketItem.getId(), new AjCallback<PayInfo>() {
            @Override
            public void onResponse(PayInfo result) {
                super.onResponse(result);
                // A null result ends the flow silently, with no toast.
                if (result != null) {
                    PayManager.getInstance().doPay(ConvertHelper.convert(result.getPayParam(), type), type, new IPayCallback() {
                        @Override
                        public void onPaySuccess(Object result) {
                            if (listener != null) {
                                // The amount reported is the selected spec's spc string read as an
                                // int, using the selection current when payment succeeds.
                                listener.paySuccess(NumberUtil.stringToInt(miTicketItem.getSpc()));
                            }
                            dismissAllowingStateLoss();
                        }

                        // Failure, cancel and unknown outcomes leave the dialog open and show no
                        // message.
                        @Override
                        public void onPayFailed(Object result) {

                        }

                        @Override
                        public void onPayCancel(Object result) {

                        }

                        @Override
                        public void onPayUnKnow(Object result) {

                        }
                    });
                }
            }

            @Override
            public void onError(String errCode, String err) {
                super.onError(errCode, err);
                // Shows the server's error text; the selection is kept so the user can tap pay
                // again.
                ToastUtil.showToast(mContext, err);
            }
        });
    }
    private void getMiTicketInfo() {
        // Requests info only when none was passed in or cached by an earlier showMiTicketInfo.
        if (mMiTicketInfo == null) {
            payModel.getMiPiaoInfo(new AjCallback<MiTicketInfo>() {
                @Override
                public void onResponse(MiTicketInfo result) {
                    super.onResponse(result);
                    showMiTicketInfo(result);
                }

                @Override
                public void onError(String errCode, String err) {
                    super.onError(errCode, err);
                    ToastUtil.showToast(mContext, err);
                }
            });
        } else {
            showMiTicketInfo(mMiTicketInfo);
        }
    }
    private void showMiTicketInfo(MiTicketInfo ticketInfo) {
        if (ticketInfo != null) {
            mMiTicketInfo = ticketInfo;
            // A spec already marked chosen (shown again on a new view) stays the selection;
            // otherwise the first spec is marked chosen and becomes it, so Pay works without a tap.
            if (ListUtil.exist(ticketInfo.getSpec_list())) {
                // Example: with specs [A, B marked chosen, C] the selection starts at A and the
                // loop moves it to B; if several are marked, the last one wins; if none are, A is
                // kept and marked.
                miTicketItem = ticketInfo.getSpec_list().get(0);
                for (MiTicketItem item : ticketInfo.getSpec_list()) {
                    if (item != null && item.isChoiced()) {
                        miTicketItem = item;
                    }
                }
                miTicketItem.setChoiced(true);
            }
            // The list is handed over even when empty or null, so the adapter shows whatever the
            // server returned.
            adapter.setData(ticketInfo.getSpec_list());
            // The balance is shown as returned, after the label, using Locale.CHINA formatting.
            tvMiTicket.setText(String.format(Locale.CHINA, "米票余额 %s", ticketInfo.getBalance()));
        }
    }
    @Override
    public void onClickMiTicketItem(MiTicketItem item) {
        miTicketItem = item;
        for (int i = 0; i < mMiTicketInfo.getSpec_list().size(); i++) {
            MiTicketItem miTicketItem = mMiTicketInfo.getSpec_list().get(i);
            if (miTicketItem != null) {
                // Ids are compared ignoring case, so exactly the specs whose id matches the tapped
                // one are marked chosen and all others are cleared.
                miTicketItem.setChoiced(item.getId().equalsIgnoreCase(miTicketItem.getId()));
            }
        }
        // A full refresh redraws both the newly chosen spec and the one that was chosen before.
        adapter.notifyDataSetChanged();
    }

    public interface PayMiTicketEventListener {
        /**
         * Receives the paid spec's spc value as an int once payment succeeds.
         */
        void paySuccess(int mi);
    }
    public void setListener(PayMiTicketEventListener listener) {
        this.listener = listener;
    }

    /**
     * Lets outside callers close the dialog even after its state has been saved.
     */
    public void disMissAll() {
        dismissAllowingStateLoss();
    }
}
