/*
 * Dialog fragment where the user picks how many of each gift in one listing to send. newInstance
 * stores the gift type and the count of real items already chosen, and onCreateView reads them
 * back. It shows any selection cached for that listing in the static map, then fetches the
 * listing's detail and rebuilds the list with one AmountView per row, carrying earlier counts
 * over. Save sums the per-row counts, caches the detail by listing id, posts the gift type with
 * that total on EventBus and dismisses. onDestroyView cancels the request and resets AmountView's
 * static totalAmount.
 */
package org.velbevik.liveroom.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.bean.Gift;
import org.velbevik.liveroom.model.bean.GiftDetail;
import org.velbevik.liveroom.model.bean.Gifts;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.model.service.LiveRoomGiftServiceImpl;
import org.velbevik.liveroom.ui.view.AmountView;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class GiftFlowerSettingDialog extends BaseDialogFragment {

    /**
     * Process-wide cache of the last saved detail per listing id. setLowerUI writes it on save and
     * onCreateView reads it, so a reopened dialog starts from the previous counts; being static,
     * it outlives each dialog instance.
     */
    public static HashMap<String, GiftDetail> mGiftDetailMAP = new HashMap<>();

    RecyclerView recy;

    TextView send;

    LinearLayout linearLayout2;
    View line1;
    View line2;
    TextView save;
    TextView nosave;

    RelativeLayout mianlayout;
    RelativeLayout buttomLayout;

    RelativeLayout topLayout;

    /**
     * Remaining allowance for real items: the app-wide restrict number minus what is already
     * selected elsewhere. It is applied as the row cap when isVirtual is true.
     */
    private int limitRealNumber;
    private GiftDetail mGiftDetail;
    /**
     * Read from the arguments in onCreateView, so each dialog keeps its own type and a dialog
     * recreated after process death gets it back.
     */
    private Gift gifttype;

    private Call getGiftDetailListCall;
    private CommonAdapter<Gifts> mAdapter;
    private boolean isVirtual;
    private LiveRoomSkin mSkin;
    /**
     * Sum of all selected counts; setLowerUI computes it and save sends it as the gift type's
     * selected number.
     */
    private int setNUM = 0;

    private int mSelectedRealNum;

    /**
     * The gift type and selectedRealNum survive recreation through the arguments bundle.
     */
    public static GiftFlowerSettingDialog newInstance(Gift type, int selectedRealNum) {
        L.d("hcia", "newInstance:");
        GiftFlowerSettingDialog dialog = new GiftFlowerSettingDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gifttype", type);
        bundle.putInt("selectedRealNum", selectedRealNum);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Runs only after ButterKnife.bind, since the fields are null before that. The mSkin it sets
     * is also read by every row binding.
     */
    private void initSkin() {
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        linearLayout2.setBackgroundColor(mSkin.getDialogBgColor());
        send.setTextColor(mSkin.getDialogTextColor());
        line1.setBackgroundColor(mSkin.getDialogLineColor());
        line2.setBackgroundColor(mSkin.getDialogLineColor());
        nosave.setTextColor(mSkin.getDialogTextColor());
        nosave.setBackgroundResource(mSkin.getDialogCircleResId());
        save.setTextColor(mSkin.getDialogTextColor());
        save.setBackgroundResource(mSkin.getDialogCircleResId());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is kept for the later toasts and for the discard confirmation.
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_flower_gift_setting, container, false);
        ButterKnife.bind(this, mView);
        initSkin();
        mSelectedRealNum = getArguments().getInt("selectedRealNum");
        gifttype = (Gift) getArguments().getSerializable("gifttype");
        // Example: a restrict number of 5 with 2 already selected leaves 3 for this dialog's rows.
        limitRealNumber = AppConfig.get().getRestrictNumber() - mSelectedRealNum;
        // Only the last character counts: "0" or "10" give true and "1" gives false. The same flag
        // later picks the row branch and is passed to AmountView.setRealGoods.
        isVirtual = gifttype.getIsVirtual().endsWith("0") ? true : false;
        send.setText(isVirtual ? "实物礼品设置" : "鲜花礼包设置");
        // Listing id "1" overrides either title above.
        if (gifttype.getListingId().equals("1")) {
            send.setText("积分礼包设置");
        }
        recy.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        // A cached detail, if there is one, is shown at once while the request below is in flight.
        // These rows set storage from the raw gift count and register no change listener, so
        // counts changed before the response arrives are not recorded.
        mGiftDetail = mGiftDetailMAP.get(gifttype.getListingId());
        if (mGiftDetail != null) {
            recy.setAdapter(new CommonAdapter<Gifts>(getActivity(), R.layout.dialog_gift_flower_setting, mGiftDetail.getGifts()) {

                @Override
                protected void convert(ViewHolder holder, Gifts gift, final int position) {
                    AImageView img = holder.getView(R.id.head);
                    img.showSmallImage(gift.getGiftImg());

                    holder.setText(R.id.gift_name, gift.getGiftName());
                    holder.setTextColor(R.id.gift_name, mSkin.getDialogTextColor());
                    holder.setText(R.id.gift_num, gift.getGiftNum());
                    holder.setTextColor(R.id.gift_num, mSkin.getDialogTextColor());

                    AmountView amount = holder.getView(R.id.amount);
                    amount.setTextColor(mSkin.getDialogTextColor());
                    amount.setGoods_storage(Integer.parseInt(gift.getGiftNum()));
                    amount.setSelecterNum(gift.getSelectedNum() + "");
                }
            });
        }
        // The detail is always fetched, even when a cached one exists; the response replaces the
        // adapter.
        getGiftDetailList();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither a cache nor a response yet, nothing is posted and the dialog just
                // closes.
                if (mGiftDetail != null) {
                    // Must run before setSelectedNumber, because it recomputes setNUM from the
                    // current rows and stores the detail for the next dialog.
                    setLowerUI();
                    gifttype.setSelectedNumber(setNUM);
                    EventBus.getDefault().post(gifttype);
                }
                L.d("hcia", "setNUM:" + setNUM);
                dismiss();
                ClickTracker.trackViewOnClick(v);
            }
        });

        // Registering a listener makes this layout clickable, so taps on it are consumed here and
        // the handler only reports the click. The bottom and top layouts below work the same way.
        mianlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewOnClick(v);
            }
        });
        nosave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Discarding asks for confirmation first, and only the confirm listener dismisses
                // this dialog. Nothing is cached or posted on this path, so the map keeps its
                // previous counts.
                DialogBuilder.create(GiftFlowerSettingDialog.this.mContext)
                        .setCanceledOnTouchOutside(true)
                        .setMessageText("您确认放弃当前礼物设置操作吗?")
                        .setConfirmText("确认")
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GiftFlowerSettingDialog.this.dismiss();
                                ClickTracker.trackViewOnClick(v);
                            }
                        })
                        .setCancelText("取消")
                        .buildNormal()
                        .show();
                ClickTracker.trackViewOnClick(v);
            }
        });

        buttomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewOnClick(v);
            }
        });

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewOnClick(v);
            }
        });

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // UNSPECIFIED specs let the layout report its full content height, which is then written
        // into its existing layout params to pin the height.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        linearLayout2.measure(w, h);
        linearLayout2.getMeasuredWidth();
        int height = linearLayout2.getMeasuredHeight();
        ViewGroup.LayoutParams parms = linearLayout2.getLayoutParams();
        parms.height = height;
    }

    private void getGiftDetailList() {
        // Cancelling the earlier call keeps a stale response from overwriting mGiftDetail.
        if (getGiftDetailListCall != null) {
            getGiftDetailListCall.cancel();
        }
        getGiftDetailListCall = AjRetrofit.getInstance().getServiceImpl(LiveRoomGiftServiceImpl.class).getGiftsDetailList(
                ILiveRoomImpl.getInstance().getPhId(),
                Long.parseLong(gifttype.getListingId()),
                new AjCallback<GiftDetail>() {
                    @Override
                    public void onResponse(GiftDetail gettDetail) {
                        // A null detail leaves the current list untouched.
                        if (gettDetail == null) {
                            return;
                        }
                        // An empty list still shows a toast and then replaces the adapter with
                        // zero rows.
                        if (gettDetail.getGifts().size() == 0) {
                            ToastUtil.showToast(mContext, "礼物不足");
                        }
                        List<Gifts> gifts = gettDetail.getGifts();
                        // Counts carry over by index only when both lists have the same length;
                        // otherwise the rows keep whatever counts the fetched objects hold.
                        // Example: cached counts 2, 0, 1 with three fetched rows stay 2, 0, 1.
                        if (mGiftDetail != null && mGiftDetail.getGifts().size() == gifts.size()) {
                            for (int i = 0; i < mGiftDetail.getGifts().size(); i++) {
                                gifts.get(i).setSelectedNum(mGiftDetail.getGifts().get(i).getSelectedNum());
                            }
                        }
                        gettDetail.setGifts(gifts);
                        mGiftDetail = gettDetail;
                        // recy is null once unbind has run, so a response arriving after the view
                        // is gone builds nothing.
                        if (recy != null) {
                            mAdapter = new CommonAdapter<Gifts>(getActivity(), R.layout.dialog_gift_flower_setting, mGiftDetail.getGifts()) {

                                @Override
                                protected void convert(ViewHolder holder, final Gifts gift, final int position) {
                                    AImageView img = holder.getView(R.id.head);
                                    AmountView amount = holder.getView(R.id.amount);
                                    amount.setTextColor(mSkin.getDialogTextColor());
                                    img.showSmallImage(gift.getGiftImg(), true);

                                    // When isVirtual is false, the listing unit is appended to the
                                    // gift name.
                                    holder.setText(R.id.gift_name, gift.getGiftName() + (isVirtual ? "" : gettDetail.getListingUnit()));
                                    holder.setTextColor(R.id.gift_name, mSkin.getDialogTextColor());

                                    // Here each gift name must parse as a non-zero integer unit
                                    // price, and the row's gift count is taken as the total. Every
                                    // row's selection times its price is subtracted, and the
                                    // remainder divided by this row's price is what it can still
                                    // add. Example: total 100 and rows priced 10 and 20 with 3 and
                                    // 1 selected leave 100-30-20=50. The first row shows 5
                                    // available and caps at 5+3=8; the second shows 2 and caps at
                                    // 2+1=3.
                                    if (!isVirtual) {
                                        int unitPrice = Integer.parseInt(gift.getGiftName());
                                        int totalNum = Integer.parseInt(gift.getGiftNum());
                                        List<Gifts> errorCheckGifts = mGiftDetail.getGifts();
                                        for (int i = 0; i < errorCheckGifts.size(); i++) {
                                            totalNum -= errorCheckGifts.get(i).getSelectedNum() * Integer.parseInt(errorCheckGifts.get(i).getGiftName());
                                        }
                                        holder.setText(R.id.gift_num, (totalNum / unitPrice) + (isVirtual ? gettDetail.getListingUnit() : "可用"));
                                        holder.setTextColor(R.id.gift_num, mSkin.getDialogTextColor());
                                        amount.setGoods_storage((totalNum / unitPrice) + gift.getSelectedNum());
                                    } else {
                                        holder.setText(R.id.gift_num, gift.getGiftNum() + "可用");
                                        holder.setTextColor(R.id.gift_num, mSkin.getDialogTextColor());
                                        // Real goods share the single quota, and no row goes
                                        // past its own stock.
                                        amount.setGoods_storage(Math.min(limitRealNumber, Integer.parseInt(gift.getGiftNum())));
                                        // Example: limitRealNumber 3 and a stock of 5 cap the row
                                        // at 3; the quota itself is also handed to the AmountView.
                                        amount.setRestrictNum(limitRealNumber);
                                    }
                                    amount.setSelecterNum(gift.getSelectedNum() + "");
                                    amount.setRealGoods(isVirtual);
                                    amount.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                                        @Override
                                        public void onAmountChange(View view, int amount) {
                                            // Selections are written back by adapter position into
                                            // mGiftDetail, which both the save path and the
                                            // availability sums read. When isVirtual is false, one
                                            // row's choice changes every other row's availability,
                                            // so all rows are redrawn.
                                            mGiftDetail.getGifts().get(position).setSelectedNum(amount);
                                            if (!isVirtual) {
                                                specialUpdate();
                                            }
                                        }
                                    });

                                }
                            };
                            recy.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        // On an error only the server message is shown, and any cached rows stay
                        // on screen.
                        ToastUtil.showToast(mContext, errMsg);
                    }
                }

        );
    }

    private void specialUpdate() {
        // Posting to this thread's looper defers the refresh until the AmountView callback has
        // returned, instead of rebinding rows from inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                //刷新各行的可用数量
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared static total is reset so the next dialog does not start with this one's
        // counts.
        AmountView.totalAmount = 0;
        // The request is cancelled here as well, so its callback does not run after the views are
        // unbound.
        if (getGiftDetailListCall != null) {
            getGiftDetailListCall.cancel();
            getGiftDetailListCall = null;
        }
        ButterKnife.unbind(this);
    }

    private void setLowerUI() {
        if (mGiftDetail == null) {
            return;
        }
        mGiftDetailMAP.put(gifttype.getListingId(), mGiftDetail);
        List<Gifts> gifts = mGiftDetail.getGifts();
        // setNUM is reset first so repeated saves do not accumulate. Example: counts 2, 0 and 1
        // give 3.
        setNUM = 0;
        for (int i = 0; i < gifts.size(); i++) {
            Gifts gift = gifts.get(i);
            setNUM += gift.getSelectedNum();
        }
        L.d("hcia", "setNUM:" + setNUM);
    }
}
