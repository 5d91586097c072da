/*
 * Shows a full-screen, undimmed dialog that pages through plug groups, with one tab and one
 * PlugsFragment per group. newInstance stores the list in the arguments, and onCreateView reads it
 * back. initViews then stamps each item with its group and the current user before building the
 * pager and tabs. Tapping mianlayout closes the dialog, as does any PlugsEvent posted on the
 * default EventBus between onCreate and onDestroy.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.PlugList;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.polling.bean.PlugData;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlugsDialog extends BaseDialogFragment{

    LinearLayout linearLayout2;

    RelativeLayout mianlayout;

    SlidingScaleTabLayout tabLayout;
    ViewPager viewPager;

    /**
     * tebFragmenslist and titles are filled in step, so index i of one matches index i of the
     * other. This lets the adapter read both by position.
     */
    private ArrayList<Fragment> tebFragmenslist;
    private ArrayList<String> titles;

    private ArrayList<PlugList> mPlugs;

    private LiveRoomSkin skin;

    public static PlugsDialog newInstance(ArrayList<PlugList> mPlugs) {
        PlugsDialog dialog = new PlugsDialog();

        Bundle args = new Bundle();

        // The list goes into the arguments rather than a field so it can be read back after the
        // fragment is recreated.
        args.putSerializable("plugList", mPlugs);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here and unregistering in onDestroy keeps the dialog listening for
        // PlugsEvent for its whole fragment life, even while the view is torn down.
        EventBus.getDefault().register(this);
        skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
    }

    @Override

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        return dialog;
    }

    private void initViews() {


        tebFragmenslist = new ArrayList<>();
        titles = new ArrayList<>();

        PlugList plugList;
        for (int i = 0; i < mPlugs.size(); i++) {
            plugList = mPlugs.get(i);
            ArrayList<PlugData> data = plugList.data;
            // Groups with null data are skipped entirely, so there can be fewer tabs than groups.
            // For example, with three groups and the middle one null, two tabs are built.
            if(data != null){
                for(PlugData plugData:data){
                    // Each item gets its group's name and type plus the current user's image path
                    // and username. This changes the PlugData objects held inside mPlugs
                    // themselves.
                    plugData.setName(plugList.getName());
                    plugData.setType(plugList.getType());
                    plugData.setUimgPath(UserCenter.getInstance().getUser().getImgPath());
                    plugData.setUsername(UserCenter.getInstance().getUser().getUsername());
                }
                titles.add(plugList.getName());
                tebFragmenslist.add(PlugsFragment.newInstance(data, plugList.getName()));

            }


        }



        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tebFragmenslist.get(position);
            }

            @Override
            public int getCount() {
                return tebFragmenslist.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // The limit uses the group count, which is never below the tab count, so every page stays
        // alive once created. In the example above, the limit is 3 for 2 pages.
        viewPager.setOffscreenPageLimit(mPlugs.size());

        tabLayout.setViewPager(viewPager);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_plug, container, false);
        ButterKnife.bind(this, view);
        // The arguments must hold the list put there by newInstance, since initViews iterates over
        // it straight away.
        mPlugs = (ArrayList<PlugList>) getArguments().getSerializable("plugList");
        initViews();
        mianlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
                ClickTracker.trackViewOnClick(view);
            }
        });

        // This listener only tracks the click, but it makes linearLayout2 consume its own taps, so
        // taps on it do not dismiss.
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackViewOnClick(view);
            }
        });



        return  view;
    }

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
        EventBus.getDefault().unregister(this);
    }


}
