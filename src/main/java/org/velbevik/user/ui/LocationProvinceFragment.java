/*
 * Shows a province picker built from a bundled JSON asset, with two extra rows in front: the
 * current choice (type 1) and a location row (type 2 with the located province and city, 4 when
 * location is on but nothing is known, 3 when location is off). The caller's ResultReceiver from
 * newInstance receives the final province and city along with the caller's result code. Tapping a
 * plain province (type 0) pushes a city screen and hands it two receivers made here: cityReceiver
 * forwards the picked city upward on code 4, and popReceiver closes this screen on code 22.
 * onCreate must run before onCreateView, because the click handlers read the fields it fills.
 */
package org.velbevik.user.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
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
import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.feature.login.bean.ChinaProvince;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.main.presenter.MainPresenter;
import org.velbevik.user.ui.adapter.ProvinceAdapter;

/**
 * 省份选择界面
 */
public class LocationProvinceFragment extends BaseFragment{

    /**
     * The province and city being picked; seeded from the arguments, overwritten as rows are
     * tapped, and sent back together as a pair.
     */
    String choiceProvince,choiceCity;
    RecyclerView recyclerView;

    TextView commonTitle;

    ImageView commonBack;

    RelativeLayout rlBar;

    /**
     * Set by the caller and echoed on every result sent to resultReceiver, so the caller can tell
     * which request is answered.
     */
    private int mResultCode;

    /**
     * resultReceiver comes from the caller's arguments; cityReceiver and popReceiver are created
     * in onCreate and passed only to the city screen.
     */
    private ResultReceiver resultReceiver, cityReceiver, popReceiver;
    private ArrayList<ChinaProvince> arrayList;

    private ProvinceAdapter myadapter;

    /**
     * Stores the caller's receiver, result code and current province and city in the arguments, so
     * they survive recreation of the fragment; onCreate reads them back under the same keys.
     */
    public static LocationProvinceFragment newInstance(ResultReceiver receiver
            , int resultCode, String province, String city) {
        LocationProvinceFragment fragment = new LocationProvinceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", receiver);
        bundle.putString("choiceProvince", province);
        bundle.putString("choiceCity", city);
        bundle.putInt("resultcode", resultCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new MainPresenter(mContext);

        choiceProvince = getArguments().getString("choiceProvince");
        choiceCity = getArguments().getString("choiceCity");
        resultReceiver = getArguments().getParcelable("receiver");
        // With a null Handler, results are handled on whichever thread calls send. Only code 4 is
        // acted on: the city from the result is paired with choiceProvince, which was set when the
        // province row was tapped, and both go to the caller under the same keys the located-row
        // branch uses.
        cityReceiver = new ResultReceiver(null){
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 4) {
                    if (resultReceiver != null) {
                        choiceCity = resultData.getString("city");
                        Bundle bundle = new Bundle();
                        bundle.putString("provice", choiceProvince);
                        bundle.putString("city", choiceCity);
                        resultReceiver.send(mResultCode, bundle);

                    }
                }
            }
        };
        // Only code 22 is acted on; it lets the city screen close this province screen as well.
        popReceiver = new ResultReceiver(null){
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData){
                if(resultCode == 22){
                    if(popReceiver != null){
                        popFragment();
                    }
                }
            }
        };
        mResultCode = getArguments().getInt("resultcode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.recycle_view, null);
        mView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        ButterKnife.bind(this, mView);
        // Moves the title bar down by the status bar height. The cast requires rlBar to sit
        // directly in a LinearLayout in this layout; a fresh view is inflated on each call, so the
        // margin is not added twice.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlBar.getLayoutParams();
        lp.topMargin += ScreenSize.getStatusHeight(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        try {
            //创建InputStreamReader
            InputStreamReader read = new InputStreamReader(getActivity().getAssets().open("location.json"), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(read);
            String line = null;
            StringBuilder stringBuilder = new StringBuilder();
            while((line = bufferedReader.readLine()) != null){
                stringBuilder.append(line);
            }
            String result = stringBuilder.toString();

            arrayList = new ArrayList<>();
            // The TypeToken keeps the element type, so Gson builds ChinaProvince objects rather
            // than generic maps; the empty list above is replaced by this result.
            Type listType = new TypeToken<ArrayList<ChinaProvince>>(){}.getType();
            Gson gson = new GsonBuilder().create();
            arrayList = gson.fromJson(result,listType);
            // Location row; its type tells the adapter and the click handler which state to show:
            // 2 located, 4 on with no location, 3 off.
            ChinaProvince baiduCity = new ChinaProvince();
            // 当前定位信息

            LocationBean locationBean = LocationInfoManager.getInstance().getRealLocation();
            if (LocationInfoManager.getInstance().isLocationEnabled()) {
                if (locationBean != null) {
                    baiduCity.province = locationBean.getRealProvince();
                    baiduCity.city = new ArrayList<>();
                    baiduCity.city.add(locationBean.getRealCity());
                    baiduCity.type = 2;
                    arrayList.add(0, baiduCity);
                } else {
                    baiduCity.type = 4;
                    arrayList.add(0, baiduCity);
                }
            } else {
                baiduCity.type = 3;
                arrayList.add(0, baiduCity);
                // 定位权限未授权
                PermissionDialog dialog = PermissionDialog.newInstance(mContext, PermissionDialog.AJPermissionType.AJLocationPermission);
                dialog.setOnConfirmListener(v -> {
                    // 跳转系统设置
                    Intent intent = new Intent();
                    //下面这种方案可以直接跳转到当前应用程序的设置界面。
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:"+AppManager.getInstance().getCurrentActivity().getPackageName()));
                    startActivity(intent);
                    ClickTracker.trackViewOnClick(v);

                }).show();

            }

            // Added at index 0 after the location row, so the current choice ends up first.
            // Example with location on and known: [choice type 1, located type 2, asset
            // provinces...].
            ChinaProvince chinaProvince = new ChinaProvince();
            chinaProvince.province = choiceProvince;
            chinaProvince.city = new ArrayList<>();
            chinaProvince.city.add(choiceCity);
            chinaProvince.type = 1;
            arrayList.add(0, chinaProvince);

            // Dispatches taps by row type; rows of type 1 and 4 do nothing when tapped.
            myadapter = new ProvinceAdapter(getActivity(), arrayList, item -> {
                // A province from the asset: remember it and open its city list, passing the whole
                // item plus both receivers, so the city screen can report a city (code 4) or ask
                // this screen to close (code 22).
                if (item.type == 0) {
                    choiceProvince = StringUtils.getStringData(item.province);
                    BirthCityFragment blankFragment = new BirthCityFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("province", item);
                    bundle.putParcelable("city", cityReceiver);
                    bundle.putParcelable("pop", popReceiver);
                    blankFragment.setArguments(bundle);
                    pushFragment(blankFragment, "地区");
                } else if (item.type == 2) {
                    choiceProvince = item.province;
                    choiceCity = item.getFirstCity();
                    Bundle bundle = new Bundle();
                    bundle.putString("provice", choiceProvince);
                    bundle.putString("city", choiceCity);
                    resultReceiver.send(mResultCode, bundle);
                    popFragment();
                } else if (item.type == 3) {
                    // 定位权限未授权
                    PermissionDialog dialog = PermissionDialog.newInstance(mContext, PermissionDialog.AJPermissionType.AJLocationPermission);
                    dialog.setOnConfirmListener(v -> {
                        // 跳转系统设置
                        Intent intent = new Intent();
                        //下面这种方案可以直接跳转到当前应用程序的设置界面。
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:"+AppManager.getInstance().getCurrentActivity().getPackageName()));
                        startActivity(intent);
                        ClickTracker.trackViewOnClick(v);

                    }).show();
                }
            });
            recyclerView.setAdapter(myadapter);
            myadapter.notifyDataSetChanged();

            bufferedReader.close();
            read.close();

            commonTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
            commonBack.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mView;
    }

    /**
     * While this screen is visible, the status bar contrast follows the dark mode setting; when it
     * is hidden, it returns to the non-dark style. Both steps are skipped if there is no current
     * activity.
     */
    @Override
    public void onSupportVisible(boolean isVisible) {
        super.onSupportVisible(isVisible);
        if (isVisible) {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), AppConfig.get().isDarkMode());
            }
        } else {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view fields through the binder's unbind.
        ButterKnife.unbind(this);
    }

    /**
     * Bound to the back button; the screen closes without sending any result.
     */
    public void onClick() {
        popFragment();

    }

}
