/*
 * Keeps the in-memory list of favourited programs and serves it through the data-command
 * interface, telling a server about each change. When logged out, the list is edited locally:
 * pinned entries stay in front, a clock list is kept in ACache, and the server gets a request with
 * no listener. When logged in, additions wait for server replies, which reach onRecvResult and are
 * merged into the list. Pending requests sit in _cbMap from ResultToken to the caller's DataToken,
 * so each reply is dispatched once. init loads the list from shared preferences, saveCache writes
 * it back, and responseProxy sets isFavorited on programs returned by other sources.
 */
package org.velbevik.framework.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velbevik.ajstatistics.StatisticManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.controller.InitManager;
import com.belnoro.android.base.utils.UUIDs;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.MyEventBean;
import org.velbevik.entity.MyfavorData;
import org.velbevik.entity.Point;
import org.velbevik.entity.TotalFans;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.ClockSettingUtil;
import org.greenrobot.eventbus.EventBus;

public class FavoriteProgramDS extends DataSourceProxy implements OnRecvResultListener, UserCenter.UserCenterEventListener {
    private final static String TAG = "FavoriteProgramDS:";
    /**
     * Filled when a request is sent with this object as listener and emptied on the first reply
     * for that token; a reply whose token is not here is ignored.
     */
    private Map<ResultToken, DataToken> _cbMap = new HashMap<ResultToken, DataToken>();
    /**
     * Filter modes for getProgramIds(int); any other value, such as 0, keeps every program.
     */
    private final static int TYPE_TOP = 1;
    private final static int TYPE_UNTOP = 2;

    /**
     * The same list object is handed out by getProgramsFromCache and placed in results, so callers
     * see every later edit.
     */
    private ArrayList<Program> mCacheProgramList;

    private static FavoriteProgramDS mInstance;

    private FavoriteProgramDS() {
        mCacheProgramList = new ArrayList<>();
        // Registering here lets the singleton clear the list on logout.
        UserCenter.getInstance().addEventListener(this);
    }

    /**
     * Needs a current Activity, because initCache reads preferences through getCurrentActivity;
     * loaded entries are appended to whatever is already listed.
     */
    public void init() {
        initCache();
    }

    public static FavoriteProgramDS getInstance() {
        if (mInstance == null) {
            mInstance = new FavoriteProgramDS();
        }
        return mInstance;
    }

    public String dataSourceName() {
        return "favorite";
    }

    @Override
    public IDataToken doCommand(DataCommand command, IDataRecvHandler eventHandler) {
        // The token carries the handler and command; commands that only edit the list return it
        // with no data set.
        DataToken dt = new DataToken();
        dt.setDataRecvHandler(eventHandler);
        dt.setDataInfo(command);
        switch (command.getType()) {
            case "sort_program":
                // Removing and then adding moves the program to the front of the non-top block
                // when logged out. When logged in, the list is left as it is for server replies
                // to rebuild.
                Program program = (Program) command.getParam().get("p");
                if (!UserCenter.getInstance().isLogin()) {
                    removeProgramFromCache(program);
                    addProgramToCache(program);
                }
                break;
            case "favorite_program":
                favoriteProgram(command, dt);
                break;
            case "get_favorite_program_list":
                getFavoriteProgramList(command, dt);
                break;
            // Clears memory only; the stored preferences keep the old list until saveCache runs.
            case "clear_favorite_program_list":
                removeAllProgramFromCache();
                break;
            default:
                break;
        }
        return dt;
    }

    @Override
    public boolean isSynchronous(String type, Map<String, ?> param) {
        // Reports false for every command, although favoriteProgram and getFavoriteProgramList
        // mark their tokens sync themselves.
        return false;
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        DataToken dt = _cbMap.get(resultToken);
        if (dt != null) {
            // Removed before dispatch so each pending token receives exactly one event.
            _cbMap.remove(resultToken);
            if (!result.getSuccess()) {
                // A failed reply leaves the list unchanged.
                dt.dispatchErrorEvent(result.getCode(), result.getMessage(), this, null);
            } else {
                switch (resultToken.getType()) {
                    case "favorite_program_direct":
                        Point point = (Point) result.getMeta().get("point");
                        TotalFans totalFans = (TotalFans) result.getData();
                        HashMap<String, Object> map = (HashMap<String, Object>) resultToken.getObject();
                        Program program = (Program) map.get("program");
                        // The dialog opens only when the server flags a first favourite and the
                        // "live_clock_switch" preference is on, which it is by default.
                        if (totalFans.isFirstFav == 1) {
                            if (SP.getInstance().readBoolean("live_clock_switch", true)) {
                                MyDialogUtil.showLiveClockDialog(InitManager.getInstance().getCurrentActivity(), program, point);
                            }
                        }

                        // "f" equal to "1" means favorite and a program not yet listed goes first;
                        // any other value unfavorites it.
                        if (String.valueOf(map.get("f")).equalsIgnoreCase("1")) {
                            if (!isFavorite(program.programId)) {
                                mCacheProgramList.add(0, program);
                            }
                        } else {
                            remove(program);
                        }
                        // Both values come back from the request parameters as text; "p" was sent
                        // as String.valueOf(programId).
                        StatisticManager.getInstance().pushCommunityFavorte(NumberUtil.stringToLong(String.valueOf(resultToken.getParametets().get("p"))),
                                Integer.parseInt(String.valueOf(resultToken.getParametets().get("f"))));
                        break;
                    case "get_program_list_by_ids":
                        if (result.getData() != null) {
                            MyfavorData myfavorData = (MyfavorData) result.getData();
                            // Merges rather than replaces: entries with a matching id are swapped
                            // in place, new ones appended, and entries missing from the reply
                            // stay.
                            updateFavoritePrograms(myfavorData.myfavor);
                        }
                        break;
                    case "get_favorite_program_list_direct":
                        if (result.getData() != null) {
                            MyfavorData myfavorData1 = (MyfavorData) result.getData();
                            updateFavoritePrograms(myfavorData1.myfavor);
                        }
                        break;

                }
                // Every successful reply reaches the caller, including types the switch does not
                // handle.
                dt.dispatchDataEvent(result, this, null);
            }
        }
    }

    /**
     * 收藏节目
     *
     * @param command
     * @param dt
     */
    private void favoriteProgram(DataCommand command, DataToken dt) {
        // Posted before any check, so it goes out even when the abtest limit refuses the change.
        EventBus.getDefault().post(new MyEventBean(14));

        // "f" must be an integer string or parseInt throws; 1 adds the program, any other value
        // removes it.
        int f = Integer.parseInt((String) command.getParam().get("f"));
        Program program = (Program) command.getParam().get("po");
        // Abtest programs are refused once five or more favourites are held; the caller gets a
        // failed result with a fixed code and the list is not touched.
        if (program.isAbtest && isAbtestProgramFull()) {
            Result<Object> result = new Result<>(false, null, "123456", "");
            dt.setData(result);
            dt.setSync(true);
        } else {
            ArrayList<Program> arrayList;
            if (f == 1) {
                arrayList = addProgramToCache(program);
            } else {
                arrayList = removeProgramFromCache(program);
            }
            // The edited list is set on the token right away and marked sync, so the caller can
            // read it without waiting for the server.
            Result<ArrayList<Program>> result = new Result<>(true, arrayList);
            dt.setData(result);
            dt.setSync(true);
            ResultToken rt;

            Context context = InitManager.getInstance().getCurrentActivity();

            if (UserCenter.getInstance().isLogin()) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("p", String.valueOf(program.programId));
                param.put("f", command.getParam().get("f"));

                HashMap<String, Object> objectParam = new HashMap<>();
                objectParam.put("program", program);
                objectParam.put("f", command.getParam().get("f"));

                // The object map returns in onRecvResult, which needs the program and "f" to
                // update the list after the reply.
                rt = (DataManager.getInstance().getData("favorite_program_direct", this, param, objectParam));
                this._cbMap.put(rt, dt);
            } else {
                HashMap<String, Object> param = new HashMap<>();
                param.put("p", String.valueOf(program.programId));
                param.put("f", command.getParam().get("f"));
                // Logged out, the request also carries the device id and every listed id, read
                // after the local edit above.
                param.put("d", UUIDs.getUUID(context));
                param.put("ps", getProgramIds());

                // A null listener means no reply is handled for this request.
                DataManager.getInstance().getData("favorite_program_unreg", null, param);
                StatisticManager.getInstance().pushCommunityFavorte(program.programId, Integer.parseInt(String.valueOf(command.getParam().get("f"))));
            }

            // Compares the raw parameter, so only the exact string "0" deletes the clock.
            if (command.getParam().get("f").equals("0")) {
                // delete the program's alarm clock
                ClockSettingUtil.deleteSingleClock(context,program);
            }
        }
    }

    /**
     * getFavoriteProgramList
     *
     * @param command
     * @param dt
     */
    private void getFavoriteProgramList(DataCommand command, DataToken dt) {
        // Absent keys turn into the text "null" through String.valueOf.
        String i = String.valueOf(command.getParam().get("i"));
        String c = String.valueOf(command.getParam().get("c"));
        // The cached list is set as the result first, so a sync token still holds data.
        ArrayList<Program> programArrayList = getProgramsFromCache();
        Result<ArrayList<Program>> result = new Result<>(true, programArrayList);
        dt.setData(result);
        ResultToken rt;
        HashMap<String, Object> param = new HashMap<>();
        if (UserCenter.getInstance().isLogin()) {
            param.put("i", i);
            param.put("c", String.valueOf(c));
            rt = DataManager.getInstance().getData("get_favorite_program_list_direct", this, param);
        } else {
            // For example, ids 5 and 9 give "ids" = "5,9".
            if (programArrayList != null && programArrayList.size() > 0) {
                StringBuilder str = new StringBuilder();
                for (Program p : programArrayList) {
                    if (str.length() > 0) {
                        str.append(",");
                    }
                    str.append(p.programId);
                }
                param.put("ids", str.toString());
            } else {
                param.put("ids", "1");
            }
            param.put("i", i);
            if (programArrayList != null) {
                // Logged out, "c" is the local list size rather than the command's value.
                param.put("c", String.valueOf(programArrayList.size()));
            }
            rt = (DataManager.getInstance().getData("get_program_list_by_ids", this, param));
        }
        // If DataManager returns no token, the caller reads the cached list at once; otherwise the
        // token waits in _cbMap for the reply.
        dt.setSync(rt == null);
        if (rt != null) {
            this._cbMap.put(rt, dt);
        }
    }

    /**
     * Nothing is saved when no Activity is current; wrapping in Result gives the shape
     * parseProgramsResult reads back.
     */
    public void saveCache() {
        Context context = InitManager.getInstance().getCurrentActivity();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
            Result<ArrayList<Program>> result = new Result<>(true, mCacheProgramList);
            preferences.edit().putString("favoritePrograms", new Gson().toJson(result)).commit();
        }
    }

    /**
     * init cache
     */
    private void initCache() {
        Context context = InitManager.getInstance().getCurrentActivity();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
            // A missing key yields "", which parseProgramsResult turns into an empty list.
            String favoriteProgramJson = preferences.getString("favoritePrograms", "");
            Result<ArrayList<Program>> result = parseProgramsResult(favoriteProgramJson);

            if (result != null && result.getData() != null) {
                for (Program program : result.getData()) {
                    // Stored programs are marked favourited because the flag is not relied on from
                    // the stored JSON.
                    program.isFavorited = true;
                    mCacheProgramList.add(program);
                }
            }
        }
    }

    /**
     * get fav programs ids,split by commas,likes: 1,2,3
     *
     * @return
     */
    private String getProgramIds(int type) {
        // Returns "" when the list is empty or nothing passes the filter. Example: [id 3 pinned,
        // id 7 not pinned] gives "3" for TYPE_TOP, "7" for TYPE_UNTOP and "3,7" otherwise.
        String ids = "";
        if (mCacheProgramList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Program program : mCacheProgramList) {
                if (type == TYPE_TOP && !program.isTop()) {
                    continue;
                }
                if (type == TYPE_UNTOP && program.isTop()) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(program.programId);
            }
            ids = sb.toString();
        }
        return ids;
    }

    public String getProgramIds() {
        return getProgramIds(0);
    }

    public String getTopProgramIds() {
        return getProgramIds(TYPE_TOP);
    }

    public String getUntopProgramIds() {
        return getProgramIds(TYPE_UNTOP);
    }


    public String getProgramIdsDefault(String defaultIds) {
        // Falls back to defaultIds only when no program is listed.
        return !TextUtils.isEmpty(getProgramIds()) ? getProgramIds() : defaultIds;
    }


    /**
     * 解析包含节目数据的result
     *
     * @param result
     * @return
     */
    private Result<ArrayList<Program>> parseProgramsResult(String result) {
        Result<ArrayList<Program>> obj = null;
        if (result != null && !result.equalsIgnoreCase("")) {
            Type t = new TypeToken<Result<ArrayList<Program>>>() {
            }.getType();
            try {
                // Any exception, including one from setSuccess on a null parse, falls back to an
                // empty successful result, so callers never receive null.
                obj = new GsonBuilder().create().fromJson(result, t);
                obj.setSuccess(true);
            } catch (Exception e) {
                obj = new Result<>(true, new ArrayList<Program>());
            }
        } else {
            obj = new Result<>(true, new ArrayList<Program>());
        }

        return obj;
    }

    /**
     * get programs from cache
     *
     * @return
     */
    public ArrayList<Program> getProgramsFromCache() {
        // Returns the live list, not a copy.
        return mCacheProgramList;
    }

    private ArrayList<Program> addProgramToCache(Program p) {
        // Logged in, nothing changes and the list is returned as is; the server reply adds the
        // program later.
        if (!UserCenter.getInstance().isLogin() && p != null) {
            p.isFavorited = true;
            Context context = InitManager.getInstance().getCurrentActivity();
            // A program already listed is not moved, but the first-favourite dialog check below
            // still runs.
            int index = isExist(p.programId);
            if (index == -1) {
                // Inserts before the first non-pinned entry: [T1, T2, N1] becomes [T1, T2, p, N1];
                // if all are pinned or the list is empty, the contains check fails and p is
                // appended.
                for (int i = 0; i < mCacheProgramList.size(); i++) {
                    if (!mCacheProgramList.get(i).isTop()) {
                        mCacheProgramList.add(i, p);
                        break;
                    }
                }
                if (!mCacheProgramList.contains(p)) {
                    mCacheProgramList.add(p);
                }
                if (context != null) {
                    ACache cache = ACache.get(context);
                    // The "clock" entry in ACache holds the Program objects added while logged
                    // out.
                    ArrayList<Program> list = (ArrayList<Program>) cache.getAsObject("clock");
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(p);
                    cache.put("clock", list);
                }
            }

            if (context != null) {
                ACache cache = ACache.get(context);
                ArrayList<Long> clockFavoritePrograms = (ArrayList<Long>) cache.getAsObject("favorite_list");
                // "favorite_list" records ids whose dialog was already offered, so it shows once
                // per program, and the id is recorded only while the switch is on.
                if (isFirstFavorite(p.programId, clockFavoritePrograms)) {
                    if (SP.getInstance().readBoolean("live_clock_switch", true)) {
                        cache.put("favorite_list", addfavoriteList(p.programId, clockFavoritePrograms));
                        MyDialogUtil.showLiveClockDialog(context, p, null);
                    }
                }
            }
        }
        return mCacheProgramList;
    }

    /**
     * 添加一个节目
     *
     * @param program
     */
    public void add(Program program) {
        // Appends at the end with no login check, no pinned ordering and no isFavorited change.
        if (program != null && !isFavorite(program.programId)) {
            mCacheProgramList.add(program);
        }
    }

    /**
     * remove 指定的节目
     *
     * @param program
     */
    private void remove(Program program) {
        if (program != null) {
            for (int i = 0; i < mCacheProgramList.size(); i++) {
                // Matches on programId, not object identity, and removes only the first match.
                if (mCacheProgramList.get(i).programId == program.programId) {
                    mCacheProgramList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 从缓存中移除节目
     *
     * @param program
     * @return
     */
    private ArrayList<Program> removeProgramFromCache(Program program) {
        ArrayList<Program> programs = getProgramsFromCache();
        if (!UserCenter.getInstance().isLogin()) {
            boolean isExsit = false;
            Program p2 = null;
            for (Program p : mCacheProgramList) {
                // program must not be null; the match is found by id so the listed instance is
                // removed.
                if (p.programId == program.programId) {
                    isExsit = true;
                    p2 = p;
                    break;
                }
            }
            Context context = InitManager.getInstance().getCurrentActivity();
            // With no current Activity, a logged-out removal changes neither the list nor the
            // clock cache.
            if (isExsit && context != null) {
                remove(p2);
                ACache cache = ACache.get(context);
                ArrayList<Program> list = (ArrayList<Program>) cache.getAsObject("clock");
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Program p = list.get(i);
                        if (p.programId == program.programId) {
                            list.remove(i);
                            break;
                        }
                    }
                    cache.put("clock", list);
                }
            }
            return programs;
        }
        // Logged in, the program is removed from memory only; the clock cache is left alone.
        remove(program);
        return programs;
    }

    /**
     * 移除所有的节目
     */
    public void removeAllProgramFromCache() {
        mCacheProgramList.clear();
    }

    /**
     * 更新我的收藏的节目
     *
     * @param p
     */
    public void updateFavoritePrograms(ArrayList<Program> p) {
        if (p != null) {
            try {
                for (Program program : p) {
                    program.isFavorited = true;
                    // An existing id keeps its position; logged out, the local pinned flag is
                    // carried over onto the new object.
                    int index = isExist(program.programId);
                    if (index == -1) {
                        mCacheProgramList.add(program);
                    } else {
                        if (!UserCenter.getInstance().isLogin()) {
                            Program p2 = mCacheProgramList.get(index);
                            program.setTop(p2.top);
                        }
                        mCacheProgramList.remove(index);
                        mCacheProgramList.add(index, program);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyFavoriteUpdated();
        }
    }

    private ArrayList<org.velbevik.event.OnFavoriteUpdatedListener> mFavoriteListeners = new ArrayList<>();

    /** The oldest home pages hear the whole favourites list, in their bean, after each update. */
    public void addListener(org.velbevik.event.OnFavoriteUpdatedListener listener) {
        // Null and already-registered listeners are ignored.
        if (listener != null && !mFavoriteListeners.contains(listener)) {
            mFavoriteListeners.add(listener);
        }
    }

    public void removeListener(org.velbevik.event.OnFavoriteUpdatedListener listener) {
        mFavoriteListeners.remove(listener);
    }

    private void notifyFavoriteUpdated() {
        if (mFavoriteListeners.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        // The JSON round trip builds new objects of the entity Program type for each notification,
        // so listeners cannot change the cached programs through them.
        ArrayList<org.velbevik.entity.Program> programs = gson.fromJson(gson.toJson(mCacheProgramList),
                new TypeToken<ArrayList<org.velbevik.entity.Program>>() {
                }.getType());
        // Iterates over a copy so a listener may register or unregister itself during its
        // callback.
        for (org.velbevik.event.OnFavoriteUpdatedListener listener : new ArrayList<>(mFavoriteListeners)) {
            listener.onFavoriteUpdated(programs);
        }
    }

    public void updateTopPrograms(Program program) {
        if (program != null) {
            // Removes the old entry by id before reinserting at the position its pinned state
            // calls for.
            for (Program p : mCacheProgramList) {
                if (p.programId == program.programId) {
                    mCacheProgramList.remove(p);
                    break;
                }
            }
            //取消置顶
            if (!program.isTop()) {
                // An unpinned program goes before the first non-top entry. If every entry is top,
                // or the list is empty, it is appended.
                for (int i = 0; i < mCacheProgramList.size(); i++) {
                    if (!mCacheProgramList.get(i).isTop()) {
                        mCacheProgramList.add(i, program);
                        break;
                    }
                }
                if (!mCacheProgramList.contains(program)) {
                    mCacheProgramList.add(program);
                }
            } else {
                //置顶
                mCacheProgramList.add(0, program);
            }

            // Only three pinned slots are kept: pinning D onto [A, B, C] gives [D, A, B, C], and C
            // at index 3 is unpinned. Only index 3 is checked.
            if (mCacheProgramList.size() > 3) {
                Program p = mCacheProgramList.get(3);
                if (p.isTop()) {
                    p.setTop(0);
                }
            }
        }
    }

    /**
     * check program is exist
     *
     * @param id
     * @return
     */
    private int isExist(long id) {
        // Linear scan by id, giving the first matching index or -1.
        int index = -1;
        for (int i = 0; i < mCacheProgramList.size(); i++) {
            Program program = mCacheProgramList.get(i);
            if (id == program.programId) {
                index = i;
                break;
            }
        }

        return index;
    }

    public boolean isFavorite(long id) {
        return isExist(id) >= 0;
    }

    private boolean isAbtestProgramFull() {
        // The abtest limit is five favourites.
        if (mCacheProgramList != null && mCacheProgramList.size() >= 5) {
            return true;
        }
        return false;
    }

    @Override
    public boolean responseProxy(Result result, DataCommand dataCommand, IDataSource dataSource) {
        // Returns true only for list data; a single Program is marked but false is still returned.
        boolean done = false;
        Object obj = result.getData();
        if (obj != null) {
            if (obj instanceof ArrayList) {
                for (Object object : (ArrayList) obj) {
                    if (object instanceof Program) {
                        Program p = (Program) object;
                        p.isFavorited = (isExist(p.programId)) >= 0;
                    }
                }
                done = true;
            } else if (obj instanceof Program) {
                Program p = (Program) obj;
                p.isFavorited = (isExist(p.programId)) >= 0;
            }
        }
        return done;
    }

    @Override
    public void onLogoutComplete(User user) {
        // The list is cleared in memory only, and only when a user is passed.
        if (user != null) {
            removeAllProgramFromCache();
        }
    }

    @Override
    public void onUserAvatarUpdate(User user) {

    }

    @Override
    public void onUserStatInfoUpdate(User user) {

    }

    private boolean isFirstFavorite(long programId, ArrayList<Long> clockPrograms) {
        // A null or empty record means the program has never been offered the dialog.
        if (clockPrograms == null || clockPrograms.size() == 0) {
            return true;
        }
        for (int i = 0; i < clockPrograms.size(); i++) {
            // The Long element is unboxed, so ids compare by value.
            if (clockPrograms.get(i) == programId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the list when null and appends programId only when absent, so each id appears once.
     */
    private ArrayList<Long> addfavoriteList(long programId, ArrayList<Long> clockPrograms) {
        if (clockPrograms == null) {
            clockPrograms = new ArrayList<>();
            clockPrograms.add(programId);
        } else if (clockPrograms.size() == 0) {
            clockPrograms.add(programId);
        } else {
            boolean isExit = false;
            for (int i = 0; i < clockPrograms.size(); i++) {
                if (clockPrograms.get(i) == programId) {
                    isExit = true;
                    break;
                }
            }
            if (!isExit) {
                clockPrograms.add(programId);
            }
        }
        return clockPrograms;
    }
}
