/*
 * Shows the cities of one province passed in the arguments and reports the picked city through two
 * ResultReceivers supplied by the caller. onCreate pulls the receivers from the arguments, then
 * onCreateView builds the list. A tap, or a province with no cities, sends the city under code 4
 * to the first receiver, sends code 22 to the second, and pops this fragment.
 * BirthProvinceFragment supplies both receivers and listens for exactly those codes.
 */
package org.velbevik.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.feature.login.bean.ChinaProvince;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.velbevik.R;
import org.velbevik.user.ui.adapter.BirthdayCityAdapter;

public class BirthCityFragment extends BaseFragment {
    RecyclerView recyclerView;
    TextView commonTitle;
    ImageView commonBack;
    RelativeLayout rlBar;
    private BirthdayCityAdapter myadapter;
    /**
     * receiver1 comes from the "city" argument and gets the chosen city, while receiver2 comes
     * from "pop" and is only signalled with code 22. Either may be null, and its send is then
     * skipped.
     */
    private ResultReceiver receiver1, receiver2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_birthday_city, null);
        mView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        ButterKnife.bind(this, mView);
        // Pushes the title bar down by the status bar height; the cast assumes rl_bar sits inside
        // a LinearLayout.
        LinearLayout.LayoutParams titleBarParams = (LinearLayout.LayoutParams) rlBar.getLayoutParams();
        titleBarParams.topMargin += ScreenSize.getStatusHeight(mContext);
        Bundle bundle = getArguments();
        // Requires arguments holding a serializable ChinaProvince under "province"; without them
        // this line throws.
        final ChinaProvince chinaProvince = (ChinaProvince) bundle.getSerializable("province");
        myadapter = new BirthdayCityAdapter(getActivity(), chinaProvince.city);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(myadapter);
        myadapter.notifyDataSetChanged();
        // A province without cities reports an empty city and closes both pickers
        if (myadapter.getItemCount() == 0) {
            // The receivers are already set here because onCreate runs before onCreateView.
            if (receiver1 != null) {
                Bundle b = new Bundle();
                b.putString("city", "");
                receiver1.send(4, b);
            }
            if (receiver2 != null) {
                receiver2.send(22, null);
            }
            popFragment();
        }
        myadapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // receiver1 is sent first, so the caller has the city before code 22 makes the
                // province picker pop itself.
                if (receiver1 != null) {
                    Bundle b = new Bundle();
                    // The adapter was built from this same list, so position indexes it directly:
                    // for cities ["A","B"], a tap on the second row sends "B".
                    b.putString("city", chinaProvince.city.get(position));
                    receiver1.send(4, b);
                }
                if (receiver2 != null) {
                    receiver2.send(22, null);
                }
                popFragment();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        commonTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        commonBack.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId());
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receivers are read before super.onCreate, and getArguments() must be non-null here,
        // so the fragment has to be created with arguments set.
        Bundle bundle = getArguments();
        receiver1 = bundle.getParcelable("city");
        receiver2 = bundle.getParcelable("pop");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        // While this page is visible the status bar contrast follows the dark-mode setting, and it
        // is reset by passing false when the page is hidden.
        if (visible) {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(),
                        AppConfig.get().isDarkMode());
            }
        } else {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(),
                        false);
            }
        }
    }


    /**
     * Back button handler, reached through the view binder's debounced listener.
     */
    public void onClick() {
        popFragment();
    }

    @Override
    public void onDestroy() {
        // Clears the four bound view fields through the view binder's unbind.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
