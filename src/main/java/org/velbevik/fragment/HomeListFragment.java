/*
 * Shows the user's followed programs in a list under a user header, and keeps that list in step
 * with playback, login state and the favorite data source. Requests go through DataManager. Each
 * completion returns to onRecvResult, which tells them apart by comparing the returned token with
 * rt, favoriteRt or topResultToken. loadFavoritePrograms, onRecvResult and onFavoriteUpdated each
 * rebuild homeData as a title entry followed by programs, hand it to homeAdapter and then re-mark
 * the playing item through resetPlayingState. topProgram reorders homeData in place. The root view
 * is built once and reused, and it saves and restores its scroll position when it is detached and
 * attached again.
 */
package org.velbevik.fragment;

import org.velbevik.module.download.view.MyDownFragment;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.module.community.ui.MessageListFragment;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.adapter.HomeAdapter;
import org.velbevik.callback.ClockUICallback;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.entity.MyProgramTitle;
import com.belnoro.android.base.bean.PlayListItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.velbevik.entity.RadioTime;
import com.example.ajhttp.retrofit.module.user.bean.User;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.OnFavoriteUpdatedListener;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.HomeListView;
import org.velbevik.myview.HomeUserView;
import com.belnoro.android.feature.mine.favorite.ui.MyLongClickView;
import org.velbevik.utils.ClockSettingUtil;
import org.velbevik.widget.EmptyFavoriteView;
import org.velbevik.widget.ListView;

@SuppressLint("InflateParams")
public class HomeListFragment extends Fragment implements OnRecvResultListener, RadioManager.OnRadioChangedListener,
        ListView.ListViewEventListener, OnOpenListener, UserCenter.UserCenterEventListener,
        InputMediaToggle.MediaResponse, OnFavoriteUpdatedListener {
    private static final String TAG = HomeListFragment.class.getSimpleName();

    public static final int NOTICE_TYPE_FAVORITE = 1;

    /**
     * Long-press menu dialog. A new one is built on every long press, and it is kept in a field so
     * the button listeners can cancel it.
     */
    private Dialog dialog;

    private MyLongClickView myLongClickView;

    private HomeListView homeListView;

    private HomeAdapter homeAdapter;

    private HomeUserView homeUserView;

    private EmptyFavoriteView emptyFavoriteView;

    /**
     * Shared with homeAdapter through setData. When it is not empty, index 0 holds a
     * MyProgramTitle and the later entries are Program objects, so program positions start at 1.
     */
    private ArrayList<Object> homeData = new ArrayList<Object>();

    /**
     * Root view, created once in onCreateView and returned again each time the fragment's view is
     * recreated. It is cleared in onDestroy.
     */
    private LinearLayout view;

    private LinearLayout.LayoutParams lpLayoutParams;

    /**
     * The playing id last applied to the isPlaying flags. Setting it to 0 after homeData is
     * rebuilt makes the next resetPlayingState treat any non-zero playing id as a change, so the
     * fresh Program objects get their flags.
     */
    private long lastPlayingProgramId = 0;

    /**
     * Token of the pending favorite-list request. While it is non-null, loadFavoritePrograms
     * starts no new request. onRecvResult clears it when the result arrives.
     */
    private ResultToken rt;

    /**
     * Token of the latest follow/unfollow request. A newer request overwrites it, so a result that
     * arrives for the older request matches no token and is ignored.
     */
    private ResultToken favoriteRt;
    private ResultToken topResultToken;

    /**
     * Analytics parameters reused for every follow event. The "program-name" key is overwritten
     * each time.
     */
    private HashMap<String, String> um_map;

    /**
     * Scroll position saved on detach: the first visible list position, and in top the pixel
     * offset of that row.
     */
    private int index;

    private int top;

    /**
     * Message 9 calls commonScreen and then posts message 16, which 200 ms later calls
     * setImageVisibly. Both cast the host activity to MainActivityV2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    ((MainActivityV2) getActivity()).commonScreen();
                    HomeListFragment.this.mHandler.sendEmptyMessageDelayed(16, 200);
                    break;
                case 16:
                    ((MainActivityV2) getActivity()).setImageVisibly();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The adapter is bound to homeData and the listeners are registered before
            // loadFavoritePrograms, because the load calls homeAdapter.setData. If any step
            // throws, the steps after it are skipped.
            RadioManager.getInstance().addOnRadioChangedListener(this);
            homeAdapter = new HomeAdapter(getActivity());
            homeAdapter.setData(homeData);
            homeAdapter.setEventListener(this);
            UserCenter.getInstance().addEventListener(this);
            FavoriteProgramDS.getInstance().addListener(this);

            um_map = new HashMap<String, String>();
            loadFavoritePrograms();
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The view tree is built only on the first call. Later calls reuse it and only reapply
            // the scroll position, the layout params and the download counts.
            if (view == null) {
                lpLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // The top margin equals the action bar height, so the list starts below the bar.
                lpLayoutParams.setMargins(0, MainActivityV2.actionBarHeight, 0, 0);
                view = new LinearLayout(getActivity()) {
                    // 重新附着时刷新数据并恢复滚动位置
                    @Override
                    protected void onAttachedToWindow() {
                        super.onAttachedToWindow();
                        // Reloads on every attach. The reload does nothing while a list request is
                        // still pending.
                        reload();
                        invalidate();
                        if (homeListView != null) {
                            homeListView.listView.setSelectionFromTop(index, top);
                        }

                    }

                    // 移除时记住滚动位置
                    @Override
                    protected void onDetachedFromWindow() {
                        super.onDetachedFromWindow();
                        if (homeListView != null) {
                            // Example: if row 5 is first visible and its top sits 40 px above the
                            // list, index becomes 5 and top becomes -40. setSelectionFromTop(5,
                            // -40) later puts the list back exactly there. With no children, top
                            // falls back to 0.
                            index = homeListView.listView.getFirstVisiblePosition();
                            View v = homeListView.listView.getChildAt(0);
                            top = (v == null) ? 0 : v.getTop();
                        }
                    }
                };

                view.setOrientation(LinearLayout.VERTICAL);
                view.setBackgroundColor(getResources().getColor(R.color.color_background_home));

                homeUserView = new HomeUserView(getActivity());
                homeUserView.setUser(UserCenter.getInstance().getUser());
                homeUserView.setEventListener(this);
                homeListView = new HomeListView(getActivity());
                homeListView.setDividerNull();
                homeListView.listView.setScrollbarFadingEnabled(true);
                homeListView.setAdapter(homeAdapter);
                homeListView.setListener(this);
                // Paging is off; onMore is empty.
                homeListView.setMoreEnable(false);

                // The empty view carries its own HomeUserView, so the user header stays visible
                // when there are no favorites. For that reason every user update below is applied
                // to both header views.
                emptyFavoriteView = new EmptyFavoriteView(getActivity());
                emptyFavoriteView.mHomeUserView.setUser(UserCenter.getInstance().getUser());
                emptyFavoriteView.mHomeUserView.setEventListener(this);
                homeListView.emptyView.setCustomView(emptyFavoriteView);
                homeListView.setBackgroundColor(getResources().getColor(R.color.color_background_home));

                homeListView.addHeaderView(homeUserView);
                view.addView(homeListView);
            }
            // Runs on every view creation, so the position saved on detach is restored even when
            // the view was already built.
            homeListView.listView.setSelectionFromTop(index, top);
            view.setLayoutParams(lpLayoutParams);
            // Download counts are refreshed each time the view is recreated, not only when it is
            // first built.
            homeUserView.setDownLoadNumber(UserCenter.getInstance().getUser());
            emptyFavoriteView.mHomeUserView.setDownLoadNumber(UserCenter.getInstance().getUser());
        } catch (Exception e) {
        }
        return view;

    }

    @Override
    public void onPause() {
        super.onPause();
        // The "My" page end is paired with the page start in onResume.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("My");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("My");
    }

    @Override
    public void onDestroyView() {
        // The same LinearLayout is returned again by the next onCreateView. A view can have only
        // one parent, so it is detached from the old container here; adding it while it still has
        // a parent would throw.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {

        // The pending requests are cancelled so their results do not come back to a destroyed
        // fragment.
        view = null;
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        if (favoriteRt != null) {
            favoriteRt.cancel();
            favoriteRt = null;
        }
        if (topResultToken != null) {
            topResultToken.cancel();
            topResultToken = null;
        }
        super.onDestroy();
    }

    // region DS

    /**
     * 接收数据返回
     */
    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // The completed request is found by comparing object identity with the stored tokens. A
        // token that matches none of them is dropped, and each matched token is set to null first
        // so a new request of that kind can start.
        try {
            if (resultToken == rt) {
                rt = null;
                if (homeListView != null) {
                    // Stamps the update time and resets the refresh and empty states, whether the
                    // request succeeded or failed.
                    homeListView.setUpdateTime(new Date().getTime());
                    homeListView.setRefreshState(0);
                    homeListView.setEmptyState(0);
                }
                if (!result.getSuccess()) {
                    // Code "1005" clears the user shown in the header views; no toast is shown for
                    // this code.
                    if (result.getCode().equalsIgnoreCase("1005")) {
                        homeUserView.setUser((User) null);
                        emptyFavoriteView.mHomeUserView.setUser((User) null);
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),
                                    result.getMessage() == null ? "获取我的信息失败<_>" : result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // On success the data is treated as an ArrayList<Program>. A null list or an
                    // empty list leaves homeData empty, without a title.
                    ArrayList<Program> programs = (ArrayList<Program>) result.getData();
                    try {
                        // Clock settings saved in the local cache under "clock", as a list of
                        // programs.
                        ArrayList<Program> list = (ArrayList<Program>) ACache.get(getActivity())
                                .getAsObject("clock");
                        // When no user is logged in, clock settings are copied by programId from
                        // the cached list onto the fresh programs. Example: a cached program 42
                        // with setting X and a fetched program 42 gives the fetched one setting X.
                        // Only the first match is used, and programs not found in the cache keep
                        // their own setting.
                        if (!UserCenter.getInstance().isLogin()) {
                            //未登录，沿用本地保存的闹钟设置
                            if (list != null && programs != null) {
                            for (int i = 0; i < list.size(); i++) {
                                Program program = list.get(i);
                                for (int j = 0; j < programs.size(); j++) {
                                    if (program.programId == programs.get(j).programId) {
                                        programs.get(j).clockSetting = program.clockSetting;
                                        break;
                                    }
                                }
                            }
                            }
                        }
                        //clock
                        if (list != null) {
                            // The clocks of the cached list are deleted before the clocks of the
                            // fresh list are set.
                            ClockSettingUtil clock = new ClockSettingUtil(getActivity(), list);
                            clock.deleteClock();
                        }
                        if (programs != null && programs.size() > 0) {
                            ClockSettingUtil clock = new ClockSettingUtil(getActivity(), programs);
                            clock.setClock();
                        }
                        // Same rebuild as in loadFavoritePrograms and onFavoriteUpdated. Resetting
                        // lastPlayingProgramId makes setPlayingProgram re-mark the new objects.
                        homeData.clear();
                        lastPlayingProgramId = 0;
                        if (programs != null
                                && programs.size() > 0) {
                            homeData.add(new MyProgramTitle("我的关注"));
                            homeData.addAll(programs);
                        }

                        homeAdapter.setData(homeData);
                        setPlayingProgram();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultToken == favoriteRt) {
                LogUtils.e("onRecvResult favoriteRt");
                favoriteRt = null;
                // Parameter "f" equal to "0" selects the unfollow message. Both toggleFavorite and
                // unFavoriteProgram send "0".
                if (!result.getSuccess()) {
                    Toast.makeText(
                            getActivity(),
                            resultToken.getParametets().get("f").equals("0") ? "取消关注失败"
                                    : "关注失败", Toast.LENGTH_SHORT).show();
                } else {

                    // The program name for the analytics event comes from the "po" parameter that
                    // was stored when the request was made.
                    um_map.put("program-name", ((Program) resultToken.getParametets().get("po")).name);
                    MobclickAgent.onEvent(getActivity(), resultToken.getParametets().get("f").equals("0") ? "Unfollow" : "Follow", um_map);
                    Toast.makeText(getActivity(),
                            resultToken.getParametets().get("f").equals("0") ? "取消关注成功"
                                    : "关注成功", Toast.LENGTH_SHORT).show();
                    // Refetches the list after a successful change. This starts a request only if
                    // no list request is pending.
                    loadFavoritePrograms();
                }
            } else if (resultToken == topResultToken) {
                LogUtils.e("onRecvResult topResultToken");
                topResultToken = null;
                // A failed pin shows a toast only to a logged-in user. Success needs nothing here,
                // because topProgram has already moved the item locally.
                if (!result.getSuccess()) {
                    if (UserCenter.getInstance().isLogin())
                        Toast.makeText(
                                getActivity(),
                                result.getMessage() == null ? "置顶失败-_-"
                                        : result.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                }
            }
        } catch (Exception e) {

        }
    }

    private boolean loadFavoritePrograms() {
        // Returns true only when a new request was started. With rt still pending it returns false
        // and changes nothing.
        try {
            if (rt == null) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                rt = DataManager.getInstance().getData("get_favorite_program_list", this, params);
                // Reads whatever result the new token already holds and shows it at once. When the
                // request completes, onRecvResult rebuilds the list a second time from the
                // returned data.
                ArrayList<Program> programs = ((ArrayList<Program>) rt
                        .getResult().getData());
                homeData.clear();
                lastPlayingProgramId = 0;
                if (programs != null && programs.size() > 0) {
                    homeData.add(new MyProgramTitle("我的关注"));
                    homeData.addAll(programs);
                }

                homeAdapter.setData(homeData);

                setPlayingProgram();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    // endregion

    // region ListView.ListViewListener

    private void reload() {
        // Puts the list into empty state 2 only when a request actually started. onRecvResult sets
        // it back to 0 when the result comes in.
        try {
            if (loadFavoritePrograms()) {
                if (homeListView != null)
                    homeListView.setEmptyState(2);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh(View view) {
        reload();
    }

    @Override
    public void onMore(View view) {

    }

    @Override
    public void onReload(View v) {
        reload();
    }

    @Override
    public void onItemClick(org.velbevik.widget.ListView l, AdapterView<?> adapterView, View view, int index, long id) {

    }

    @Override
    public void onItemLongClick(ListView l, AdapterView<?> adapterView, View view, int index, long id) {
    }

    // endregion

    // region OnOpenListener

    @Override
    public void onOpen(OpenEvent event) {
        try {
            // Dispatches on the event type. Types not listed here are ignored.
            switch (event.getType()) {
                case 0:
                    openCommunity((Program) event.getData());
                    break;
                case 1:
                    // Passes every program id held by the adapter to RadioManager, together with
                    // the event's id.
                    RadioManager.getInstance().togglePrograms(homeAdapter.getProgramIds(), (int) event.getId());
                    break;
                case 2:
                    // A program that is already favorited goes through the confirmation dialog
                    // before the request is sent. Other programs send it directly.
                    if (((Program) event.getData()).isFavorited) {
                        createDialog(((Program) event.getData()));
                    } else {
                        toggleFavorite((Program) event.getData());
                    }

                    break;
                case 3:
                    // Opens the profile for a logged-in user and the login screen otherwise.
                    if (UserCenter.getInstance().isLogin()) {
                        UserInfoFragment1 userInfoFragment = new UserInfoFragment1();
                        ((NavigateCallback) getActivity()).pushFragment(userInfoFragment, "个人资料");
                    } else {
                        openLogin();
                    }

                    break;
                case 5:
                    MyTopicListFragment myTopicListFragment = new MyTopicListFragment();
                    Bundle bundle = new Bundle();
                    // The same topic-list fragment serves types 5 and 6. It is told apart only by
                    // the "filter" argument, 1 here and 2 below.
                    bundle.putInt("filter", 1);
                    myTopicListFragment.setArguments(bundle);
                    ((NavigateCallback) getActivity()).pushFragment(myTopicListFragment, "我的发帖");
                    break;
                case 6:
                    MyTopicListFragment myReplyFragment = new MyTopicListFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("filter", 2);
                    myReplyFragment.setArguments(bundle2);
                    ((NavigateCallback) getActivity()).pushFragment(myReplyFragment, "我参与的");
                    break;
                case 12:
                    MessageListFragment messageListFragment = new MessageListFragment();
                    ((NavigateCallback) getActivity()).pushFragment(messageListFragment, "我的私信");
                    break;
                case 13:
                    MyDownFragment myDownFragment = new MyDownFragment();
                    ((NavigateCallback) getActivity()).pushFragment(myDownFragment, "我的离线");
                    break;
                case 21:
                    onProgramLongClick((Program) event.getData());
                    break;
            }
        } catch (Exception e) {

        }
    }

    private void openCommunity(Program program) {
        try {
            EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program);
        } catch (Exception e) {

        }
    }

    private void openLogin() {
        try {
            LoginFragment loginFragment = new LoginFragment();
            ((NavigateCallback) getActivity()).pushFragment(loginFragment, "登录");
        } catch (Exception e) {

        }
    }

    private void toggleFavorite(Program program) {
        try {
            // Sends "favorite_program" with the program under "po" and "f" set to "0". The token
            // is kept in favoriteRt so onRecvResult can recognize the reply.
            HashMap<String, Object> params = new HashMap<String, Object>();

            params.put("po", program);
            params.put("f", "0");

            favoriteRt = DataManager.getInstance().getData(
                    "favorite_program", this, params);
        } catch (Exception e) {

        }
    }

    public void topProgram(Program program) {
        if (program != null) {
            try {
                // Finds the program by id, sends the pin request, then moves the entry right after
                // the title. Example: [title, A, B, C] with C pinned becomes [title, C, A, B].
                for (int i = 0; i < homeData.size(); i++) {
                    if (homeData.get(i) instanceof Program) {
                        if (program.programId == ((Program) homeData.get(i)).programId) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("p", program.programId);
                            params.put("program", program);
                            // Tracked through topResultToken, so only a failure produces feedback.
                            topResultToken = DataManager.getInstance().getData(
                                    "top_favorite_program", this, params);
                            HashMap<String, Object> params2 = new HashMap<String, Object>();
                            params2.put("p", program);
                            // Sent with a null listener, so its completion is never handled here.
                            DataManager.getInstance().getData(
                                    "sort_program", null, params2);
                            // The removal and the insert at index 1 happen inside the loop. When
                            // the entry found is at index 1, it is put back where it was and the
                            // loop moves on.
                            homeData.remove(i);
                            // 位置0是标题，置顶的节目放在其后
                            homeData.add(1, program);
                            homeAdapter.setData(homeData);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    public void unFavoriteProgram(Program program) {
        try {
            // The same unfollow request as toggleFavorite, but sent without a confirmation dialog.
            // It is reached from the long-press menu.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("po", program);

            params.put("f", "0");
            favoriteRt = DataManager.getInstance().getData(
                    "favorite_program", this, params);
        } catch (Exception e) {

        }
    }

    // endregion

    public void onProgramLongClick(final Program program) {
        try {
            // The menu offers three actions: pin, unfollow and clock. Each one cancels the dialog
            // after it acts.
            dialog = new Dialog(getActivity(), R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            myLongClickView = new MyLongClickView(getActivity());
            dialog.setContentView(myLongClickView);

            myLongClickView.topImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    topProgram(program);
                    dialog.cancel();
                }
            });

            myLongClickView.cancleImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    unFavoriteProgram(program);
                    dialog.cancel();
                }
            });

            myLongClickView.clockImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClockFragment clockFragment = new ClockFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("program", program);
                    clockFragment.setArguments(bundle);
                    // When the clock screen reports back, the list is reloaded so the changed
                    // setting is shown.
                    clockFragment.setCallback(new ClockUICallback() {

                        @Override
                        public void callBack() {
                            reload();
                        }
                    });
                    ((NavigateCallback) getActivity()).pushFragment(clockFragment, "闹钟");
                    dialog.cancel();
                }
            });

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Centers the dialog in the window.
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);

            dialog.show();
        } catch (Exception e) {

        }

    }

    public void setPlayingProgram() {
        if (homeData != null) {
            resetPlayingState();
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus status) {
        resetPlayingState();
    }

    @Override
    public void onRadioTimeChanged(RadioTime time) {

    }

    @Override
    public boolean isMediaEnabled() {
        return true;

    }

    private void resetPlayingState() {
        try {
            // Compares the raw playing id with lastPlayingProgramId. When they are equal, nothing
            // is touched.
            long playingProgramId = RadioManager.getInstance()
                    .getPlayingProgramId();
            String playType=RadioManager.getInstance().getmType();
            if (playingProgramId != lastPlayingProgramId) {
                // With a null type or type "t", no program is marked as playing (-1 is stored).
                // Because the check above compares the raw id with the stored -1, later calls in
                // that state run the loop again, and it then finds no flags to change.
                if(playType ==null ||playType.equalsIgnoreCase("t")){
                    playingProgramId = -1;
                }
                lastPlayingProgramId = playingProgramId;

                ArrayList<Integer> positions = new ArrayList<Integer>();
                // Sets every Program's isPlaying flag, but collects only the positions whose flag
                // changed. Example: last id 7, now 9: the entries with id 7 and id 9 flip, and
                // only their positions are refreshed.
                for (int i = 0; i < homeData.size(); i++) {
                    boolean isPlaying;
                    if (homeData.get(i) instanceof Program) {
                        Program program = (Program) homeData.get(i);
                        isPlaying = program.programId == lastPlayingProgramId;
                        if (program.isPlaying != isPlaying) {
                            positions.add(i);
                        }
                        program.isPlaying = isPlaying;
                    }
                }
                for (int i : positions) {
                    homeAdapter.refreshItem(i);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> streams, int position) {
        // A change of stream list may change the playing id, so the flags are checked again.
        setPlayingProgram();
    }

    @Override
    public void onNeedLogin() {
    }

    @Override
    public void onLogoutComplete(User user) {
        // Logging out clears both headers and deletes every cached clock. It also removes the
        // "clock" cache entry, so the next logged-out load has no settings to copy.
        try {
            LogUtils.e("onLogoutComplete");
            homeUserView.setUser((User) null);
            emptyFavoriteView.mHomeUserView.setUser((User) null);
            ACache cache = ACache.get(getActivity());
            ArrayList<Program> clocksList = (ArrayList<Program>) cache.getAsObject("clock");
            ClockSettingUtil clock = new ClockSettingUtil(getActivity(), clocksList);
            clock.deleteClock();
            cache.remove("clock");
        } catch (Exception e) {
        }

    }

    // region UserCenterEventListener

    @Override
    public void onLoginCanceled() {
    }

    @Override
    public void onLoginComplete(User user) {
        // Updates both headers, then refetches favorites. If a list request is pending, no new
        // fetch starts.
        homeUserView.setUser(user);
        emptyFavoriteView.mHomeUserView.setUser(user);
        loadFavoritePrograms();
    }

    /**
     * 监听用户头像返回成功
     */
    @Override
    public void onUserAvatarUpdate(User user) {
        emptyFavoriteView.mHomeUserView.setUser(user);
        homeUserView.setUser(user);
    }

    @Override
    public void onUserStatInfoUpdate(User user) {
        emptyFavoriteView.mHomeUserView.setUser(user);
        homeUserView.setUser(user);
    }

    // endregion

    /**
     * 取消关注确认
     */
    public void createDialog(final Program program) {
        try {
            // Asks for confirmation before unfollowing. The title is the inflated dialog_textview
            // layout, which sets no text here. Confirming sends toggleFavorite.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_textview, null);

            builder.setCustomTitle(textView);
            builder.setPositiveButton(
                    "确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            toggleFavorite(program);
                        }
                    });
            builder.setNegativeButton(
                    "取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();

            dialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onFavoriteUpdated(ArrayList<org.velbevik.entity.Program> favorites) {
        try {
            // The entity programs are converted to bean Program objects by a Gson round trip.
            // Fields whose JSON names match are copied; the others keep their defaults.
            ArrayList<Program> programs = new Gson().fromJson(new Gson().toJson(favorites), new TypeToken<ArrayList<Program>>() {
            }.getType());
            LogUtils.e("onFavoriteUpdated");
            homeData.clear();
            // Same rebuild and playing-state reset as the other list loaders.
            lastPlayingProgramId = 0;
            if (programs != null && programs.size() > 0) {
                homeData.add(new MyProgramTitle("我的关注"));
                homeData.addAll(programs);
            }

            homeAdapter.setData(homeData);
            setPlayingProgram();
        } catch (Exception e) {
        }
    }

}
