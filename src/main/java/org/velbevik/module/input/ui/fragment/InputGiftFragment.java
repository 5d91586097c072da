/*
 * Shows a full-screen dialog where the user picks a gift, a quantity and a host, then donates the
 * gift. onCreate reads the arguments and the skin. onCreateView builds the views, attaches an
 * InputPresenter with this fragment as its listener, and requests the gift list. The list arrives
 * in onGetPresenterGiftList, which fills the gift pager and the host list. Gift taps and the plus
 * and minus buttons call getPresenterGiftRank, selectGift and updateUI in that order, and share
 * the count and credit fields. Confirming calls sendGift, and both send results close the dialog.
 */
package org.velbevik.module.input.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.topic.bean.Presenter;

import java.io.IOException;

import org.velbevik.R;
import com.belnoro.android.base.common.BaseRecyclerAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.input.model.bean.PresenterGiftList;
import org.velbevik.module.input.model.bean.PresenterList;
import org.velbevik.module.input.presenter.InputPresenter;
import org.velbevik.module.input.ui.adapter.GiftPagerAdapter;
import org.velbevik.module.input.ui.adapter.PresenterAdapter;
import org.velbevik.module.input.ui.view.CirclePageIndicatorB;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.module.liveroom.ui.LrInputGiftNumFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;

/**
 * 给主持人送礼物
 */
public class InputGiftFragment extends BaseDialogFragment implements InputPresenter.InputListener {

    @Bind(R.id.ll_input_gift)
    LinearLayout mLlInputGift;
    @Bind(R.id.rv_presenters)
    RecyclerView mRvPresenters;
    @Bind(R.id.rv_presenters_line)
    View mRvPresenterLine;
    @Bind(R.id.btn_credit)
    Button mBtnCredit;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    @Bind(R.id.ll_blank)
    LinearLayout llBlank;

    private GiftPagerAdapter mGiftPagerAdapter;
    private PresenterAdapter mPresenterAdapter;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.indicator)
    CirclePageIndicatorB mIndicator;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Stays null until the gift list loads; its getPoints() string is the whole credit budget that
     * selectGift and the list callback parse.
     */
    private PresenterGiftList mPresenterGiftList;   // 礼物列表信息

    /**
     * selectGift changes this object's giftNum in place as units are added or removed.
     */
    private PresenterGiftList.PresenterGift mCurGift;  //当前选中的礼物
    private Presenter mChoicePresenter; //当前选中的主持人,如果有多个主持人选择
    /**
     * Can be zero, for example after a new gift could not be afforded, and btn_confirm refuses to
     * send while it is zero.
     */
    private int mGiftCount; //赠送礼物的数量
    /**
     * Credit spent on units beyond the gift's free stock (giftNum); it grows by giftPoint per paid
     * unit.
     */
    private int mUsedCredit;    //已经使用的积分
    /**
     * Always recomputed as the parsed points minus mUsedCredit, except when the list first loads
     * and it equals the full points.
     */
    private int mRemainCredit;  //剩余的积分
    private InputGiftGuide mInputGiftGuide; //送礼物引导
    /**
     * Read only in onCreate, so setDefault must be called before the fragment is created for it to
     * pick the default skin.
     */
    private boolean isDefault;

    private int mType;
    private int mBackResId;
    private String mBackResUrl;
    private long mPhId;
    private long mProgramId;
    private InputPresenter mInputPresenter; //输入model
    @Bind(R.id.rl_input_line)
    View lineView;
    @Bind(R.id.fragment_gift_back)
    AImageView fragmentGiftBack;
    @Bind(R.id.rl_input_bottom)
    RelativeLayout mRlInputBottom;

    @Bind(R.id.tv_gift_down)
    ImageView tvGiftDown;
    @Bind(R.id.tv_gift_num)
    TextView mTvGiftNum;
    @Bind(R.id.tv_gift_up)
    ImageView tvGiftUp;
    @Bind(R.id.tv_credit)
    TextView mTvCredit;
    @Bind(R.id.btn_confirm_layout)
    RelativeLayout btnConfirmLayout;
    @Bind(R.id.tv_gift_hint)
    TextView tvGiftHint;

    /**
     * Kept after the view is destroyed, so initUI inflates and wires the adapters only once per
     * fragment instance.
     */
    private View mView;

    private LiveRoomSkin mSkin;

    /**
     * 输入礼物显示
     */
    public static InputGiftFragment newInstance(int type, int backResId, long phId, long programId) {
        // Stores a drawable resource id as the background; onCreate reads backResId only when no
        // resUrl key is present.
        InputGiftFragment f = new InputGiftFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("phId", phId);
        args.putLong("programId", programId);
        args.putInt("backResId", backResId);
        f.setArguments(args);
        return f;
    }

    /**
     * 输入礼物显示
     */
    public static InputGiftFragment newInstance(int type, long phId, long programId, String resUrl) {
        // Stores a background image URL instead; initUI blurs it with radius 75 rather than using
        // a resource id.
        InputGiftFragment f = new InputGiftFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("phId", phId);
        args.putLong("programId", programId);
        args.putString("resUrl", resUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Makes the window fill the screen with no dimming; taps outside the panel land on
        // ll_blank, which dismisses the dialog.
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mType = getArguments().getInt("type", 0);
        // Only one of the two factory methods puts resUrl, so this check picks the background
        // source, and the other field keeps its default (null or 0).
        if (getArguments().containsKey("resUrl")) {
            mBackResUrl = getArguments().getString("resUrl");
        } else {
            mBackResId = getArguments().getInt("backResId");
        }
        mPhId = getArguments().getLong("phId", 0);
        mProgramId = getArguments().getLong("programId", 0);
        if(isDefault){
            mSkin = ILiveRoomImpl.getInstance().getLrSkinManager().getDefaultSkin();
        }else{
            mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initUI(inflater, container);
        mInputPresenter = new InputPresenter();
        mInputPresenter.setInputListener(this);
        getPresenterGiftList();
        // Binds the views to mView again, which covers the case where initUI reused an existing
        // mView and so did not bind.
        ButterKnife.bind(this, mView);
        initSkin();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInputGiftGuide != null) {
            mInputGiftGuide.dismiss();
        }
        // mInputPresenter stays null if onCreateView never ran, hence the check before cancelling
        // its requests.
        if (mInputPresenter != null) {
            mInputPresenter.cancelAll();
        }
    }


    @OnClick({R.id.ll_blank, R.id.tv_gift_down, R.id.tv_gift_num, R.id.tv_gift_up, R.id.btn_confirm, R.id.btn_credit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_blank:
                dismiss();
                break;
            case R.id.tv_gift_up:
                //点击加号
                if (mCurGift == null) {
                    ToastUtil.showToast(mContext, "请选择礼物~");
                    return;
                }
                // The rank request goes out before selectGift runs; onGetPresenterGiftRank later
                // labels the hosts with mCurGift's name.
                getPresenterGiftRank(mCurGift.giftId);
                selectGift(mCurGift, true, false);
                updateUI();
                break;
            case R.id.tv_gift_down:
                //点击减号
                if (mCurGift == null) {
                    ToastUtil.showToast(mContext, "请选择礼物~");
                } else {
                    // Keeps the count from going below zero; at zero, a minus tap does nothing.
                    if (mGiftCount > 0) {
                        getPresenterGiftRank(mCurGift.giftId);
                        selectGift(mCurGift, false, false);
                        updateUI();
                    }
                }
                break;
            case R.id.tv_gift_num:
                //点击弹出数字选择窗口
                if (mCurGift != null) {
                    // Hides this dialog's content while the number picker is open; the picker's
                    // callback sets mGiftCount and sends at once, without the credit checks in
                    // selectGift, and closing the picker closes this dialog too.
                    mView.setVisibility(View.GONE);
                    LrInputGiftNumFragment lrInputGiftNumFragment = LrInputGiftNumFragment.newInstance(new LrInputGiftNumFragment.OnGiftNumCallBack() {
                        @Override
                        public void OnGiftNumCallBack(int giftNum) {//送礼数量
                            if (mChoicePresenter == null) {
                                ToastUtil.showToast(mContext, "请选择主持人~");
                                return;
                            }
                            mGiftCount = giftNum;
                            sendGift();
                        }

                        @Override
                        public void OnGiftNumDismiss() {
                            dismiss();
                        }
                    });
                    // The before call must come first, because the next line pops the activity it
                    // pushed to reach the support fragment manager.
                    FragmentManagerAgent.beforeGetSupportFragmentManager(((FragmentActivity)mContext));
                    lrInputGiftNumFragment.showAllowingStateLoss(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(), FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "");
                    if (mGiftCount > 0) {
                        getPresenterGiftRank(mCurGift.giftId);
                        selectGift(mCurGift, false, false);
                        updateUI();
                    }
                }
                break;
            case R.id.btn_confirm:
                //选择主持人
                if (mChoicePresenter == null) {
                    ToastUtil.showToast(mContext, "请选择主持人~");
                    return;
                }
                if (mCurGift == null) {
                    ToastUtil.showToast(mContext, "请选择礼物~");
                    return;
                }

                if (mGiftCount == 0) {
                    ToastUtil.showToast(mContext, "请设置礼物数量~");
                    return;
                }

                sendGift();
                break;
            case R.id.btn_credit:
                // Casts the host activity to NavigateCallback, so any activity showing this dialog
                // must implement it.
                ExhibitionFragment fragment = ExhibitionFragment.newInstance(UserCenter.getInstance().getEarnUrl());
                ((NavigateCallback) getActivity()).pushFragment(fragment, "");
                dismiss();
                break;

        }
    }

    public void setDefault(boolean aDefault){
        isDefault = aDefault;
    }
    /**
     * Colours come from mSkin, set in onCreate; an IOException while loading the skin drawables is
     * only printed, and the layout's own images stay.
     */
    private void initSkin() {
        tvGiftHint.setTextColor(mSkin.getDialogTextColor());
        mTvGiftNum.setTextColor(mSkin.getDialogTextColor());
        mTvCredit.setTextColor(mSkin.getDialogTextColor());
        mBtnConfirm.setTextColor(mSkin.getDialogTextColor());

        mLlInputGift.setBackgroundColor(mSkin.getDialogBgColor());
        lineView.setBackgroundColor(mSkin.getDialogLineColor());
        mRvPresenterLine.setBackgroundColor(mSkin.getDialogLineColor());

        try {
            mBtnConfirm.setBackgroundDrawable(mSkin.getSendGiftConfirmResName(mContext));
            tvGiftDown.setImageDrawable(mSkin.getSendGiftReduceResName(mContext));
            tvGiftUp.setImageDrawable(mSkin.getSendGiftAddResName(mContext));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initUI(LayoutInflater inflater, ViewGroup container) {
        if (mView == null) {
            InflateAgent.beginInflate(inflater, R.layout.fragment_input_gift, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

            ButterKnife.bind(this, mView);

            if (StringUtils.isEmptyData(mBackResUrl)) {
                fragmentGiftBack.setImageResource(mBackResId);
            } else {
                fragmentGiftBack.setBlurImageUrl(mBackResUrl, 75);
            }

            int pad = getResources().getDimensionPixelOffset(R.dimen.x_10_00);
            // Worked example: with ScreenSize.width 1080, x_80_00 at 240px and x_10_00 at 30px,
            // the padding is (1080 − 720 − 60) / 6 + 30 = 80px on each side, using integer
            // division.
            int padd = (ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_80_00) * 3 - pad * 2) / 6 + pad;
            mRlInputBottom.setPadding(padd, 0, padd, 0);

            mGiftPagerAdapter = new GiftPagerAdapter(mContext);
            mGiftPagerAdapter.setSkin(mSkin);
            // The agent records the pager and adapter, and the next line pops both to perform the
            // actual setAdapter call.
            FragmentViewPagerAgent.setAdapter(mViewPager, mGiftPagerAdapter);
            FragmentViewPagerAgent.popSetAdapterStackViewPager().setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
            mIndicator.setViewPager(mViewPager);

            // 设置选择礼物监听
            mGiftPagerAdapter.setOnGiftClickListener(new GiftPagerAdapter.OnGiftClickListener() {
                @Override
                public void onGiftClick(PresenterGiftList.PresenterGift gift, boolean isNew) {
                    getPresenterGiftRank(gift.giftId);
                    selectGift(gift, true, isNew);
                    updateUI();
                }
            });

            mRvPresenters.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mPresenterAdapter = new PresenterAdapter(mContext);
            mPresenterAdapter.setSkin(mSkin);
            mRvPresenters.setAdapter(mPresenterAdapter);
            // The adapter tracks the checked host, and the click only copies it into
            // mChoicePresenter for sending.
            mPresenterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    mChoicePresenter = mPresenterAdapter.getCheckedItem();
                }
            });
        }
    }

    /**
     * The credit label is refreshed only while a gift is selected; otherwise only the count resets
     * to 0.
     */
    private void updateUI() {
        if (mCurGift != null) {
            mTvGiftNum.setText(String.valueOf(mGiftCount));
            mTvCredit.setText("剩余" + mRemainCredit + "积分");
        } else {
            mTvGiftNum.setText(String.valueOf(0));
        }
    }

    // 获取礼物列表
    private void getPresenterGiftList() {
        // The ids are narrowed to int, so values above the int range wrap around; the spinner
        // stays visible until onGetPresenterGiftList or onGetFailure hides it.
        mInputPresenter.getPresenterGiftList(mType, (int) mPhId, (int) mProgramId);

        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void sendGift() {
        // The cast applies to getTime() before the division, so the division is integer, for
        // example 90500 gives 90.
        mInputPresenter.donateGifts(mChoicePresenter, mCurGift, mGiftCount, (int) mPhId, (int) RadioManager.getInstance().getPlayStatus().getTime() / 1000);
    }

    private void getPresenterGiftRank(int giftId) {
        mInputPresenter.getPresenterGiftRank(mType, (int) mPhId, (int) mProgramId, giftId);
    }

    /**
     * Spends free stock (giftNum) first and then credit, and the minus path refunds credit before
     * it returns stock. Example with points "100", giftPoint 30 and giftNum 1: the first pick
     * takes the free unit (count 1, used 0), and three plus taps bring it to count 4, used 90,
     * remain 10. A fifth unit would make remain −20, so it is rolled back to count 4. Minus taps
     * then refund 30 each until used is 0, after which they return stock.
     */
    private void selectGift(PresenterGiftList.PresenterGift gift, boolean isAdd, boolean isNew) {
        mCurGift = gift;

        // A newly picked gift restarts the count at 1 and the booked credit from zero; the gift
        // adapters have already given the previous gift its stock back.
        if (isNew) {
            mGiftCount = 1;
            mUsedCredit = 0;

            if (mCurGift.giftNum > 0) {
                mCurGift.giftNum--;
            } else {
                mUsedCredit = mCurGift.giftPoint;
            }
        } else {
            if (isAdd) {
                mGiftCount++;
                if (mCurGift.giftNum > 0) {
                    mCurGift.giftNum--;
                } else {
                    mUsedCredit = mUsedCredit + mCurGift.giftPoint;
                }
            } else {
                mGiftCount--;
                if (mUsedCredit > 0) {
                    mUsedCredit = mUsedCredit - mCurGift.giftPoint;
                } else {
                    mCurGift.giftNum++;
                }
            }
        }

        // Requires mPresenterGiftList to be loaded; non-numeric points go through
        // NumberUtil.stringToInt.
        mRemainCredit = NumberUtil.stringToInt(mPresenterGiftList.getPoints()) - mUsedCredit;
        // Undoes the last paid unit. For a new gift it clears the selection to count 0 and the
        // full budget, since even one unit was unaffordable.
        if (mRemainCredit < 0) {
            // 积分不足
            ToastUtil.showToast(getActivity(), "您当前的积分不够~");
            mRemainCredit += mCurGift.giftPoint;
            mUsedCredit -= mCurGift.giftPoint;
            mGiftCount--;
            if (isNew) {
                mRemainCredit = NumberUtil.stringToInt(mPresenterGiftList.getPoints());
                mUsedCredit = 0;
                mGiftCount = 0;
            }

            // With nothing affordable, the confirm button is swapped for btn_credit, which opens
            // the earn-credit page.
            if (mGiftCount <= 0) {
                mBtnCredit.setVisibility(View.VISIBLE);
                mBtnConfirm.setVisibility(View.GONE);
            }
        } else {
            // Marks the gift as chosen in the pager only when the change was affordable.
            mGiftPagerAdapter.setChoiceGiftPosition(gift.giftId);
            mBtnCredit.setVisibility(View.GONE);
            mBtnConfirm.setVisibility(View.VISIBLE);
        }
        mGiftPagerAdapter.upAndDown();

    }

    /**
     * 获取礼物列表成功
     */
    @Override
    public void onGetPresenterGiftList(PresenterGiftList presenterGiftList) {
        // mLlInputGift is null after ButterKnife.unbind in onDestroyView, so a late response does
        // not touch views that are gone.
        if (presenterGiftList != null && mLlInputGift != null) {
            mProgressBar.setVisibility(View.GONE);
            mPresenterGiftList = presenterGiftList;
            mRemainCredit = NumberUtil.stringToInt(mPresenterGiftList.getPoints());

            mTvCredit.setText("剩余" + mRemainCredit + "积分");

            if (presenterGiftList.gifts != null) {
                mGiftPagerAdapter.setData(presenterGiftList.gifts);
                // The page indicator is shown only when there are more than 8 gifts, and it is
                // reset to the first page.
                if (presenterGiftList.gifts.size() > 8) {
                    mIndicator.setVisibility(View.VISIBLE);
                    mIndicator.onPageSelected(0);
                } else {
                    mIndicator.setVisibility(View.INVISIBLE);
                }
            }
            if (presenterGiftList.presenter != null) {
                mPresenterAdapter.setData(presenterGiftList.presenter);
            }
        }

        // 显示主持人赠送界面
        if (presenterGiftList != null && presenterGiftList.presenter != null && mLlInputGift != null) {
            mProgressBar.setVisibility(View.GONE);
            mPresenterGiftList = presenterGiftList;
            mRemainCredit = NumberUtil.stringToInt(mPresenterGiftList.getPoints());

            mTvCredit.setText("剩余" + mRemainCredit + "积分");

            if (presenterGiftList.presenter.size() == 1) {
                mRvPresenters.setVisibility(View.GONE);
                mRvPresenterLine.setVisibility(View.GONE);

                mChoicePresenter = presenterGiftList.presenter.get(0);
            } else {
                mRvPresenters.setVisibility(View.VISIBLE);
                mRvPresenterLine.setVisibility(View.VISIBLE);

                mPresenterAdapter.setChecked(0);
                mPresenterAdapter.setData(presenterGiftList.presenter);
                // 设置当前选择主持人
                mChoicePresenter = mPresenterAdapter.getCheckedItem();
                updateUI();
            }
        }
    }

    /**
     * 获取礼物排名成功
     */
    @Override
    public void onGetPresenterGiftRank(PresenterList presenterList) {
        if (presenterList != null) {
            // Stamps the current gift's name on each ranked host before the list replaces the
            // adapter data; this relies on mCurGift being set.
            for (Presenter p : presenterList.presenter) {
                p.setGiftName(mCurGift.giftName);
            }
            mPresenterAdapter.setData(presenterList.presenter);
        }
    }

    /**
     * 获取礼物失败
     */
    @Override
    public void onGetFailure() {
        // Hides the spinner started by getPresenterGiftList and leaves the dialog open with no
        // gifts.
        mProgressBar.setVisibility(View.GONE);
        ToastUtil.showToast(mContext, "获取礼物失败");
    }

    /**
     * 赠送礼物成功
     */
    @Override
    public void onSendSuccess() {
        // Both send outcomes close the dialog; a failure shows the server's message text as it is.
        ToastUtil.showToast(mContext, "赠送成功");
        dismiss();
    }

    /**
     * 赠送礼物失败
     */
    @Override
    public void onSendFailure(String err) {
        ToastUtil.showToast(mContext, err);
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why the list callback checks
        // mLlInputGift for null.
        ButterKnife.unbind(this);
    }
}
