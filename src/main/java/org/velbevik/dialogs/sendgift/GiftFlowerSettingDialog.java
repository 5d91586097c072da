/*
 * A dialog fragment where the user picks how many of each item in a gift package to use.
 * newInstance stores the gift and an earlier real-item count in the arguments, and onCreateView
 * reads them. If the static cache holds a detail for this listing id, it is shown at once; then a
 * fresh detail list is requested. The response keeps earlier selections when the list sizes match,
 * and its adapter's AmountView controls write each choice back into mGiftDetail. On save,
 * setLowerUI caches the detail and sums the selections into setNUM, which goes onto the gift and
 * is posted on the EventBus.
 */
package org.velbevik.dialogs.sendgift;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.giftliveroom.bean.GiftDetail;
import com.example.ajhttp.retrofit.module.giftliveroom.bean.Gifts;
import com.example.ajhttp.retrofit.module.liveroom.bean.Gift;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.widget.AmountView;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class GiftFlowerSettingDialog extends BaseDialogFragment {

    /**
     * The generated ViewBinder fills these bound fields in ButterKnife.bind and nulls them in
     * onDestroyView, so they hold views only between those points.
     */
    @Bind(R.id.recy)
    RecyclerView recy;
    @Bind(R.id.send)
    TextView send;
    @Bind(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.nosave)
    TextView nosave;
    @Bind(R.id.mianlayout)
    RelativeLayout mianlayout;
    @Bind(R.id.buttom_layout)
    RelativeLayout buttomLayout;
    @Bind(R.id.top_layout)
    RelativeLayout topLayout;

    /**
     * Read from the arguments in onCreateView, so a recreated fragment keeps its gift.
     */
    private Gift gifttype;
    /**
     * Real items already chosen outside this dialog, read from the arguments. It is subtracted
     * from the app's restrict number.
     */
    private int mSelectedRealNum;
    /**
     * True when the gift's isVirtual string ends with "0", so "0" gives true and "1" gives false.
     * When true, the adapter takes the branch capped by limitRealNumber; when false, it takes the
     * unit-based availability branch.
     */
    private boolean isVirtual;
    /**
     * The restrict number minus mSelectedRealNum. For example, a restrict of 10 with 3 already
     * chosen leaves 7.
     */
    private int limitRealNumber;

    /**
     * Detail whose Gifts carry the selected counts. It is replaced on each response, updated by
     * the amount listeners, and read on save.
     */
    private GiftDetail mGiftDetail;
    /**
     * Assigned only in the network response. specialUpdate refreshes it.
     */
    private CommonAdapter<Gifts> mAdapter;

    private LiveRoomSkin mSkin;
    /**
     * The pending detail request. It is cancelled before a new one starts and again in
     * onDestroyView.
     */
    private Call getGiftDetailListCall;

    /**
     * Static, so it is shared by every instance and outlives the dialog; it is keyed by listing
     * id. setLowerUI fills it on save, so reopening the dialog for the same listing starts from
     * the saved selections.
     */
    public static HashMap<String, GiftDetail> mGiftDetailMAP = new HashMap<>();
    /**
     * Sum of selected counts across all gifts. It is recomputed only by setLowerUI.
     */
    private int setNUM = 0;

    /**
     * The gift and selectedRealNum go into the arguments bundle, so both survive fragment
     * recreation.
     */
    public static GiftFlowerSettingDialog newInstance(Gift gift, int selectedRealNum) {
        L.d("hcia", "newInstance:");
        GiftFlowerSettingDialog fragment = new GiftFlowerSettingDialog();
        Bundle args = new Bundle();
        args.putSerializable("gifttype", gift);
        args.putInt("selectedRealNum", selectedRealNum);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the bound views, so it must run after ButterKnife.bind. It also sets mSkin, which both
     * adapters read in convert, so it must run before any row is bound.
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


    /**
     * mContext is captured here, before onCreateView, because the nosave confirmation dialog is
     * built from it.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pop calls take back the inflater, resource, root and attach flag handed to
        // beginInflate. endInflate then receives the inflated view.
        InflateAgent.beginInflate(inflater, R.layout.dialog_flower_gift_setting, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

        // Binding comes first because initSkin and everything below use the bound views.
        ButterKnife.bind(this, mView);
        initSkin();
        // Requires the arguments set by newInstance; without them getArguments returns null.
        mSelectedRealNum = getArguments().getInt("selectedRealNum");
        gifttype = (Gift) getArguments().getSerializable("gifttype");
        int totalRestrictNumber = DataCenter.getInstance().getAppConfig().getRestrictNumber();
        // Example: a restrict number of 10 and mSelectedRealNum of 3 give limitRealNumber 7.
        limitRealNumber = DataCenter.getInstance().getAppConfig().getRestrictNumber() - mSelectedRealNum;
        L.d("hcia", "mSelectedRealNum:" + mSelectedRealNum + " totalRestrictNumber:" + totalRestrictNumber);
        isVirtual = gifttype.getIsVirtual().endsWith("0");
        send.setText(isVirtual ? "实物礼品设置" : "鲜花礼包设置");

        // Listing id "1" overrides the title set just above, whatever isVirtual is.
        if (gifttype.getListingId().equals("1")) send.setText("积分礼包设置");
        List<Gifts> giftList = new ArrayList<>();

        recy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Shows the cached selections straight away. This adapter has no amount listener, so
        // changes made here are not stored until the response below replaces it.
        mGiftDetail = mGiftDetailMAP.get(gifttype.getListingId());
        if (mGiftDetail != null) {
            recy.setAdapter(new CommonAdapter<Gifts>(getActivity(), R.layout.aiimage_item_v2, mGiftDetail.getGifts()) {
                @Override
                protected void convert(ViewHolder holder, final Gifts data, final int position) {
                    AImageView aImageView = holder.getView(R.id.head);
                    aImageView.setImageUrl(data.getGiftImg());

                    holder.setText(R.id.gift_name, data.getGiftName());
                    holder.setTextColor(R.id.gift_name, mSkin.getDialogTextColor());

                    holder.setText(R.id.gift_num, data.getGiftNum());
                    holder.setTextColor(R.id.gift_num, mSkin.getDialogTextColor());

                    AmountView amountView = holder.getView(R.id.amount);
                    amountView.setTextColor(mSkin.getDialogTextColor());
                    // giftNum must be a numeric string; otherwise Integer.parseInt throws
                    // NumberFormatException.
                    amountView.setGoods_storage(Integer.parseInt(data.getGiftNum()));
                    amountView.setSelecterNum(data.getSelectedNum() + "");
                }
            });
        }

        // Runs whether or not a cached detail was found. The response then takes over the list.
        getGiftDetailList();


        // Save closes the dialog in every case. Only the branch with a loaded detail updates the
        // gift and posts it.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                // Must run before setSelectedNumber, because setLowerUI recomputes setNUM. If
                // nothing was loaded, nothing is posted and the earlier count stays.
                if (mGiftDetail != null) {
                    setLowerUI();
                    gifttype.setSelectedNumber(setNUM);
                    EventBus.getDefault().post(gifttype);
                }

                L.d("hcia", "setNUM:" + setNUM);
                dismiss();
            }
        });

        // These listeners only report the click to ClickAgent. Setting a click listener makes each
        // view clickable, so taps on the layouts are consumed there.
        mianlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);

            }
        });
        // Opens a confirmation. Button2 closes both the confirmation and this dialog, while
        // button1 closes only the confirmation.
        nosave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);

                final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(mContext);

                dialogBuilder
                        .withTitle("Modal Dialog")
                        .withMessage("您确认放弃当前礼物设置操作吗?")
                        .withDuration(700)
                        .withButton2Text("确认")
                        .withButton1Text("取消")
                        .isCancelableOnTouchOutside(true)
                        .setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClickAgent.onClick(this, view);
                                dialogBuilder.dismiss();
                                GiftFlowerSettingDialog.this.dismiss();
                            }
                        })
                        .setButton1Click(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 ClickAgent.onClick(this, view);
                                                 dialogBuilder.dismiss();
                                             }
                                         }

                        ).show();
            }
        });
        buttomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);

            }
        });

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);

            }
        });

        return mView;
    }


    /**
     * Measures linearLayout2 with UNSPECIFIED specs so it reports the height of its content, then
     * fixes its layout height to that value.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        linearLayout2.measure(width, height);
        int lvwidth = linearLayout2.getMeasuredWidth();
        int totalheight = +linearLayout2.getMeasuredHeight();
        linearLayout2.getLayoutParams().height = totalheight;
    }

    /**
     * Cancels any earlier call first, so only the latest response rebuilds the list. The listing
     * id must parse as a long.
     */
    private void getGiftDetailList() {
        if (getGiftDetailListCall != null) {
            getGiftDetailListCall.cancel();
        }
        getGiftDetailListCall = AjRetrofit.getInstance().createGiftLiveRoomService().getGiftsDetailList(
                ILiveRoomImpl.getInstance().getPhId(), Long.parseLong(gifttype.getListingId()), new AjCallback<GiftDetail>() {
                    @Override
                    public void onResponse(final GiftDetail gettDetail) {

                        // A null response leaves mGiftDetail and the adapter as they were.
                        if (gettDetail != null) {
                            // An empty list only raises a toast; an empty adapter is still
                            // installed below.
                            if (gettDetail.getGifts().size() == 0) {
                                ToastUtil.showToast("礼物不足");
                            }


                            List<Gifts> tmpgif = gettDetail.getGifts();
                            // Selections carry over by index only when the counts match. Example:
                            // a cached [1,0,2] over a new 3-item list copies 1, 0, 2; a 4-item
                            // list keeps the response's own values.
                            if (mGiftDetail != null && mGiftDetail.getGifts().size() == tmpgif.size()) {

                                for (int i = 0; i < mGiftDetail.getGifts().size(); i++) {
                                    tmpgif.get(i).setSelectedNum(mGiftDetail.getGifts().get(i).getSelectedNum());
                                }
                            }

                            gettDetail.setGifts(tmpgif);
                            mGiftDetail = gettDetail;

                            // Unbind sets recy to null, so a response that arrives after the view
                            // is gone skips the adapter.
                            if (recy != null) {
                                mAdapter = new CommonAdapter<Gifts>(getActivity(), R.layout.aiimage_item_v2, mGiftDetail.getGifts()) {
                                    @Override
                                    protected void convert(ViewHolder holder, final Gifts data, final int position) {
                                        AImageView AIimageView = holder.getView(R.id.head);

                                        AmountView amountView = holder.getView(R.id.amount);
                                        amountView.setTextColor(mSkin.getDialogTextColor());
                                        AIimageView.setAutoImageUrl(data.getGiftImg());
                                        holder.setText(R.id.gift_name, data.getGiftName() + (isVirtual ? "" : gettDetail.getListingUnit()));
                                        holder.setTextColor(R.id.gift_name, mSkin.getDialogTextColor());
                                        // giftName is read as a unit size. Availability is this
                                        // item's giftNum, minus selected × unit summed over every
                                        // item, divided by this unit, using integer division.
                                        // Example: giftNum 100, units 10 and 20 selected 2 and 1
                                        // give 100 − 20 − 20 = 60, which shows 6 for the unit-10
                                        // row. A unit of "0" throws ArithmeticException.
                                        if (!isVirtual) {
                                            int gitNameUnit = Integer.parseInt(data.getGiftName());
                                            int gitNumTotal = Integer.parseInt(data.getGiftNum());
                                            List<Gifts> tmpL = mGiftDetail.getGifts();
                                            for (int i = 0; i < tmpL.size(); i++) {
                                                int selectedNumm = tmpL.get(i).getSelectedNum();
                                                int tmpUnit = Integer.parseInt(tmpL.get(i).getGiftName());
                                                int cut = selectedNumm * tmpUnit;
                                                gitNumTotal = gitNumTotal - cut;
                                            }


                                            holder.setText(R.id.gift_num, (gitNumTotal / gitNameUnit) + (isVirtual ? gettDetail.getListingUnit() : "可用"));
                                            holder.setTextColor(R.id.gift_num, mSkin.getDialogTextColor());
                                            // The loop also subtracted this row's own selection,
                                            // so it is added back. In the example the storage is 6
                                            // + 2 = 8, which keeps the current choice in range.
                                            amountView.setGoods_storage(gitNumTotal / gitNameUnit + (data.getSelectedNum()));
                                        } else {
                                            holder.setText(R.id.gift_num, data.getGiftNum() + "可用");
                                            holder.setTextColor(R.id.gift_num, mSkin.getDialogTextColor());
                                            // Storage is the smaller of limitRealNumber and the
                                            // item's count. Example: a limit of 7 and giftNum 12
                                            // give 7.
                                            amountView.setGoods_storage(Math.min(limitRealNumber, Integer.parseInt(data.getGiftNum())));
                                            amountView.setRestrictNum(limitRealNumber);
                                        }
                                        amountView.setSelecterNum(data.getSelectedNum() + "");
                                        amountView.setRealGoods(isVirtual);
                                        // Writes the new amount into mGiftDetail at the position
                                        // captured when the row was bound. In the unit-based
                                        // branch, every row's availability depends on all the
                                        // selections, so the whole list is refreshed.
                                        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                                            @Override
                                            public void onAmountChange(View view, int amount) {
                                                mGiftDetail.getGifts().get(position).setSelectedNum(amount);
                                                if (!isVirtual) specialUpdate();

                                            }
                                        });
                                    }
                                };
                                recy.setAdapter(mAdapter);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        com.belnoro.android.support.frame.utils.L.d("hcia", "code:" + code + " msg:" + msg);
                    }
                });
    }

    /**
     * Refreshes every row so each recomputes its availability. new Handler() attaches to the
     * looper of the calling thread.
     */
    private void specialUpdate() {
        // Posted so the refresh runs after the current amount change has finished
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        };
        handler.post(r);
    }


    /**
     * Does nothing when no detail has loaded, so the map and setNUM keep their old values.
     * Example: selections 1, 0 and 2 give setNUM 3.
     */
    private void setLowerUI() {
        if (mGiftDetail != null) {
            mGiftDetailMAP.put(gifttype.getListingId(), mGiftDetail);
            List<Gifts> giftDetail = mGiftDetail.getGifts();
            setNUM = 0;
            for (int i = 0; i < giftDetail.size(); i++) {
                Gifts tmp = giftDetail.get(i);
                setNUM += tmp.getSelectedNum();
            }
            L.d("hcia", "setNUM:" + setNUM);

        }
    }

    /**
     * Resets the static AmountView.totalAmount, which is shared by every AmountView. It also
     * cancels the request so its callback cannot touch unbound views, then unbinds last.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AmountView.totalAmount = 0;

        if (getGiftDetailListCall != null) {
            getGiftDetailListCall.cancel();
            getGiftDetailListCall = null;
        }
        ButterKnife.unbind(this);
    }
}
