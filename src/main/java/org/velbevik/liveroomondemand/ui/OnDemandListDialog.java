/*
 * Bottom-sheet dialog that lets a listener browse audio by tab, search within the current tab and
 * view the audio they have already requested. Each of its three modes (tab pager, search results,
 * requested list) is shown by toggling the visibility of views that are all inflated at once;
 * enterInNormal, enterInSearch and enterInMine switch between them. The view model comes from the
 * host fragment, so the dialog shares state with it, and its count LiveData drives the
 * requested-count labels. handleOnBack and handleOnSearch serve both the on-screen buttons and the
 * hardware Back and Enter keys.
 */
package org.velbevik.liveroomondemand.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AEditText;
import com.belnoro.android.support.http.AjCallback;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.liveroomondemand.model.bean.OnDemandTab;
import org.velbevik.liveroomondemand.presenter.OnDemandViewModel;

public class OnDemandListDialog extends BaseDialogFragment {
    private OnDemandViewModel viewModel;

    /**
     * The view model is scoped to the passed fragment rather than to this dialog, so the
     * try-listen flag and owner set here are shared with the host. The owner is later handed to
     * every child list fragment.
     */
    public static OnDemandListDialog newInstance(Fragment fragment, long albumId, long voiceId, boolean audioTypeIsTry) {
        OnDemandListDialog dialog = new OnDemandListDialog();
        dialog.viewModel = new ViewModelProvider(fragment).get(OnDemandViewModel.class);
        dialog.viewModel.isTryListen = audioTypeIsTry;
        dialog.viewModel.owner = fragment;
        return dialog;
    }

    /**
     * Index of the pager page last selected; it picks which tab a search runs in and stays 0 until
     * the user changes page.
     */
    private int selectedPosition = 0;
    /**
     * Stays null until the tab request succeeds with a non-empty list, so readers check it with
     * ListUtil.exist first.
     */
    private ArrayList<OnDemandTab> onDemandTabs;
    private ArrayList<OnDemandListSubFragment> subFragments;
    private OnDemandListSubFragment searchSubFragment;
    private OnDemandMineFragment mineSubFragment;

    private DialogInterface.OnDismissListener dismissListener;
    private boolean isCloseMusic;
    /**
     * Read once in onResume and then cleared, so only the first resume after it is set opens the
     * requested page.
     */
    private boolean isShowMineDemand;
    private OnGetOnDemandCountListener onGetOnDemandCountListener;

    // view
    private View topView;
    private TextView tvTitle;
    private ImageView ivClose;
    private SlidingScaleTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tvLiveRoomDialogMixState;

    private LinearLayout llSearch;
    private ImageView ivSearchBack;
    private AEditText edtSearch;
    private TextView tvSearchAction;
    private FrameLayout flFragmentSearch;

    private RelativeLayout rlMine;
    private ImageView ivMineBack;
    private TextView tvMineClear;
    private TextView tvMineTitle;
    private FrameLayout flFragmentMine;


    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCloseMusic(boolean isCloseMusic) {
        this.isCloseMusic = isCloseMusic;
    }

    public void setShowMineDemand(boolean showMineDemand) {
        this.isShowMineDemand = showMineDemand;
    }

    public void setOnGetOnDemandCountListener(OnGetOnDemandCountListener listener) {
        this.onGetOnDemandCountListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view for all three modes is looked up here before initUI runs, because the click
        // and focus handlers it installs reach these fields.
        mView = inflater.inflate(R.layout.dialog_on_demand_list, container, false);
        topView = mView.findViewById(R.id.top_view);
        tvTitle = mView.findViewById(R.id.tv_title);
        ivClose = mView.findViewById(R.id.iv_close);
        tabLayout = mView.findViewById(R.id.tab_layout);
        viewPager = mView.findViewById(R.id.view_pager);
        tvLiveRoomDialogMixState = mView.findViewById(R.id.tvLiveRoomDialogMixState);

        llSearch = mView.findViewById(R.id.ll_search);
        ivSearchBack = mView.findViewById(R.id.iv_search_back);
        edtSearch = mView.findViewById(R.id.edt_search);
        tvSearchAction = mView.findViewById(R.id.tv_search_action);
        flFragmentSearch = mView.findViewById(R.id.fl_fragment_search);

        rlMine = mView.findViewById(R.id.rl_mine);
        ivMineBack = mView.findViewById(R.id.iv_mine_back);
        tvMineTitle = mView.findViewById(R.id.tv_mine_title);
        tvMineClear = mView.findViewById(R.id.tv_mine_clear);
        flFragmentMine = mView.findViewById(R.id.fl_fragment_mine);

        initUI();
        return mView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        // Outside touches and Back both cancel; Back is intercepted by the key listener in onStart
        // before cancelling applies.
        Dialog dialog = new Dialog(getActivity(), R.style.TransBottomSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // dialog设置
        Dialog dialog = getDialog();
        if (dialog != null) {
            //初始化弹窗位置及大小
            if (dialog.getWindow() != null) {
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // Anchors the window to the bottom edge at full width, matching the bottom-sheet
                // style.
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(layoutParams);
            }

            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Only the key-up event is handled, so each press acts once; returning true
                    // consumes it.
                    return this.handleOnBack();
                } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // When the field is empty handleOnSearch returns false, so Enter passes
                    // through instead of being consumed.
                    return this.handleOnSearch();
                }
                return false;
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断声音是否关闭
        mView.post(() -> {
            // Posted to the view's queue so the flag is read after any setter call made while the
            // dialog was showing.
            tvLiveRoomDialogMixState.setVisibility(isCloseMusic ? View.VISIBLE : View.GONE);
        });
        // 是否要展示“已点播”页面
        if (isShowMineDemand) {
            this.enterInMine();
            isShowMineDemand = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Keyboard.close(edtSearch);
        if (onGetOnDemandCountListener != null) {
            // Reports the latest count to the host as the view is torn down; the value is null if
            // the count request never delivered.
            onGetOnDemandCountListener.onGetOnDemandCount(viewModel.getMyDemandCountLiveData().getValue());
        }
    }

    private void initUI() {
        if (tvTitle.getPaint() != null) {
            tvTitle.getPaint().setFakeBoldText(true);
        }

        // The area above the sheet acts as a close target, calling dismissDialog so the dismiss
        // listener also runs.
        topView.setOnClickListener(v -> {
            dismissDialog();
            ClickTracker.trackViewOnClick(v);
        });
        ivClose.setOnClickListener(v -> {
            dismissDialog();
            ClickTracker.trackViewOnClick(v);
        });

        // 获取“已点播”的数量
        this.viewModel.getMyDemandCount();
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed while
        // the dialog object lives on.
        this.viewModel.getMyDemandCountLiveData().observe(getViewLifecycleOwner(), s -> {
            this.setMyDemandCount(s);
        });

        // 获取默认数据
        this.viewModel.getOnDemandAudioTabList(new AjCallback<ArrayList<OnDemandTab>>() {
            @Override
            public void onResponse(ArrayList<OnDemandTab> response) {
                super.onResponse(response);
                // The callback may arrive after the dialog is detached, which is why initNormal
                // checks isAdded.
                initNormal(response);
            }
        });

        // 搜索页
        initSearch();
        // 已点播页
        initMine();
    }

    private void initSearch() {
        if (!isAdded()) {
            return;
        }

        if (tvSearchAction.getPaint() != null) {
            tvSearchAction.getPaint().setFakeBoldText(true);
        }

        ivSearchBack.setOnClickListener(v -> {
            this.handleOnBack();
            ClickTracker.trackViewOnClick(v);
        });
        tvSearchAction.setOnClickListener(v -> {
            // The same button is the search trigger while in search mode (its text is "搜索") and
            // otherwise opens the requested page; the label text decides which.
            if (TextUtils.equals(tvSearchAction.getText(), "搜索")) {
                this.handleOnSearch();
            } else {
                this.enterInMine();
            }
            ClickTracker.trackViewOnClick(v);
        });

        edtSearch.setOnFocusChangeListener((v, hasFocus) -> {
            // Search mode stays open after focus is lost if text remains, so typed results stay
            // visible; only an empty, unfocused field clears results and returns to the pager.
            if (hasFocus || !TextUtils.isEmpty(edtSearch.getText())) {
                this.enterInSearch();
            } else {
                searchSubFragment.clearAllData();
                this.enterInNormal();
            }
        });

        // Created once with an empty tab; the real tab is set before each search through
        // setOndemandTab.
        if (searchSubFragment == null) {
            searchSubFragment = OnDemandListSubFragment.newInstance(this.viewModel.owner, new OnDemandTab());
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.fl_fragment_search, searchSubFragment, "searchSubFragment");
        transaction.show(searchSubFragment);
        transaction.commit();
        // Runs the commit at once so the child fragment is attached before anything calls its
        // methods.
        fragmentManager.executePendingTransactions();
    }

    private void initNormal(ArrayList<OnDemandTab> onDemandTabs) {
        // With no tabs the pager gets no adapter and onDemandTabs stays null, which the search
        // paths allow for.
        if (!ListUtil.exist(onDemandTabs) || !isAdded()) {
            return;
        }
        this.onDemandTabs = onDemandTabs;
        this.subFragments = new ArrayList<>();

        for (int i = 0; i < onDemandTabs.size(); i++) {
            OnDemandTab onDemandTab = onDemandTabs.get(i);
            this.subFragments.add(OnDemandListSubFragment.newInstance(this.viewModel.owner, onDemandTab));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected index is kept; search reads it to pick the tab.
                selectedPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return subFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return subFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return onDemandTabs.get(position).getTab_name();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Looks for a page by comparing each sub-fragment's view with the given object; if
                // none matches, the default result is used.
                for (int i = 0; i < subFragments.size(); i++) {
                    OnDemandListSubFragment subFragment = subFragments.get(i);
                    if (subFragment.getView() == object) {
                        return i;
                    }
                }
                return super.getItemPosition(object);
            }
        };
        viewPager.setAdapter(adapter);

        tabLayout.setViewPager(viewPager);

        // The tab strip is shown only for two or more tabs and only while the pager is visible;
        // for example, 3 tabs that arrive while search is open leave it hidden until
        // enterInNormal.
        tabLayout.setVisibility(onDemandTabs.size() <= 1 || viewPager.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void initMine() {
        if (!isAdded()) {
            return;
        }

        if (tvMineTitle.getPaint() != null) {
            tvMineTitle.getPaint().setFakeBoldText(true);
        }

        ivMineBack.setOnClickListener(v -> {
            this.handleOnBack();
            ClickTracker.trackViewOnClick(v);
        });
        tvMineClear.setOnClickListener(v -> {
            if (mineSubFragment != null) {
                mineSubFragment.handleOnClear();
            }
            ClickTracker.trackViewOnClick(v);
        });

        // A new requested-list fragment replaces any earlier one under the same tag each time this
        // runs.
        mineSubFragment = OnDemandMineFragment.newInstance(this.viewModel.owner);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.fl_fragment_mine, mineSubFragment, "mineSubFragment");
        transaction.show(mineSubFragment);
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    private void setMyDemandCount(String myDemandCount) {
        if (tvSearchAction != null) {
            // %s prints a null count as "已点播(null)"; a count of "5" gives "已点播(5)".
            tvSearchAction.setText(String.format(Locale.CHINA, "已点播(%s)", myDemandCount));
        }
        if (tvMineTitle != null) {
            tvMineTitle.setText(String.format(Locale.CHINA, "已点播(%s)", myDemandCount));
        }
    }

    private void dismissDialog() {
        if (dismissListener != null) {
            // The listener gets the dialog before it is dismissed; the state-loss variant lets
            // this run even after state has been saved.
            dismissListener.onDismiss(getDialog());
        }
        dismissAllowingStateLoss();
    }

    private boolean handleOnBack() {
        // A hidden pager means search or requested mode is showing, so Back returns to the pager
        // instead of closing; in every case the key is consumed.
        if (viewPager.getVisibility() != View.VISIBLE) {
            edtSearch.clearFocus();
            Keyboard.close(edtSearch);
            this.enterInNormal();
        } else {
            this.dismissDialog();
        }
        return true;
    }

    private boolean handleOnSearch() {
        // An empty field shows a hint toast and returns false.
        if (TextUtils.isEmpty(edtSearch.getText())) {
            ToastUtil.showToast(mContext, "输入关键词搜索音频");
            return false;
        }
        if (edtSearch.getText() == null) {
            return true;
        }

        if (ListUtil.exist(onDemandTabs)) {
            // The search fragment is re-pointed at the currently selected tab each time, with
            // false where enterInSearch passes true.
            OnDemandTab onDemandTab = onDemandTabs.get(selectedPosition);
            searchSubFragment.setOndemandTab(onDemandTab, false);
        }

        // The keyboard is closed before the query runs so the results are not covered.
        Keyboard.close(mView);

        searchSubFragment.search(edtSearch.getText().toString());
        return true;
    }

    private void enterInNormal() {
        viewPager.setVisibility(View.VISIBLE);
        // Checks subFragments rather than onDemandTabs, giving the same two-or-more rule as
        // initNormal.
        tabLayout.setVisibility(subFragments == null || subFragments.size() <= 1 ? View.GONE : View.VISIBLE);
        llSearch.setVisibility(View.VISIBLE);
        // Clearing the text means a later loss of focus leads back to this mode instead of keeping
        // search open.
        edtSearch.setText("");
        // Built by concatenation rather than setMyDemandCount; a null count shows as
        // "已点播()".
        String myDemandCount = viewModel.getMyDemandCountLiveData().getValue();
        tvSearchAction.setText("已点播(" + (myDemandCount == null ? "" : myDemandCount) + ")");
        // The label switches back to the smaller size used for the count, undoing the size change
        // enterInSearch makes.
        tvSearchAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x_12_33));
        flFragmentSearch.setVisibility(View.GONE);
        rlMine.setVisibility(View.GONE);
        flFragmentMine.setVisibility(View.GONE);
    }

    private void enterInSearch() {
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        llSearch.setVisibility(View.VISIBLE);

        if (ListUtil.exist(onDemandTabs)) {
            OnDemandTab onDemandTab = onDemandTabs.get(selectedPosition);
            // Assumes selectedPosition is still within onDemandTabs; it comes from the pager built
            // from that same list.
            searchSubFragment.setOndemandTab(onDemandTab, true);
        }

        // This text is what the button's click handler tests for to run a search.
        tvSearchAction.setText("搜索");
        tvSearchAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x_14_33));
        flFragmentSearch.setVisibility(View.VISIBLE);
        // Tells the child fragment it has become visible, because showing its container does not
        // go through a fragment transaction.
        searchSubFragment.onSupportVisible(true);
        rlMine.setVisibility(View.GONE);
        flFragmentMine.setVisibility(View.GONE);
    }

    private void enterInMine() {
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        // Unlike search, the requested page also hides the search bar; its own header in rlMine
        // supplies back and clear.
        llSearch.setVisibility(View.GONE);

        flFragmentSearch.setVisibility(View.GONE);
        rlMine.setVisibility(View.VISIBLE);
        flFragmentMine.setVisibility(View.VISIBLE);
        mineSubFragment.onSupportVisible(true);
    }


    /**
     * 在弹窗视图销毁时, 回传“已点播”的数量
     */
    public interface OnGetOnDemandCountListener {
        /**
         * Called from onDestroyView with the view model's current count, which may be null.
         */
        void onGetOnDemandCount(String myDemandCount);
    }
}
