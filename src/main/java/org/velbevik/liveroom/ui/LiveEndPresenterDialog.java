/*
 * Full-screen dialog that neither the back key nor an outside touch can close. The only ways out
 * are its two exit buttons. It shows the time elapsed since the live started and loads award
 * totals for the program id into a list. Tapping an award opens either the reward list or the
 * gift-rank detail. Both exit buttons end in back(), which dismisses the dialog and pops the live
 * room fragment. If the back-stack check fails, back() also pushes the brand home page. For the
 * phone presenter role, the first button asks for confirmation and saves the live before leaving.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.view.SingleLayoutListView;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.LiveRoomCall;
import org.velbevik.liveroom.model.enmu.LiveRoomRoleType;
import org.velbevik.liveroom.presenter.LiveRoomHelper;
import org.velbevik.liveroom.ui.adapter.RankingTotalAdapter;
import org.velbevik.newliveroom.bean.AwardBean;
import org.velbevik.newliveroom.bean.AwardList;

public class LiveEndPresenterDialog extends BaseDialogFragment {

    /**
     * These fields are assigned by the generated ViewBinder, so they must stay non-private. They
     * are null outside the span between onCreateView and onDestroyView.
     */
    TextView liveFinishBack;
    TextView liveFinishBackOnly;
    SingleLayoutListView liveEndListview;
    TextView liveTimeTitle;
    View liveTimeLine;
    TextView liveTimeTotalHint;
    View liveTimeLine2;
    TextView liveTimeText;

    /**
     * Captured in onAttach. onCreate, onCreateDialog and the toast callbacks all use it.
     */
    private Context mContext;
    private RankingTotalAdapter adapter;
    private LiveRoomRoleType roomType;
    /**
     * Program id from the arguments, or 0 when none was passed. It is sent to every award request
     * and detail screen.
     */
    private long mPhId;
    private LiveRoomCall liveRoomCall;

    /**
     * The id goes into the arguments Bundle rather than a field, so it is still available when the
     * framework recreates the fragment.
     */
    public static LiveEndPresenterDialog newInstance(long phId) {
        LiveEndPresenterDialog liveEndPresenterFragment = new LiveEndPresenterDialog();
        Bundle args = new Bundle();
        args.putLong("phId", phId);
        liveEndPresenterFragment.setArguments(args);
        return liveEndPresenterFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The role is read once here. Button visibility and the branch in onClick use this
        // snapshot, not the current role.
        roomType = ILiveRoomImpl.getInstance().getLiveRoomType();
        // The adapter is created in onCreate, not onCreateView, so loaded data survives view
        // recreation. The empty check in onViewCreated then skips a second request.
        adapter = new RankingTotalAdapter(mContext);
        mPhId = getArguments().getLong("phId", 0);
        liveRoomCall = new LiveRoomCall();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_presenter_live_finish, container, false);
        ButterKnife.bind(this, mView);
        liveEndListview.setSelector(getResources().getDrawable(R.drawable.list_selector));
        liveEndListview.setVerticalScrollBarEnabled(false);
        // The list shows one fixed result set, with no pull-to-refresh and no paging.
        liveEndListview.setCanLoadMore(false);
        liveEndListview.setCanRefresh(false);
        liveEndListview.setAdapter(adapter);
        // A null item is only tracked. Cash awards open the reward list with 0 as the first
        // argument. Every other award opens the gift-rank detail with its type, id and name. Both
        // open with an empty tag.
        liveEndListview.setOnItemClickListener((adapterView, view, i, l) -> {
            AwardBean item = (AwardBean) adapterView.getAdapter().getItem(i);
            if(item == null) {
                ClickTracker.trackListView(adapterView, view, i);
                return ;
            }
            if (item.isCash()) {
                RewardListFragment.newInstance(0, mPhId, item.getAwardName()).show(getFragmentManager(), "");
            } else {
                GiftRankDetailFragment.newInstance(mPhId, item.getAwardType(), item.getAwardId(), item.getAwardName()).show(getFragmentManager(), "");
            }
            ClickTracker.trackListView(adapterView, view, i);
        });

        // The start time is multiplied by 1000, so it is taken to be in seconds. For example, a
        // start 3,600 s ago gives total = 3,600,000 ms, and 3,600 is passed to parseListenTime.
        long total = System.currentTimeMillis() - ILiveRoomImpl.getInstance().getLiveInfo().getStartTime() * 1000L;
        liveTimeText.setText("直播时长 " + TimeUtils.parseListenTime(total / 1000));
        // The first exit button appears only when the role is not the traditional presenter and
        // the live manager reports the stream as started. Otherwise only the plain back button
        // remains usable.
        if (roomType != LiveRoomRoleType.LR_PRESENTER_TRADITION && ILiveRoomImpl.getInstance().getLiveManager().isStarted()) {
            liveFinishBack.setVisibility(View.VISIBLE);
        } else {
            liveFinishBack.setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is sent only while the adapter is empty. A response whose list
        // ListUtil.exist rejects leaves the adapter unchanged. An error shows the server message
        // as a toast.
        if (adapter.getCount() == 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("phId", mPhId);
            liveRoomCall.getTotalAwards(map, new AjCallback<AwardList>() {

                @Override
                public void onResponse(AwardList response) {
                    if (ListUtil.exist(response.getList())) {
                        adapter.setData(response.getList());
                    }
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    ToastUtil.showToast(mContext, errMsg);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returning true from the key listener consumes the key. BACK and MENU therefore never
        // reach the dialog, and only the buttons can close it. Other keys return false and are
        // handled normally.
        Dialog dialog = new Dialog(mContext, R.style.fullscreendialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener((dialogc, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return keyCode == KeyEvent.KEYCODE_MENU;
        });
        return dialog;
    }

    /**
     * On the first button, the phone presenter role gets a confirmation, while other roles leave
     * at once. The back-only button always leaves directly. Every click is tracked, whatever its
     * id.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.live_finish_back:
                if(roomType == LiveRoomRoleType.LR_PRESENTER_PHONE) {
                    showWarnDialog();
                } else {
                    back();
                }
                break;
            case R.id.live_finish_back_only:
                back();
                break;
        }
        ClickTracker.trackViewOnClick(view);
    }

    private void back() {
        // Dismissal comes first, so the dialog closes even when the fragment is already detached
        // and the navigation below is skipped.
        dismiss();
        if(getActivity() == null) return ;
        // isPop is computed before LiveRoomFragment is popped. When it is false, the brand home
        // page is pushed with the current live's program id so the user has a screen to land on.
        boolean isPop = LiveRoomHelper.checkBackStack(getActivity().getSupportFragmentManager(), this.getClass().getName());
        NavigationStack.getInstance(mContext).popFragmentBy(LiveRoomFragment.class);
        if (!isPop) {
            LiveInfo liveInfo = ILiveRoomImpl.getInstance().getLiveInfo();
            pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(liveInfo.programId));
        }
    }

    /**
     * Choosing yes saves the live under the program id as a string and then leaves through back().
     * Choosing no or touching outside only closes this prompt.
     */
    private void showWarnDialog() {
        DialogBuilder.create(mContext)
                .setCanceledOnTouchOutside(true)
                .setMessageText("社区将会生成本次直播的回听帖，是否继续？")
                .setConfirmText("是").setOnConfirmListener(
                view -> {
                    liveRoomCall.saveLive(String.valueOf(mPhId));
                    back();
                    ClickTracker.trackViewOnClick(view);
                }).setCancelText("否").buildNormal().show();
    }

}
