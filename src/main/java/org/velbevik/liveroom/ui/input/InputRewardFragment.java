/*
 * Shows a full-screen dialog where the user picks a presenter, types or randomizes an amount,
 * accepts a reward agreement and pays through a payment-type sheet. onCreateView binds the views,
 * creates the pay presenter with this fragment as its listener, and requests the presenter list
 * and pay info. Those results come back through onGetPresenterList and onGetPayInfo, which set the
 * chosen presenter, the maximum amount and the random candidates. onClick validates the input and
 * calls sendMoney, whose sheet calls createOrder. The pay callback reports success to
 * eventListener and stores a preference that pre-accepts the agreement on later openings.
 */
package org.velbevik.liveroom.ui.input;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.common.BaseRecyclerAdapter;
import com.belnoro.android.base.dialog.ActionSheetDialog;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.social.pay.SimplePayCallback;
import com.analysys.allgro.plugin.ASMProbeHelp;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.velbevik.R;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.ui.adapter.delegate.ChatAdapter;
import org.velbevik.liveroom.ui.input.adapter.PresenterAdapter;
import org.velbevik.liveroom.ui.input.callback.InputWindowListener;
import org.velbevik.liveroom.ui.input.view.IMMListenerRelativeLayout;
import org.velbevik.newliveroom.ui.input.view.LiveRoomInputModuleViewV2;
import org.velbevik.pay.model.bean.RandomPay;
import org.velbevik.pay.presenter.ILivePayListener;
import org.velbevik.pay.presenter.ILivePayPresenterImpl;
import org.greenrobot.eventbus.EventBus;

public class InputRewardFragment extends BaseDialogFragment implements ILivePayListener, InputWindowListener {

    /**
     * Static, so a maximum set by onGetPayInfo replaces this value for every later instance in the
     * process; it is also the upper bound in isLegalMoney and the number in the hint.
     */
    private static int DEFAULT_MAX_PAY = 20;

    public static final String LIVE_PAYING_AGREEMENT = "http://m.app.example/wireless/help/reward.htm";

    /**
     * Preference key written as true after a successful payment; initProtocol reads it to
     * pre-accept the agreement and hide the checkbox.
     */
    public static final String LIVE_PAYINGSUCCESS_KEY = "liveroom_reward_payingSuccess";

    CheckBox mCbAgreeProtocol;

    TextView mCbAgreeProtocolTextView;

    TextView mCbAgreeProtocolTextViewHint;

    RecyclerView mRvPresenters;

    EditText mEdtInput;

    Button mBtnConfirm;

    ImageView mBtnRandom;

    RelativeLayout rlInput;

    TextView noAuth;

    RelativeLayout liveRoomRewardInput;

    LinearLayout liveRoomRewardInputLayout;

    View rewardLine;

    ImageView editRewardImage;

    /**
     * Pixel paddings filled by the view binder from dimension resources; onGetPresenterList
     * chooses between them.
     */
    int smallPadding;

    int bigPadding;

    private LiveRoomSkin mSkin;

    /**
     * Agreement state is kept here rather than read from the checkbox; onClick toggles it and
     * pushes it into the widget, and the confirm path checks this flag.
     */
    boolean isChecked = false;

    /**
     * Amount of the most recently created order, kept so the success callback can report it to
     * eventListener.
     */
    private double mRewardValue;

    private PresenterAdapter mPresenterAdapter;
    private ILivePayPresenterImpl iLivePayPresenter;
    private IMMListenerRelativeLayout mView;
    /**
     * Presenter who receives the reward; it is null until the list loads, and confirm refuses to
     * proceed while it is null.
     */
    private Presenter mChoicePresenter;
    /**
     * Candidate amounts for the random button, split from the pay info; null until onGetPayInfo
     * runs.
     */
    private String[] list;
    private ChatAdapter.LiveRoomEventListener eventListener;

    private LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack mCallBack;

    public void setEventListener(ChatAdapter.LiveRoomEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setCallBack(LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, so the window is only
        // resized when one exists.
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.0f;//去掉后，activity弹出输入框时背景layout不会暗下来
            dialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved once per instance and used by both the presenter adapter and initSkin.
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_input_reward, container, false);
        View rootView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // The root must be an IMMListenerRelativeLayout; it takes this fragment as its
        // InputWindowListener.
        mView = (IMMListenerRelativeLayout) rootView;
        mView.setListener(this);
        // Binding must come before every field access below; Keyboard.open relies on mEdtInput
        // already being set.
        ButterKnife.bind(this, mView);
        Keyboard.open(mEdtInput);
        mRvPresenters.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mPresenterAdapter = new PresenterAdapter(mContext);
        mPresenterAdapter.setSkin(mSkin);
        mRvPresenters.setAdapter(mPresenterAdapter);
        // The clicked position is ignored; onRecycleItemClick reads the checked item back from the
        // adapter instead.
        mPresenterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                onRecycleItemClick();
            }
        });
        // Created once and kept across view recreation, so a second onCreateView reuses the same
        // presenter and pay callback.
        if (iLivePayPresenter == null) {
            iLivePayPresenter = new ILivePayPresenterImpl();
            iLivePayPresenter.setLivePayView(this);
            iLivePayPresenter.setPayResult(new SimplePayCallback() {

                @Override
                public void onPaySuccess(Object object) {
                    // mRewardValue was set in createOrder just before the order request, so this
                    // reports the amount that was paid.
                    if (eventListener != null) {
                        eventListener.onRewardSuccess(mRewardValue);
                    }
                    // Recording a success lets initProtocol treat the agreement as already
                    // accepted next time.
                    SPUtil.write(LIVE_PAYINGSUCCESS_KEY, Boolean.valueOf(true));
                    ToastUtil.showToast(getActivity(), "支付成功");
                    dismissAllowingStateLoss();
                }

                @Override
                public void onPayFailed(Object object) {
                    ToastUtil.showToast(getActivity(), "支付失败");
                }

                @Override
                public void onPayCancel(Object object) {
                    ToastUtil.showToast(getActivity(), "支付取消");
                }
            });
        }
        mEdtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断小数点后一位的数字的长度
                if (s.toString().contains(".")) {
                    // The count of digits after the point is length minus one minus the point's
                    // index. For "12.345" that is 6-1-2=3, so the text is cut at index+3 to
                    // "12.34" and the caret moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText fires this watcher again with the shortened text, which then
                        // passes these checks unchanged.
                        mEdtInput.setText(s);
                        mEdtInput.setSelection(s.length());
                    }
                }
                // 判断输入的是否是小数点
                if (s.toString().trim().equals(".")) {
                    // A lone point becomes "0." and the caret goes after it, at position 2.
                    s = "0" + s;
                    mEdtInput.setText(s);
                    mEdtInput.setSelection(2);
                }

                // 如果第一位是0，第二位不是小数点的话
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero followed by anything but a point, such as "05", is cut back
                    // to "0", while "0.5" is left alone.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEdtInput.setText(s.subSequence(0, 1));
                        mEdtInput.setSelection(1);
                        return;
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The two requests below report back through onGetPresenterList and onGetPayInfo, which
        // fill in the presenter choice, the amount hint and the random amounts.
        initProtocol();
        getPresenterGiftList();
        getPayInfo();
        initSkin();
        return mView;
    }

    private void initSkin() {
        liveRoomRewardInputLayout.setBackgroundColor(mSkin.getDialogBgColor());
        rewardLine.setBackgroundColor(mSkin.getDialogLineColor());
        mCbAgreeProtocolTextView.setTextColor(mSkin.getDialogTextColor());
        mCbAgreeProtocolTextViewHint.setTextColor(mSkin.getDialogTextColor());
        mEdtInput.setTextColor(mSkin.getDialogTextColor());
        mEdtInput.setHintTextColor(mSkin.getInputEditHintColor());
        noAuth.setTextColor(mSkin.getDialogTextColor());
        // These drawable lookups can throw; a failure is only logged, so the layout's own images
        // stay in place.
        try {
            mBtnRandom.setImageDrawable(mSkin.getRewardRandomResName(mContext));
            editRewardImage.setImageDrawable(mSkin.getRewardHintResName(mContext));
            mCbAgreeProtocol.setButtonDrawable(mSkin.getRewardCheckResName(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBtnConfirm.setTextColor(mSkin.getDialogTextColor());
        try {
            mBtnConfirm.setBackgroundDrawable(mSkin.getSendGiftConfirmResName(mContext));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iLivePayPresenter != null) {
            iLivePayPresenter.cancelRequest();
        }
        Keyboard.close(mEdtInput);
        EventBus.getDefault().unregister(this);
    }

    private boolean isLegalMoney(String money) {
        double doubleMoney = NumberUtil.stringToDouble(money);
        // The accepted range is above 0 and up to DEFAULT_MAX_PAY. With the default 20, "20"
        // passes while "0" and "20.01" fail.
        if (doubleMoney <= 0 || doubleMoney > DEFAULT_MAX_PAY) {
            return false;
        }
        return true;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in order (presenter chosen, agreement accepted, amount in range), and
            // only the first one that fails is reported by a toast.
            case R.id.btn_confirm://确认
                if (mChoicePresenter == null) {
                    ToastUtil.showToast(mContext, "请选择主播~");
                } else if (!isChecked) {
                    ToastUtil.showToast(mContext, "请阅读并同意打赏服务协议~");
                } else if (!isLegalMoney(mEdtInput.getText().toString())) {
                    ToastUtil.showToast(mContext, "请设置正确金额~");
                } else {
                    sendMoney(NumberUtil.stringToDouble(mEdtInput.getText().toString()));
                }
                break;
            case R.id.cb_agree_protocol://同意服务协议
                if (mChoicePresenter != null) {
                    StatisticManager.getInstance().pushLiveRoomStatistics("pre", String.valueOf(mChoicePresenter.getPresenterId()), "agcfm", ILiveRoomImpl.getInstance().getProgramId());
                }
                // Toggled from the flag rather than read from the widget, then written back so the
                // checkbox and the flag stay equal.
                isChecked = !isChecked;
                mCbAgreeProtocol.setChecked(isChecked);
                break;
            case R.id.btn_random://随机金额
                if (mChoicePresenter != null) {
                    StatisticManager.getInstance().pushLiveRoomStatistics("pre", String.valueOf(mChoicePresenter.getPresenterId()), "rdmmny", ILiveRoomImpl.getInstance().getProgramId());
                }
                int length = 0;
                Random random = new Random();
                // Without pay info there are no candidates; break leaves only the switch, so the
                // click tracking below still runs.
                if (list == null) {
                    break;
                } else {
                    // nextInt(length) yields an index from 0 to length-1, e.g. 0 to 2 for three
                    // amounts.
                    length = random.nextInt(list.length);
                }
                mEdtInput.setText(String.valueOf(list[length]));
                break;
            case R.id.ll_blank:
                // The hide callback is told before the dialog closes.
                if(mCallBack != null) {
                    mCallBack.onInputViewHide();
                }
                dismiss();
                break;
        }
        // Runs after the switch for every click; any error from tracking is swallowed so it cannot
        // break the click.
        try {
            ASMProbeHelp.getInstance().trackViewOnClick(v, false);
        } catch (Throwable e) {
        }
    }
    private  void sendMoney(double money) {
        // Both ids are captured before the sheet opens, so the order uses the item that was
        // current at confirm time. phId comes from the live room when in one, and otherwise from
        // the current media item.
        final  long programId = BaseAgent.currentItem(com.belnoro.media.MediaManager.sharedInstance().getMediaContext()).programId;
        final  long phId = ILiveRoomImpl.getInstance().isLiveRoom() ? ILiveRoomImpl.getInstance().getPhId() : BaseAgent.currentItem(com.belnoro.media.MediaManager.sharedInstance().getMediaContext()).phid;
        if (iLivePayPresenter == null) {
            ToastUtil.showToast(mContext, "获取主播信息失败");
            return;
        }
        if (mChoicePresenter == null) {
            return;
        }
        // The payment type is chosen in a sheet that can't be cancelled or dismissed by an outside
        // touch; the first item passes 1 and the second 2.
        new ActionSheetDialog(mContext).setTheme(1).setBgResId(ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault().getBgResId())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("微信支付", ActionSheetDialog.SheetItemColor.WHITE,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                createOrder(programId,phId,money, 1);
                            }
                        })
                .addSheetItem("支付宝支付", ActionSheetDialog.SheetItemColor.WHITE,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                createOrder(programId, phId, money, 2);
                            }
                        })
                .builder()
                .show();
    }

    private void createOrder(long programId, long phId, double money, int payType) {
        // Stored before the request so that onPaySuccess reports this amount.
        mRewardValue = money;
        // Type 1 maps to "wxpay"; any other value maps to "alipay".
        String channel = payType == 1 ? "wxpay" : "alipay";
        StatisticManager.getInstance().pushLiveRoomStatistics("pymsel", channel, ILiveRoomImpl.getInstance().getProgramId());
        iLivePayPresenter.createOrder(programId, phId, mChoicePresenter.getPresenterId(), money, payType);
    }


    private void getPresenterGiftList() {
        // Phone rooms send 1 as the live flag, all others send 0.
        int isLive = ILiveRoomImpl.getInstance().isPhone() ? 1 : 0;
        long phId = ILiveRoomImpl.getInstance().getPresenterId();
        long programId = ILiveRoomImpl.getInstance().getProgramId();
        iLivePayPresenter.getPresenterList(programId, isLive, phId);
    }

    private void getPayInfo() {
        iLivePayPresenter.getPayInfo();
    }

    private void initProtocol() {
        // After a past successful payment the agreement counts as accepted and its checkbox is
        // hidden, so the confirm check passes without a tap.
        if (SPUtil.readBoolean(LIVE_PAYINGSUCCESS_KEY, false)) {
            isChecked = true;
            mCbAgreeProtocol.setVisibility(View.GONE);
        } else {
            isChecked = false;
            mCbAgreeProtocol.setVisibility(View.VISIBLE);
        }
        mCbAgreeProtocol.setChecked(isChecked);

        mCbAgreeProtocolTextView.setOnClickListener(view -> {
            Keyboard.close(mView);
            dismiss();
            // The agreement page gets a callback that shows a fresh instance of this dialog when
            // the context is a FragmentActivity, carrying over the hide callback and the event
            // listener; the current instance has already been dismissed.
            pushFragment(ExhibitionFragment.newInstance(LIVE_PAYING_AGREEMENT, () -> {
                if (mContext instanceof FragmentActivity) {
                    InputRewardFragment inputRewardFragment = new InputRewardFragment();
                    inputRewardFragment.setCallBack(mCallBack);
                    inputRewardFragment.setEventListener(eventListener);
                    inputRewardFragment.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "inputRewardFragment");
                }
            }));
        });
    }

    @Override
    public void onGetPresenterList(List<Presenter> data) {
        if (mView != null && data != null && mPresenterAdapter != null) {
            int size = data.size();
            // With one presenter the list is hidden and that presenter is chosen directly, so the
            // top padding grows to bigPadding. Its auth flag decides between the input row and the
            // no-auth label.
            if (size == 1) {
                liveRoomRewardInput.setPadding(0, bigPadding, 0, bigPadding);
                mRvPresenters.setVisibility(View.GONE);
                boolean bool = (mChoicePresenter = data.get(0)) != null;
                if (mChoicePresenter.isAuth() & bool) {
                    noAuth.setVisibility(View.INVISIBLE);
                    rlInput.setVisibility(View.VISIBLE);
                } else {
                    noAuth.setVisibility(View.VISIBLE);
                    rlInput.setVisibility(View.INVISIBLE);
                }
            } else if (size > 1) {
                // With several presenters the first is checked and onRecycleItemClick makes it the
                // choice; an empty list changes nothing and leaves mChoicePresenter null.
                liveRoomRewardInput.setPadding(0, smallPadding, 0, bigPadding);
                mRvPresenters.setVisibility(View.VISIBLE);
                mPresenterAdapter.setChecked(0);
                mPresenterAdapter.setData(data);
                onRecycleItemClick();
            }
        }
    }

    @Override
    public void onGetPayInfo(RandomPay data) {
        DEFAULT_MAX_PAY = NumberUtil.stringToInt(data.maxAmount);
        // A result of 0 or less falls back to 20; "50", for example, makes both the limit and the
        // hint 50.
        if (DEFAULT_MAX_PAY <= 0) {
            DEFAULT_MAX_PAY = 20;
        }
        if (mEdtInput != null) {
            mEdtInput.setHint("最多" + String.valueOf(DEFAULT_MAX_PAY) + "元");
        }
        // Comma-separated amounts become the random candidates; "1,5,10", for example, yields
        // three.
        list = data.randList.split("\\,");
    }

    @Override
    public void hideInput() {
        // Hiding the input closes the whole dialog.
        dismiss();
    }


    @Override
    public void showInput() {

    }

    private void onRecycleItemClick(){
        // Whichever item the adapter marks as checked becomes the reward target; an unauthorized
        // presenter swaps the input row for the no-auth label.
        mChoicePresenter = mPresenterAdapter.getCheckedItem();
        if(mChoicePresenter.isAuth()){
            rlInput.setVisibility(View.VISIBLE);
            noAuth.setVisibility(View.INVISIBLE);
        }else{
            rlInput.setVisibility(View.INVISIBLE);
            noAuth.setVisibility(View.VISIBLE);
        }
    }
}
