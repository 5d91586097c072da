/*
 * Shows a full-screen reward dialog in which the user picks a presenter, enters an amount and
 * chooses how to pay. onCreateView inflates and binds the layout and opens the keyboard. It then
 * sets up the presenter list and a pay presenter, and asks that presenter for the presenter list
 * and the pay settings. The answers come back through onGetPresenterList and onGetPayInfo, which
 * fill the list, the amount ceiling and the set of random amounts. The confirm button checks the
 * presenter, the agreement and the amount; sendMoney then shows a payment sheet, and createOrder
 * places the order. A payment success is stored in SP, so later dialogs treat the agreement as
 * accepted.
 */
package org.velbevik.module.input.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.module.pay.bean.RandomPay;
import com.example.ajhttp.retrofit.module.topic.bean.Presenter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import org.velbevik.R;
import com.belnoro.android.base.common.BaseRecyclerAdapter;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.event.EnterExhibitionManager;
import org.velbevik.module.input.presenter.InputShowHide;
import org.velbevik.module.input.ui.adapter.PresenterAdapter;
import org.velbevik.liveroom.ui.input.callback.InputWindowListener;
import org.velbevik.liveroom.ui.input.view.IMMListenerRelativeLayout;
import org.velbevik.module.input.ui.view.LiveRoomInputModuleViewV2;
import org.velbevik.module.livepay.presenter.ILivePayListener;
import org.velbevik.module.livepay.presenter.ILivePayPresenterImpl;
import org.velbevik.module.livepay.presenter.PayResultListener;
import com.belnoro.android.base.dialog.ActionSheetDialog;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.sharedpreferences.SP;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class InputRewardFragment extends BaseDialogFragment implements ILivePayListener, InputShowHide, InputWindowListener {
    /**
     * ButterKnife fills these view fields in onCreateView and clears them in onDestroyView. They
     * hold views only between those two calls.
     */
    @Bind(R.id.cb_agree_protocol)
    CheckBox        mCbAgreeProtocol;
    @Bind(R.id.cb_agree_protocol_text)
    TextView        mCbAgreeProtocolTextView;  // 同意协议
    @Bind(R.id.cb_agree_protocol_text_hint)
    TextView        mCbAgreeProtocolTextViewHint;  // 同意协议
    @Bind(R.id.rv_presenters)
    RecyclerView    mRvPresenters;
    @Bind(R.id.edt_input)
    EditText        mEdtInput; // 输入金额
    @Bind(R.id.btn_confirm)
    Button          mBtnConfirm; // 确认按钮
    @Bind(R.id.btn_random)
    ImageView           mBtnRandom;
    @Bind(R.id.rl_input)
    RelativeLayout   rlInput;
    @Bind(R.id.no_auth)
    TextView         noAuth;
    @Bind(R.id.live_room_reward_input)
    RelativeLayout   liveRoomRewardInput;
    @Bind(R.id.ll_input_money)
    LinearLayout     liveRoomRewardInputLayout;
    @Bind(R.id.reward_line)
    View             rewardLine;
    @Bind(R.id.edt_input_hint_image)
    ImageView        editRewardImage;

    /**
     * The skin is read once in onCreate. initSkin and the presenter adapter take their colours and
     * drawables from it, so it must be set before onCreateView runs.
     */
    private LiveRoomSkin        mSkin;

    private LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack mCallBack;

    /**
     * The presenter the reward goes to. It comes from the adapter's checked item, or from the only
     * entry of a one-item list. It stays null until a list arrives, and the confirm path checks
     * for that first.
     */
    private Presenter           mChoicePresenter;

    private PresenterAdapter mPresenterAdapter;

    private IMMListenerRelativeLayout mView;

    private ILivePayPresenterImpl   iLivePayPresenter;

    /**
     * Random amounts, split from a comma-separated string. The field is null until onGetPayInfo
     * runs; until then the random button only records its statistic.
     */
    private String[]              list;

    /**
     * Upper bound used by isLegalMoney. The field is static, so a ceiling received by one instance
     * stays in force for later instances until another onGetPayInfo replaces it.
     */
    private  static  int    DEFAULT_MAX_PAY = 20;   //默认支付最大金额

    public void setCallBack(LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack callBack) {
        mCallBack = callBack;
    }
    /**
     * The window is read in onStart, after the base class has built the dialog. The window is
     * stretched to full size with no dimming. If the dialog or its window is null, the default
     * size is kept.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();            // whether dialog is created
        if (dialog != null && dialog.getWindow() != null){
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0f;
            dialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_input_reward, container, false);
        mView = (IMMListenerRelativeLayout) InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // The root is an IMMListenerRelativeLayout. Registering this fragment as its listener
        // routes the autoShow, showInput and hideInput calls here.
        mView.setListener(this);
        // Binding must happen before any of the steps below, because each of them uses the bound
        // fields.
        ButterKnife.bind(this, mView);

        Keyboard.open(mEdtInput);

        mRvPresenters.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mPresenterAdapter = new PresenterAdapter(mContext);
        mPresenterAdapter.setSkin(mSkin);
        mRvPresenters.setAdapter(mPresenterAdapter);
        // A tap on a presenter only refreshes the selection. The position argument is ignored, and
        // onRecycleItemClick reads the choice from the adapter's checked item.
        mPresenterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                onRecycleItemClick();
            }
        });

        //初始化支付
        if (iLivePayPresenter == null) {
            iLivePayPresenter = new ILivePayPresenterImpl();
            iLivePayPresenter.setLivePayView(this);
            iLivePayPresenter.setPayResult(new PayResultListener() {
                @Override
                public void paySuccess() {
                    // This flag makes initProtocol treat the agreement as accepted the next time
                    // the dialog opens, and it hides the checkbox.
                    SP.getInstance().write("liveroom_reward_payingSuccess", true);
                    ToastUtil.showToast(getActivity(), "支付成功");
                    dismiss();
                }

                @Override
                public void payFailed() {
                    ToastUtil.showToast(getActivity(), "支付失败");
                }

                @Override
                public void payCancel() {
                    ToastUtil.showToast(getActivity(), "支付取消");
                }
            });
        }

        mEdtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Keeps at most two decimal places. For "12.345" the dot is at index 2 and 6-1-2 =
                // 3 digits follow it, so the text becomes subSequence(0, 5) = "12.34" with the
                // cursor at the end. setText runs this watcher again on the shorter text, which
                // then passes unchanged.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mEdtInput.setText(s);
                        mEdtInput.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", and the cursor is placed after the dot, at index 2.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    mEdtInput.setText(s);
                    mEdtInput.setSelection(2);
                }
                // A leading zero may only be followed by a dot. "05" is cut back to "0", while
                // "0.5" stays as typed.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEdtInput.setText(s.subSequence(0, 1));
                        mEdtInput.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // initProtocol reads the stored success flag. The two requests that follow are answered
        // through onGetPresenterList and onGetPayInfo.
        initProtocol();

        getPresenterGiftList();

        getPayInfo();
        initSkin();
        return mView;
    }

    /**
     * Applies the skin's colours to the bound views, then loads three drawables inside one try
     * block. If the first of them throws, the other two keep the layout's defaults. The confirm
     * background is loaded in its own try block, which catches only IOException.
     */
    private void initSkin() {
        liveRoomRewardInputLayout.setBackgroundColor(mSkin.getDialogBgColor());
        rewardLine.setBackgroundColor(mSkin.getDialogLineColor());
        mCbAgreeProtocolTextView.setTextColor(mSkin.getDialogTextColor());
        mCbAgreeProtocolTextViewHint.setTextColor(mSkin.getDialogTextColor());
        mEdtInput.setTextColor(mSkin.getDialogTextColor());
        mEdtInput.setHintTextColor(mSkin.getInputEditHintColor());
        noAuth.setTextColor(mSkin.getDialogTextColor());
        try {
            mBtnRandom.setImageDrawable(mSkin.getRewardRandomResName(mContext));
            editRewardImage.setImageDrawable(mSkin.getRewardHintResName(mContext));
            mCbAgreeProtocol.setButtonDrawable(mSkin.getRewardCheckResName(mContext));
        }catch (Exception e){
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

    /**
     * Accepts amounts above zero up to the current ceiling. With the default of 20, "20" passes,
     * while "0" and "20.01" fail.
     */
    private boolean isLegalMoney(String money) {
        double m = NumberUtil.stringToDouble(money);
        return (m > 0 && m <= DEFAULT_MAX_PAY);
    }

    @OnClick({R.id.ll_blank,R.id.btn_confirm,R.id.cb_agree_protocol,R.id.btn_random})
    public void onClick(View view) {
        switch (view.getId()) {
            // The callback, if one is set, is told the input is hidden before the dialog closes.
            case R.id.ll_blank:
                if (mCallBack != null) {
                    mCallBack.onInputViewHide();
                }
                dismiss();
                break;
            case R.id.btn_confirm:
                // The checks run in a fixed order: a presenter is chosen, the agreement is
                // accepted, the amount is in range. The first one that fails shows its toast and
                // stops. Only when all three pass is the text parsed again and sent.
                if (mChoicePresenter == null){
                    ToastUtil.showToast(mContext, "请选择主持人~", Toast.LENGTH_SHORT);
                    return;
                } else if (!isChecked) {
                    ToastUtil.showToast(mContext, "请阅读并同意打赏服务协议~", Toast.LENGTH_SHORT);
                    return;
                } else if (!isLegalMoney(mEdtInput.getText().toString())) {
                    ToastUtil.showToast(mContext, "请设置正确金额~", Toast.LENGTH_SHORT);
                    return;
                }
                sendMoney(NumberUtil.stringToDouble(mEdtInput.getText().toString()));
                break;
            // The click is logged with the presenter id only when a presenter is chosen. isChecked
            // is flipped and written back to the box, so the confirm check reads this field, not
            // the widget's own state.
            case R.id.cb_agree_protocol:
                if (mChoicePresenter != null) {
                    StatisticManager.getInstance().pushLiveRoomStatistics("pre", String.valueOf(mChoicePresenter.getPresenterId()), "agcfm", ILiveRoomImpl.getInstance().getProgramId());
                }
                isChecked = !isChecked;
                mCbAgreeProtocol.setChecked(isChecked);
                break;
            case R.id.btn_random:
                if (mChoicePresenter != null) {
                    StatisticManager.getInstance().pushLiveRoomStatistics("pre", String.valueOf(mChoicePresenter.getPresenterId()), "rdmmny", ILiveRoomImpl.getInstance().getProgramId());
                }
                // Picks one entry uniformly. For "5,10,20", nextInt(3) returns a value from 0 to
                // 2; for example, 1 puts "10" in the field, and the text watcher then checks that
                // text too.
                Random random = new Random();
                if (list != null) {
                    int index = random.nextInt(list.length);
                    mEdtInput.setText(String.valueOf(list[index]));
                }
                break;
        }
    }

    /**
     * Reads the program id and phId once, when the sheet is built, so both payment choices use the
     * same values. In a live room phId comes from ILiveRoomImpl; otherwise it comes from
     * RadioManager. The program id always comes from RadioManager.
     */
    private void sendMoney(final double rewardValue) {
        final long programId = RadioManager.getInstance().getProgramId2();
        final long phId;
        if (ILiveRoomImpl.getInstance().isLiveRoom()) {
            phId = ILiveRoomImpl.getInstance().getPhId();
        } else {
            phId = RadioManager.getInstance().getCurrentPhid2();
        }
        if (iLivePayPresenter == null) {
            ToastUtil.showToast(mContext, "获取主持人信息失败");
            return;
        }
        if (mChoicePresenter == null) {
            // 没有主持人列表
            return;
        }

        // payment type 1: WeChat, 2: Alipay
        ActionSheetDialog dialog = new ActionSheetDialog(mContext, 1).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("微信支付", ActionSheetDialog.SheetItemColor.WHITE, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        createOrder(programId, phId, rewardValue, 1);
                    }
                })
                .addSheetItem("支付宝支付", ActionSheetDialog.SheetItemColor.WHITE, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        createOrder(programId, phId, rewardValue, 2);
                    }
                });
        dialog.show();
    }

    /**
     * Records the chosen payment method as a statistic: paymentType 1 is reported under the first
     * label, and any other value under the second. It then asks the pay presenter to place the
     * order for the chosen presenter's id. The result arrives in the PayResultListener set up in
     * onCreateView.
     */
    private void createOrder(long programId, long phId, double rewardValue, int paymentType) {
        String s = paymentType == 1 ? "wxpay" : "alipay";

        StatisticManager.getInstance().pushLiveRoomStatistics("pymsel", s, ILiveRoomImpl.getInstance().getProgramId());
        iLivePayPresenter.createOrder(programId, phId, mChoicePresenter.getPresenterId(), rewardValue, paymentType);
    }

    private void getPresenterGiftList() {
        // phoneFlag is 1 when ILiveRoomImpl reports isPhone and 0 otherwise. The resulting list is
        // delivered through onGetPresenterList.
        int phoneFlag = ILiveRoomImpl.getInstance().isPhone() ? 1 : 0;
        long presenterId = ILiveRoomImpl.getInstance().getPresenterId();
        long programId = ILiveRoomImpl.getInstance().getProgramId();
        iLivePayPresenter.getPresenterList(programId, phoneFlag, presenterId);
    }

    private void getPayInfo() {
        iLivePayPresenter.getPayInfo();
    }

    /**
     * Shows the amount input only for an authorised presenter. Otherwise the input is made
     * INVISIBLE, so it still takes up its space, and the noAuth text is shown in its place.
     */
    private void onRecycleItemClick() {
        mChoicePresenter = mPresenterAdapter.getCheckedItem();
        if (mChoicePresenter.isAuth()) {
            rlInput.setVisibility(View.VISIBLE);
            noAuth.setVisibility(View.INVISIBLE);
        } else {
            rlInput.setVisibility(View.INVISIBLE);
            noAuth.setVisibility(View.VISIBLE);
        }
    }
    boolean isChecked = false;
    /**
     * After any earlier successful payment, the agreement counts as accepted and the checkbox is
     * removed from the layout with GONE. Otherwise the user must tick it. Tapping the agreement
     * text closes the keyboard and this dialog, then opens the agreement page.
     */
    private void initProtocol() {
        if (SP.getInstance().readBoolean("liveroom_reward_payingSuccess", false)) {
            isChecked = true;
            mCbAgreeProtocol.setVisibility(View.GONE);
        } else {
            isChecked = false;
            mCbAgreeProtocol.setVisibility(View.VISIBLE);
        }
        mCbAgreeProtocol.setChecked(isChecked);

        mCbAgreeProtocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                Keyboard.close(mView);
                dismiss();
                EnterExhibitionManager.enterExhibitionFragment(new WeakReference<Context>(getActivity()), "http://m.radio-app.example/wireless/help/reward.htm", InputRewardFragment.this);
            }
        });
    }

    @Override
    public void onGetPresenterList(List<Presenter> presenterList) {
        // A list that arrives before onCreateView has set mView is ignored.
        if(mView==null){
            return;
        }
        if (presenterList == null || mPresenterAdapter == null) {
            return;
        }

        // With one presenter, the list is hidden and both paddings are bigPadding. With several,
        // the top padding shrinks to smallPadding, the first item is checked before the data is
        // set, and onRecycleItemClick applies that presenter's auth state. An empty list changes
        // nothing.
        if (presenterList.size() == 1){
            liveRoomRewardInput.setPadding(0, bigPadding, 0, bigPadding);
            mRvPresenters.setVisibility(View.GONE);
            mChoicePresenter = presenterList.get(0);
            if (mChoicePresenter!=null&&mChoicePresenter.isAuth()){
                noAuth.setVisibility(View.INVISIBLE);
                rlInput.setVisibility(View.VISIBLE);
            }else {
                noAuth.setVisibility(View.VISIBLE);
                rlInput.setVisibility(View.INVISIBLE);
            }

        }else if (presenterList.size() > 1) {
            liveRoomRewardInput.setPadding(0, smallPadding, 0, bigPadding);
            mRvPresenters.setVisibility(View.VISIBLE);
            mPresenterAdapter.setChecked(0);
            mPresenterAdapter.setData(presenterList);
            onRecycleItemClick();
        }
    }
    @BindDimen(R.dimen.x_12_00)
    int bigPadding;
    @BindDimen(R.dimen.x_3_00)
    int smallPadding;
    @Override
    public void onGetPayInfo(RandomPay randomPay) {
        // maxAmount is parsed as a whole number, and a result of zero or below falls back to 20.
        // For example, "50" gives a ceiling of 50 and the matching hint. A randList of "1,5,10"
        // splits into three entries.
        DEFAULT_MAX_PAY = NumberUtil.stringToInt(randomPay.maxAmount);
        if (DEFAULT_MAX_PAY<=0){
            DEFAULT_MAX_PAY = 20;
        }
        if (mEdtInput!=null){
            mEdtInput.setHint("最多"+String.valueOf(DEFAULT_MAX_PAY)+"元");
        }
        list = randomPay.randList.split("\\,");
    }
    /**
     * Makes the root visible again and reopens the keyboard. Nothing happens if the view has not
     * been created.
     */
    @Override
    public void autoShow() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
            Keyboard.open(mEdtInput);
        }
    }

    @Override
    public void showInput() {

    }

    /**
     * Hiding the input closes the whole dialog.
     */
    @Override
    public void hideInput() {
        dismiss();
    }
}
