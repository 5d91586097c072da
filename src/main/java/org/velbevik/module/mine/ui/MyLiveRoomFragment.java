/*
 * Hosts two list pages in a ViewPager: page 0 shows followed live rooms and page 1 shows more
 * rooms, each in a MyLiveRoomResultFragment told its type through arguments. A page change
 * restyles the two tab labels and marks which child is live. A child's finished load writes its
 * row count into its tab label, and a tap on a child's empty tip switches pages. The inflated view
 * is cached across onCreateView calls.
 */
package org.velbevik.module.mine.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.adapter.MyFragmentPagerAdapter;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.support.frame.utils.Keyboard;

public class MyLiveRoomFragment extends BaseFragment implements ViewPager.OnPageChangeListener, MyLiveRoomResultFragment.OnMyLiveRoomResultListener {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_focused)
    TextView tvFocused;
    @Bind(R.id.tv_more)
    TextView tvMore;
    @Bind(R.id.iv_focused)
    ImageView ivFocused;
    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    private View view;
    private String titleName;
    private FragmentManager fragmentManager = null;
    private MyFragmentPagerAdapter adapter;
    private ArrayList<Fragment> list;
    private MyLiveRoomResultFragment myFocusedFragment;
    private MyLiveRoomResultFragment moreFragment;
    private int currentPage = 0; //表示 0为我的关注。 1 表示更多

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null, so this fragment has to be created with an argument
        // bundle; a missing title key falls back to the default text.
        titleName = getArguments().getString("title", "我的播菜");
        myFocusedFragment = new MyLiveRoomResultFragment();
        moreFragment = new MyLiveRoomResultFragment();
        myFocusedFragment.setOnMyLiveRoomResultListener(this);
        moreFragment.setOnMyLiveRoomResultListener(this);
        // The type values 0 and 1 must match the children's positions in list, because
        // onPageSelected, onGetList and onClick(int) use the same numbers for both.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        myFocusedFragment.setArguments(bundle);
        moreFragment.setArguments(bundle1);
        list = new ArrayList<Fragment>();
        list.add(myFocusedFragment);
        list.add(moreFragment);
        fragmentManager = getActivity().getSupportFragmentManager();
        adapter = new MyFragmentPagerAdapter(list, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, binding and initView run once per fragment instance; later calls return the
        // cached view until onDestroy clears it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_live_room, container, false);
            ButterKnife.bind(this, view);
            initView();
        }
        return view;
    }

    /**
     * 初始化View
     */
    private void initView() {

        tvTitle.setText(titleName);
        viewPager.setCurrentItem(currentPage);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // currentPage is never changed in this class, so the followed tab is styled first; any
        // other value also falls back to it.
        if (currentPage == 0) {
            chooseMyFocused();
        } else if (currentPage == 1) {
            chooseMore();
        } else {
            chooseMyFocused();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_focused, R.id.tv_more})
    public void onClick(View v) {
        // The keyboard is closed on every tap. Tab taps only move the pager without animation, and
        // the tab styling follows through onPageSelected, which the pager calls when the item
        // actually changes.
        Keyboard.close(view);
        if (v == ivBack) {
            // The hosting activity must implement NavigateCallback, or this cast throws.
            NavigateCallback callback = (NavigateCallback) getActivity();
            callback.popFragment();
        } else if (v == tvFocused) {  // 我的关注
            viewPager.setCurrentItem(0, false);

        } else if (v == tvMore) {
            viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * 选择我的关注
     */
    public void chooseMyFocused() {
        // Only the child marked live shows a toast when its load fails, so the hidden page fails
        // quietly.
        myFocusedFragment.setLive(true);
        moreFragment.setLive(false);
        tvFocused.setTextColor(getResources().getColor(R.color.orange_yellow));
        tvMore.setTextColor(getResources().getColor(R.color.new_black2));
        ivFocused.setVisibility(View.VISIBLE);
        ivMore.setVisibility(View.GONE);
    }

    /**
     * 选择更多播菜
     */
    public void chooseMore() {
        myFocusedFragment.setLive(false);
        moreFragment.setLive(true);
        tvFocused.setTextColor(getResources().getColor(R.color.new_black2));
        tvMore.setTextColor(getResources().getColor(R.color.orange_yellow));
        ivFocused.setVisibility(View.GONE);
        ivMore.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        if (arg0 == 0) {
            chooseMyFocused();
        } else if (arg0 == 1) {
            chooseMore();
        }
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
    public void onDestroyView() {
        // Detaching the cached view lets a later onCreateView hand the same view to a new
        // container while it has no parent.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        view = null;
        super.onDestroy();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onGetList(int size, int type) {
        // For example, size 3 from the type 0 child puts 3 in the brackets of the first tab's
        // label. size is the child's total row count, not the size of one page.
        if (type == 0) {
            tvFocused.setText("我的关注（" + size + "）");
        } else if (type == 1) {
            tvMore.setText("更多播菜（" + size + "）");
        }
    }

    @Override
    public void onClick(int type) {
        // A null pager is skipped instead of throwing, and a type other than 0 or 1 is ignored.
        if (viewPager != null) {
            if (type == 0) {
                viewPager.setCurrentItem(0, false);
            } else if (type == 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }
}
