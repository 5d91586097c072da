/*
 * Shows a skinned dialog that lists plug groups as pages in a ViewPager, with a row of tabs above
 * it. The group list arrives in the arguments Bundle. onCreateView turns each group with data into
 * a PlugsFragment page, tagging every item with the group's name and type and the current user's
 * avatar and username, then builds the tabs through initPlugUI. Tabs and pages stay in step by
 * sharing one index. The dialog registers on EventBus in onCreate, unregisters in onDestroy, and
 * closes on a PlugsEvent or a tap on the outer layout.
 */
package org.velbevik.dialogs.liveroom;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentPagerAdapterAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.liveroom.bean.PlugData;
import com.example.ajhttp.retrofit.module.liveroom.bean.PlugList;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlugsDialog extends BaseDialogFragment {
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @Bind(R.id.mianlayout)
    RelativeLayout mianlayout;
    @Bind(R.id.tabcontain)
    LinearLayout tabcontain;
    @Bind(R.id.scrollview)
    HorizontalScrollView scrollview;
    @Bind(R.id.line)
    View line;

    private ArrayList<PlugList> mPlugs;
    /**
     * Set in onCreate, before onCreateView reads its colours and tab background.
     */
    private LiveRoomSkin skin;
    /**
     * One page per group with non-null data, in list order; position i here is page i in the
     * pager.
     */
    private ArrayList<Fragment> tebFragmenslist;
    /**
     * Tab views built by initPlugUI, parallel to the page list, so tab i selects page i.
     */
    private ArrayList<View> tabs;

    public static PlugsDialog newInstance(ArrayList<PlugList> plugList) {
        PlugsDialog fragment = new PlugsDialog();
        Bundle args = new Bundle();
        args.putSerializable("plugList", plugList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so it spans the whole fragment, not just its view.
        EventBus.getDefault().register(this);
        skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Fills the whole screen, with transparent outer areas as the tap-to-close region.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.0f;
            window.setAttributes(windowParams);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the context in the inherited mContext before building the dialog with the dialog
        // style.
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_live_plug, container, false);
        View mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        // Must not be null, since the loop below calls size() on it.
        mPlugs = (ArrayList<PlugList>) getArguments().getSerializable("plugList");
        scrollview.setHorizontalScrollBarEnabled(false);

        tebFragmenslist = new ArrayList<>();
        tabs = new ArrayList<>();

        // Groups whose data is null get neither a page nor a tab, so tab and page indices match.
        for (int i = 0; i < mPlugs.size(); i++) {
            PlugList tmp = mPlugs.get(i);
            // Serialising tmp.data to JSON and parsing it back yields fresh PlugData objects, so
            // the setters below change copies, not the items held in mPlugs. A null data
            // serialises to "null", which parses back to null, so that group is skipped.
            ArrayList<PlugData> fragmentData = new Gson().fromJson(new Gson().toJson(tmp.data), new TypeToken<ArrayList<PlugData>>(){}.getType());

            if (fragmentData != null) {
                for (PlugData plugData : fragmentData) {
                    plugData.setName(tmp.getName());
                    plugData.setType(tmp.getType());
                    // Requires a logged-in user; getUser is dereferenced for every item.
                    plugData.setUimgPath(UserCenter.getInstance().getUser().getAvatar());
                    plugData.setUsername(UserCenter.getInstance().getUser().getUsername());
                }
                tebFragmenslist.add(PlugsFragment.newInstance(fragmentData, tmp.getName()));
            }
        }

        FragmentViewPagerAgent.setAdapter(mViewPager, new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // The page count is the number of groups with data, not mPlugs.size().
                return tebFragmenslist.size();
            }

            @Override
            public Fragment getItem(int i) {
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(i);
                return FragmentPagerAdapterAgent.getItem(tebFragmenslist.get(i), FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(), FragmentPagerAdapterAgent.popGetItemStackInt());
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The title is just the index as text (position 2 gives "2"); the visible tab
                // labels come from initPlugUI.
                return "" + position;
            }
        });

        // Pops the pager and adapter pushed by FragmentViewPagerAgent.setAdapter above and
        // attaches the adapter.
        FragmentViewPagerAgent.popSetAdapterStackViewPager().setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indexes tabs by page position; tabs are only made for groups that have a page.
                View tab = tabs.get(position);
                for (int i = 0; i < tabs.size(); i++) {
                    TextView tvTab = (TextView) tabs.get(i).findViewById(R.id.tv_title);
                    tvTab.setBackgroundResource(R.drawable.rectangle_stroke_live_b);
                }
                TextView tTab = (TextView) tab.findViewById(R.id.tv_title);
                // All tabs are first reset to the stroke background; then only the selected one
                // gets the skin's tab background.
                tTab.setBackgroundResource(skin.getLrActivityTab());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the tabs list is created and the page listener is set, and fills tabs before
        // any page selection reads it.
        initPlugUI(inflater);

        // A tap on the outer layout, outside the content panel, closes the dialog.
        mianlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                dismiss();
            }
        });
        //防止穿透
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);

            }
        });

        // Integer division happens first: a 1920-pixel screen gives 1920 / 10 * 2 = 384, and so
        // does 1925.
        mViewPager.getLayoutParams().height = ScreenSize.height / 10 * 2;
        linearLayout2.setBackgroundColor(skin.getDialogBgColor());

        line.setBackgroundColor(skin.getDialogLineColor());
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Measuring with UNSPECIFIED on both axes gives the tab strip's natural height before any
        // layout pass.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        scrollview.measure(w, h);
        scrollview.getMeasuredWidth();
        scrollview.getMeasuredHeight();

        int totalHeight = scrollview.getMeasuredHeight();

        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.getWidth();
                scrollview.getHeight();
            }
        });
        // pager height plus tab strip height plus divider dimension
        linearLayout2.getLayoutParams().height = (int) ((ScreenSize.height / 10 * 2 + getResources().getDimension(R.dimen.x_1_00)) + totalHeight);

    }

    private void initPlugUI(LayoutInflater inflater) {

        // Clearing first keeps the tabs list and the container in step if this runs again.
        tabs.clear();
        tabcontain.removeAllViews();
        for (int i = 0; i < mPlugs.size(); i++) {
            if (mPlugs.get(i).data == null) {
                continue;
            }
            InflateAgent.beginInflate(inflater, R.layout.tab_liveroom_plug, null);
            View tab = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            TextView tTab = (TextView) tab.findViewById(R.id.tv_title);
            tTab.setTextColor(skin.getDialogTextColor());
            tTab.setText(mPlugs.get(i).getName());
            // Only the first kept tab starts highlighted, matching the pager's initial page 0.
            if (tabs.isEmpty()) {
                tTab.setBackgroundResource(skin.getLrActivityTab());
            }
            tabcontain.addView(tab);
            // Each tab takes a quarter of the screen width, for example 1080 / 4 = 270 pixels;
            // with more than four tabs the scroll view scrolls.
            tab.getLayoutParams().width = ScreenSize.width / 4;
            // Captures the page index for the listener, which needs an effectively final value.
            final int finalI = tabs.size();
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                    mViewPager.setCurrentItem(finalI);
                }
            });
            // Adding the tab after finalI is taken keeps finalI equal to this tab's position in
            // tabs, even when earlier groups were skipped.
            tabs.add(tab);
        }
    }


    /**
     * Any PlugsEvent posted on the default bus closes this dialog. With no threadMode given,
     * EventBus 3 delivers on the posting thread, whatever the method is named.
     */
    @Subscribe
    public void onEventMainThread(PlugsEvent event) {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the dialog gets no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


}
