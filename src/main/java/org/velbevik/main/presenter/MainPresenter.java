/*
 * Runs the main screen's startup requests and builds the home tab list. requestHomeTabs fetches
 * tabs for the selected location and filters them. If nothing usable arrives, it falls back to a
 * stored copy or two built-in tabs, then parseChoiceTab orders the result: fixed tabs first, then
 * the user's saved choices, then the rest. mainRequest loads app config, user tags and the city
 * list, then either follows a launch schema from the activity intent or checks whether a live room
 * should open. requestForceUpdate limits non-forced update dialogs to one a week, and onDestroy
 * cancels model requests.
 */
package org.velbevik.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.common.BasePresenterImpl;
import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.extension.ContextUtilKt;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.manager.LoadingManger;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.user.UserPresenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.utils.StorageUtils;
import com.belnoro.android.feature.mine.setting.model.UpdateModel;
import com.belnoro.android.feature.mine.setting.model.bean.UpdateInfo;
import com.belnoro.android.feature.mine.setting.ui.UpdateDialog;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.velbevik.advertisement.model.AdvContent;
import org.velbevik.advertisement.viewmodel.AdvViewModel;
import org.velbevik.main.model.MainModel;
import org.velbevik.main.model.bean.CustomTab;
import org.velbevik.main.model.bean.SearchPlaceBean;
import org.velbevik.newliveroom.bean.LiveParams;
import org.velbevik.newliveroom.manager.LiveRoomBgListRepository;
import org.velbevik.newliveroom.ui.LiveRoomParentFragment;
import org.velbevik.radiostation.model.RadioStationModel;
import org.velbevik.radiostation.newRadio.bean.HomePageSearchBarBean;
import org.velbevik.recommendhome.model.bean.ActivityEnterBean;
import org.greenrobot.eventbus.EventBus;

public class MainPresenter extends BasePresenterImpl {

    /**
     * Storage key for the last non-empty filtered tab list. It is read back whenever a request
     * fails or yields no usable tabs.
     */
    public static final String HOME_TAB_LIST = "home_tab_list";
    private final MainModel mMainModel;
    private final UserPresenter userPresenter;
    private final UpdateModel mUpdateModel;
    private final RadioStationModel mRadioStationModel;

    public MainPresenter(Context context) {
        super(context);
        userPresenter = new UserPresenter(context);
        mUpdateModel = new UpdateModel();
        mMainModel = new MainModel();
        mRadioStationModel = new RadioStationModel();
    }

    //拉取首页上方tab内容
    public void requestHomeTabs(boolean useReserve, AjCallback<ArrayList<CustomTab.Tab>> callback){
       // The selected location's position and useReserve go to the server. Both outcomes end in
       // postOnGetHomeTabs, so the caller's callback only ever gets onResponse, never onError.
       mMainModel.indexTab(LocationInfoManager.getInstance().getSelectLocation().getPosition(), useReserve, new AjCallback<ArrayList<CustomTab.Tab>>(){
           @Override
           public void onResponse(ArrayList<CustomTab.Tab> tabs) {
               super.onResponse(tabs);
               ArrayList<CustomTab.Tab> list = validAndUpdate(tabs);
               postOnGetHomeTabs(list, callback);
           }

           @Override
           public void onError(String code, String msg) {
               super.onError(code, msg);
               // A null list makes postOnGetHomeTabs use the stored copy or the built-in defaults.
               postOnGetHomeTabs(null, callback);
           }
       });
    }

    public void getHomePageSearchBarInfo(AjCallback<HomePageSearchBarBean> callback){
        mMainModel.getHomePageRadioInfo(new AjCallback<HomePageSearchBarBean>() {
            @Override
            public void onResponse(HomePageSearchBarBean homePageSearchBarBean) {
                super.onResponse(homePageSearchBarBean);
                // Results pass straight through to the caller; unlike the tab list, nothing is
                // stored.
                callback.onResponse(homePageSearchBarBean);

            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                callback.onError(code, msg);
            }
        });
    }
    //过滤tab类型
    private ArrayList<CustomTab.Tab> validAndUpdate(ArrayList<CustomTab.Tab> list){
        ArrayList<CustomTab.Tab> result = new ArrayList<>();
        boolean checkElder = SPUtil.readBoolean("ELDER_VERSION_FLAG");
        // Null or empty input yields an empty list, which postOnGetHomeTabs treats the same as a
        // failed request.
        if (!ListUtil.exist(list)) return result;

        for (int index = 0; index < list.size(); index++){
            CustomTab.Tab tab = list.get(index);
            // In elder mode only tabs of type 2 survive; otherwise every non-null valid tab does.
            // Example: tabs of types 1, 2 and 3 with the flag set leave only the type 2 tab.
            if (tab != null && tab.isValid() && (tab.getTab_type() == 2 || !checkElder)){
                result.add(tab);
            }
        }
        return result;
    }

    //回传数据前控制tab类型
    private void postOnGetHomeTabs(ArrayList<CustomTab.Tab> list, AjCallback<ArrayList<CustomTab.Tab>> callback) {
        ArrayList<CustomTab.Tab> temp;
        if (ListUtil.exist(list)) {
            // Only a non-empty list replaces the stored copy, so a failed or empty response never
            // erases the last good tabs.
            StorageUtils.save(HOME_TAB_LIST, list);
        } else {
            Type type = new TypeToken<ArrayList<CustomTab.Tab>>() {
            }.getType();
            // The TypeToken keeps the element type, which generic erasure would otherwise lose, so
            // the stored JSON loads back as Tab objects.
            temp = (ArrayList<CustomTab.Tab>) StorageUtils.load(HOME_TAB_LIST, type);
            list = temp == null ? new ArrayList<>() : temp;
            // When nothing was stored either, two built-in tabs of types 1 and 2 are used, so the
            // home page has tabs to show.
            if (!ListUtil.exist(list)) {
                list.add(new CustomTab.Tab(1, "\u53d1\u73b0"));
                list.add(new CustomTab.Tab(2, "\u542c\u5e7f\u64ad"));
            }
        }
        ArrayList<CustomTab.Tab> result = new ArrayList<>();
        // The filter from validAndUpdate runs again, so a stored or built-in list is checked
        // against the current elder flag. With the flag set, the built-in pair shrinks to its type
        // 2 tab, if that tab is valid.
        boolean checkElder = SPUtil.readBoolean("ELDER_VERSION_FLAG");
        for (int index = 0; index < list.size(); index++) {
            CustomTab.Tab tab = list.get(index);
            if (tab != null && tab.isValid() && (tab.getTab_type() == 2 || !checkElder)) {
                result.add(tab);
            }
        }
        // With a null callback the list is still filtered, and parseChoiceTab still rewrites the
        // saved choices, but nothing is delivered.
        if (callback != null) callback.onResponse(parseChoiceTab(result));
    }

    /**
     * Orders source as follows: fixed tabs (getFixed() == 1) in source order, then the user's
     * saved choices in saved order, then every remaining source tab. It also rewrites the saved
     * choices. Example: source A (fixed), B, C, D with saved D, B gives A, D, B, C. Expects a
     * non-null source with no null elements.
     */
    public ArrayList<CustomTab.Tab> parseChoiceTab(ArrayList<CustomTab.Tab> source) {
        ArrayList<CustomTab.Tab> topList = new ArrayList();
        for (int i = 0; i < source.size(); i++) {
            CustomTab.Tab tab = source.get(i);
            if (tab.getFixed() == 1) {
                topList.add(tab);
            }
        }

        Type type = new TypeToken<ArrayList<CustomTab.Tab>>() {}.getType();
        // Saved choices may include tabs the server has since removed; they are matched against
        // source by tab id alone.
        ArrayList<CustomTab.Tab> newAdd = (ArrayList<CustomTab.Tab>) StorageUtils.load("choice_tab_list", type);
        newAdd = newAdd == null ? new ArrayList<>() : newAdd;

        // keep only saved choices that still exist in source and are not fixed
        ArrayList<CustomTab.Tab> list = new ArrayList<>();
        for (int i = 0; i < newAdd.size(); i++) {
            CustomTab.Tab fu = newAdd.get(i);
            for (int j = 0; j < source.size(); j++) { // source 的数据
                CustomTab.Tab u = source.get(j);
                // Ids are compared case-insensitively. A duplicate id in source or in the saved
                // list adds the matching source tab more than once.
                if (StringUtils.getStringData(fu.getTab_id()).equalsIgnoreCase(StringUtils.getStringData(u.getTab_id()))) {
                    if (u.getFixed() != 1) {
                        list.add(u);
                    }
                }
            }
        }
        // The pruned list replaces the stored one, so choices for tabs that vanished or became
        // fixed are dropped for good.
        StorageUtils.save("choice_tab_list", list);

        topList.addAll(list);
        for (int i = 0; i < source.size(); i++) {
            CustomTab.Tab u = source.get(i);
            // The entries in topList are the source objects themselves, so a tab already placed is
            // skipped even if Tab.equals compares by identity.
            if (!topList.contains(u)) {
                topList.add(u);
            }
        }
        return topList;
    }

    public void mainRequest() {
        // Handling a schema and jumping to a live room need a FragmentActivity, so any other
        // context skips every startup request.
        if (!(mContext instanceof FragmentActivity)) return;
        requestAppConfig();
        // The user tag and city list requests get null callbacks; their results are not handled
        // here.
        userPresenter.requestUserTag(null);
        mRadioStationModel.getCityList(null);

        // 有scheme不去请求直播间状态
        if (!tryResponseSchema((FragmentActivity) mContext, ((FragmentActivity) mContext).getIntent())) {
            // tryResponseSchema both tests for a schema and routes it, so an intent with a schema
            // has already been handled here and the live check is skipped.
            mMainModel.checkLiveStatus(new AjCallback<LiveParams>() {
                @Override
                public void onResponse(LiveParams liveParams) {
                    super.onResponse(liveParams);
                    // Only a positive phId, as parsed by NumberUtil.stringToLong, opens the live
                    // room and posts the event with code 60.
                    if (liveParams != null && NumberUtil.stringToLong(liveParams.phId) > 0) {
                        tryJumpLiveRoom(NumberUtil.stringToLong(liveParams.phId));
                        EventBus.getDefault().post(new MyEventBean(60));
                    }
                }
            });
        }
    }

    /**
     * 进入直播间权限检查
     */
    private void tryJumpLiveRoom(long phid) {
        // The PermissionManager singleton is pointed at this presenter's context before the check
        // runs.
        PermissionManager.getInstance().setContext(mContext);
        PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJMicrophonePermission, (type, hasPermission) -> {
            // The live room fragment is pushed once the check calls back, whatever hasPermission
            // reports.
            ContextUtilKt.pushFragment(mContext, LiveRoomParentFragment.newInstance(phid));
        });
    }

    public void floatAdv(AjCallback<ActivityEnterBean> callback) {
        mMainModel.floatingAd(callback);
    }

    public void requestAppConfig() {
        mMainModel.getAppConfig(new AjCallback<AppConfig>() {
            @Override
            public void onResponse(AppConfig config) {
                // AppConfig.update runs first, then the GIF, loading image and live background
                // settings are refreshed. config is used without a null check.
                AppConfig.update(config);
                InputManager.getInstance().getGifManager().update(config.getGifConfig());
                // 加载图配置保存
                LoadingManger.getInstance().setLoadingList(config.getLoading_img());
                // 拉取直播间背景配置
                LiveRoomBgListRepository.fetchFromServer();
            }

            @Override
            public void onError(String code, String msg) {
            }
        });

        // Runs independently of the config request; neither waits for the other.
        mMainModel.getRadioAssistant(new AjCallback<HashMap<String, String>>() {
            @Override
            public void onResponse(HashMap<String, String> stringStringHashMap) {
                super.onResponse(stringStringHashMap);
                // Stores the gray_chat value, which is null if the key is absent, under
                // gray_chat_mode, then posts the event with code 50.
                SPUtil.write("gray_chat_mode", stringStringHashMap.get("gray_chat"));
                EventBus.getDefault().post(new MyEventBean(50));
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    public void getSearchKeywords(AjCallback<SearchPlaceBean> callback) {
        mMainModel.getSearchKeywords(callback);
    }

    // 解析schema路径
    public boolean tryResponseSchema(FragmentActivity activity, Intent intent) {
        // 解析外部schema
        if (intent != null) {
            // All four extras are read first. They are then tried in a fixed order: the schema
            // Uri, the advSchema string, then the advParams and advContent pair. The first one
            // present is routed.
            Uri schemaPath = (Uri) intent.getParcelableExtra("schema");
            String advSchemaPath = intent.getStringExtra("advSchema");
            AdvContent advContent = (AdvContent) intent.getSerializableExtra("advContent");
            HashMap<String, String> advParams = (HashMap<String, String>) intent.getSerializableExtra("advParams");
            if (schemaPath != null) {
                SchemaPath.schemaResponse(activity, schemaPath);
                return true;
            }
            if (advSchemaPath != null) {
                // toPaidResource 跳转前添加referrer_scene、location参数
                if (advSchemaPath.contains("belnoro://wireless/toPaidResource")) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("referrer_scene", "app_launch");
                    params.put("location", "app_launch");
                    advSchemaPath = StringUtils.appendUrlParam(advSchemaPath, params);
                    SchemaPath.schemaResponse(activity, advSchemaPath);
                } else {
                    SchemaPath.schemaResponse(activity, advSchemaPath);
                }

                return true;
            }
            // Both extras must be present. With only one, nothing is routed and false is returned.
            if (advParams != null && advContent != null) {
                ViewModelProvider provider = new ViewModelProvider(activity);
                AdvViewModel vm = provider.get(AdvViewModel.class);
                vm.clickJump(advParams, advContent);
                return true;
            }
        }
        // False means nothing was routed, including when the intent is null; mainRequest then
        // checks the live status.
        return false;
    }

    //强制升级
    public void requestForceUpdate(){
        this.mUpdateModel.requestUpdate(new AjCallback<UpdateInfo>(){
            @Override
            public void onResponse(UpdateInfo info) {
                super.onResponse(info);

                if (info.isUpdate()){
                    //　强制升级直接显示新版本
                    if (info.isForce()){
                        // Forced updates skip the weekly limit and show on every call.
                        UpdateDialog.show(mContext, info, info.isForce());
                    }else{//　非强制升级显示一周一次新版本
                        Calendar calendar = Calendar.getInstance();
                        // Builds today as year-month-day without zero padding, the same form that
                        // the yyyy-M-d pattern below parses.
                        String today = String.format(Locale.CHINA, "%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                        String last = SPUtil.readString("update-version-check");
                        // No stored date means this is the first non-forced prompt: record today
                        // and show the dialog.
                        if (TextUtils.isEmpty(last)){
                            SPUtil.write("update-version-check", today);
                            UpdateDialog.show(mContext, info, info.isForce());
                        }else{
                            try{
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
                                Date last_date = sdf.parse(last);
                                Date now = sdf.parse(today);
                                // Both dates parse to local midnight, so dividing by one day's
                                // milliseconds counts whole days. Six days since the last prompt
                                // gives 6 and no dialog; seven gives 7, which updates the stored
                                // date and shows the dialog.
                                if ((now.getTime() - last_date.getTime()) / (1000 * 60 * 60 * 24) >= 7) {
                                    SPUtil.write("update-version-check", today);
                                    UpdateDialog.show(mContext, info, info.isForce());
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first. Then pending main and update model requests are cancelled
        // and the user presenter is destroyed.
        mMainModel.cancelAll();
        mUpdateModel.cancelAll();
        userPresenter.onDestroy();
    }
}
