/*
 * Shows the checkout screen for a paid album and carries out its purchase. The album detail comes
 * either from the arguments or, when only the phId/topicId pair was given, from AudioModel once
 * the view exists. initUI then fills in the title, episode count, update type and a price split
 * into a whole part and a two-digit fraction. Tapping a payment row checks one box and clears the
 * other. confirm reads that choice, records a click statistic, and either reuses a cached PayInfo
 * or places an order through PayModel; doPay then hands the order to PayManager and reacts to the
 * result.
 */
package org.velbevik.module.audiolibrary.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.pay.bean.PayInfo;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.entity.MyEventBean;
import org.velbevik.module.audiolibrary.model.AudioModel;
import org.velbevik.module.audiolibrary.stat.PaidAlbumStat;
import org.velbevik.module.livepay.model.PayManager;
import org.velbevik.module.livepay.model.PayModel;
import org.velbevik.module.livepay.presenter.PayResultListener;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class PaidAlbumPaidFragment extends BaseFragment {

    @Bind(R.id.custom_bar)
    CustomToolBar mCustomBar;
    @Bind(R.id.atv_notice)
    ATextView mAtvNotice;
    @Bind(R.id.tv_program_name)
    TextView mTvProgramName;
    @Bind(R.id.tv_update_count)
    TextView mTvUpdateCount;
    @Bind(R.id.tv_update_type)
    TextView mTvUpdateType;
    @Bind(R.id.tv_money_1)
    TextView mTvMoney1;
    @Bind(R.id.tv_money_2)
    TextView mTvMoney2;
    @Bind(R.id.atv_total_money)
    ATextView mAtvTotalMoney;
    @Bind(R.id.tv_confirm)
    TextView mTvConfirm;
    @Bind(R.id.cb_choose_ali)
    CheckBox mCbChooseAli;
    @Bind(R.id.cb_choose_wx)
    CheckBox mCbChooseWx;

    private AudioModel mAudioModel;
    private PayModel mPayModel;
    private AudioDetail mAudioDetail;
    /**
     * Orders already placed, keyed by pay type (1 or 2), so a repeated confirm with the same
     * method reuses the order instead of placing a new one; it lives as long as the fragment does.
     */
    private SparseArray<PayInfo> mPayInfoArray;
    private IStat mStat;
    private long mPhId;
    private long mTopicId;

    /**
     * Use when the full detail is already at hand: onCreateView then fills the screen without any
     * network call.
     */
    public static PaidAlbumPaidFragment newInstance(AudioDetail audioDetail) {

        Bundle args = new Bundle();
        args.putSerializable("audioDetail", audioDetail);
        PaidAlbumPaidFragment fragment = new PaidAlbumPaidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use when only the ids are known: the detail is fetched in onCreateView.
     */
    public static PaidAlbumPaidFragment newInstance(long phId, long topicId) {

        Bundle args = new Bundle();
        args.putLong("phId", phId);
        args.putLong("topicId", topicId);
        PaidAlbumPaidFragment fragment = new PaidAlbumPaidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioModel = new AudioModel();
        mPayModel = new PayModel();
        mStat = new PaidAlbumStat();
        // With the ids factory this is null, which is what sends onCreateView down the fetch path;
        // with the detail factory the two ids below read as 0, because Bundle.getLong returns 0
        // for a missing key.
        mAudioDetail = (AudioDetail) getArguments().getSerializable("audioDetail");
        mPhId = getArguments().getLong("phId");
        mTopicId = getArguments().getLong("topicId");
        mPayInfoArray = new SparseArray<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each value pushed here is popped again in the return statement, so an early return
        // between them would leave the agent's stacks unbalanced.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.fragment_paid_album_paid, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must happen before any @Bind field is touched below.
        ButterKnife.bind(this, mView);

        mCustomBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                popFragment();
            }
        });

        mAtvNotice.setRichText("购买后在我的音频中可收听本内容", R.mipmap.ic_player_paid_notice, 1);

        if(mAudioDetail != null) {
            initUI(mAudioDetail);
        } else {
            // The response may arrive after the view has been destroyed.
            mAudioModel.getAudioDetail(mPhId, mTopicId, 10, 1, new AjCallback<AudioDetail>() {
                @Override
                public void onResponse(AudioDetail audioDetail) {
                    super.onResponse(audioDetail);
                    mAudioDetail = audioDetail;
                    // ButterKnife.unbind in onDestroyView sets the bound views to null, so this
                    // check skips filling a view that no longer exists.
                    if (mTvProgramName != null) {
                        initUI(mAudioDetail);
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    super.onError(code, msg);
                    ToastUtil.showToast(mContext, msg);
                }
            });
        }

        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Passes null to the shared PayManager when the view goes away, so whatever this screen
        // set there does not outlive it.
        PayManager.getInstance().setPayResult(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.rl_pay_ali, R.id.rl_pay_wx, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_pay_ali:
                mCbChooseAli.setChecked(true);
                mCbChooseWx.setChecked(false);
                break;
            case R.id.rl_pay_wx:
                mCbChooseAli.setChecked(false);
                mCbChooseWx.setChecked(true);
                break;
            case R.id.tv_confirm:

                confirm();
                break;
        }
    }

    private void initUI(AudioDetail audioDetail) {
        if(audioDetail != null) {
            mTvProgramName.setText(audioDetail.getSubject());
            mTvUpdateCount.setText("已更新" + audioDetail.getAudioCount() + "集");
            mTvUpdateType.setText(audioDetail.getUpdateType());
            // The cast truncates, so 12.29 gives 12.
            long price1 = (long) audioDetail.getPrice();
            // round to whole cents so that e.g. 0.29 is not shown as 0.28
            long price2 = Math.round(audioDetail.getPrice() * 100) - (price1 * 100);
            mTvMoney1.setText(String.valueOf(price1));
            // Continuing the example, 1229 - 1200 gives 29 and shows ".29"; for 3.05 the result is
            // 5, which shows as ".05", so the fraction always has two digits.
            if(price2 < 10) {
                mTvMoney2.setText(".0" + price2);
            } else {
                mTvMoney2.setText("." + price2);
            }

            // The total uses the raw price field as it converts to text, not the split parts shown
            // above.
            mAtvTotalMoney.setText("总价：￥" + audioDetail.price, "总价：", R.color.standard_2);
        }
    }

    private void confirm() {
        if(mAudioDetail != null) {
            int payType;
            // Alipay maps to 2; every other case maps to 1, including when neither box has been
            // checked yet.
            if(mCbChooseAli.isChecked()) {
                payType = 2;
            } else {
                payType = 1;
            }

            HashMap<String, Object> params = new HashMap<>();
            // The statistic uses its own encoding: 0 for the Alipay box, 1 otherwise.
            params.put("paytype", mCbChooseAli.isChecked() ? 0 : 1);
            params.put("phid", mAudioDetail.getPhId());
            String mTicketId = "ept";
            params.put("mTicketId", mTicketId);
            StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.确认支付|click|checkorder|foot|block|pay|" +
                    mTicketId + "|phid,paytype,mTicketId"), params);

            // A cache hit pays at once with the earlier order and skips placeOrder.
            if(mPayInfoArray.get(payType) != null) {
                doPay(mPayInfoArray.get(payType), payType);
            } else {
                // The anonymous callback below can only capture a final local, hence this copy.
                final int finalPayType = payType;
                mPayModel.placeAlbumOrder(mAudioDetail.getPhId(), payType, new AjCallback<PayInfo>() {
                    @Override
                    public void onResponse(PayInfo payInfo) {
                        // The order is cached before paying, so after a failure or cancel the next
                        // confirm reuses it.
                        mPayInfoArray.put(finalPayType, payInfo);
                        doPay(payInfo, finalPayType);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showToast(mContext, msg);
                    }
                });
            }
        }
    }

    private void doPay(final PayInfo payInfo, int payType) {
        // The listener decides what the screen does after the third-party payment returns.
        PayManager.getInstance().payResultHandle(payInfo.getPayParam(), payType, new PayResultListener() {
            @Override
            public void paySuccess() {
                super.paySuccess();
                LogUtils.e("购买成功：" + payInfo.toString());
                ToastUtil.showToast(mContext, "购买成功");

                // After a purchase the play list is refreshed and other screens are notified
                // through EventBus before this screen closes.
                RadioManager.getInstance().updatePlayList();

                EventBus.getDefault().post(new MyEventBean(16));

                popFragment();
            }

            @Override
            public void payFailed() {
                // Failure and cancel only log; the screen stays open so the user can try again.
                super.payFailed();
                LogUtils.e("购买失败：" + payInfo.toString());
            }

            @Override
            public void payCancel() {
                super.payCancel();
                LogUtils.e("购买取消：" + payInfo.toString());
            }
        });
    }
}
