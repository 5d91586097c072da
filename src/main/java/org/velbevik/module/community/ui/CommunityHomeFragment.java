/*
 * Shows the community home page for one program: the program comes in as a serialized argument,
 * and the inflated view hosts two pager pages, a topic list and an audio list. The program details
 * and the list of active statuses are fetched from the network each time the page is created or
 * becomes visible. An activity dialog pops up once for each activity id, with the shown ids
 * remembered in an ACache list. Clicks from the view (play, favorite, post, filter, activity) and
 * radio playback changes come back here to update the view. Listeners are registered with
 * RadioManager and InputMediaToggle in onCreate and removed in onDestroy, so those two calls must
 * stay paired.
 */
package org.velbevik.module.community.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.util.MetaParseUtils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.dialogs.CommunityActivityDialog;
import org.velbevik.dialogs.CommunityMoreDialog;
import org.velbevik.entity.ActiveStatus;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.framework.view.helper.ActionFinder;
import org.velbevik.framework.view.helper.ActionHelper;
import org.velbevik.http.OnResponse;
import org.velbevik.module.activity.ui.ActivityStatusFragment;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.audiolibrary.ui.AudioAllListFragment;
import org.velbevik.module.community.model.CommunityModel;
import org.velbevik.module.community.ui.popupWindow.OrderWindow;
import org.velbevik.module.community.ui.popupWindow.OrderWindowManager;
import org.velbevik.module.community.ui.view.CommunityHomeView;
import org.velbevik.module.frequency.ui.FrequencyFragment;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.module.player.ui.adapter.MyPagerAdapter;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.ToastUtil;

/**
 * Serves as the view's click listener and as a listener for radio and input-media events.
 */
public class CommunityHomeFragment extends BaseFragment implements CommunityHomeView.ViewListener, RadioManager.OnRadioChangedListener, OnRecvResultListener {

    /**
     * Once onCreate has run, this holds either the argument program or an empty fallback. Each
     * successful getProgram response replaces it with the fetched object.
     */
    public Program mProgram;
    private CommunityModel communityModel;

    public ViewDataBinding rootBinding;
    public CommunityHomeView rootView;
    private CommunityTopicListFragment communityTopicListFragment;
    /**
     * Parsed from the meta of the latest program response and passed on to the topic list together
     * with the program.
     */
    private PropBean mPropBean;
    private FavoriteModel mFavModel;
    /**
     * Created once in onCreate and used only to show the topic-order popup in onClickFilter.
     */
    private OrderWindowManager orderWindowManager;

    /**
     * Every overload funnels into newInstance(Program), which stores the program under the key
     * that onCreate reads back.
     */
    public static CommunityHomeFragment newInstance(long pragramId) {
        Program program = new Program(pragramId);
        return newInstance(program);
    }

    /**
     * Like the id-only overload, but it also keeps the community type, and getProgram later
     * carries that type over to the fetched program.
     */
    public static CommunityHomeFragment newInstance(long programId, int communityType) {
        return newInstance(new Program(programId, communityType));
    }

    public static CommunityHomeFragment newInstance(Program program) {
        CommunityHomeFragment fragment = new CommunityHomeFragment();
        Bundle bundle = new Bundle();
        // The key "program" must match the getSerializable call in onCreate.
        bundle.putSerializable("program", program);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        InputMediaToggle.getInstance().addOnInputMediaToggleListener(this);
        // getArguments() is null when the fragment was built without newInstance, and a wrong type
        // fails the cast; the catch absorbs both, and the null check below then falls back to an
        // empty Program.
        try {
            mProgram = (Program) getArguments().getSerializable("program");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mProgram == null) {
            mProgram = new Program();
        }

        // The models are built here rather than in onCreateView, so they outlive a recreated view;
        // onDestroyView only cancels their pending requests.
        communityModel = new CommunityModel();
        mFavModel = new FavoriteModel();

        orderWindowManager = new OrderWindowManager();
    }

    @Override
    protected void onSupportVisible(boolean isVisible) {
        super.onSupportVisible(isVisible);
        // The active-status request is repeated each time the fragment becomes visible, so a new
        // activity can trigger its dialog without rebuilding the page.
        if (isVisible) {
            getActiveStatus();
        }
    }

    /**
     * The latest list from getActiveStatus; only element 0 is ever read, both by the dialog logic
     * and by joinActivity.
     */
    private ArrayList<ActiveStatus> activeStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // These four values are pushed onto the agent stacks here and popped in the same order in
        // the return statement. Any new early return would leave them unbalanced.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(group);
        FragmentAgent.pushOnCreateViewStackBundle(bundle);
        ActionFinder.getActions(getContext(), R.layout.community_program_header);
        // beginInflate records the inflater, layout, parent and attach flag (false), and the pop
        // calls read them back for the real inflate. The root of community_home must be a
        // CommunityHomeView, or the cast fails.
        InflateAgent.beginInflate(inflater, R.layout.community_home, group, false);
        rootView = (CommunityHomeView)
                InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(
                        InflateAgent.popResource(),
                        InflateAgent. popRoot(),
                        InflateAgent.popAttachToRoot()
                ));
        ActionHelper.dispatchActionHelper(this, rootView);
        // Reuses a binding that is already attached to the view, and creates one only when none
        // exists.
        rootBinding = DataBindingUtil.findBinding(rootView);
        if(rootBinding == null) {
            rootBinding = DataBindingUtil.bind(rootView);
        }
        // Binds the argument program to variable id 1 right away, so the header has data before
        // the network response arrives.
        rootBinding.setVariable(1, mProgram);
        if (mProgram != null) {

            // Page order must match the titles array: the topic list comes first and the audio
            // list second. Both children get a back-reference to this fragment.
            ArrayList<Fragment> fragments = new ArrayList<>();
            communityTopicListFragment = CommunityTopicListFragment.newInstance(mProgram.programId);
            communityTopicListFragment.setCommunityHomeFragment(CommunityHomeFragment.this);
            fragments.add(communityTopicListFragment);

            AudioAllListFragment audioAllListFragment = AudioAllListFragment.newInstance(mProgram.programId);
            audioAllListFragment.setCommunityHomeFragment(CommunityHomeFragment.this);
            fragments.add(audioAllListFragment);
            rootView.initContent(new MyPagerAdapter(getChildFragmentManager(), fragments, new String[] { "社区", "音像馆" }));

            rootView.setViewListener(this);

            // Passes isFirst = true so the view can tell the initial load apart from later
            // refreshes; this call also starts an active-status request.
            getProgram(true);
        }
        return FragmentAgent.onCreateView(rootView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests still in flight when the view is destroyed. Their callbacks also check
        // rootView before touching it.
        communityModel.cancelAll();
        mFavModel.cancel();
    }

    /**
     * Holds the most recent image fetch for the activity dialog, so onDestroy can close it.
     */
    private DataSource dataSource;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dataSource!=null)
            dataSource.close();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        InputMediaToggle.getInstance().removeOnInputMediaToggleListener(this);
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * Example: with the cache holding [7], a first element with id 7 only makes the activity icon
     * visible. A first element with id 9 loads its small image, shows the dialog, and the cache
     * becomes [7, 9].
     */
    private void getActiveStatus() {
        communityModel.getActiveStatus(mProgram.programId, new AjCallback<ArrayList<ActiveStatus>>() {
            @Override
            public void onResponse(ArrayList<ActiveStatus> activeStatuses) {
                super.onResponse(activeStatuses);
                // The response may arrive after the view or its activity-status view is gone; in
                // that case nothing is stored or shown.
                if(rootView!=null && rootView.getActiveStatusView()!=null) {
                    activeStatus = activeStatuses;
                    // Only element 0 of the returned list is read here and below; an empty list
                    // ends this path before any get.
                    if (activeStatus == null || activeStatus.isEmpty()) {
                        return;
                    }
                    rootView.getActiveStatusView().setImageUrl(activeStatus.get(0).active_send_imgPath);
                    final ACache mCache = ACache.get(mActivity);
                    // The list is null on first use, and then a new empty list takes its place.
                    ArrayList<Integer> idArrayList = (ArrayList<Integer>) mCache.getAsObject("huodong_list");
                    if (idArrayList == null) {
                        idArrayList = new ArrayList<Integer>();
                    }
                    boolean isUsed = idArrayList.contains(activeStatus.get(0).id);
                    // A final copy is needed so the anonymous subscriber can append to the same
                    // list that is written back to the cache.
                    final ArrayList<Integer> finalIdArrayList = idArrayList;
                    if (!isUsed) {
                        ImageRequest imageRequest = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(activeStatus.get(0).active_imgPath_small))
                                .build();
                        // The decoded image is delivered on the UI thread through
                        // UiThreadImmediateExecutorService, which is needed because the dialog is
                        // shown from the callback.
                        dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, mContext);
                        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                            @Override
                            protected void onNewResultImpl(Bitmap bitmap) {
                                try {
                                    CommunityActivityDialog.newInstance(activeStatus, mProgram, Bitmap.createBitmap(bitmap)).show(mFragmentManager, "");
                                    // The id is recorded only once the dialog has been shown, so a
                                    // failure while showing leaves it to be tried again.
                                    finalIdArrayList.add(activeStatus.get(0).id);
                                    mCache.put("huodong_list", finalIdArrayList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                            }
                        }, UiThreadImmediateExecutorService.getInstance());
                    }else{
                        // An activity whose dialog was already shown skips the dialog and only
                        // makes the activity icon visible.
                        rootView.getActiveStatusView().setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    public void getProgram() {
        // Refreshes without the first-load flag and, like getProgram(true), also re-requests the
        // active status.
        getProgram(false);
    }

    public void getProgram(boolean isFirst) {
        getActiveStatus();
        communityModel.getProgram(mProgram.programId, new AjCallback<Program>() {

            @Override
            public void onResponse(Program program, HashMap<String, Object> meta) {
                super.onResponse(program, meta);
                // The fetched program gets the community type of the current one before it
                // replaces it, so the type chosen in newInstance survives every refresh.
                program.setmCommuType(mProgram.getmCommuType());
                mProgram = program;
                mPropBean = MetaParseUtils.parsePropBean(meta);
                if(rootView!=null) {
                    // The playing state is read from RadioManager at this moment, not taken from
                    // the response.
                    rootView.setProgram(program, RadioManager.getInstance().isProgramPlaying(program.programId), isFirst);
                }

                if (communityTopicListFragment != null) {
                    communityTopicListFragment.setProgram(program, mPropBean);
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On error, mProgram, mPropBean and the view keep their previous values.
                super.onError(errorCode, errorMsg);

            }
        });
    }

    public long getProgramId() {
        // Returns 0 when there is no program; StatisticManager receives this value in
        // onClickMiStore.
        return mProgram == null ? 0 : mProgram.programId;
    }

    @Override
    public void onDanmuToggle(Boolean isVisible) {
        // Adjusts the view's padding when the input-media toggle changes visibility; the event is
        // ignored once there is no view.
        if (rootView != null)
            rootView.changePadding(isVisible);
    }

    @Override
    public void onClickBack() {
        popFragment();
    }

    @Override
    public void onClickMore() {
        // The "more" event is logged with the program id before the dialog opens.
        StatisticManager.getInstance().pushCommunityHomeId(String.valueOf(mProgram.programId), "more");
        CommunityMoreDialog.newInstance(mProgram)
                .show(getFragmentManager(), "");
    }

    @Override
    public void onClickFrequency() {
        FrequencyFragment frequencyFragment = FrequencyFragment.newInstance(mProgram.getProducer());
        pushFragment(frequencyFragment);
    }

    @Override
    public void onClickPlay() {
        if (mProgram != null) {
            // The play button in the view is not changed here; it updates when RadioManager
            // reports back through onPlayStatusChanged or onStreamChanged.
            RadioManager.getInstance().toggleProgram(mProgram.programId);
        }
    }

    @Override
    public void onClickFavorite(final boolean isFavorite) {
        // Following happens at once, while unfollowing first asks for confirmation. Button 2
        // confirms and calls favoriteProgram(false), and button 1 only closes the dialog.
        if (isFavorite) {
            favoriteProgram(true);
        } else {
            final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(mContext);
            dialogBuilder.withTitle("Modal Dialog").withMessage("确认取消关注吗？")
                    .withDuration(700).withButton2Text("确认").withButton1Text("取消")
                    .isCancelableOnTouchOutside(true).setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            favoriteProgram(false);
                            dialogBuilder.dismiss();
                        }
                    }).setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            dialogBuilder.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * 关注节目
     *
     * @param bool
     */
    private void favoriteProgram(final boolean bool) {
        // Sends a clone of the program with flag 1 to follow or 0 to unfollow. The bool value is
        // captured so the callbacks can choose their message and the new state.
        mFavModel.favoriteProgram(mProgram.clone(false), bool ? 1 : 0, new OnResponse<HashMap<String, Object>>() {

            @Override
            public void onSuccess(HashMap<String, Object> data, Object tag) {

                ToastUtil.showToast(mContext, bool ? "关注成功" : "取消关注成功");

                // 修改mProgram中的关注状态
                mProgram.isFavorited = bool;
                if (rootView != null) {
                    rootView.setProgram(mProgram, RadioManager.getInstance().isProgramPlaying(mProgram.programId));
                }
            }

            @Override
            public void onFailure(String msg) {
                // The error string "1005" is handled by opening the login page; any other failure
                // shows a message that depends on the direction.
                if (msg.equalsIgnoreCase("1005")) {
                    ToastUtil.showToast(getActivity(), "账号未登陆");
                    pushFragment(new LoginFragment());
                } else {
                    ToastUtil.showToast(getActivity(), bool ? "关注失败" : "取消关注失败");
                }
            }
        });
    }

    @Override
    public void onClickPostTopic() {
        if (UserCenter.getInstance().isLogin()) {
            // The user counts as admin only when the program has a permission array that reports
            // admin.
            final boolean isAdmin = mProgram.getPermissionArray() != null && mProgram.getPermissionArray().isAdmin();

            // An uncertified user first goes through checkUserCertify, and the post dialog opens
            // from its callback using the admin flag captured here.
            if (!UserCenter.getInstance().isCertified()) {
                final boolean admin = isAdmin;
                UserCenter.getInstance().checkUserCertify(mContext, new UserCenter.OnCheckUserCertifyListener() {

                    @Override
                    public void onCheckResult() {

                        // 跳转发帖界面
                        PostFragment.newInstance(mProgram.programId, mProgram.getName(), admin, mProgram.isCut()).show(getFragmentManager(), "");
                    }
                });
            } else {
                // 跳转发帖界面
                PostFragment.newInstance(mProgram.programId, mProgram.getName(), isAdmin, mProgram.isCut()).show(getFragmentManager(), "");
            }
        } else {
            // A user who is not logged in is sent to login instead of the post dialog.
            pushFragment(LoginFragment.newInstance(), "");
        }
    }

    @Override
    public void onClickMiStore(final String miStoreLinkUrl) {
        // The statistic uses getProgramId, so it records 0 when there is no program.
        StatisticManager.getInstance().statisticMStore(getProgramId());
        pushFragment(ExhibitionFragment.newInstance(miStoreLinkUrl));
    }

    @Override
    public void onClickFilter(View target) {
        orderWindowManager.showTopicOrderWindow(target, new OrderWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupItemClick(String index) {
                // The four menu labels map to the order values 0 to 3 in getTopicList, always with
                // 0 as the first argument. Any other label does nothing.
                switch (index) {
                    case  "查看全部" :
                        communityTopicListFragment.getTopicList(0, 0);
                        break;
                    case  "最新贴" :
                        communityTopicListFragment.getTopicList(0, 1);
                        break;
                    case  "精华帖" :
                        communityTopicListFragment.getTopicList(0, 2);
                        break;
                    case  "官方帖" :
                        communityTopicListFragment.getTopicList(0, 3);
                        break;
                }
            }
        });
    }

    @Override
    public void onClickActive() {
        joinActivity();
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // A null status and state 4096 are ignored. For any other state, the playing flag is
        // recomputed from RadioManager rather than read from the status.
        if (playStatus == null || playStatus.getState() == 4096) return;
        if (rootView != null && mProgram != null) {
            rootView.changePlay(RadioManager.getInstance().isProgramPlaying(mProgram.programId));
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int playPos) {
        // A change in the stream can start or stop this program, so the playing flag is recomputed
        // the same way as for a status change.
        if (rootView != null && mProgram != null) {
            rootView.changePlay(RadioManager.getInstance().isProgramPlaying(mProgram.programId));
        }
    }

    @Override
    public void onRecvResult(Result<?> results, ResultToken tokenType) {

    }

    /**
     * Only works with the first active status; nothing happens when the list is missing, empty, or
     * starts with a null.
     */
    private void joinActivity() {
        if (activeStatus == null || activeStatus.size() == 0 || activeStatus.get(0) == null)
            return;
        ActivityStatusFragment activityStatusFragment = new ActivityStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", activeStatus.get(0));
        // Example: an activity whose program_id is 0 is passed with isGlobalActivity true; any
        // other program_id gives false.
        bundle.putBoolean("isGlobalActivity", activeStatus.get(0).program_id == 0);
        // The program id is passed separately, and as 0 when there is no program, in addition to
        // the serialized program itself.
        bundle.putLong("programId", mProgram == null ? 0 : mProgram.programId);
        bundle.putSerializable("program", mProgram);
        activityStatusFragment.setArguments(bundle);
        pushFragment(activityStatusFragment, "");
    }
}
