/*
 * Shows a full-screen ranking dialog with two swipeable pages, a ranking list and a gift ranking,
 * under two tab headers. setData supplies phid and fromPlayer, and onCreate builds both page
 * fragments from phid. onCreateView inflates the layout once, applies the live-room skin and wires
 * the pager so that every page change recolors the tabs through choiceMoney or choiceGift. The
 * view is cached in mView and detached in onDestroyView so a later onCreateView can return it
 * again.
 */
package org.velbevik.module.community.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentPagerAdapterAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.module.input.model.bean.InputVisible;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.greenrobot.eventbus.EventBus;

public class RankHomeDialogFragment extends BaseDialogFragment {

    @Bind(R.id.money_choice)
    TextView moneyChoice;
    @Bind(R.id.money_line)
    View moneyLine;
    @Bind(R.id.gift_choice)
    TextView giftChoice;
    @Bind(R.id.gift_line)
    View giftLine;
    @Bind(R.id.ranking_close)
    ImageView rankingClose;
    @Bind(R.id.ranking_viewpager)
    ViewPager rankingViewpager;
    @Bind(R.id.change_layout)
    LinearLayout changeLayout;

    /**
     * Read in onCreate to build both pages, so setData must run before the dialog is created;
     * values set later do not reach the pages, and without setData it is 0.
     */
    private long phid;
    /**
     * Index 0 is the ranking page and index 1 the gift page; the tab handlers and onPageSelected
     * rely on this order.
     */
    private ArrayList<Fragment> list;
    /**
     * When 1, destroying the dialog posts InputVisible(0) on the default EventBus.
     */
    private int fromPlayer;
    private View mView;

    private LiveRoomSkin mSkin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        list.add(RankingFragment.newInstance(0, phid));
        list.add(GiftRankFragment.newInstance(phid));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            InflateAgent.beginInflate(inflater, R.layout.rank_result_listview, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));


            ButterKnife.bind(this, mView);
            // Must run after binding, because it colors giftLine and rankingClose and sets the
            // background of mView.
            initSkin();
            // Registered before the adapter is set, so any page change, by swipe or by
            // setCurrentItem from the tab clicks, recolors the tabs: position 0 selects the money
            // tab and any other the gift tab.
            rankingViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        choiceMoney();
                    } else {
                        choiceGift();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            FragmentViewPagerAgent.setAdapter(rankingViewpager, new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public Fragment getItem(int i) {
                    // Hands the agent the fragment prepared in onCreate for this position rather
                    // than building a new one.
                    FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                    FragmentPagerAdapterAgent.pushGetItemStackInt(i);
                    return FragmentPagerAdapterAgent.getItem(list.get(i),
                            FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                            FragmentPagerAdapterAgent.popGetItemStackInt());
                }
            });
            FragmentViewPagerAgent.popSetAdapterStackViewPager()
                    .setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
            // Selecting the page that is already current reports no page change, so choiceMoney is
            // called directly to color the tabs for the first page.
            rankingViewpager.setCurrentItem(0);
            choiceMoney();
        }

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Applied again each time the dialog starts so its window fills the screen in both
            // directions.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view that still has a parent cannot be added to another, so the cached view is
        // detached here to let the next onCreateView return it.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    public void onDestroy() {
        if (fromPlayer == 1) {
            EventBus.getDefault().post(new InputVisible(0));
        }
        super.onDestroy();
    }

    private void initSkin() {
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        Drawable[] arrayDrawable = new Drawable[2];
        arrayDrawable[0] = getResources().getDrawable(R.color.white);
        arrayDrawable[1] = getResources().getDrawable(mSkin.getBgResId());

        // Layers draw in array order, so the skin drawable is painted over a white base and its
        // transparent parts show white.
        LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
        mView.setBackgroundDrawable(layerDrawable);

        // choiceMoney, which runs after this in onCreateView, recolors giftLine with the
        // unselected color.
        giftLine.setBackgroundColor(mSkin.getDialogLineColor());
        rankingClose.setImageResource(mSkin.getLrDetailCloseResName());
    }

    public void setData(int fromPlayer, long phid) {
        this.fromPlayer = fromPlayer;
        this.phid = phid;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.fullscreendialog);
        // With both set, neither a touch outside nor the back key closes the dialog; the close
        // button's dismiss is the way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);//点击空白处不关闭
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @OnClick({R.id.money_choice, R.id.gift_choice, R.id.ranking_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ranking_close:
                dismiss();
                break;
            case R.id.money_choice:
                rankingViewpager.setCurrentItem(0);
                break;
            case R.id.gift_choice:
                rankingViewpager.setCurrentItem(1);
                break;
        }
    }

    // skins 1 and 2 use the light tab colors
    private int getSelectedColor() {
        if (mSkin.getSkinId() == 1 || mSkin.getSkinId() == 2) {
            return getResources().getColor(R.color.new_white);
        } else {
            return getResources().getColor(R.color.text_colors2);
        }
    }

    /**
     * Uses the same skin test as getSelectedColor, so skins 1 and 2 get a matching pair of colors.
     */
    private int getUnselectedColor() {
        if (mSkin.getSkinId() == 1 || mSkin.getSkinId() == 2) {
            return getResources().getColor(R.color.activity_off_text_color);
        } else {
            return getResources().getColor(R.color.gray_1);
        }
    }


    /**
     * Both tabs are set on every call, so the result depends only on which of choiceMoney or
     * choiceGift ran last.
     */
    private void choiceMoney() {
        moneyChoice.setTextColor(getSelectedColor());
        moneyLine.setBackgroundColor(getSelectedColor());

        giftChoice.setTextColor(getUnselectedColor());
        giftLine.setBackgroundColor(getUnselectedColor());
    }

    private void choiceGift() {
        moneyChoice.setTextColor(getUnselectedColor());
        moneyLine.setBackgroundColor(getUnselectedColor());

        giftChoice.setTextColor(getSelectedColor());
        giftLine.setBackgroundColor(getSelectedColor());
    }

}
