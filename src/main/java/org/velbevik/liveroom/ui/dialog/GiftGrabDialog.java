/*
 * A bottom dialog where a viewer builds a gift package for the current live room and sends it. It
 * requests the room's gift list, splits it into pages of six in a ViewPager, and shows each gift's
 * selected count, the total selected and how many packages were sent. Tapping a gift opens
 * GiftFlowerSettingDialog, whose static mGiftDetailMAP holds the chosen quantities that the send
 * button posts. A Gift event on EventBus makes the pages rebuild with the current counts. Calls
 * follow the fragment lifecycle: register and read the limit in onCreate, request in onCreateView,
 * cancel and clear the shared map in onDestroyView, unregister in onDestroy.
 */
package org.velbevik.liveroom.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.bean.Gift;
import org.velbevik.liveroom.model.bean.GiftDetail;
import org.velbevik.liveroom.model.bean.GiftTotal;
import org.velbevik.liveroom.model.bean.Gifts;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.model.service.LiveRoomGiftServiceImpl;
import org.velbevik.liveroom.ui.WinnerListDialog;
import org.velbevik.main.ui.view.CirclePageIndicator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Extends BaseDialogFragment, which supplies the mView and mContext fields used here, since
 * neither is declared in this class.
 */
public class GiftGrabDialog extends BaseDialogFragment {

    @Bind(R.id.mianlayout)
    RelativeLayout mianlayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    @Bind(R.id.send_grab_gift)
    TextView sendGrabGift;
    @Bind(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @Bind(R.id.sendedtimes)
    TextView sendedtimes;
    @Bind(R.id.user_list)
    TextView userList;
    @Bind(R.id.top_layout)
    RelativeLayout topLayout;
    @Bind(R.id.now)
    TextView now;
    @Bind(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @Bind(R.id.num1)
    TextView num1;
    @Bind(R.id.send)
    TextView send;
    @Bind(R.id.unit)
    TextView unit;
    @Bind(R.id.line_1)
    View line1;
    @Bind(R.id.line_2)
    View line2;
    /**
     * Handle of the pending gift-list request, kept so that a newer request or onDestroyView can
     * cancel it before its callback touches the views.
     */
    private Call getGiftList;

    /**
     * Updated from onPageSelected so that setUI can return the pager to the same page after it
     * replaces the adapter.
     */
    private int nowPager = 0;//记录当前viewpager页数
    /**
     * Gifts per page. It must stay a final constant with an initializer, because the switch in
     * instantiateItem uses it in its case labels, which must be compile-time constants.
     */
    private final int number = 6;//一页显示几个礼物
    /**
     * Null until the first gift-list response. setUI and selectedRealNumber read its listings, and
     * the Gift objects in it carry the selected counts that are shown.
     */
    private GiftTotal mGiftTotal;//全部礼物
    /**
     * Largest total quantity of real gifts (getIsVirtual() equal to "0") allowed in one package,
     * read once in onCreate from AppConfig.
     */
    private int restrictNumber;

    /**
     * Gives the dialog an empty argument Bundle, so it takes no parameters; the room comes from
     * ILiveRoomImpl.
     */
    public static GiftGrabDialog newInstance() {
        GiftGrabDialog dialog = new GiftGrabDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Room skin loaded by initSkin. Page instantiation reads it later for the gift name colors, so
     * initSkin must run before any page is built.
     */
    private LiveRoomSkin mSkin;

    /**
     * Runs once the dialog window exists. Setting dimAmount to 0 leaves the room behind the dialog
     * undimmed.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.dimAmount = 0f;
                dialog.getWindow().setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or
        // EventBus keeps a reference to a destroyed dialog.
        EventBus.getDefault().register(this);
        restrictNumber = AppConfig.get().getRestrictNumber();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_grab_gift, container, false);
        // Binds the @Bind fields, so every view access below, including initSkin, must come after
        // this call.
        ButterKnife.bind(this, mView);

        initSkin();

        // A tap on the outer layout dismisses the dialog. topLayout and bottomLayout get their own
        // listeners further down so that taps on the content are consumed there instead.
        mianlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ClickTracker.trackViewOnClick(v);
            }
        });

        // Asynchronous. The adapter set just below is an empty placeholder, and setUI replaces it
        // when the response arrives.
        getGiftSetting();//获得礼物的数据

        // Placeholder adapter with a count of 0, so the pager and indicator have an adapter before
        // the data loads.
        viewpager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.grab_gift_item, null);
                container.addView(view, 0);
                return view;
            }

        });
        indicator.setViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Remembered so that setUI can restore this page after rebuilding.
                nowPager = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Has no visible effect while the placeholder adapter reports zero pages.
        viewpager.setCurrentItem(nowPager);
        //发送礼包
        sendGrabGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // num1 holds the total selected count that setUI writes. A text of "0" means
                // nothing is selected, so the send is refused before any JSON is built.
                if (("" + num1.getText()).equals("0")) {
                    ToastUtil.showToast(mContext, "你还没有选择礼包哦");
                    ClickTracker.trackViewOnClick(v);
                    return;
                }
                //打包发送数据
                JSONObject json = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                try {
                    // Payload shape: {"phId": "...", "gifts": [{"giftId": "...", "qty": "..."}]},
                    // with phId and qty written as strings.
                    json.put("phId", "" + ILiveRoomImpl.getInstance().getPhId());
                    // Walks every GiftDetail held by the settings dialog's static map and flattens
                    // their Gifts into one array. Example: a detail holding gift A with 2 selected
                    // and gift B with 0 gives gifts = [{"giftId":"A","qty":"2"}].
                    Iterator<Map.Entry<String, GiftDetail>> entries = GiftFlowerSettingDialog.mGiftDetailMAP.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<String, GiftDetail> entry = entries.next();
                        List<Gifts> giftList = entry.getValue().getGifts();
                        for (int i = 0; i < giftList.size(); i++) {
                            JSONObject jso = new JSONObject();
                            String giftId = giftList.get(i).getGiftId();
                            String qty = giftList.get(i).getSelectedNum() + "";//不能添加数量为0的数据,所以判断一下
                            if (qty.equals("0")) {
                                continue;
                            }
                            jso.put("giftId", giftId);
                            jso.put("qty", qty);
                            jsonArray.put(jso);
                        }
                    }
                    json.put("gifts", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This check runs after the JSON is built. An empty map means no detail was ever
                // chosen, even if num1 showed a nonzero count.
                if (GiftFlowerSettingDialog.mGiftDetailMAP.size() == 0) {
                    ToastUtil.showToast(mContext, "请选择礼品");
                    ClickTracker.trackViewOnClick(v);
                    return;
                }

                // Posts the package JSON as a string. On success the dialog dismisses, which runs
                // onDestroyView and clears the shared map. On error the server's message is shown
                // and the selection is kept.
                AjRetrofit.getInstance().getServiceImpl(LiveRoomGiftServiceImpl.class).setPackge(json.toString(), new AjCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        ToastUtil.showToast(mContext, "发礼物成功");

                        dismiss();

                    }

                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showToast(mContext, msg);
                    }
                });

                ClickTracker.trackViewOnClick(v);
            }
        });
        //查看获奖用户列表
        userList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the winner list for the same room id used in the package.
                WinnerListDialog.newInstance(ILiveRoomImpl.getInstance().getPhId()).show(getFragmentManager(), "");
                ClickTracker.trackViewOnClick(v);
            }
        });

        // Consumes taps on the top panel so they do not reach mianlayout's dismiss listener.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewOnClick(v);
            }
        });
        // Same as topLayout: taps inside the bottom panel must not close the dialog.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewOnClick(v);
            }
        });

        return mView;
    }

    /**
     * Measures linearLayout2 with no size limits and fixes its layout height to the measured
     * height, so its height no longer depends on the parent's constraints.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //先测量linearLayout2，再按测得的高度设置其布局高度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        linearLayout2.measure(w, h);
        int height2 = linearLayout2.getMeasuredHeight();
        int width2 = linearLayout2.getMeasuredWidth();
        linearLayout2.getLayoutParams().height = height2;
    }

    /**
     * Applies the room skin, or the default skin, to the background, texts, divider lines and the
     * send button's circle background. It must run after ButterKnife.bind.
     */
    private void initSkin() {
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        linearLayout2.setBackgroundColor(mSkin.getDialogBgColor());
        send.setTextColor(mSkin.getDialogTextColor());
        sendedtimes.setTextColor(mSkin.getDialogTextColor());
        userList.setTextColor(mSkin.getDialogTextColor());
        line1.setBackgroundColor(mSkin.getDialogLineColor());
        line2.setBackgroundColor(mSkin.getDialogLineColor());
        now.setTextColor(mSkin.getDialogTextColor());
        unit.setTextColor(mSkin.getDialogTextColor());
        sendGrabGift.setTextColor(mSkin.getDialogTextColor());
        sendGrabGift.setBackgroundResource(mSkin.getDialogCircleResId());
    }

    /**
     * Cancels any earlier request first, so only the latest response reaches setUI.
     */
    private void getGiftSetting() {
        if (null != this.getGiftList) {
            this.getGiftList.cancel();
        }
        this.getGiftList = AjRetrofit.getInstance().getServiceImpl(LiveRoomGiftServiceImpl.class).getGiftsList(ILiveRoomImpl.getInstance().getPhId(), new AjCallback<GiftTotal>() {
            @Override
            public void onResponse(GiftTotal response) {
                // Stores the response before setUI, because setUI and the click checks read
                // mGiftTotal.
                mGiftTotal = response;
                setUI();
            }
        });
    }

    /**
     * Rebuilds everything from mGiftTotal: it pages the listings, sums the selected counts,
     * updates the header texts and installs a new adapter. It is called after each response and
     * after each Gift event.
     */
    private void setUI() {
        //获得多少礼物，分多少页
        List giftList = mGiftTotal.getListings();
        int gitCount = giftList.size();

        final List giftList2 = new ArrayList<List>();//存放每一页礼物集合的集合
        List giftList_ = new ArrayList<Gift>();//存放一页的数据
        int grabGiftCount = 0;//计算有了多少个礼包
        for (int i = 0; i < gitCount; i++) {
            // Counts the selected quantity of every gift, real and virtual, across all pages. This
            // sum is the total shown in num1.
            grabGiftCount += ((Gift) giftList.get(i)).getSelectedNumber();
            giftList_.add(giftList.get(i));
            // && binds tighter than ||, so a page closes after every sixth gift, or at the last
            // gift when the count leaves a partial page. Example with 14 gifts: pages close at
            // i=5, i=11 and i=13, giving sizes 6, 6 and 2. An empty list gives no pages.
            if ((i + 1) % number == 0 || gitCount % number != 0 && i == gitCount - 1) {//控制换页 之所以需要有gitCount % number != 0 && i == gitCount - 1这行判断是因为当总数量不是整数最后一页之后添加，但是整数时，就正常+添加
                giftList2.add(giftList_);
                giftList_ = new ArrayList<Gift>();
            }
        }

        // The sent-package count comes directly from the server response.
        sendedtimes.setText("本场直播已发" + mGiftTotal.getSendPackages() + "次礼包");
        num1.setText(grabGiftCount + "");

        // The indicator is hidden when there is at most one page, including when there are no
        // gifts at all.
        indicator.setVisibility(giftList2.size() > 1 ? View.VISIBLE : View.GONE);

        // A new adapter on each call, built over the final giftList2 captured from this call, so a
        // page always shows the counts as they were at the last rebuild.
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return giftList2.size();//返回几页
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page inflates the same six-slot layout. Slots beyond the page's gift count
                // are hidden by the switch below.
                View contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.grab_gift_item, null);

                RelativeLayout relativeLayout_1 = ButterKnife.findById(contentView, R.id.relativeLayout_1);
                RelativeLayout relativeLayout_2 = ButterKnife.findById(contentView, R.id.relativeLayout_2);
                RelativeLayout relativeLayout_3 = ButterKnife.findById(contentView, R.id.relativeLayout_3);
                RelativeLayout relativeLayout_4 = ButterKnife.findById(contentView, R.id.relativeLayout_4);
                RelativeLayout relativeLayout_5 = ButterKnife.findById(contentView, R.id.relativeLayout_5);
                RelativeLayout relativeLayout_6 = ButterKnife.findById(contentView, R.id.relativeLayout_6);

                AImageView program_img_1 = ButterKnife.findById(contentView, R.id.program_img_1);
                TextView textView_a = ButterKnife.findById(contentView, R.id.textView_a);
                TextView textView_num_a = ButterKnife.findById(contentView, R.id.textView_num_a);
                // Only the gift name texts follow the skin. The count badges keep their layout
                // colors.
                textView_a.setTextColor(mSkin.getDialogTextColor());


                AImageView program_img_2 = ButterKnife.findById(contentView, R.id.program_img_2);
                TextView textView_b = ButterKnife.findById(contentView, R.id.textView_b);
                TextView textView_num_b = ButterKnife.findById(contentView, R.id.textView_num_b);
                textView_b.setTextColor(mSkin.getDialogTextColor());

                AImageView program_img_3 = ButterKnife.findById(contentView, R.id.program_img_3);
                TextView textView_c = ButterKnife.findById(contentView, R.id.textView_c);
                TextView textView_num_c = ButterKnife.findById(contentView, R.id.textView_num_c);
                textView_c.setTextColor(mSkin.getDialogTextColor());

                AImageView program_img_4 = ButterKnife.findById(contentView, R.id.program_img_4);
                TextView textView_d = ButterKnife.findById(contentView, R.id.textView_d);
                TextView textView_num_d = ButterKnife.findById(contentView, R.id.textView_num_d);
                textView_d.setTextColor(mSkin.getDialogTextColor());

                AImageView program_img_5 = ButterKnife.findById(contentView, R.id.program_img_5);
                TextView textView_e = ButterKnife.findById(contentView, R.id.textView_e);
                TextView textView_num_e = ButterKnife.findById(contentView, R.id.textView_num_e);
                textView_e.setTextColor(mSkin.getDialogTextColor());

                AImageView program_img_6 = ButterKnife.findById(contentView, R.id.program_img_6);
                TextView textView_f = ButterKnife.findById(contentView, R.id.textView_f);
                TextView textView_num_f = ButterKnife.findById(contentView, R.id.textView_num_f);
                textView_f.setTextColor(mSkin.getDialogTextColor());

                // This page's gifts, between 1 and 6 of them, because setUI never adds an empty
                // page.
                List<Gift> giftList2_ = (List<Gift>) giftList2.get(position);
                int a = giftList2_.size();
                //为每一个item设置数据
                for (int i = 0; i < a; i++) {
                    final Gift gift = giftList2_.get(i);
                    if (i == 0) {
                        program_img_1.showSmallImage(gift.getListingImg());
                        textView_a.setText(gift.getListingName());
                        textView_num_a.setText("X" + gift.getSelectedNumber());
                        textView_num_a.setVisibility(gift.getSelectedNumber() == 0 ? View.GONE : View.VISIBLE);
                        program_img_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Blocked only when the gift is real, not yet selected, and the
                                // real limit is already reached. Otherwise the settings dialog
                                // opens with the real quantity taken by other gifts. Example: if 3
                                // real items are selected and this real gift has 1 of them, 2 is
                                // passed.
                                if (checkIsRealLimit(gift)) {
                                    ToastUtil.showToast(mContext, "您每次只能添加" + restrictNumber + "件实物礼品:");
                                    ClickTracker.trackViewOnClick(v);
                                    return;
                                }

                                /**
                                 * 打开设置礼包或礼物发送的dialog
                                 * */
                                GiftFlowerSettingDialog.newInstance(gift, selectedRealNumber() - gift.getSelectedNumber()).show(getFragmentManager(), "");
                                ClickTracker.trackViewOnClick(v);
                            }
                        });
                    }
                    // Slots 1 to 5 repeat slot 0's logic with their own views: image, name, badge
                    // and the same limit check before opening the settings dialog.
                    if (i == 1) {
                        program_img_2.showSmallImage(gift.getListingImg());
                        textView_b.setText(gift.getListingName());
                        textView_num_b.setText("X" + gift.getSelectedNumber());
                        textView_num_b.setVisibility(gift.getSelectedNumber() == 0 ? View.GONE : View.VISIBLE);
                        program_img_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The limit check comes before the dialog opens, so an unselected
                                // real gift cannot be started once the cap is reached.
                                if (checkIsRealLimit(gift)) {
                                    ToastUtil.showToast(mContext, "您每次只能添加" + restrictNumber + "件实物礼品:");
                                    ClickTracker.trackViewOnClick(v);
                                    return;
                                }
                                /**
                                 * 打开设置礼包或礼物发送的dialog
                                 * */
                                GiftFlowerSettingDialog.newInstance(gift, selectedRealNumber() - gift.getSelectedNumber()).show(getFragmentManager(), "");
                                ClickTracker.trackViewOnClick(v);
                            }
                        });
                    }
                    if (i == 2) {
                        program_img_3.showSmallImage(gift.getListingImg());
                        textView_c.setText(gift.getListingName());
                        textView_num_c.setText("X" + gift.getSelectedNumber());
                        textView_num_c.setVisibility(gift.getSelectedNumber() == 0 ? View.GONE : View.VISIBLE);
                        program_img_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same rule for the third slot. The count passed excludes this
                                // gift's own selection, so the settings dialog can tell how many
                                // real items remain for it.
                                if (checkIsRealLimit(gift)) {
                                    ToastUtil.showToast(mContext, "您每次只能添加" + restrictNumber + "件实物礼品:");
                                    ClickTracker.trackViewOnClick(v);
                                    return;
                                }
                                /**
                                 * 打开设置礼包或礼物发送的dialog
                                 * */
                                GiftFlowerSettingDialog.newInstance(gift, selectedRealNumber() - gift.getSelectedNumber()).show(getFragmentManager(), "");
                                ClickTracker.trackViewOnClick(v);
                            }
                        });
                    }
                    if (i == 3) {
                        program_img_4.showSmallImage(gift.getListingImg());
                        textView_d.setText(gift.getListingName());
                        textView_num_d.setText("X" + gift.getSelectedNumber());
                        textView_num_d.setVisibility(gift.getSelectedNumber() == 0 ? View.GONE : View.VISIBLE);
                        program_img_4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same limit check and settings dialog as the slots above, applied
                                // to the fourth gift of the page.
                                if (checkIsRealLimit(gift)) {
                                    ToastUtil.showToast(mContext, "您每次只能添加" + restrictNumber + "件实物礼品:");
                                    ClickTracker.trackViewOnClick(v);
                                    return;
                                }
                                /**
                                 * 打开设置礼包或礼物发送的dialog
                                 * */
                                GiftFlowerSettingDialog.newInstance(gift, selectedRealNumber() - gift.getSelectedNumber()).show(getFragmentManager(), "");
                                ClickTracker.trackViewOnClick(v);
                            }
                        });
                    }
                    if (i == 4) {
                        program_img_5.showSmallImage(gift.getListingImg());
                        textView_e.setText(gift.getListingName());
                        textView_num_e.setText("X" + gift.getSelectedNumber());
                        textView_num_e.setVisibility(gift.getSelectedNumber() == 0 ? View.GONE : View.VISIBLE);
                        program_img_5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Fifth slot: the toast text includes restrictNumber so the viewer
                                // sees the cap.
                                if (checkIsRealLimit(gift)) {
                                    ToastUtil.showToast(mContext, "您每次只能添加" + restrictNumber + "件实物礼品:");
                                    ClickTracker.trackViewOnClick(v);
                                    return;
                                }
                                /**
                                 * 打开设置礼包或礼物发送的dialog
                                 * */
                                GiftFlowerSettingDialog.newInstance(gift, selectedRealNumber() - gift.getSelectedNumber()).show(getFragmentManager(), "");
                                ClickTracker.trackViewOnClick(v);
                            }
                        });
                    }
                    if (i == 5) {
                        program_img_6.showSmallImage(gift.getListingImg());
                        textView_f.setText(gift.getListingName());
                        textView_num_f.setText("X" + gift.getSelectedNumber());
                        textView_num_f.setVisibility(gift.getSelectedNumber() == 0 ? View.GONE : View.VISIBLE);
                        program_img_6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sixth and last slot of a full page, handled like the others.
                                if (checkIsRealLimit(gift)) {
                                    ToastUtil.showToast(mContext, "您每次只能添加" + restrictNumber + "件实物礼品:");
                                    ClickTracker.trackViewOnClick(v);
                                    return;
                                }
                                /**
                                 * 打开设置礼包或礼物发送的dialog
                                 * */
                                GiftFlowerSettingDialog.newInstance(gift, selectedRealNumber() - gift.getSelectedNumber()).show(getFragmentManager(), "");
                                ClickTracker.trackViewOnClick(v);
                            }
                        });
                    }

                }
                // All six slots are hidden first, then the switch shows only as many as this page
                // has gifts.
                relativeLayout_1.setVisibility(View.INVISIBLE);
                relativeLayout_2.setVisibility(View.INVISIBLE);
                relativeLayout_3.setVisibility(View.INVISIBLE);
                relativeLayout_4.setVisibility(View.INVISIBLE);
                relativeLayout_5.setVisibility(View.INVISIBLE);
                relativeLayout_6.setVisibility(View.INVISIBLE);

                // The cases deliberately fall through. Example: a = 2 matches number - 4, which
                // shows slot 2 and then falls through to show slot 1, while slots 3 to 6 stay
                // invisible.
                switch (a) {//这里意思是说从1-6，虽然number就是6，这里更严谨
                    case number:
                        relativeLayout_6.setVisibility(View.VISIBLE);
                    case number - 1:
                        relativeLayout_5.setVisibility(View.VISIBLE);
                    case number - 2:
                        relativeLayout_4.setVisibility(View.VISIBLE);
                    case number - 3:
                        relativeLayout_3.setVisibility(View.VISIBLE);
                    case number - 4:
                        relativeLayout_2.setVisibility(View.VISIBLE);
                    case number - 5:
                        relativeLayout_1.setVisibility(View.VISIBLE);
                }
                // Adds the page at index 0 and returns the view itself as the key, which is what
                // isViewFromObject compares against.
                container.addView(contentView, 0);
                return contentView;
            }

        });
        // Returns to the page that was shown before the rebuild, so reopening a gift on page 2
        // does not jump back to page 1.
        viewpager.setCurrentItem(nowPager);

    }

    /*
     * 真实礼品如果选择上限就不能再选择了
     * */
    private boolean checkIsRealLimit(Gift gift) {
        if (gift.getIsVirtual().equals("0") && gift.getSelectedNumber() <= 0) {//真实礼品且尚未选择
            if (selectedRealNumber() >= restrictNumber) {
                return true;
            }
        }
        return false;
    }

    /*
     * 计算真实礼品数量
     * */
    private int selectedRealNumber() {
        int realNumber = 0;
        List<Gift> giftList = mGiftTotal.getListings();

        for (int i = 0; i < giftList.size(); i++) {
            Gift gift = giftList.get(i);
            if (gift.getIsVirtual().equals("0")) {
                realNumber = realNumber + gift.getSelectedNumber();
            }
        }
        return realNumber;
    }

    /**
     * Without a threadMode, EventBus calls this on the posting thread. Any Gift post must
     * therefore happen on the main thread, because setUI updates views. Every Gift event rebuilds
     * the whole pager.
     */
    @Subscribe
    public void onEventMainThread(Gift gift) {
        setUI();
    }

    @Override
    public void onDestroyView() {
        // The pending request is cancelled here, so its callback does not run setUI against
        // unbound views.
        super.onDestroyView();
        if (null != this.getGiftList) {
            this.getGiftList.cancel();
            this.getGiftList = null;
        }
        // The static selection map is shared with GiftFlowerSettingDialog. Clearing it here makes
        // the next opening start with no chosen details.
        GiftFlowerSettingDialog.mGiftDetailMAP.clear();
        // Unbinds the views after the request is cancelled, so no callback reads the bound fields
        // after this point.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. After this call, Gift events no longer reach this
        // dialog.
        EventBus.getDefault().unregister(this);
    }
}
