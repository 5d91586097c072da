/*
 * Shows a full-screen, non-cancelable dialog when a live broadcast ends, with the elapsed live
 * time, a list of total gift and award rankings, and buttons to leave the live room. Lifecycle
 * order matters: onCreate reads the room type and skin and builds the adapter and model,
 * onCreateView binds and styles the views, onViewCreated fetches the gift totals, and
 * onDestroyView and onDestroy release the bindings and pending requests. Button clicks go through
 * onClick into back(), which closes the room and may open the community home page; phone
 * presenters are first asked to confirm through showWarnDialog.
 */
package org.velbevik.module.liveroom.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.http.OnResponse;
import org.velbevik.module.community.model.bean.AwardBean;
import org.velbevik.module.community.ui.GiftRankDetailFragment;
import org.velbevik.module.community.ui.RewardListFragment;
import org.velbevik.module.community.ui.adapter.RankingTotalAdapter;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.LiveEndCall;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.module.liveroom.model.enmu.LiveRoomRoleType;
import org.velbevik.liveroom.presenter.LiveRoomHelper;
import com.belnoro.android.base.view.SingleLayoutListView;

/**
 * 结束
 *
 */
public class LiveEndPresenterDialog extends BaseDialogFragment {
    @Bind(R.id.live_time_text)
    TextView liveTimeText;
    @Bind(R.id.live_finish_back)
    TextView liveFinishBack;
    @Bind(R.id.live_end_listview)
    SingleLayoutListView liveEndListview;
    @Bind(R.id.live_finish_back_only)
    TextView liveFinishBackOnly;
    @Bind(R.id.live_time_title)
    TextView liveTimeTitle;
    @Bind(R.id.live_time_total_hint)
    TextView liveTimeTotalHint;
    @Bind(R.id.live_time_line)
    View liveTimeLine;
    @Bind(R.id.live_time_line2)
    View liveTimeLine2;
    /**
     * Created once in onCreate, so the loaded ranking data survives a rebuild of the view.
     */
    private RankingTotalAdapter adapter;

    /**
     * Live id read from the "phId" argument; it is used for ranking detail screens, the gift total
     * request and the replay topic request.
     */
    private long mPhId;
    private LiveRoomRoleType roomType;
    private LiveRoomSkin skin;
    private Context mContext;

    private LiveEndCall mModel;

    /**
     * The id is stored in the arguments bundle so it can be read again when the fragment is
     * recreated.
     */
    public static LiveEndPresenterDialog newInstance(long liveId) {
        LiveEndPresenterDialog liveEndPresenterDialog = new LiveEndPresenterDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("phId", liveId);
        liveEndPresenterDialog.setArguments(bundle);
        return liveEndPresenterDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomType = ILiveRoomImpl.getInstance().getLiveRoomType();
        skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        adapter = new RankingTotalAdapter(mContext);
        adapter.setSkin(skin);

        mModel = new LiveEndCall();
        // Falls back to 0 if the argument is missing.
        mPhId = getArguments().getLong("phId", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.presenter_live_finish_layout, container, false);
        // Inflation goes through InflateAgent: beginInflate stores the arguments, the pop calls
        // read them back in order, and endInflate receives the inflated view.
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);


        liveEndListview.setSelector(getResources().getDrawable(R.drawable.list_selector));
        liveEndListview.setVerticalScrollBarEnabled(false);
        liveEndListview.setCanLoadMore(false);
        liveEndListview.setCanRefresh(false);
        liveEndListview.setAdapter(adapter);
        liveEndListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cash awards open the reward list, and other awards open the gift detail for that
                // award id; a null item is ignored.
                AwardBean bean = (AwardBean) parent.getAdapter().getItem(position);
                if (bean != null) {
                    if (bean.isCash()) {
                        RewardListFragment.newInstance(0, mPhId, bean.getAwardName()).show(getFragmentManager(), "");
                    } else {
                        GiftRankDetailFragment.newInstance(mPhId, NumberUtil.stringToLong(bean.getAwardId()), bean.getAwardName()).show(getFragmentManager(), "");
                    }
                }
            }
        });


        LiveInfo liveInfo = ILiveRoomImpl.getInstance().getLiveInfo();
        // startTime is in seconds, so it is scaled to milliseconds before subtracting; for a live
        // that began 90 s ago, nTime is 90000 and parseListenTime receives 90.
        long nTime = System.currentTimeMillis() - liveInfo.startTime * 1000L;
        liveTimeText.setText("已直播 " + TimeUtils.parseListenTime(nTime / 1000));

        // The back button is shown only when the role is not LR_PRESENTER_TRADITION and the live
        // manager reports started; otherwise only the back-only button stays, with a gray
        // background.
        if (roomType != LiveRoomRoleType.LR_PRESENTER_TRADITION && ILiveRoomImpl.getInstance().getLiveManager().isStarted()) {
            liveFinishBack.setVisibility(View.VISIBLE);
        } else {
            liveFinishBack.setVisibility(View.GONE);
            liveFinishBackOnly.setBackgroundResource(R.drawable.gray_tran_back);
        }

        liveFinishBack.setTextColor(skin.getDialogTextColor());
        // The skin background is applied to liveFinishBack even when it was hidden above.
        liveFinishBack.setBackgroundResource(skin.getLrPresenterEndBgResName());
        liveFinishBackOnly.setTextColor(skin.getDialogTextColor());
        liveTimeTitle.setTextColor(skin.getDialogTextColor());
        liveTimeText.setTextColor(skin.getDialogTextColor());
        liveTimeTotalHint.setTextColor(skin.getDialogTextColor());
        liveTimeLine.setBackgroundColor(skin.getDialogLineColor());
        liveTimeLine2.setBackgroundColor(skin.getDialogLineColor());
        mView.setBackgroundColor(skin.getDialogBgColor());
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is skipped if the adapter already holds data, so a rebuilt view reuses the
        // earlier result; onFailure does nothing, which leaves the list empty.
        if (adapter.getCount() == 0) {
            mModel.getTotalGift(mPhId, new OnResponse<ArrayList<AwardBean>>() {
                @Override
                public void onSuccess(ArrayList<AwardBean> data, Object tag) {
                    adapter.setData(data);
                }

                @Override
                public void onFailure(String message) {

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
        // Cancels any request still pending from mModel, including the gift total fetch.
        mModel.cancelAll();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Touches outside the dialog do not cancel it, and the key listener consumes Back and Menu
        // by returning true, so the buttons are the only way out.
        Dialog dialog = new Dialog(getActivity(), R.style.fullscreendialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }


    @OnClick({R.id.live_time_text, R.id.live_finish_back, R.id.live_finish_back_only})
    public void onClick(View view) {
        // live_time_text is bound to this handler but falls to the default case, so tapping it
        // does nothing.
        switch (view.getId()) {
            case R.id.live_finish_back: {

                // Phone presenters must confirm first, because confirming also creates a replay
                // topic; other roles leave at once.
                if (roomType == LiveRoomRoleType.LR_PRESENTER_PHONE) {
                    showWarnDialog();
                } else {
                    back();
                }
                break;
            }
            case R.id.live_finish_back_only:
                back();
                break;
            default:
                break;
        }

    }

    private void back() {

        // The dialog is dismissed before navigation, and the activity is kept in a local so the
        // same context is used for the cast and the community entry below.
        dismiss();

        final Context context = getActivity();
        FragmentManagerAgent.beforeGetSupportFragmentManager(getActivity());
        // The fragment manager is fetched through FragmentManagerAgent's before, peek, pop and
        // after calls in that order; checkBackStack then receives it together with this dialog's
        // class name.
        boolean isCheck = LiveRoomHelper.checkBackStack(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(), FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), getClass().getName());
        ((NavigateCallback) context).popFragment(LiveRoomFragment.class);

        // When checkBackStack returns false, a Program is built from the current live info and the
        // community home page is opened directly.
        if (!isCheck) {
            LiveInfo liveInfo = ILiveRoomImpl.getInstance().getLiveInfo();

            Program program = new Program();
            program.programId = liveInfo.programId;
            program.name = StringUtils.getStringData(liveInfo.programName);

            EnterCommunitytManager.enterCommunityHomeDirect(context, program);

        }
    }

    /**
     * Button2 ("是") requests the replay topic for mPhId, closes the prompt and then calls back();
     * button1 ("否") only closes it, so the end dialog stays open.
     */
    private  void showWarnDialog() {
        final NiftyDialogBuilder mDialogBuilder = new NiftyDialogBuilder(mContext);
        mDialogBuilder
                .withTitle("Modal Dialog")
                .withMessage("社区将会生成本次直播的回听帖，是否继续？")
                .withDuration(700)
                .withButton2Text("是")
                .withButton1Text("否")
                .isCancelableOnTouchOutside(true)
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        mModel.createDemandTopic(mPhId);
                        mDialogBuilder.dismiss();
                        back();
                    }
                }).setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                mDialogBuilder.dismiss();
            }
        }).show();
    }

}
