/*
 * Keeps the list of programs that have alarms, persists it under the "clock" storage key, and
 * keeps system alarms in step with it through ClockUtils. init must run first: it loads the cache
 * and subscribes to login and logout events. Logout cancels every alarm, while login also fetches
 * the user's alarm settings from the server and schedules each one. addClock and deleteClock
 * cancel or schedule alarms, update the in-memory list and save it, and respondClockPush turns an
 * alarm intent into navigation to the program page plus playback.
 */
package com.belnoro.android.feature.mine.favorite.presenter;

import android.app.Activity;
import android.content.Intent;

import com.belnoro.android.base.bean.BrandBean;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.extension.ContextUtilKt;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.utils.StorageUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * 闹钟管理类
 */
public enum ClockManager implements UserCenter.OnLoginEventListener, UserCenter.OnLogoutEventListener {

    INSTANCE;

    public static ClockManager getInstance() {
        return ClockManager.INSTANCE;
    }

    public static final String CLOCK = "clock";

    /**
     * Programs whose clockSetting holds "clockTime|dayString"; addClock replaces any entry that
     * has the same programId.
     */
    private ArrayList<Program> clockList = new ArrayList<>();

    private final UserModel mUserModel = new UserModel();

    public void init() {
        loadCache();
        UserCenter.getInstance().addEventListener(this);
    }

    /**
     * Returns true only when there is a current activity and the intent's "action" extra is 1005.
     * It then opens the brand page for the program id and starts that program's playback. Any
     * exception is printed and reported as false.
     */
    public static boolean respondClockPush(Intent intent) {
        try {
            Activity activity = AppManager.INSTANCE.getCurrentActivity();

            if (activity == null || intent.getIntExtra("action", 0) != 1005)
                return false;
            long programId = intent.getLongExtra("programId", 0);
            ContextUtilKt.pushRouter(activity, "/brand/ParentBrandHomeFragment", new Pair<>("programId", String.valueOf(programId)));

            //直接播放
            MediaManager.sharedInstance().toggle(new BrandAgent.Builder().setProgramId(String.valueOf(programId)).build());

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public ArrayList<Program> getClockList() {
        return clockList;
    }

    // 从闹钟缓存设置当前列表节目的闹钟信息
    public void updateFromClock(ArrayList<BrandBean> list) {
        if (ListUtil.exist(clockList) && ListUtil.exist(list)) {
            for (Program program : clockList) {
                for (BrandBean brandBean : list) {
                    if (brandBean != null && program.programId == brandBean.getProgramId()) {
                        brandBean.setClockSetting(program.clockSetting);
                        break;
                    }
                }
            }
        }
    }

    public void addClock(Clock clock) {
        // The program's earlier alarms are cancelled, then the new ones are scheduled before the
        // list entry is replaced; deleteCache drops any earlier entry for the same program so each
        // programId appears once.
        ClockUtils.deleteClock(clock);
        ClockUtils.addClock(clock);
        deleteCache(clock);

        // Stores the clockTime that ClockUtils.addClock may just have recomputed for repeating
        // alarms, joined to the flags in the layout the Clock constructor parses.
        clock.program.clockSetting = clock.clockTime + "|" + clock.dayString;
        clockList.add(clock.program);

        saveCache();
    }

    public void deleteClock(Clock clock) {
        ClockUtils.deleteClock(clock);
        deleteCache(clock);

        saveCache();
    }

    /***********************************************启动app 登录成功 获取用户订阅节目的闹钟设置接口**************************************************/

    private void getUserClockSetting() {
        mUserModel.getUserClockSetting(new AjCallback<ArrayList<Program>>() {
            @Override
            public void onResponse(ArrayList<Program> userClocks) {
                super.onResponse(userClocks);
                try {
                    // Existing alarms are cancelled before the server's list is applied; the new
                    // alarms are added inside the notification-permission callback whatever its
                    // result.
                    clearClock();

                    PermissionManager.getInstance().setContext(AppManager.getInstance().getCurrentActivity());
                    PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJNotificationPermission, (type, hasPermission) -> {
                        addUserClock(userClocks);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    private void addUserClock(ArrayList<Program> userClocks) {
        for (int i = 0; i < userClocks.size(); i++) {
            addClock(new Clock(userClocks.get(i)));
        }
    }

    private void clearClock() {
        // deleteClock removes entries from clockList, so iterate over a copy
        ArrayList<Program> programs = new ArrayList<>(clockList);
        for (int i = 0; i < programs.size(); i++) {
            deleteClock(new Clock(programs.get(i)));
        }

        // Clearing the list and removing the storage key afterwards drops the saved list entirely
        // rather than leaving an empty one stored.
        clockList.clear();
        StorageUtils.remove(CLOCK);
    }

    /*********************************************************闹钟缓存***********************************************************/

    private void loadCache() {
        // If loading throws, the initial list is kept; if it returns null, the check below
        // replaces it, so clockList is never null afterwards.
        try {
            clockList = StorageUtils.load(CLOCK, new TypeToken<ArrayList<Program>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (clockList == null) {
            clockList = new ArrayList<>();
        }
    }

    private void saveCache() {
        StorageUtils.save(CLOCK, clockList);
    }

    /**
     * Removes only the first entry with the clock's programId; callers save the list afterwards.
     */
    private void deleteCache(Clock clock) {
        if (clock == null || clockList == null) return;

        for (int i = 0; i < clockList.size(); i++) {
            if (clockList.get(i).programId == clock.program.programId) {
                clockList.remove(i);
                break;
            }
        }
    }

    /******************************************************************监听************************************************************/

    @Override
    public void onLoginComplete(User user) {
        // The settings request is issued before the local alarms are cleared; its response handler
        // clears again before adding the server's alarms.
        getUserClockSetting();
        clearClock();
    }

    @Override
    public void onLogoutComplete() {
        clearClock();
    }
}
