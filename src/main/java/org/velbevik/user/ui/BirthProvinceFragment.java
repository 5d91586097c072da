/*
 * Lets the user pick a province and then a city, and reports both to the ResultReceiver given to
 * newInstance, under the result code also given there. The province list is parsed from the
 * location.json asset with Gson. Tapping a province pushes a BirthCityFragment that carries that
 * province and two receivers created in onCreate. The city picker answers through those receivers:
 * code 4 carries the city, which is combined with the remembered province and forwarded, and code
 * 22 pops this fragment.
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
import com.belnoro.android.support.frame.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.user.ui.adapter.ProvinceAdapter;

/**
 * 选择省份
 */
public class BirthProvinceFragment extends BaseFragment {
    RecyclerView recyclerView;
    private ProvinceAdapter myadapter;
    private ArrayList<ChinaProvince> arrayList;
    TextView commonTitle;
    ImageView commonBack;
    /**
     * Cached root view, built only once by onCreateView and returned again on later calls.
     */
    private View view;
    private int mResultCode;
    private ResultReceiver receiver1, receiver2, receiver3;
    RelativeLayout rlBar;
    /**
     * Set from the tapped province before the city picker is pushed, so it is in place when code 4
     * arrives.
     */
    String choiceProvice = "provice";
    String choiceCity = "city";

    /**
     * The caller's receiver gets the final province/city bundle under resultCode.
     */
    public static BirthProvinceFragment newInstance(ResultReceiver receiver, int resultCode) {
        BirthProvinceFragment detail = new BirthProvinceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", receiver);
        bundle.putInt("resultcode", resultCode);
        detail.setArguments(bundle);
        return detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        receiver1 = bundle.getParcelable("receiver");
        // Receives the chosen city and reports province and city to the caller
        receiver2 = new ResultReceiver(null) {
            // With a null Handler, onReceiveResult runs on the thread that calls send, so in one
            // process the city picker's send reaches this code before that picker pops itself.
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Only code 4 is handled. The forwarded bundle has keys "provice" and "city", and
                // city is "" when the tapped province has no cities.
                if (resultCode == 4) {
                    if (receiver1 != null) {
                        choiceCity = resultData.getString("city");
                        Bundle bundle = new Bundle();
                        bundle.putString("provice", choiceProvice);
                        bundle.putString("city", choiceCity);
                        receiver1.send(mResultCode, bundle);
                    }
                }
            }
        };
        // Closes this picker once the city picker is done
        receiver3 = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Code 22 arrives after code 4 from the city picker, so the result has already
                // been forwarded when this fragment pops.
                if (resultCode == 22) {
                    if (receiver3 != null) {
                        popFragment();
                    }
                }
            }
        };
        // Read after the receivers are created; their callbacks fire only once a city is picked
        // later.
        mResultCode = bundle.getInt("resultcode");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a re-created view the cached root is returned as is, which skips inflation, binding,
        // the margin change and the JSON load.
        if (view == null) {
            view = inflater.inflate(R.layout.recycle_view, null);
            view.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
            ButterKnife.bind(this, view);
            LinearLayout.LayoutParams titleBarParams = (LinearLayout.LayoutParams) rlBar.getLayoutParams();
            titleBarParams.topMargin += ScreenSize.getStatusHeight(mContext);

            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            InputStreamReader inputStreamReader = null;
            try {
                // The whole asset is read line by line into one string; dropping the line breaks
                // leaves the JSON unchanged.
                inputStreamReader = new InputStreamReader(getActivity().getAssets().open("location.json"), "UTF-8");
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                arrayList = new ArrayList<>();
                // The TypeToken keeps the element type ChinaProvince, which a plain
                // ArrayList.class would lose to erasure.
                Type listType = new TypeToken<ArrayList<ChinaProvince>>() {
                }.getType();
                Gson gson = new GsonBuilder().create();
                arrayList = gson.fromJson(builder.toString(), listType);
                // The tapped province goes to a new BirthCityFragment, with receiver2 under "city"
                // and receiver3 under "pop", the keys that fragment's onCreate reads.
                myadapter = new ProvinceAdapter(mContext, arrayList, province -> {
                    choiceProvice = StringUtils.getStringData(province.province);
                    final BirthCityFragment eventDetailFragment = new BirthCityFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("province", province);
                    bundle.putParcelable("city", receiver2);
                    bundle.putParcelable("pop", receiver3);
                    eventDetailFragment.setArguments(bundle);
                    pushFragment(eventDetailFragment, "地区");
                });
                recyclerView.setAdapter(myadapter);
                myadapter.notifyDataSetChanged();
                reader.close();
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            commonTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
            commonBack.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId());
        }
        return view;
    }

    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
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

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached root from its old parent so the next onCreateView can return it,
        // because a view that still has a parent cannot be added to a new one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }

    /**
     * Back button handler, reached through the view binder's debounced listener.
     */
    public void onClick() {
        popFragment();
    }

}
