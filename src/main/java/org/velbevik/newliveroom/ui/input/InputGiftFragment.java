/*
 * Shows a full-screen gift panel that loads a gift list with the user's point and ticket balances,
 * lets the user pick a gift, a recipient presenter and a count, and then posts the donation. The
 * arguments choose one of two modes: SINGLE_PRESENTER takes the recipient's ids from the
 * arguments, and the other modes fetch a list keyed by type, phId, programId and brandId and pick
 * the recipient from the presenters the server returns. Sending runs from the confirm button or
 * the count dialog, through trySendGift and an optional consumption-confirm dialog, to sendGift
 * and SendGiftModel. Some error codes open dialogs that can resend using tickets or open recharge.
 * The selection callbacks write mCurGift, mGiftCount and mChoicePresenter, and sendGift reads
 * them.
 */
package org.velbevik.newliveroom.ui.input;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.input.model.bean.SendGiftPresenter;
import com.belnoro.android.base.input.model.bean.SendGiftValue2;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ValueAnimator;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.PresenterGiftList;
import org.velbevik.newliveroom.control.server.SendGiftModel;
import org.velbevik.newliveroom.ui.dialog.LiveRoomGiftConsumptionConfirmDialogFragment;
import org.velbevik.newliveroom.ui.dialog.LrInputGiftNumFragment;
import org.velbevik.newliveroom.ui.input.adapter.GiftPagerAdapter;
import org.velbevik.newliveroom.ui.input.adapter.GiftPresenterAdapter;
import org.velbevik.newliveroom.ui.input.view.GiftInputView;
import org.velbevik.newliveroom.utils.GiftConsumptionConfirmHelper;
import org.velbevik.pay.model.PayModel;
import org.velbevik.pay.model.bean.MiTicketInfo;

public class InputGiftFragment extends BaseDialogFragment {
  @Bind(R.id.tv_mi_ticket_number)
  TextView tvMiTicketNumber;
  @Bind(R.id.tv_point_number)
  TextView tvPointNumber;
  @Bind(R.id.tv_recharge)
  TextView tvRecharge;
  @Bind(R.id.iv_recharge)
  ImageView ivRecharge;
  @Bind(R.id.rl_recharge)
  RelativeLayout btnConfirmLayout;
  @Bind(R.id.tv_choose_number)
  TextView tvChooseNumber;
  @Bind(R.id.divide_line)
  View divideLine;
  @Bind(R.id.iv_send_arrow)
  ImageView ivSendArrow;
  @Bind(R.id.rl_input_number_container)
  RelativeLayout rlInputNumberContainer;
  @Bind(R.id.view_pager)
  ViewPager mViewPager;
  @Bind(R.id.confirm)
  View confirm;
  @Bind(R.id.rv_presenters)
  RecyclerView mRvPresenters;
  @Bind(R.id.view_line)
  View mRvPresenterLine;
  @Bind(R.id.progressBar)
  ProgressBar mProgressBar;
  @Bind(R.id.ll_blank)
  LinearLayout llBlank;
  @Bind(R.id.rl_input_number)
  RelativeLayout rlInputNumber;
  @Bind(R.id.rl_input_bottom)
  RelativeLayout mRlInputBottom;
  @Bind(R.id.rl_pager_container)
  RelativeLayout rlPagerContainer;
  @Bind(R.id.rl_container)
  RelativeLayout rlContainer;
  @Bind(R.id.ll_input_gift)
  RelativeLayout mLlInputGift;
  /**
   * Gift picked in the pager; null until the user taps one, and the confirm and count buttons
   * refuse to act while it is null.
   */
  private PresenterGiftList.PresenterGift mCurGift;
  /**
   * Count sent with the gift; 0 blocks the confirm button, and picking a gift resets it to 1.
   */
  private int mGiftCount;
  private PresenterGiftList mPresenterGiftList;
  /**
   * Recipient of the gift; in single-presenter mode it is built in onCreate, otherwise it is taken
   * from the loaded presenter list or the user's pick.
   */
  private Presenter mChoicePresenter;
  private PayModel payModel;
  private PayMiTicketFragment payMiTicketFragment;
  private SendGiftModel giftModel;
  private SendGiftEventListener mListener;
  private GiftInputView giftInputView;
  private LrInputGiftNumFragment lrInputGiftNumFragment;
  private GiftPagerAdapter mGiftPagerAdapter;
  private GiftPresenterAdapter mPresenterAdapter;
  private ArrayList<Presenter> presentsList;
  private View mView;
  private long mPhId;
  private long mProgramId;
  private long mBrandId;
  /**
   * Kept so the gift-list callback can drop the pager's top margin once the presenter row is
   * shown.
   */
  private RelativeLayout.LayoutParams layoutParams;
  private boolean mIsFav;
  private SendGiftType mSendGiftType;
  /**
   * 直播间礼物栏的type
   */
  private int mType;
  private long mAuthorId;
  /**
   * Tickets recharged since the balance was loaded; it is added to the loaded balance for display
   * and reset to 0 when the list loads.
   */
  private long mMiTicketIncome;

  /**
   * Builds the SINGLE_PRESENTER form; ids stay strings in the Bundle and are parsed in onCreate,
   * and the listener is kept in a field, not in the arguments.
   */
  public static InputGiftFragment newInstance(String presenterId, String userId, boolean isFav,
      SendGiftType sendGiftType,
      SendGiftEventListener listener) {
    InputGiftFragment inputNumberFragment = new InputGiftFragment();
    Bundle bundle = new Bundle();
    bundle.putString("presenterId", presenterId);
    bundle.putString("userId", userId);
    bundle.putBoolean("isFav", isFav);
    bundle.putSerializable("sendGiftType", sendGiftType);
    inputNumberFragment.setArguments(bundle);
    inputNumberFragment.setListener(listener);
    return inputNumberFragment;
  }

  /**
   * Builds the list form, whose type and ids pick the server list; authorId above 0 replaces the
   * recipient's user id after a successful send.
   */
  public static InputGiftFragment newInstance(int type, long phId, long programId,
      long brandId, long authorId, SendGiftType sendGiftType,
      SendGiftEventListener listener) {
    InputGiftFragment inputNumberFragment = new InputGiftFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    bundle.putLong("authorId", authorId);
    bundle.putLong("phId", phId);
    bundle.putLong("programId", programId);
    bundle.putLong("brandId", brandId);
    bundle.putSerializable("sendGiftType", sendGiftType);
    inputNumberFragment.setArguments(bundle);
    inputNumberFragment.setListener(listener);
    return inputNumberFragment;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The window fills the screen with no dim, so taps outside the panel land on rl_container or
    // ll_blank, which dismiss it.
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.dimAmount = 0;
        window.setAttributes(attributes);
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    payModel = new PayModel();
    // The mode decides which argument keys are read below; the keys not read for that mode keep
    // their Java defaults, so mPhId stays 0 in single-presenter mode.
    mSendGiftType = (SendGiftType) getArguments().getSerializable("sendGiftType");
    presentsList = new ArrayList<>();
    if (mSendGiftType == SendGiftType.SINGLE_PRESENTER) {
      mIsFav = getArguments().getBoolean("isFav");
      mChoicePresenter = new Presenter();
      // The ids arrive as strings and are turned into numbers by NumberUtil.stringToLong, with an
      // empty string as the default when the key is absent.
      mChoicePresenter.setPresenterId(NumberUtil.stringToLong(getArguments().getString("presenterId", "")));
      mChoicePresenter.setUserId(NumberUtil.stringToLong(getArguments().getString("userId", "")));
    } else {
      mType = getArguments().getInt("type", 0);
      mPhId = getArguments().getLong("phId", 0);
      mProgramId = getArguments().getLong("programId", 0);
      mBrandId = getArguments().getLong("brandId", 0);
      mAuthorId = getArguments().getLong("authorId", 0);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // initUI inflates only on the first call and returns early after that, so a later view
    // creation reuses the same mView.
    initUI(inflater, container);
    // The model must exist before getPresenterGiftList, which uses it at once.
    giftModel = new SendGiftModel();
    getPresenterGiftList();
    // Binds again because onDestroyView unbinds, and a reused mView would otherwise leave the
    // bound fields null.
    ButterKnife.bind(this, mView);
    return mView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // 有礼物选择弹框
    if (lrInputGiftNumFragment != null && lrInputGiftNumFragment.isVisible()) {
      mView.setVisibility(View.GONE);
    } else {
      mView.setVisibility(View.VISIBLE);
    }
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

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (giftModel != null) {
      giftModel.cancelAll();
    }
    if (payModel != null) {
      payModel.cancelAll();
    }
  }

  /**
   * The tracker call after the switch runs for every click, including those stopped by a
   * validation toast.
   */
  @OnClick({R.id.rl_input_number, R.id.confirm, R.id.tv_choose_number, R.id.rl_recharge, R.id.rl_container, R.id.ll_blank}) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_choose_number:
        if (mCurGift == null) {
          ToastUtil.showToast(mContext, "请先选择一个道具");
          break;
        }
        showInputNumberView();
        break;
      case R.id.rl_input_number:
        // Tapping the count overlay closes it and turns the arrow back to 0 degrees, undoing
        // showInputNumberView.
        ivSendArrow.setRotation(0);
        rlInputNumber.setVisibility(View.GONE);
        break;
      case R.id.confirm:
        if (mChoicePresenter == null) {
          ToastUtil.showToast(mContext, "请选择一位主播");
          break;
        }
        if (mCurGift == null) {
          ToastUtil.showToast(mContext, "请先选择一个道具");
          break;
        }
        // The checks run in order: presenter first, then gift, then count, so the first thing
        // missing is the one reported.
        if (mGiftCount == 0) {
          ToastUtil.showToast(mContext, "请设置礼物数量");
          break;
        }
        trySendGift(false);
        break;
      case R.id.rl_recharge:
        getMiTicketInfo();
        break;
      case R.id.ll_blank:
      case R.id.rl_container:
        dismiss();
        break;
    }
    ClickTracker.trackViewOnClick(v);
  }

  //显示选择礼物数量界面
  private void showInputNumberView() {
    // Turns the arrow from 0 to 180 degrees over 300 ms while the count picker opens.
    ValueAnimator anim = ValueAnimator.ofFloat(0f, 180f);
    anim.addUpdateListener(animation -> {
      float value = (float) animation.getAnimatedValue();
      ivSendArrow.setRotation(value);
    });
    anim.setDuration(300);
    anim.start();
    rlInputNumber.setVisibility(View.VISIBLE);
    // The picker is rebuilt on each open, so stale listeners or state from an earlier open are
    // removed first.
    rlInputNumberContainer.removeAllViews();
    giftInputView = new GiftInputView(mContext);
    RelativeLayout.LayoutParams paramsGiftInput =
        new RelativeLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.x_120_00),
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    paramsGiftInput.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    paramsGiftInput.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    giftInputView.show(AppConfig.get().getLiveroom_gift_title(),
        new GiftInputView.GiftInputClickListener() {
          @Override public void onClickCount(String count) {
            rlInputNumber.setVisibility(View.GONE);
            ivSendArrow.setRotation(0);
            // The picked count arrives as a string; it is parsed for sending and the same text is
            // shown on the count button.
            mGiftCount = NumberUtil.stringToInt(count);
            tvChooseNumber.setText(count);
          }

          @Override public void onClickInput() {
            ivSendArrow.setRotation(0);
            rlInputNumber.setVisibility(View.GONE);
            // Hides the whole panel before opening the count dialog; the dialog's callbacks show
            // it again.
            mView.setVisibility(View.GONE);
            showInputGiftNumFragment();
          }
        });
    rlInputNumberContainer.addView(giftInputView, paramsGiftInput);
  }

  /**
   * 输入礼物数量弹窗
   */
  private void showInputGiftNumFragment() {
    // On a number, the dialog shows the panel again, stores the count and sends straight away, for
    // example 20 becomes mGiftCount 20 and then trySendGift(false); on dismiss it only shows the
    // panel.
    lrInputGiftNumFragment = LrInputGiftNumFragment.newInstance(mCurGift,
        new LrInputGiftNumFragment.OnGiftNumCallBack() {
          @Override public void OnGiftNumCallBack(int giftNum) {
            mView.setVisibility(View.VISIBLE);
            mGiftCount = giftNum;
            tvChooseNumber.setText(String.valueOf(mGiftCount));
            //获取礼物数量直接去发送礼物
            trySendGift(false);
          }

          @Override public void OnGiftNumDismiss() {
            mView.setVisibility(View.VISIBLE);
          }
        });
    // mContext must be a FragmentActivity, because the dialog goes on the activity's fragment
    // manager and not on this fragment's child manager.
    lrInputGiftNumFragment.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(),
        "");
  }

  private void initUI(LayoutInflater inflater, ViewGroup container) {
    // Guards against inflating twice, so adapters and listeners are set up once per mView.
    if (mView != null)
      return;
    mView = inflater.inflate(R.layout.fragment_input_gift, container, false);
    ButterKnife.bind(this, mView);

    mGiftPagerAdapter = new GiftPagerAdapter(mContext);
    mViewPager.setAdapter(mGiftPagerAdapter);
    // Gift taps go to selectGift, which sets the current gift and resets the count.
    mGiftPagerAdapter.setOnGiftClickListener(this::selectGift);

    mRvPresenters.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    mPresenterAdapter = new GiftPresenterAdapter(mContext);
    mRvPresenters.setAdapter(mPresenterAdapter);
    // The adapter keeps the checked item, and each tap reads it back as the recipient.
    mPresenterAdapter.setOnItemClickListener((view, position) -> {
      mChoicePresenter = mPresenterAdapter.getCheckedItem();
    });
    tvRecharge.getPaint().setFakeBoldText(true);
    layoutParams = (RelativeLayout.LayoutParams) rlPagerContainer.getLayoutParams();
    // The pager area gets the full screen width and a fixed height from a dimension resource.
    layoutParams.width = ScreenSize.width;
    layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.x_232_00);
    rlPagerContainer.setLayoutParams(layoutParams);
  }

  /**
   * 获取主播礼物
   */
  private void getPresenterGiftList() {
    AjCallback<PresenterGiftList> callback = new AjCallback<PresenterGiftList>() {
      @Override public void onResponse(PresenterGiftList presenterGiftList) {
        super.onResponse(presenterGiftList);
        // mLlInputGift is a bound view, so it is null after ButterKnife.unbind; a reply that
        // arrives after the view is gone is ignored.
        if (presenterGiftList == null || mLlInputGift == null) {
          return;
        }
        mProgressBar.setVisibility(View.GONE);
        mRlInputBottom.setVisibility(View.VISIBLE);
        // Runs first because the branches below read presentsList, which this call replaces.
        handlePresenterData(presenterGiftList);
        mPresenterGiftList = presenterGiftList;
        mMiTicketIncome = 0;
        tvPointNumber.setText(String.format(Locale.CHINA, "积分:%s",
            NumberUtil.parseTheNumber(mPresenterGiftList.getPoints())));
        tvMiTicketNumber.setText(String.format(Locale.CHINA, "米票:%s",
            NumberUtil.parseTheNumber(mPresenterGiftList.getMiPoints())));
        mProgressBar.setVisibility(View.GONE);
        // The pager gets data only when the gift list is non-empty; otherwise it keeps whatever it
        // held before.
        if (ListUtil.exist(mPresenterGiftList.gifts)) {
          mGiftPagerAdapter.setData(mPresenterGiftList.gifts);
        }
        if (!ListUtil.exist(presentsList)) {
          mRvPresenters.setVisibility(View.GONE);
          mRvPresenterLine.setVisibility(View.GONE);
        } else {
          // With one presenter the row stays hidden and that presenter becomes the recipient; with
          // more, the first is marked chosen and also preselected.
          if (presentsList.size() <= 1) {
            mRvPresenters.setVisibility(View.GONE);
            mRvPresenterLine.setVisibility(View.GONE);
            mChoicePresenter = presentsList.get(0);
          } else {
            layoutParams.topMargin = 0;
            mRvPresenters.setVisibility(View.VISIBLE);
            mRvPresenterLine.setVisibility(View.VISIBLE);
            presentsList.get(0).setChoice(true);
            mPresenterAdapter.setData(presentsList);
            mChoicePresenter = presentsList.get(0);
          }
        }
      }

      @Override public void onError(String code, String msg) {
        super.onError(code, msg);
        mProgressBar.setVisibility(View.GONE);
        ToastUtil.showToast(mContext, "获取礼物失败");
      }
    };
    // Single-presenter mode fetches a general gift list, and the other modes fetch one keyed by
    // type and ids, which are cast to int for the call.
    if (mSendGiftType == SendGiftType.SINGLE_PRESENTER) {
      giftModel.getGiftsList(callback);
    } else {
      giftModel.getPresenterGiftList(mType, (int) mPhId, (int) mProgramId, (int) mBrandId,
          callback);
    }
    // The spinner is shown after the request starts; both callbacks hide it.
    mProgressBar.setVisibility(View.VISIBLE);
  }

  private void handlePresenterData(PresenterGiftList presenterGiftList) {
    ArrayList<Presenter> mPresenterList = presenterGiftList.presenter;
    // With two or more presenters the filtered ones are collected into a fresh presentsList; with
    // fewer the list is replaced by the server's own list, so a single presenter is never filtered.
    if (mPresenterList.size() >= 2) {
      presentsList = new ArrayList<>();
      for (Presenter presenter : mPresenterList) {
        // 主播id等于兴趣圈主播id则过滤
        if (Long.valueOf(Long.parseLong(presenter.getBrandId())) != presenter.getUserId()) {
          presentsList.add(presenter);
        }
      }
    } else {
      presentsList = presenterGiftList.presenter;
    }
  }

  private void trySendGift(boolean usingMiTicket) {
    // Once GiftConsumptionConfirmHelper reports confirmation, gifts go out with no dialog;
    // otherwise the user must first accept the confirm dialog.
    if (GiftConsumptionConfirmHelper.isConfirmed()) {
      sendGift(usingMiTicket);
    } else {
      showConsumptionConfirmDialog(usingMiTicket);
    }
  }

  private void showConsumptionConfirmDialog(boolean usingMiTicket) {
    // Needs the fragment attached, because it uses the child fragment manager.
    if (!isAdded()) return;
    FragmentManager fm = getChildFragmentManager();
    // The tag lookup stops a second confirm dialog from opening while one is already shown.
    if (fm.findFragmentByTag("LiveRoomGiftConsumptionConfirmDialogFragment") != null) return;
    LiveRoomGiftConsumptionConfirmDialogFragment
        .newInstance(() -> {
          // Checks again when the user accepts, since the dialog can outlive this fragment's
          // attachment or state.
          if (isAdded() && mCurGift != null) {
            sendGift(usingMiTicket);
          }
        })
        .showAllowingStateLoss(fm, "LiveRoomGiftConsumptionConfirmDialogFragment");
  }

  private void sendGift(boolean usingMiTicket) {
    SendGiftValue2 sendGiftValue = new SendGiftValue2();
    if (mChoicePresenter == null) {
      ToastUtil.showToast(mContext, "请选择一位主播");
      return;
    }
    // The payload holds one recipient entry with the presenter id and count as strings, for
    // example presenter 123 and count 5 give ("123", "5"); Gson then turns it into a JSON body.
    sendGiftValue.gifts.add(
        new SendGiftPresenter(String.valueOf(mChoicePresenter.getPresenterId()), String.valueOf(mGiftCount)));
    sendGiftValue.giftId = String.valueOf(mCurGift.giftId);
    sendGiftValue.phId = String.valueOf(mPhId);
    MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
    // Adds the current playback time from the shared media context, cast to int, only when a
    // context and its status exist.
    if (mediaContext != null && mediaContext.mediaStatus != null) {
      sendGiftValue.s = String.valueOf((int) mediaContext.mediaStatus.time);
    }
    sendGiftValue.giftCode = mCurGift.giftCode;
    giftModel.donateGifts(new Gson().toJson(sendGiftValue), usingMiTicket, new AjCallback<Object>() {
      @Override public void onResponse(Object object) {
        super.onResponse(object);
        if (mListener != null) {
          // In list mode with an author id, the recipient handed to the listener carries that
          // author's id as its user id.
          if (mAuthorId > 0) {
            mChoicePresenter.setUserId(mAuthorId);
          }
          mListener.onSendGiftSuccess(mGiftCount, mCurGift, mChoicePresenter);
        }

        ToastUtil.showToast(mContext, "赠送成功");
        // Only single-presenter mode also gets the icon, name and count callback; both callbacks
        // run before the panel closes.
        if (mSendGiftType == SendGiftType.SINGLE_PRESENTER && mListener != null) {
          mListener.sendSuccess(mCurGift.getGiftImg(), mCurGift.getGiftName(), String.valueOf(mGiftCount));
        }
        dismiss();
      }

      @Override public void onError(String code, String msg) {
        super.onError(code, msg);
        // Codes are compared as strings after StringUtils.getStringData; two of them open dialogs
        // that lead back into sending with tickets or into recharge, two show fixed dialogs, and
        // any other code shows the server message as a toast.
        if (StringUtils.getStringData(code).equalsIgnoreCase("1283")) {//米票不够
          showMiTicket(msg);
        } else if (StringUtils.getStringData(code).equalsIgnoreCase("1282")) {//是否确认用米票
          showMiTicketSure(msg);
        } else if (StringUtils.getStringData(code).equalsIgnoreCase("1070")) {//积分不足
          DialogBuilder.create(getContext())
              .setMessageText("积分余额不足")
              .setConfirmText("确定").buildNormal().show();
        } else if (StringUtils.getStringData(code).equalsIgnoreCase("1275")) {//库存不足
          DialogBuilder.create(getContext())
              .setMessageText("库存不足")
              .setConfirmText("确定").buildNormal().show();
        } else {
          ToastUtil.showToast(mContext, msg);
        }
      }
    });
  }

  private void selectGift(PresenterGiftList.PresenterGift data) {
    mCurGift = data;
    // A new gift always starts at count 1, so a count set for the previous gift is not carried
    // over.
    mGiftCount = 1;
    tvChooseNumber.setText(String.valueOf(mGiftCount));
  }

  /**
   * The server message is shown as is; confirming resends the same gift, recipient and count with
   * usingMiTicket set to true.
   */
  private void showMiTicketSure(String s) {
    DialogBuilder.create(getContext())
        .setMessageText(s)
        .setConfirmText("发送")
        .setOnConfirmListener(view -> {
          sendGift(true);
          ClickTracker.trackViewOnClick(view);
        })
        .setCancelText("再想想")
        .buildNormal()
        .show();
  }

  /**
   * Confirming opens the recharge flow, which loads ticket info first.
   */
  private void showMiTicket(String s) {
    DialogBuilder.create(getContext())
        .setMessageText(s)
        .setConfirmText("充值")
        .setOnConfirmListener(view -> {
          getMiTicketInfo();
          ClickTracker.trackViewOnClick(view);
        })
        .setCancelText("再想想")
        .buildNormal()
        .show();
  }

  public void setListener(SendGiftEventListener listener) {
    mListener = listener;
  }

  /**
   * Closes the recharge and count dialogs this fragment opened, then itself; the state-loss
   * variants let this run after the activity has saved its state.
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

  /**
   * 获取米票信息
   */
  private void getMiTicketInfo() {
    mProgressBar.setVisibility(View.VISIBLE);
    payModel.getMiPiaoInfo(new AjCallback<MiTicketInfo>() {
      @Override public void onResponse(MiTicketInfo miPiaoInfo) {
        super.onResponse(miPiaoInfo);
        mProgressBar.setVisibility(View.GONE);
        // A null reply only hides the spinner, and no recharge dialog opens.
        if (miPiaoInfo != null) {
          payMiTicketFragment = PayMiTicketFragment.newInstance(miPiaoInfo,
              miTicketNum -> {
                // The label is a bound view and is null once the view is unbound, so a recharge
                // that completes after that point does not update it.
                if (tvMiTicketNumber != null) {
                  // The label adds all amounts recharged since the balance loaded earlier; if the
                  // gift list never loaded, mPresenterGiftList is null here.
                  mMiTicketIncome += miTicketNum;
                  tvMiTicketNumber.setText(String.format(Locale.CHINA, "米票:%d",
                      mPresenterGiftList.getMiPoints() + mMiTicketIncome));
                }
              });
          payMiTicketFragment.showAllowingStateLoss(mContext);
        }
      }

      @Override public void onError(String code, String msg) {
        super.onError(code, msg);
        mProgressBar.setVisibility(View.GONE);
        ToastUtil.showToast(mContext, msg);
      }
    });
  }

  /**
   * 赠送礼物成功的回调
   */
  public interface SendGiftEventListener {
    /**
     * Called after each successful send when a listener is set, with the count, the gift and the
     * recipient; in list mode the recipient may carry the author id.
     */
    void onSendGiftSuccess(int count, PresenterGiftList.PresenterGift giftData, Presenter presenter);

    /**
     * Called only in SINGLE_PRESENTER mode with the gift image, gift name and count as a string,
     * before the panel closes.
     */
    void sendSuccess(String giftIconUrl, String giftTimeName, String giftNum);
  }

  /**
   * 赠送礼物类型
   */
  public enum SendGiftType {
    /**
     * 赠送单个主播
     */
    SINGLE_PRESENTER,
    /**
     * 兴趣圈礼物
     */
    COMMUNITY,
    /**
     * 直播间礼物
     */
    LIVEROOM,
  }
}
