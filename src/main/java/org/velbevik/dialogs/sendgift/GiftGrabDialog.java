/*
 * Shows a live room's gift packages in a swipeable grid, lets the user pick quantities and sends
 * the chosen gifts to the server. onCreateView binds the views, applies the room skin and starts
 * the gift-list request. The response fills mGiftTotal, and setUI then cuts the listings into
 * pages of six and installs a real pager adapter. Tapping a gift opens GiftFlowerSettingDialog,
 * which shares selections through its static mGiftDetailMAP. Any Gift event posted on EventBus
 * rebuilds the pages. The send button turns that map into a JSON payload, and onDestroyView clears
 * the map so that selections never outlive the dialog.
 */
package org.velbevik.dialogs.sendgift;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.android.support.frame.utils.L;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.giftliveroom.bean.GiftDetail;
import com.example.ajhttp.retrofit.module.giftliveroom.bean.Gifts;
import com.example.ajhttp.retrofit.module.liveroom.bean.Gift;
import com.example.ajhttp.retrofit.module.liveroom.bean.GiftTotal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.module.input.ui.view.CirclePageIndicator;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.module.liveroom.ui.WinnerListDialog;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class GiftGrabDialog extends BaseDialogFragment {
    @Bind(R.id.mianlayout)
    RelativeLayout mianlayout;
    @Bind(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @Bind(R.id.sendedtimes)
    TextView sendedtimes;
    @Bind(R.id.user_list)
    TextView userList;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.now)
    TextView now;
    @Bind(R.id.num1)
    TextView num1;
    @Bind(R.id.unit)
    TextView unit;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.send)
    TextView send;
    @Bind(R.id.send_grab_gift)
    TextView sendGrabGift;
    @Bind(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @Bind(R.id.top_layout)
    RelativeLayout topLayout;
    /**
     * Holds the pending gift-list request so that a new fetch or the view teardown can cancel it.
     */
    private Call getGiftList;
    private LiveRoomSkin mSkin;
    private GiftTotal mGiftTotal;
    /**
     * Index of the last selected page, updated by the page listener. It is re-applied after each
     * adapter swap so that a refresh keeps the user on the same page.
     */
    private int nowPager = 0;
    /**
     * setUI closes a page every six items, and each page layout has exactly six slots
     * (relativeLayout_1 to relativeLayout_6) to match.
     */
    private final int number = 6;                   //一个page显示的礼包数

    /**
     * Takes no parameters; the empty Bundle only gives the fragment an arguments object.
     */
    public static GiftGrabDialog newInstance() {
        GiftGrabDialog fragment = new GiftGrabDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because getDialog() returns null when the fragment is not shown as a dialog, and
        // the window can be absent before it is attached.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // A zero dim amount keeps the live room behind the dialog undarkened.
            lp.dimAmount = 0f; // 黑暗度
            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so posted Gift events reach
        // onEventMainThread for the fragment's whole life.
        EventBus.getDefault().register(this);
        // Read once per fragment creation; it caps how many real (non-virtual) gifts can be
        // selected at once.
        restrictNumber = DataCenter.getInstance().getAppConfig().getRestrictNumber();
        L.d("hcia", "onCreate restrictNumber:" + restrictNumber);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_grab_gift, container, false);
        ButterKnife.bind(this, mView);
        // initSkin writes to bound views, so it has to run after ButterKnife.bind.
        initSkin();

        // A tap anywhere on the outer layout closes the dialog; the top and bottom layouts below
        // swallow their own taps so that only the surrounding area dismisses.
        mianlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftGrabDialog.this.dismiss();
            }
        });

        // The response stores mGiftTotal and calls setUI, which replaces the empty adapter
        // installed just below.
        getGiftSetting();



        // Placeholder adapter with zero pages, so the pager and indicator show nothing until setUI
        // supplies the real page list.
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
            public Object instantiateItem(ViewGroup container, final int position) {
                View grabGiftItemLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.grab_gift_item, null);
                container.addView(grabGiftItemLayout, 0);
                return grabGiftItemLayout;
            }
        });


        indicator.setViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so that setUI can restore this page after it swaps in a new adapter.
                nowPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager.setCurrentItem(nowPager);


        sendGrabGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // num1 holds the total selected count written by setUI; "0" means no gift has a
                // quantity yet.
                if (("" + num1.getText()).equals("0")) {
                    ToastUtil.showToast("你还没有选择礼包哦");
                } else {
                    // Payload shape: {"phId": "...", "gifts": [{"giftId": "...", "qty": "2"}]},
                    // with phId and qty sent as strings.
                    JSONObject sendSelected = new JSONObject();
                    JSONArray SelectedArray = new JSONArray();

                    try {
                        sendSelected.put("phId", "" + ILiveRoomImpl.getInstance().getPhId());

                        // Reads the selections stored by GiftFlowerSettingDialog in its static
                        // map, not mGiftTotal. Every Gifts entry of every GiftDetail is checked.
                        for (Map.Entry<String, GiftDetail> entry : GiftFlowerSettingDialog.mGiftDetailMAP.entrySet()) {
                            List<Gifts> tmpL = entry.getValue().getGifts();
                            for (int i = 0; i < tmpL.size(); i++) {
                                JSONObject tmp = new JSONObject();
                                String cGId = tmpL.get(i).getGiftId();
                                String cGSL = "" + tmpL.get(i).getSelectedNum();
                                // Compares the string form, so only gifts with a non-zero selected
                                // count are sent. A count of 3 adds {"giftId": id, "qty": "3"},
                                // and a count of 0 is skipped.
                                if (!cGSL.equals("0")) {

                                    tmp.put("giftId", cGId);
                                    tmp.put("qty", cGSL);
                                    SelectedArray.put(tmp);

                                }


                            }
                        }


                        sendSelected.put("gifts", SelectedArray);

                    } catch (JSONException e) {
                        // Only the stack trace is printed; the request below still uses whatever
                        // was put before the failure.
                        e.printStackTrace();
                    }

                    L.d("hcia", "sendSelected:" + sendSelected);

                    // Checked after the payload is built. An empty map means no gift was
                    // configured, so no request is made.
                    if (GiftFlowerSettingDialog.mGiftDetailMAP.size() == 0) {
                        ToastUtil.showToast("请选择礼品");
                    } else {

                        // On success the dialog shows a toast and closes; on error the server
                        // message is shown and the dialog stays open so the user can retry.
                        AjRetrofit.getInstance().createGiftLiveRoomService().setPackge(sendSelected.toString(), new AjCallback<String>() {
                            @Override
                            public void onResponse(String giftTotal) {
                                ToastUtil.showToast("发礼物成功");
                                GiftGrabDialog.this.dismiss();
                            }

                            @Override
                            public void onError(String code, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }


                }
            }
        });


        userList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the winner list for the current room's phId on top of this dialog.
                WinnerListDialog.newInstance(ILiveRoomImpl.getInstance().getPhId()).show(getFragmentManager(), "");
            }
        });

        // 拦截点击，避免触发外层的关闭
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // An empty listener for the same reason as the top layout's: it consumes taps so they
        // don't reach mianlayout's dismiss.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //底部高度自适应
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs let the layout report the natural size of its content, with no limit
        // from its parent.
        linearLayout2.measure(width, height);
        int totalwidth = linearLayout2.getMeasuredWidth();
        int totalheight = linearLayout2.getMeasuredHeight();
        // Pins the height to that measured value. This runs in onViewCreated, before the first
        // layout pass, so the fixed height is used when the view is first laid out.
        linearLayout2.getLayoutParams().height = totalheight;
    }

    /**
     * Colors the dialog's fixed views from the room skin, falling back to a default skin. Per-gift
     * name colors are set separately in each page's instantiateItem.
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
     * Maximum number of real gifts that can be selected together; used by checkIsRealLimit and
     * shown in its warning toast.
     */
    private int restrictNumber;


    private void getGiftSetting() {
        // Cancels an earlier request still in flight, so that only one response can reach setUI.
        if (getGiftList != null) {
            getGiftList.cancel();
        }

        getGiftList = AjRetrofit.getInstance().createGiftLiveRoomService().getGiftsList(ILiveRoomImpl.getInstance().getPhId(),
                new AjCallback<GiftTotal>() {
                    @Override
                    public void onResponse(GiftTotal response) {
                        // Stored before setUI because setUI, selectedRealNumber and the tap checks
                        // all read the listings from this field.
                        mGiftTotal = response;
                        setUI();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Errors are only logged, so the pager keeps whatever adapter it had,
                        // which is the empty placeholder on first load.
                        L.d("hcia", "code:" + code + " msg:" + msg);
                    }
                });
    }

    /**
     * Splits the listings into pages of six and installs a new adapter. With 14 listings, pages
     * close at i=5 and i=11, and the last two items are flushed at i=13, giving 3 pages. It also
     * writes the totals and must run only after mGiftTotal is set.
     */
    private void setUI() {
        final List<Gift> giftLists = mGiftTotal.getListings();
        int getListSize = giftLists.size();
        final ArrayList<List<Gift>> pageGroup = new ArrayList<>();
        List<Gift> tmp = new ArrayList<>();
        // Sums the selected counts of all listings, real and virtual, for the num1 total.
        int totalCount = 0;                 //总共数量
        for (int i = 0; i < getListSize; i++) {
            totalCount = totalCount + giftLists.get(i).getSelectedNumber();


            tmp.add(giftLists.get(i));

            // Closes a full page after every sixth item, so page k holds items 6k to 6k+5.
            if ((i + 1) % number == 0) {
                pageGroup.add(tmp);
                tmp = new ArrayList<>();
            }

            // Flushes the trailing partial page on the last item. With 12 listings, 12 % 6 == 0
            // and the full pages already cover everything, so no empty page is added. With no
            // listings the loop never runs and no page exists.
            if (getListSize % number != 0) {
                if (i == getListSize - 1) {
                    pageGroup.add(tmp);
                    tmp = new ArrayList<>();
                }
            }
        }

        sendedtimes.setText("本场直播已发" + mGiftTotal.getSendPackages() + "次礼包");
        num1.setText("" + totalCount);

        // The indicator is shown only when there is more than one page to swipe between.
        indicator.setVisibility(pageGroup.size() > 1 ? View.VISIBLE : View.GONE);

        // A fresh adapter is built on each call; its methods read the local pageGroup, so later
        // data changes need another setUI call.
        viewpager.setAdapter(new PagerAdapter() {



            @Override
            public int getCount() {
                return pageGroup.size();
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
            public Object instantiateItem(ViewGroup container, final int position) {
                // Inflated without a parent; it is attached at index 0 when the page is done.
                View grabGiftItemLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.grab_gift_item, null);
                RelativeLayout R1 = (RelativeLayout) ButterKnife.findById(grabGiftItemLayout, R.id.relativeLayout_1);
                RelativeLayout R2 = (RelativeLayout) ButterKnife.findById(grabGiftItemLayout, R.id.relativeLayout_2);
                RelativeLayout R3 = (RelativeLayout) ButterKnife.findById(grabGiftItemLayout, R.id.relativeLayout_3);
                RelativeLayout R4 = (RelativeLayout) ButterKnife.findById(grabGiftItemLayout, R.id.relativeLayout_4);
                RelativeLayout R5 = (RelativeLayout) ButterKnife.findById(grabGiftItemLayout, R.id.relativeLayout_5);
                RelativeLayout R6 = (RelativeLayout) ButterKnife.findById(grabGiftItemLayout, R.id.relativeLayout_6);


                // Each of the six slots has an image, a name and an "X n" count badge, looked up
                // by id from the page layout.
                AImageView aiView1 = (AImageView) ButterKnife.findById(grabGiftItemLayout, R.id.program_img_1);               //礼包1
                final TextView textView_a = (TextView) ButterKnife.findById(grabGiftItemLayout, R.id.textView_a);
                final TextView textViewNumA = (TextView) ButterKnife.findById(grabGiftItemLayout, R.id.textView_num_a);
                textView_a.setTextColor(mSkin.getDialogTextColor());

                AImageView aiView2 = (AImageView) ButterKnife.findById(grabGiftItemLayout, R.id.program_img_2);               //礼包2
                final TextView textView_b = (TextView) ButterKnife.findById(grabGiftItemLayout, R.id.textView_b);
                final TextView textViewNumB = (TextView) ButterKnife.findById(grabGiftItemLayout, R.id.textView_num_b);
                textView_b.setTextColor(mSkin.getDialogTextColor());

                AImageView aiView3 = (AImageView) ButterKnife.findById(grabGiftItemLayout, R.id.program_img_3);               //礼包3
                final TextView textView_c = (TextView) ButterKnife.findById(grabGiftItemLayout, R.id.textView_c);
                final TextView textViewNumC = (TextView) ButterKnife.findById(grabGiftItemLayout, R.id.textView_num_c);
                textView_c.setTextColor(mSkin.getDialogTextColor());

                AImageView aiView4 = (AImageView) ButterKnife.findById(grabGiftItemLayout, R.id.program_img_4);               //礼包4
                final TextView textView_d = (TextView) ButterKnife.findById(grabGiftItemLayout, R.id.textView_d);
                final TextView textViewNumD = (TextView) ButterKnife.findById(grabGiftItemLayout, R.id.textView_num_d);
                textView_d.setTextColor(mSkin.getDialogTextColor());

                AImageView aiView5 = (AImageView) ButterKnife.findById(grabGiftItemLayout, R.id.program_img_5);               //礼包5
                final TextView textView_e = (TextView) ButterKnife.findById(grabGiftItemLayout, R.id.textView_e);
                final TextView textViewNumE = (TextView) ButterKnife.findById(grabGiftItemLayout, R.id.textView_num_e);
                textView_e.setTextColor(mSkin.getDialogTextColor());

                AImageView aiView6 = (AImageView) ButterKnife.findById(grabGiftItemLayout, R.id.program_img_6);               //礼包6
                final TextView textView_f = (TextView) ButterKnife.findById(grabGiftItemLayout, R.id.textView_f);
                final TextView textViewNumF = (TextView) ButterKnife.findById(grabGiftItemLayout, R.id.textView_num_f);
                textView_f.setTextColor(mSkin.getDialogTextColor());

                // Each page holds between one and six gifts, since only non-empty lists are added
                // to pageGroup.
                List<Gift> tmpGiftList = pageGroup.get(position);

                final int tmpSize = tmpGiftList.size();
                for (int i = 0; i < tmpSize; i++) {

                    // Final so that the slot's click listener captures this gift rather than the
                    // loop index.
                    final Gift tmpG = tmpGiftList.get(i);

                    if (i == 0) {
                        aiView1.setImageUrl(tmpG.getListingImg());
                        textView_a.setText(tmpG.getListingName());
                        textViewNumA.setText("X" + tmpG.getSelectedNumber());
                        // The count badge is hidden while the gift has no quantity selected.
                        textViewNumA.setVisibility(tmpG.getSelectedNumber()==0?View.GONE:View.VISIBLE);
                        aiView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //1.判断是否是实物礼品

                                //2.同时选择的实物礼品数量不能超过restrictNumber

                                if( checkIsRealLimit(tmpG)){

                                    // Blocks opening the setting dialog for a new real gift once
                                    // the limit is reached.
                                    ToastUtil.showToast("您每次只能添加"+restrictNumber+"件实物礼品:");

                                }else{
                                    // Passes the real-gift total minus this gift's own count. With
                                    // 3 real gifts selected, 2 of them this one, the setting
                                    // dialog receives 1.
                                    GiftFlowerSettingDialog.newInstance(tmpG, selectedRealNumber() - tmpG.getSelectedNumber()).show(getFragmentManager(), "");
                                }

                            }
                        });
                    }

                    // Slots 2 to 6 repeat slot 1's binding and tap handling for the next positions
                    // in the page.
                    if (i == 1) {
                        aiView2.setImageUrl(tmpG.getListingImg());
                        textView_b.setText(tmpG.getListingName());
                        textViewNumB.setText("X" + tmpG.getSelectedNumber());
                        textViewNumB.setVisibility(tmpG.getSelectedNumber()==0?View.GONE:View.VISIBLE);
                        aiView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if( checkIsRealLimit(tmpG)){

                                    ToastUtil.showToast("您每次只能添加"+restrictNumber+"件实物礼品:");

                                }else{
                                    GiftFlowerSettingDialog.newInstance(tmpG, selectedRealNumber() - tmpG.getSelectedNumber()).show(getFragmentManager(), "");
                                }

                            }
                        });
                    }

                    if (i == 2) {
                        aiView3.setImageUrl(tmpG.getListingImg());
                        textView_c.setText(tmpG.getListingName());
                        textViewNumC.setText("X" + tmpG.getSelectedNumber());
                        textViewNumC.setVisibility(tmpG.getSelectedNumber()==0?View.GONE:View.VISIBLE);
                        aiView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if( checkIsRealLimit(tmpG)){

                                    ToastUtil.showToast("您每次只能添加"+restrictNumber+"件实物礼品:");

                                }else{
                                    GiftFlowerSettingDialog.newInstance(tmpG, selectedRealNumber() - tmpG.getSelectedNumber()).show(getFragmentManager(), "");
                                }

                            }
                        });
                    }

                    if (i == 3) {
                        aiView4.setImageUrl(tmpG.getListingImg());
                        textView_d.setText(tmpG.getListingName());
                        textViewNumD.setText("X" + tmpG.getSelectedNumber());
                        textViewNumD.setVisibility(tmpG.getSelectedNumber()==0?View.GONE:View.VISIBLE);
                        aiView4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if( checkIsRealLimit(tmpG)){

                                    ToastUtil.showToast("您每次只能添加"+restrictNumber+"件实物礼品:");

                                }else{
                                    GiftFlowerSettingDialog.newInstance(tmpG, selectedRealNumber() - tmpG.getSelectedNumber()).show(getFragmentManager(), "");
                                }

                            }
                        });
                    }

                    if (i == 4) {
                        aiView5.setImageUrl(tmpG.getListingImg());
                        textView_e.setText(tmpG.getListingName());
                        textViewNumE.setText("X" + tmpG.getSelectedNumber());
                        textViewNumE.setVisibility(tmpG.getSelectedNumber()==0?View.GONE:View.VISIBLE);
                        aiView5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if( checkIsRealLimit(tmpG)){

                                    ToastUtil.showToast("您每次只能添加"+restrictNumber+"件实物礼品:");

                                }else{
                                    GiftFlowerSettingDialog.newInstance(tmpG, selectedRealNumber() - tmpG.getSelectedNumber()).show(getFragmentManager(), "");
                                }
                            }
                        });
                    }

                    if (i == 5) {
                        aiView6.setImageUrl(tmpG.getListingImg());
                        textView_f.setText(tmpG.getListingName());
                        textViewNumF.setText("X" + tmpG.getSelectedNumber());
                        textViewNumF.setVisibility(tmpG.getSelectedNumber()==0?View.GONE:View.VISIBLE);
                        aiView6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if( checkIsRealLimit(tmpG)){

                                    ToastUtil.showToast("您每次只能添加"+restrictNumber+"件实物礼品:");

                                }else{
                                    GiftFlowerSettingDialog.newInstance(tmpG, selectedRealNumber() - tmpG.getSelectedNumber()).show(getFragmentManager(), "");
                                }

                            }
                        });
                    }

                }

                // All slots start invisible, and the switch below reveals only as many as the page
                // has gifts. INVISIBLE keeps the empty slots' space, so a short last page keeps
                // the grid in place.
                R1.setVisibility(View.INVISIBLE);
                R2.setVisibility(View.INVISIBLE);
                R3.setVisibility(View.INVISIBLE);
                R4.setVisibility(View.INVISIBLE);
                R5.setVisibility(View.INVISIBLE);
                R6.setVisibility(View.INVISIBLE);


                // The cases fall through on purpose. With tmpSize 4, case 4 shows R4 and falls
                // through to show R3, R2 and R1 before the break, while R5 and R6 stay invisible.
                switch (tmpSize) {
                    case 6:
                        R6.setVisibility(View.VISIBLE);
                    case 5:
                        R5.setVisibility(View.VISIBLE);
                    case 4:
                        R4.setVisibility(View.VISIBLE);
                    case 3:
                        R3.setVisibility(View.VISIBLE);
                    case 2:
                        R2.setVisibility(View.VISIBLE);
                    case 1:
                        R1.setVisibility(View.VISIBLE);
                        break;
                }

                // The returned view is the page key, which isViewFromObject compares by identity
                // and destroyItem removes.
                container.addView(grabGiftItemLayout, 0);
                return grabGiftItemLayout;
            }
        });

        // Restores the page the user was on before the adapter was swapped.
        viewpager.setCurrentItem(nowPager);


    }
    /**
     * Returns true only for a real gift (getIsVirtual "0") that has no selected count yet while
     * real selections already reach restrictNumber. With a limit of 3 and 3 real gifts selected, a
     * new real gift is blocked, but a real gift already holding 1 returns false and can still be
     * edited. Virtual gifts always return false.
     */
    private boolean checkIsRealLimit(Gift targetGift){
        // getIsVirtual() is called directly, so every listing needs a non-null value.
        boolean targetGiftISR=targetGift.getIsVirtual().equals("0");
        int totalRealSelectedNumbe = 0;
        if(targetGiftISR) {
            if (targetGift.getSelectedNumber() <= 0) {                  //本地数据没有记录
                totalRealSelectedNumbe = selectedRealNumber();
                if (totalRealSelectedNumbe >= restrictNumber) {
                    return true;
                }
            }
            return false;

        }else{
            return false;
        }
    }

    /**
     * Sums the selected counts of real gifts across all listings, not just the current page, by
     * reading mGiftTotal again on each call.
     */
    private int selectedRealNumber() {
        int totalRealSelectedNumbe = 0;
        List<Gift> tPl = mGiftTotal.getListings();
        for (int i = 0; i < tPl.size(); i++) {
            Gift tttmp = tPl.get(i);
            boolean tmpIsR = tttmp.getIsVirtual().equals("0");
            if (tmpIsR) {
                totalRealSelectedNumbe = totalRealSelectedNumbe + tttmp.getSelectedNumber();
            }
        }
        L.d("hcia", "totalRealSelectedNumbe:" + totalRealSelectedNumbe);
        return totalRealSelectedNumbe;
    }

    /**
     * Any posted Gift object rebuilds the whole pager from mGiftTotal, which must already hold the
     * loaded list.
     */
    @Subscribe
    public void onEventMainThread(Gift event) {
        setUI();
    }


    /**
     * Cancels the pending fetch so its response doesn't reach setUI after the views are gone. It
     * also clears the shared static selection map so the next opening starts empty, and unbinds
     * the views.
     */
    @Override
    public void onDestroyView() {


        super.onDestroyView();
        if (getGiftList != null) {
            getGiftList.cancel();
            getGiftList = null;
        }
        GiftFlowerSettingDialog.mGiftDetailMAP.clear();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here to match the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }






}
