/*
 * Implements a full-screen live-room gift dialog. On view creation it requests a gift list, fills
 * a paged gift grid and an optional presenter picker, and shows point and mi-ticket balances. In
 * single-presenter mode the list is general and the presenter comes from the arguments; in other
 * modes the request is keyed by type, phId and programId. The user picks a gift, a count (from a
 * quick-pick panel or a separate number fragment) and a presenter. These three fields are shared
 * by every send path, which posts them as JSON and routes server error codes to recharge,
 * resend-confirmation or message dialogs.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.input.model.bean.SendGiftPresenter;
import com.belnoro.android.base.input.model.bean.SendGiftValue2;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.liveroom.model.LiveRoomCall;
import org.velbevik.newliveroom.bean.PresenterGiftList;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.ui.LrInputGiftNumFragment;
import org.velbevik.liveroom.ui.adapter.delegate.ChatAdapter;
import org.velbevik.liveroom.ui.input.adapter.GiftPagerAdapter;
import org.velbevik.liveroom.ui.input.adapter.GiftPresenterAdapter;
import org.velbevik.liveroom.ui.input.view.GiftInputView;
import org.velbevik.pay.model.PayModel;
import org.velbevik.pay.model.bean.MiTicketInfo;

/**
 * All settings arrive through the arguments bundle written by one of the two factories; onCreate
 * dereferences getArguments() directly, so the fragment needs those arguments before it is
 * created.
 */
public class InputGiftFragment extends BaseDialogFragment {

    /**
     * Created in onCreateView before the gift-list request, and cancelled in onDestroy.
     */
    private LiveRoomCall liveRoomCall;
    private Presenter mChoicePresenter;                 // 当前选中的主播
    /**
     * Starts empty in onCreate and is filled or replaced by handlePresenterData once the gift list
     * arrives.
     */
    private ArrayList<Presenter> presentsList;
    ImageView ivSendArrow;
    RelativeLayout mRlInputBottom;
    private GiftPresenterAdapter mPresenterAdapter;
    private GiftPagerAdapter mGiftPagerAdapter;
    /**
     * Latest gift-list response; its mi-point count is the base that later top-ups are added to.
     */
    private PresenterGiftList mPresenterGiftList;
    private PresenterGiftList.PresenterGift mCurGift;   // 当前选中的礼物
    /**
     * Stays 0 until a gift is selected, and the confirm button refuses to send while it is 0.
     */
    private int mGiftCount;                             // 当前选中的礼物数量
    LinearLayout mLlInputGift;
    TextView tvHint;
    TextView tvPointNumber;
    TextView tvMiTicketNumber;
    TextView tvRecharge;
    TextView tvChooseNumber;
    ImageView ivRecharge;                                 // 箭头图标
    ViewPager mViewPager;
    RecyclerView mRvPresenters;
    ProgressBar mProgressBar;
    RelativeLayout rlInputNumber;
    RelativeLayout rlInputNumberContainer;
    RelativeLayout btnConfirmLayout;
    RelativeLayout rlPagerContainer;
    View mRvPresenterLine;
    View confirm;
    View lineView;
    View divideLine;
    LinearLayout llBlank;
    /**
     * Rebuilt each time the quick-pick panel opens.
     */
    private GiftInputView giftInputView;
    private View mView;
    private PayModel payModel;
    /**
     * Kept so that dismissAll can close it together with this dialog.
     */
    private PayMiTicketFragment payMiTicketFragment;
    /**
     * Notified after a successful donation; set only through setEventListener.
     */
    private ChatAdapter.LiveRoomEventListener eventListener;
    private LrInputGiftNumFragment lrInputGiftNumFragment;
    private LiveRoomSkin mSkin;
    private SendGiftType mSendGiftType;
    private boolean mIsFav;
    /**
     * Set only by the first factory, so it stays null for instances built by the second one.
     */
    private SendGiftEventListener mListener;

    /**
     * These four values are read only in non-single modes and default to 0 otherwise; mPhId is
     * still sent with every donation.
     */
    private int mType;
    private long mPhId;
    private long mProgramId;
    private long mAuthorId;
    /**
     * Reset to 0 on each gift-list response, because that response replaces the balance base it is
     * added to.
     */
    private long mMiTicketIncome;                       // 本次打开后累计充值的米票



    /**
     * Factory for SINGLE_PRESENTER-style use: the presenter and user ids travel as strings and are
     * parsed to longs in onCreate, and the listener is stored on the instance instead of in the
     * bundle.
     */
    public static InputGiftFragment newInstance(String id, String userId, boolean isFav, SendGiftType
            sendGiftType, LiveRoomSkin skin, SendGiftEventListener listener) {
        InputGiftFragment fragment = new InputGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("presenterId", id);
        bundle.putString("userId", userId);
        bundle.putBoolean("isFav", isFav);
        bundle.putSerializable("sendGiftType", sendGiftType);
        bundle.putSerializable("liveRoomSkin", skin);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Factory for the other modes: it passes numeric ids and no favourite flag or listener, so
     * sendSuccess is never called for these instances.
     */
    public static InputGiftFragment newInstance(int type, long phId, long programId, long authorId, SendGiftType
                                                sendGiftType, LiveRoomSkin skin) {
        InputGiftFragment fragment = new InputGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("authorId", authorId);
        bundle.putLong("phId", phId);
        bundle.putLong("programId", programId);
        bundle.putSerializable("sendGiftType", sendGiftType);
        bundle.putSerializable("liveRoomSkin", skin);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stretches the dialog window to fill the screen with zero dim, so the content behind stays
     * visible and the ll_blank area can act as a tap-to-dismiss region.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Reads the mode first, because it decides which group of arguments is present: presenter and
     * user ids plus the favourite flag, or the type and the three ids.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payModel = new PayModel();
        mSendGiftType = (SendGiftType) getArguments().getSerializable("sendGiftType");
        mSkin = (LiveRoomSkin) getArguments().getSerializable("liveRoomSkin");
        presentsList = new ArrayList<>();
        if (mSendGiftType == SendGiftType.SINGLE_PRESENTER) {
            mIsFav = getArguments().getBoolean("isFav");
            mChoicePresenter = new Presenter();
            mChoicePresenter.setPresenterId(NumberUtil.stringToLong(getArguments().getString("presenterId", "")));
            mChoicePresenter.setUserId(NumberUtil.stringToLong(getArguments().getString("userId", "")));
        } else {
            mType = getArguments().getInt("type", 0);
            mPhId = getArguments().getLong("phId", 0);
            mProgramId = getArguments().getLong("programId", 0);
            mAuthorId = getArguments().getLong("authorId", 0);
        }
    }

    /**
     * Order matters: initUI binds the views and adapters, liveRoomCall must exist before
     * getPresenterGiftList uses it, and initSkin styles views that initUI has already bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initUI(inflater, container);
        liveRoomCall = new LiveRoomCall();
        getPresenterGiftList();
        initSkin();
        ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * Paired with onPause, so the root view is visible only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        mView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Cancels pending requests on both models so no callback tries to update views after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveRoomCall != null) {
            liveRoomCall.cancelAll();
        }
        if (payModel != null) {
            payModel.cancelAll();
        }
    }

    /**
     * Single click handler for the layout's views; each click is reported to ASMProbeHelp at the
     * end, and any Throwable from that call is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_recharge:
                getMiTicketInfo();
                break;
            // Checks run in order (presenter, then gift, then a nonzero count); the first one that
            // fails shows a toast and breaks, so no request is made.
            case R.id.confirm:
                if (mChoicePresenter == null) {
                    ToastUtil.showToast(mContext, "请选择一位主播");
                    break;
                }
                if (mCurGift == null) {
                    ToastUtil.showToast(mContext, "请先选择一个道具");
                    break;
                }
                if (mGiftCount == 0) {
                    ToastUtil.showToast(mContext, "请设置礼物数量");
                    break;
                }
                sendGift(false);
                break;
            // Without a gift the method returns early, so the tracking call is repeated here
            // because the one at the end would be skipped.
            case R.id.tv_choose_number:
                if (mCurGift == null) {
                    ToastUtil.showToast(mContext, "请先选择一个道具");
                    try {
                        ASMProbeHelp.getInstance().trackViewOnClick(view, false);
                    } catch (Throwable e) {
                    }
                    return;
                }
                showInputNumberView();
                break;
            case R.id.ll_blank:
                dismiss();
                break;
            // Tapping the quick-pick overlay closes it and turns the arrow back to its resting
            // angle.
            case R.id.rl_input_number:
                ivSendArrow.setRotation(0);
                rlInputNumber.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        try {
            ASMProbeHelp.getInstance().trackViewOnClick(view, false);
        } catch (Throwable e) {
        }
    }

    public void setEventListener(ChatAdapter.LiveRoomEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * @Description(描述): 显示选择礼品数量
     */
    private void showInputNumberView() {

        // Rotates the send arrow from 0 to 180 degrees over 300 ms while the panel opens; every
        // path that closes the panel sets the rotation back to 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 180);
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            ivSendArrow.setRotation(value);
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
        rlInputNumber.setVisibility(View.VISIBLE);
        // Clears the container before adding a fresh input view, so repeated opens do not stack
        // panels.
        rlInputNumberContainer.removeAllViews();
        giftInputView = new GiftInputView(mContext);
        // The panel has a fixed x_120_00 width and wrap-content height and is anchored to the
        // bottom-right corner of the container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.x_120_00), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        giftInputView.show(AppConfig.get().getLiveroom_gift_title(), new GiftInputView.GiftInputClickListener() {
            @Override
            public void onClickCount(String number) {
                rlInputNumber.setVisibility(View.GONE);
                ivSendArrow.setRotation(0);
                mGiftCount = NumberUtil.stringToInt(number);
                tvChooseNumber.setText(number);
            }

            @Override
            public void onClickInput() {
                ivSendArrow.setRotation(0);
                rlInputNumber.setVisibility(View.GONE);
                mView.setVisibility(View.GONE);
                showInputGiftNumFragment();
            }
        });
        rlInputNumberContainer.addView(giftInputView, layoutParams);
    }

    /**
     * A number entered here is sent immediately with confirm=false after only the presenter check;
     * the cast needs mContext to be a FragmentActivity, or a ClassCastException is thrown.
     */
    private void showInputGiftNumFragment() {
        lrInputGiftNumFragment = LrInputGiftNumFragment.newInstance(mCurGift,
                new LrInputGiftNumFragment.OnGiftNumCallBack() {
                    @Override
                    public void OnGiftNumCallBack(int num) {
                        mView.setVisibility(View.VISIBLE);
                        if (mChoicePresenter == null) {
                            ToastUtil.showToast(mContext, "请选择一位主播");
                            return;
                        }
                        mGiftCount = num;
                        tvChooseNumber.setText(String.valueOf(mGiftCount));
                        sendGift(false);
                    }

                    @Override
                    public void OnGiftNumDismiss() {
                        mView.setVisibility(View.VISIBLE);
                    }
                });
        lrInputGiftNumFragment.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "");
    }

    /**
     * Without a skin the layout keeps its default colours and icons.
     */
    private void initSkin() {
        if (mSkin == null) {
            return;
        }
        lineView.setBackgroundColor(mSkin.getGiftLineColor());
        mRvPresenterLine.setBackgroundColor(mSkin.getGiftLineColor());
        mLlInputGift.setBackgroundResource(mSkin.getCornerDialogBgId());
        tvPointNumber.setTextColor(mSkin.getGiftTextColor());
        divideLine.setBackgroundColor(mSkin.getGiftLineColor());
        tvMiTicketNumber.setTextColor(mSkin.getGiftTextColor());
        tvRecharge.setTextColor(mSkin.getGiftChoiceTextColor());
        tvChooseNumber.setTextColor(mSkin.getGiftChoiceTextColor());
        ivSendArrow.setImageResource(mSkin.getIcSendArrow());
        ivRecharge.setImageResource(mSkin.getIcReChargeArrow());
    }

    /**
     * @Description(描述): 页面初始化
     */
    private void initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflation and adapter wiring happen only once per instance; later calls to onCreateView
        // reuse the existing mView.
        if (mView != null) return;
        InflateAgent.beginInflate(inflater, R.layout.fragment_input_gift, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(),
                InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);

        mGiftPagerAdapter = new GiftPagerAdapter(mContext);
        mGiftPagerAdapter.setSkin(mSkin);
        mViewPager.setAdapter(mGiftPagerAdapter);
        // Clicking a gift in the pager goes through selectGift, which also resets the count.
        mGiftPagerAdapter.setOnGiftClickListener(gift -> selectGift(gift));

        mRvPresenters.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mPresenterAdapter = new GiftPresenterAdapter(mContext);
        mPresenterAdapter.setSkin(mSkin);
        mRvPresenters.setAdapter(mPresenterAdapter);
        // The selection is read back from the adapter's checked item rather than from the clicked
        // position.
        mPresenterAdapter.setOnItemClickListener((view, position) -> {
            mChoicePresenter = mPresenterAdapter.getCheckedItem();
        });
        // The hint shows only in SINGLE_PRESENTER mode when isFav is false; for example, COMMUNITY
        // mode hides it whatever the flag is.
        tvHint.setVisibility(mSendGiftType != SendGiftType.SINGLE_PRESENTER || mIsFav ? View.GONE : View.VISIBLE);
        tvRecharge.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlPagerContainer.getLayoutParams();
        lp.width = ScreenSize.width;
        // Pager height is half of (screen width minus twice x_5_00), plus a scaled 50 px. For
        // example, with a 1080 px width and a 10 px x_5_00 this gives (1080-20)/2 = 530 px before
        // the scaled addition.
        int giftSize = (ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_5_00) * 2) / 2 + ScreenSize.getScaleSizePx(50);
        lp.height = giftSize;
        rlPagerContainer.setLayoutParams(lp);
    }

    /**
     * 获取礼物列表
     */
    private void getPresenterGiftList() {
        AjCallback callback = new AjCallback<PresenterGiftList>() {
            @Override
            public void onResponse(PresenterGiftList response) {
                super.onResponse(response);
                // A null response, or views that are no longer bound, ends the callback before any
                // view is touched.
                if (response == null || mLlInputGift == null) return;
                mProgressBar.setVisibility(View.GONE);
                mRlInputBottom.setVisibility(View.VISIBLE);
                handlePresenterData(response);
                mPresenterGiftList = response;
                mMiTicketIncome = 0;
                tvPointNumber.setText(String.format(Locale.CHINA, "积分:%s", NumberUtil.parseTheNumber(mPresenterGiftList.getPoints())));
                tvMiTicketNumber.setText(String.format(Locale.CHINA, "米票:%s", NumberUtil.parseTheNumber(mPresenterGiftList.getMiPoints())));
                mProgressBar.setVisibility(View.GONE);
                // Gifts are handed to the pager only when the list exists; otherwise the pager
                // keeps its previous content.
                if (ListUtil.exist(mPresenterGiftList.gifts)) {
                    mGiftPagerAdapter.setData(mPresenterGiftList.gifts);
                }

                // 如果主播列表为空，或者主播只有一个，隐藏主播列表
                if (!ListUtil.exist(presentsList)) {
                    mRvPresenters.setVisibility(View.GONE);
                    mRvPresenterLine.setVisibility(View.GONE);
                    // With no presenters, mChoicePresenter keeps its onCreate value: the
                    // argument-built presenter in single mode, or null otherwise, which makes
                    // confirm show the choose-a-presenter toast.
                    return;
                } if (presentsList.size() <= 1) {
                    mRvPresenters.setVisibility(View.GONE);
                    mRvPresenterLine.setVisibility(View.GONE);
                    // With exactly one presenter, it becomes the selection without the picker
                    // being shown.
                    mChoicePresenter = presentsList.get(0);
                } else {
                    mRvPresenters.setVisibility(View.VISIBLE);
                    mRvPresenterLine.setVisibility(View.VISIBLE);
                    // The first item is marked chosen before setData, so the checked row matches
                    // the preselected mChoicePresenter.
                    presentsList.get(0).setChoice(true);
                    mPresenterAdapter.setData(presentsList);
                    mChoicePresenter = presentsList.get(0);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // Only the progress bar is hidden on failure; the bottom input bar stays hidden
                // because it is shown only on success.
                super.onError(code, msg);
                mProgressBar.setVisibility(View.GONE);
                ToastUtil.showToast(mContext, "获取礼物失败");
            }
        };
        // Single mode requests the general gift list; other modes request a presenter-specific
        // list, with phId and programId narrowed to int.
        if (mSendGiftType == SendGiftType.SINGLE_PRESENTER) {
            liveRoomCall.getGiftsList(callback);
        } else {
            liveRoomCall.getPresenterGiftList(mType, (int) mPhId, (int) mProgramId, callback);
        }
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * With two or more presenters, those whose brandId equals their userId are dropped and the
     * rest are appended to presentsList; for example, brand/user pairs (5,5) and (5,9) leave only
     * (5,9), so the picker hides and that presenter is auto-selected. With fewer presenters the
     * response list replaces presentsList. brandId must parse as a long, or Long.parseLong throws
     * NumberFormatException.
     */
    private void handlePresenterData(PresenterGiftList result) {
        ArrayList<Presenter> presenters = result.presenter;
        if (presenters.size() >= 2) {
            for (Presenter presenter : presenters) {
                long brandId = Long.valueOf(Long.parseLong(presenter.getBrandId()));
                long userId = presenter.getUserId();
                if (brandId == userId) continue;
                presentsList.add(presenter);
            }
        } else {
            presentsList = result.presenter;
        }
    }

    /**
     * @Description(描述): 发送礼物
     */
    private void sendGift(boolean confirm) {
        // The body pairs the chosen presenter id with the count as strings and adds the gift id,
        // phId (0 in single mode) and gift code; it is sent as Gson JSON.
        SendGiftValue2 sendGiftValue = new SendGiftValue2();
        sendGiftValue.gifts.add(new SendGiftPresenter(String.valueOf(mChoicePresenter.getPresenterId()), String.valueOf(mGiftCount)));
        sendGiftValue.giftId = String.valueOf(mCurGift.giftId);
        sendGiftValue.phId = String.valueOf(mPhId);
        sendGiftValue.s = String.valueOf((int) com.belnoro.media.MediaManager.sharedInstance().getMediaContext().mediaStatus.time);
        sendGiftValue.giftCode = mCurGift.giftCode;
        String value = new Gson().toJson(sendGiftValue);
        // confirm is false on a first attempt and true only when resent from showMiTicketSure.
        liveRoomCall.donateGifts(value, confirm, new AjCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                if (eventListener != null) {
                    // A known author id (above 0) overwrites the presenter's userId before the
                    // listener receives it.
                    if (mAuthorId > 0) {
                        mChoicePresenter.setUserId(mAuthorId);
                    }
                    eventListener.onSendGiftSuccess(mGiftCount, mCurGift, mChoicePresenter);
                }
                ToastUtil.showToast(mContext, "赠送成功");
                // The external listener is used only in single-presenter mode, which is the only
                // mode that sets it.
                if (mSendGiftType == SendGiftType.SINGLE_PRESENTER && mListener != null) {
                    mListener.sendSuccess(mCurGift.getGiftImg(), mCurGift.getGiftName(), String.valueOf(mGiftCount));
                }
                // The dialog closes after a successful send, so no selection is carried into the
                // next opening.
                dismiss();
            }

            @Override
            public void onError(String code, String msg) {
                // Error codes are compared as strings: 1283 opens the recharge prompt, 1282 asks
                // before resending, 1070 and 1275 show fixed message dialogs, and any other code
                // toasts the server message.
                super.onError(code, msg);
                if (StringUtils.getStringData(code).equalsIgnoreCase("1283")) {
                    showMiTicket(msg);
                } else if (StringUtils.getStringData(code).equalsIgnoreCase("1282")) {
                    showMiTicketSure(msg);
                } else if (StringUtils.getStringData(code).equalsIgnoreCase("1070")) {
                    DialogBuilder.create(getContext()).setMessageText("积分余额不足").setConfirmText("确定").buildNormal().show();
                } else if (StringUtils.getStringData(code).equalsIgnoreCase("1275")) {
                    DialogBuilder.create(getContext()).setMessageText("库存不足").setConfirmText("确定").buildNormal().show();
                } else {
                    ToastUtil.showToast(mContext, msg);
                }
            }
        });
    }

    /**
     * Choosing a gift always resets the count to 1, so a count picked for an earlier gift does not
     * carry over.
     */
    private void selectGift(PresenterGiftList.PresenterGift gift) {
        mCurGift = gift;
        mGiftCount = 1;
        tvChooseNumber.setText(String.valueOf(mGiftCount));
    }

    /**
     * 确认后再次发送礼物
     */
    private void showMiTicketSure(String msg) {
        // Resending reads the current selection fields at click time, so it sends whatever is
        // selected when the user confirms.
        DialogBuilder.create(getContext())
                .setMessageText(msg)
                .setConfirmText("发送")
                .setOnConfirmListener(v -> sendGift(true))
                .setCancelText("再想想")
                .buildNormal().show();
    }

    /**
     * 提示充值米票
     */
    private void showMiTicket(String msg) {
        // Confirming here starts the same mi-ticket flow as the recharge button.
        DialogBuilder.create(getContext())
                .setMessageText(msg)
                .setConfirmText("充值")
                .setOnConfirmListener(v -> getMiTicketInfo())
                .setCancelText("再想想")
                .buildNormal().show();
    }

    public void setListener(SendGiftEventListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Closes the child dialogs first and then this one, allowing state loss so it can run after
     * the activity has saved its state.
     */
    public void dismissAll() {
        if (payMiTicketFragment != null) {
            payMiTicketFragment.disMissAll();
        }
        if (lrInputGiftNumFragment != null) {
            lrInputGiftNumFragment.dismissAllowingStateLoss();
        }
        dismissAllowingStateLoss();
    }

    private void getMiTicketInfo() {
        // The progress bar is shown until the mi-ticket info request returns, whether it succeeds
        // or fails.
        mProgressBar.setVisibility(View.VISIBLE);
        payModel.getMiPiaoInfo(new AjCallback<MiTicketInfo>() {
            @Override
            public void onResponse(MiTicketInfo response) {
                super.onResponse(response);
                mProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    // Each top-up callback adds to the running income; for example, a base of 100
                    // followed by top-ups of 50 and 30 shows 180.
                    payMiTicketFragment = PayMiTicketFragment.newInstance(mSkin, response, incomeValue -> {
                        if (tvMiTicketNumber != null) {
                            // The new balance is the mi-ticket count from the last gift-list
                            // response plus all amounts topped up since that response.
                            mMiTicketIncome += incomeValue;
                            tvMiTicketNumber.setText(String.format(Locale.CHINA, "米票:%d", mPresenterGiftList.getMiPoints() + mMiTicketIncome));
                        }
                    });
                    // The pay fragment is shown only when the info response is non-null; otherwise
                    // the progress bar is simply hidden.
                    payMiTicketFragment.showAllowingStateLoss(mContext);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                mProgressBar.setVisibility(View.GONE);
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * Only SINGLE_PRESENTER is checked anywhere in this class, so COMMUNITY and LIVEROOM take the
     * same path.
     */
    public enum SendGiftType {
        SINGLE_PRESENTER,
        COMMUNITY,
        LIVEROOM
    }

    /**
     * Called after a successful send in single-presenter mode, with the gift's image, its name and
     * the count as a string.
     */
    public interface SendGiftEventListener {
        void sendSuccess(String giftImg, String giftName, String giftNum);
    }

}
