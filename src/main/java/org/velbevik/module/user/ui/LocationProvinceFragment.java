/*
 * Shows a province list for picking a location. The first time the view is built, it parses
 * location.json from assets into ChinaProvince rows with Gson and puts special rows at the head.
 * The first is the current choice (type 1). The second depends on the location service: the
 * located city (type 2), a not-yet-located row (type 4) or a service-off row (type 3). Tapping an
 * ordinary province (type 0) pushes BirthCityFragment with two ResultReceivers, and the city one
 * forwards province and city to the caller's receiver. Picking the located row or accepting the
 * switch dialog sends the result directly and pops the fragment.
 */
package org.velbevik.module.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.module.init.bean.LocationBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.center.DataCenter;
import org.velbevik.module.setting.presenter.MainPresenter;
import org.velbevik.module.setting.ui.CheckLocationDialogFragment;
import org.velbevik.user.ui.adapter.ProvinceAdapter;
import com.belnoro.android.feature.login.bean.ChinaProvince;
import org.velbevik.sharedpreferences.SP;

/**
 * 地区列表
 */
public class LocationProvinceFragment extends BaseFragment  {

    @Bind(R.id.recycleView)
    RecyclerView recyclerView;
    @Bind(R.id.common_title)
    TextView commonTitle;
    @Bind(R.id.common_back)
    ImageView commonBack;
    private View view;
    private static String TITLE = "所在地设置";

    private ProvinceAdapter myadapter;
    private ArrayList<ChinaProvince> arrayList;
    String choiceProvince, choiceCity;
    /**
     * receiver comes from the caller. cityReceiver and popReceiver are built in onCreate and
     * handed to BirthCityFragment for it to report back.
     */
    private ResultReceiver receiver, cityReceiver,popReceiver;
    private int mResultCode;
    private String liveLocation;

    /**
     * The bundle keys here must match the ones read in onCreate. The resultCode is echoed back in
     * every send to the caller's receiver.
     */
    public static LocationProvinceFragment newInstance(ResultReceiver receiver,
                                                       int resultCode,String choiceProvince,String choiceCity) {
        LocationProvinceFragment birthProvinceFragment = new LocationProvinceFragment();
        Bundle b = new Bundle();
        b.putParcelable("receiver", receiver);
        b.putString("choiceProvince",choiceProvince);
        b.putString("choiceCity", choiceCity);
        b.putInt("resultcode", resultCode);
        birthProvinceFragment.setArguments(b);
        return birthProvinceFragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPresenter = new MainPresenter(this);
        // The fragment expects the arguments bundle set by newInstance. Without it, getArguments
        // returns null and these reads throw.
        choiceProvince = getArguments().getString("choiceProvince");
        choiceCity = getArguments().getString("choiceCity");
        receiver = getArguments().getParcelable("receiver");
        // With a null Handler, ResultReceiver runs onReceiveResult on whichever thread calls send.
        cityReceiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Only result code 4 is handled. It pairs the returned "city" with the province
                // stored when the row was tapped and sends both under the "provice" and "city"
                // keys.
                if (resultCode == 4) {
                    if(receiver!=null) {
                        choiceCity = resultData.getString("city");
                        Bundle sendData = new Bundle();
                        sendData.putString("provice",choiceProvince);
                        sendData.putString("city", choiceCity);
                        receiver.send(mResultCode, sendData);
                    }
                }
            }
        };
        popReceiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Result code 22 pops this fragment as well.
                if (resultCode == 22) {
                    if(popReceiver!=null) {
                        ((NavigateCallback)getActivity()).popFragment();
                    }
                }
            }
        };
        mResultCode = getArguments().getInt("resultcode");
        // super.onCreate runs only after every field above is set.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);

        // The inflated view is cached. When the fragment comes back from the back stack, the
        // cached view is reused without rebuilding the list; onDestroyView detaches it so it can
        // be attached again.
        if (view == null) {
            InflateAgent.beginInflate(inflater, R.layout.recycle_view, null);
            view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            ButterKnife.bind(this, view);
            commonTitle.setText(TITLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            try {
                InputStreamReader inputReader = new InputStreamReader(getActivity().getAssets().open("location.json"), "UTF-8");
                BufferedReader bufReader = new BufferedReader(inputReader);

                StringBuilder sb = new StringBuilder();
                String line = "";
                // readLine drops line breaks, which is only whitespace between JSON tokens, so the
                // joined text still parses.
                while ((line = bufReader.readLine()) != null)
                    sb.append(line);


                arrayList = new ArrayList<>();
                Type type = new TypeToken<ArrayList<ChinaProvince>>() {
                }.getType();
                GsonBuilder gb = new GsonBuilder();
                Gson gson = gb.create();
                arrayList = gson.fromJson(sb.toString(), type);

                //加入当前定位地区
                ChinaProvince newChoiceProvince = new ChinaProvince();

                // Which head row is added depends on whether location is enabled and on whether a
                // LocationBean already exists.
                LocationBean locationBean = DataCenter.getInstance().getLocationBean();
                //已定位
                if (((MainPresenter)mPresenter).isEnable(mContext)) {
                    if (locationBean != null) {
                        newChoiceProvince.province = locationBean.getRealProvince();
                        newChoiceProvince.city = new ArrayList<>();
                        newChoiceProvince.city.add(locationBean.getRealCity());
                        newChoiceProvince.type = 2;
                        arrayList.add(0, newChoiceProvince);
                        String history = DataCenter.getInstance().getOldLocationBean();
                        // The stored history is the real location followed by the current province
                        // and city, saved when the user cancels the switch dialog. It suppresses
                        // the dialog for that same combination. For example, with a located
                        // Zhejiang + Hangzhou and a choice of Zhejiang + Hangzhou, the strings
                        // match ignoring case, so no dialog is shown.
                        boolean hasTrigger = (history!=null&&history.equalsIgnoreCase(locationBean.getRealLocation() + choiceProvince + choiceCity))
                                ? true : false;
                        if(  hasTrigger == false
                                && !(locationBean.getRealProvince() + locationBean.getRealCity()).equalsIgnoreCase(
                                choiceProvince + choiceCity
                        )
                                ){
                            showSwitchDialog(locationBean);
                        }
                    } else {
                        // Location is enabled but no LocationBean exists yet, so a placeholder row
                        // of type 4 is shown.
                        newChoiceProvince.type = 4;
                        arrayList.add(0, newChoiceProvince);
                    }
                } else {
                    // 未开启
                    newChoiceProvince.type = 3;
                    arrayList.add(0, newChoiceProvince);
                    // 604800000 ms equals 7 × 24 × 3600 × 1000, which is 7 days. The prompt is
                    // shown only when more time than that has passed since the stored
                    // "history_time".
                    long historyTime = SP.getInstance().readLong("history_time");
                    // 距上次提示超过7天
                    if (System.currentTimeMillis()-historyTime>604800000L) {
                        // 提示设置
                        CheckLocationDialogFragment fragment = CheckLocationDialogFragment.newInstance("定位服务未开启",
                            "请在系统设置打开定位服务开关，并允许示例广播使用定位服务", "知道了", "设置");

                        // mContext must be a FragmentActivity for this cast. showAllowingStateLoss
                        // lets the dialog be shown even after the activity's state has been saved.
                        FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                        fragment.showAllowingStateLoss(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "");
                    }
                }

                //加入原始地区
                ChinaProvince oldChoiceProvince = new ChinaProvince();
                oldChoiceProvince.province = choiceProvince;
                oldChoiceProvince.city = new ArrayList<>();
                oldChoiceProvince.city.add(choiceCity);
                oldChoiceProvince.type = 1;

                // This row is inserted at index 0 after the location row. The order becomes
                // original choice, then the location row, then the provinces from the JSON.
                arrayList.add(0, oldChoiceProvince);
                myadapter = new ProvinceAdapter(getActivity(), arrayList, new ProvinceAdapter.OnProvinceItemClickListener() {
                    @Override
                    public void onItemClick(ChinaProvince province) {
                        // Types 1 and 4 have no branch, so tapping those rows does nothing.
                        if (province.type == 0) {
                            // The province is stored here because cityReceiver later pairs it with
                            // the city returned by BirthCityFragment.
                            choiceProvince = StringUtils.getStringData(province.province);
                            BirthCityFragment birthCityFragment = new BirthCityFragment();
                            Bundle b = new Bundle();
                            b.putSerializable("province",province);
                            b.putParcelable("city", cityReceiver);
                            b.putParcelable("pop",popReceiver);
                            birthCityFragment.setArguments(b);
                            pushFragment(birthCityFragment, "地区");

                        }else if(province.type == 2) {
                            // getFirstCity reads the one city that was added for the located row.
                            choiceProvince = province.province;
                            choiceCity = province.getFirstCity();
                            Bundle sendData = new Bundle();
                            sendData.putString("provice",choiceProvince);
                            sendData.putString("city",choiceCity);
                            receiver.send(mResultCode, sendData);
                            ((NavigateCallback)getActivity()).popFragment();
                        } else if(province.type == 3) {
                            // 提示设置
                            CheckLocationDialogFragment fragment = CheckLocationDialogFragment.newInstance("定位服务未开启",
                                    "请在系统设置打开定位服务开关，并允许示例广播使用定位服务", "知道了", "设置",false);

                            FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                            fragment.showAllowingStateLoss(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                            FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()),
                                    "");
                        }
                    }
                });
                recyclerView.setAdapter(myadapter);
                myadapter.notifyDataSetChanged();
                // On an IOException the trace is printed and the view is returned with its title
                // and layout manager set but no adapter.
                bufReader.close();
                inputReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle())
        ;
    }

    @Override
    public void onDestroy() {
        // ButterKnife.unbind nulls the three bound view fields.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The cached view is removed from its old parent so the reuse in onCreateView can attach
        // it to a new container.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }


    /**
     * The back button is wired to this method by the generated ViewBinder.
     */
    @OnClick(R.id.common_back)
    public void onClick() {
        ((NavigateCallback)mContext).popFragment();
    }

    /**
     * The dialog offers two choices. "取消" saves the real location plus the current choice in
     * DataCenter and under "history_location" in SP, so the check in onCreateView skips the dialog
     * for that pair. "切换" adopts the located province and city, sends them to the caller and pops
     * the fragment.
     */
    private void showSwitchDialog(final LocationBean bean){
        final NiftyDialogBuilder builder = new NiftyDialogBuilder(mContext);
        // Touching outside does not dismiss the dialog, so the user has to pick one of the two
        // buttons.
        builder.setCanceledOnTouchOutside(false);
        builder.withMessage(String.format("当前定位城市是%s，是否切换到%s",bean.getLocationName(),bean.getLocationName())).withButton1Text("取消").setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                DataCenter.getInstance().setOldLocationBean(
                        bean.getRealLocation()+choiceProvince+choiceCity
                );
                SP.getInstance().write("history_location",DataCenter.getInstance().getOldLocationBean());
                builder.dismiss();
            }
        }).withButton2Text("切换").setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                builder.dismiss();
                choiceProvince = bean.getRealProvince();
                choiceCity = bean.getRealCity();
                Bundle sendData = new Bundle();
                sendData.putString("provice",choiceProvince);
                sendData.putString("city",choiceCity);
                receiver.send(mResultCode, sendData);
                ((NavigateCallback)getActivity()).popFragment();
            }
        }).show();
    }
}
