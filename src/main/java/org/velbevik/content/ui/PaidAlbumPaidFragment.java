/*
 * Shows the order confirmation screen for a paid album and runs its payment. The fragment is built
 * with either a serialized AudioDetail or a phId/topicId pair, and onCreateView fills the title
 * and price labels at once or after fetching the detail. Tapping a pay row makes the two check
 * boxes exclusive, and confirm reads them to choose payType. It then reports a click statistic and
 * either reuses the PayInfo cached for that payType or places an order, caching the reply before
 * handing it to PayManager. On success it posts event type 16 on EventBus and pops itself.
 */
package org.velbevik.content.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.download.model.AudioModel;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.support.frame.utils.LogUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.pay.PayManager;
import com.belnoro.android.support.social.pay.SimplePayCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.content.stat.PaidAlbumStat;
import org.velbevik.pay.model.ConvertHelper;
import org.velbevik.pay.model.PayModel;
import org.velbevik.pay.model.bean.PayInfo;
import org.greenrobot.eventbus.EventBus;

/**
 * 专辑-付费专辑-确认支付
 */
public class PaidAlbumPaidFragment extends BaseFragment2 {


    /**
     * These fields are package-private because the ViewBinder in the same package writes them
     * directly in bind and nulls them in unbind.
     */
    CustomToolBar mCustomBar;
    ATextView mAtvNotice;
    TextView mTvProgramName;
    TextView mTvUpdateCount;
    TextView mTvUpdateType;
    TextView mTvMoney1;
    TextView mTvMoney2;
    ATextView mAtvTotalMoney;
    TextView mTvConfirm;
    CheckBox mCbChooseAli;
    CheckBox mCbChooseWx;

    /**
     * Passing the detail lets onCreateView fill the labels without a network request.
     */
    public static PaidAlbumPaidFragment newInstance(AudioDetail audioDetail) {
        PaidAlbumPaidFragment fragment = new PaidAlbumPaidFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioDetail", audioDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without a detail, onCreateView fetches one using these two ids.
     */
    public static PaidAlbumPaidFragment newInstance(long phId, long topicId) {
        PaidAlbumPaidFragment fragment = new PaidAlbumPaidFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phId", phId);
        bundle.putLong("topicId", topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stays null until it is passed in or fetched, and confirm does nothing while it is null.
     */
    private AudioDetail mAudioDetail;// 专辑详情
    private long mPhId, mTopicId;
    private AudioModel mAudioModel;
    private PayModel mPayModel;
    /**
     * Keyed by payType (1 or 2), so switching methods and back reuses the order already placed for
     * that method instead of placing another.
     */
    private SparseArray<PayInfo> mPayInfoArray;// 缓存订单
    private IStat mStat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioModel = new AudioModel();
        mPayModel = new PayModel();
        mStat = new PaidAlbumStat();
        // Only one factory sets its keys, so the unused ones read back as a null detail or as 0
        // ids.
        mAudioDetail = (AudioDetail) getArguments().getSerializable("audioDetail");
        mPhId = getArguments().getLong("phId");
        mTopicId = getArguments().getLong("topicId");
        mPayInfoArray = new SparseArray<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_paid_album_paid, container, false);
        ButterKnife.bind(this, mView);

        mCustomBar.setLeftListener(v -> {
                    popFragment();
                    ClickTracker.trackViewOnClick(v);
                }
        );

        mAtvNotice.setRichText("购买后在我的音频中可收听本内容", R.mipmap.ic_player_paid_notice, 1);

        if (mAudioDetail != null) {
            initUI(mAudioDetail);
        } else {
            mAudioModel.getAudioDetail(mPhId, mTopicId, 10, 1, new AjCallback<AudioDetail>() {
                @Override
                public void onResponse(AudioDetail object) {
                    super.onResponse(object);
                    mAudioDetail = object;
                    // The reply can arrive after onDestroyView has unbound the views, and this
                    // null check stops initUI from writing into released fields.
                    if (mTvProgramName != null) {
                        initUI(mAudioDetail);
                    }
                }

                @Override
                public void onError(String errNo, String errMsg) {
                    super.onError(errNo, errMsg);
                    // On error the labels stay empty, and confirm keeps returning early because
                    // mAudioDetail is still null.
                    ToastUtil.showToast(mContext, errMsg);
                }
            });
        }

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // PayManager is a singleton, so its callback is cleared here to stop a late payment result
        // from reaching this fragment after its views are gone.
        PayManager.getInstance().setCallback(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The binder routes three ids here. The two pay rows keep exactly one box checked, and only
     * tv_confirm starts a payment.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_pay_ali:// 选择支付宝
                mCbChooseAli.setChecked(true);
                mCbChooseWx.setChecked(false);
                break;
            case R.id.rl_pay_wx:// 选择微信
                mCbChooseAli.setChecked(false);
                mCbChooseWx.setChecked(true);
                break;
            case R.id.tv_confirm:// 确认支付
                confirm();
                break;
        }
    }

    private void initUI(AudioDetail audioDetail) {
        if (audioDetail != null) {
            mTvProgramName.setText(audioDetail.getSubject());
            mTvUpdateCount.setText("已更新" + audioDetail.getAudioCount() + "集");
            mTvUpdateType.setText(audioDetail.getUpdateType());
            // The discounted price is shown in two labels, one for the whole part and one for the
            // fraction, while the total label uses the full discount price.
            mTvMoney1.setText(audioDetail.getDisCountIntegerPrice());// 整数部分
            mTvMoney2.setText(audioDetail.getDisCountDecimalPrice());// 小数部分
            mAtvTotalMoney.setText("总价：￥" + audioDetail.getDiscountPrice(), "总价：", R.color.standard_2);
        }
    }

    /**
     * 确认支付
     */
    private void confirm() {
        if (mAudioDetail == null) {
            return;
        }
        // 支付宝为2,否则为1
        final int payType = mCbChooseAli.isChecked() ? 2 : 1;

        // aliwx only feeds the statistic and is numbered differently from payType. For example,
        // mCbChooseAli checked gives payType 2 but aliwx 0, and no box checked gives aliwx 8.
        int aliwx = 1;
        if (mCbChooseAli.isChecked()) {
            aliwx = 0;
        } else if (mCbChooseWx.isChecked()) {
            aliwx = 1;
        } else {
            aliwx = 8;
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("paytype", aliwx);
        hashMap.put("phid", mAudioDetail.getPhId());
        hashMap.put("mTicketId", "");
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.确认支付|click|checkorder|foot|block|pay|ept|phid,paytype,mTicketId"), hashMap);


        // 支付宝或者微信支付
        if (mPayInfoArray.get(payType) != null) {
            // A cached order is paid again as it is, so no new order request is sent.
            doPay(mPayInfoArray.get(payType), payType);
            return;
        }
        // The reply is cached before paying, so a retry after a failed or cancelled payment reuses
        // this order.
        mPayModel.placeAlbumOrder(mAudioDetail.getPhId(), payType, new AjCallback<PayInfo>() {
            @Override
            public void onResponse(PayInfo object) {
                mPayInfoArray.put(payType, object);
                doPay(object, payType);
            }

            @Override
            public void onError(String errNo, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        });

    }

    private void doPay(PayInfo payInfo, int payType) {
        // payType is passed both to ConvertHelper, to turn the server's pay parameters into the
        // form for that method, and to PayManager.
        PayManager.getInstance().doPay(ConvertHelper.convert(payInfo.getPayParam(), payType), payType, new SimplePayCallback() {
            @Override
            public void onPaySuccess(Object pResult) {
                LogUtils.e("购买成功：" + payInfo.toString());
                ToastUtil.showToast(mContext, "购买成功");
                // PaidAudioAlbumListFragment listens for type 16 and reloads its list from page 0.
                EventBus.getDefault().post(new MyEventBean(16));// 购买成功事件
                popFragment();
            }

            @Override
            public void onPayFailed(Object pResult) {
                // Failure and cancel only log, so the fragment stays open and a second confirm
                // reuses the cached order.
                LogUtils.e("购买失败：" + payInfo.toString());
            }

            @Override
            public void onPayCancel(Object pResult) {
                LogUtils.e("购买取消：" + payInfo.toString());
            }
        });
    }
}
