/*
 * Shows a bottom dialog where the user picks a warm-up sound from a paged list and confirms it for
 * playback in the live room. The view is inflated once, skinned from the live-room skin, and
 * filled from the warm-up list in the app config. When that list is null or empty, the config is
 * fetched first. Item clicks only record the choice in mSelected. The confirm button downloads the
 * chosen audio and, once the download ends, hands the local path to the live manager and closes
 * the dialog.
 */
package org.velbevik.module.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.listener.OnItemClickListener;
import com.example.ajhttp.retrofit.AjCallback;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.entity.AppConfig;
import com.belnoro.android.base.bean.WarmupMusic;
import org.velbevik.http.FileManager;
import org.velbevik.http.OnProgressSimple;
import org.velbevik.module.input.ui.view.CirclePageIndicatorB;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LcWarmUpMusic;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.module.liveroom.ui.adapter.LrToolAdapter;
import org.velbevik.module.setting.model.MainModel;
import org.velbevik.utils.ToastUtil;

/**
 * 工具弹窗
 */

public class LrToolFragment extends BaseDialogFragment {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.indicator)
    CirclePageIndicatorB mIndicator;
    @Bind(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @Bind(R.id.line1)
    View mLine1;
    @Bind(R.id.line2)
    View mLine2;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;


    /**
     * Set by initSkin and then handed to the adapter, so initSkin must run before initListUI.
     */
    private LiveRoomSkin mSkin;
    /**
     * Last item clicked; it stays null until the user picks one, and while it is null confirm does
     * nothing but prompt.
     */
    private LcWarmUpMusic mSelected;
    private MainModel mMainModel;
    private LrToolAdapter mAdapter;

    public static LrToolFragment newInstance() {

        LrToolFragment fragment = new LrToolFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is set here, before onCreateView, because initListUI and onConfirm both use it.
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Pins the window to the bottom edge at full width, with its height taken from a
            // dimension resource and no dimming behind it; this is re-applied on every start.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = getResources().getDimensionPixelOffset(R.dimen.y_290_00);
            lp.dimAmount = 0f;
            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainModel = new MainModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view skips inflation, binding and list setup, so they happen once
        // per fragment instance.
        if(mView != null) return mView;
        // beginInflate receives the inflate arguments, the real inflate call takes them back
        // through the pop methods, and endInflate receives the inflated view.
        InflateAgent.beginInflate(inflater, R.layout.fragment_lr_tool, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);

        initSkin();

        // A null or empty warm-up list in the cached config triggers a config fetch; otherwise the
        // cached list is shown right away.
        ArrayList<WarmupMusic> warmupMusic = DataCenter.getInstance().getAppConfig().getWarmupMusic();
        if(warmupMusic==null || warmupMusic.size()==0){
            mMainModel.getAppConfig(new AjCallback<AppConfig>() {
                @Override
                public void onResponse(AppConfig data) {
                    // A null body is ignored. Otherwise the config is stored first, so the list is
                    // read back from DataCenter, the same source the cached path reads.
                    if (data == null) return;
                    DataCenter.getInstance().setAppConfig(data);
                    initListUI(DataCenter.getInstance().getAppConfig().getWarmupMusic());
                }

                @Override
                public void onError(String code, String msg) {

                }
            });
        }else {
            initListUI(warmupMusic);
        }

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMainModel.cancelAll();
    }

    private void initSkin() {
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        mView.setBackgroundColor(mSkin.getDialogBgColor());
        mTvTitle.setTextColor(mSkin.getDialogTextColor());
        mBtnConfirm.setTextColor(mSkin.getDialogTextColor());
        mBtnConfirm.setBackgroundResource(mSkin.getDialogCircleResId());
        mLine1.setBackgroundColor(mSkin.getDialogLineColor());
        mLine2.setBackgroundColor(mSkin.getDialogLineColor());
    }

    @OnClick(R.id.btn_confirm)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                onConfirm();
                break;
            default:
                break;
        }
    }

    private void initListUI(ArrayList<WarmupMusic> warmupMusic){
        ArrayList<LcWarmUpMusic> lcWarmUpMusics = new ArrayList<>();
        // Each server entry is wrapped in an LcWarmUpMusic in the same order; an empty list yields
        // an empty adapter.
        for(WarmupMusic warmupMusic1 : warmupMusic){
            lcWarmUpMusics.add(new LcWarmUpMusic(warmupMusic1));
        }
        mAdapter = new LrToolAdapter(mContext, lcWarmUpMusics, mSkin);
        // The pager and adapter for the actual setAdapter call come from the agent's pop methods,
        // right after setAdapter hands them to the agent.
        FragmentViewPagerAgent.setAdapter(mViewPager, mAdapter);
        FragmentViewPagerAgent.popSetAdapterStackViewPager()
                .setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
        // The indicator is attached only after the pager has an adapter. It is visible only with
        // more than 8 items: 9 items show it, while 8 leave it invisible but still taking space.
        mIndicator.setViewPager(mViewPager);
        mIndicator.setVisibility(lcWarmUpMusics.size() > 8 ? View.VISIBLE : View.INVISIBLE);
        mAdapter.setOnClickListener(new OnItemClickListener<LcWarmUpMusic>() {
            @Override
            public void onItemClick(View view, LcWarmUpMusic liveInputCmd) {
                mSelected = liveInputCmd;
            }
        });
    }

    private void onConfirm(){
        // With no selection the user only gets a toast and nothing is downloaded.
        if(mSelected == null){
            ToastUtil.showToast(mContext, "请选择暖场音效~");
        }else {
            // The dialog stays open during the download. It is dismissed only in onProgressEnd,
            // after the downloaded path has been passed to startAudioMixing.
            FileManager.getInstance().downloadAudio(new OnProgressSimple(){
                @Override
                public void onProgressEnd(String path) {
                    ILiveRoomImpl.getInstance().getLiveManager().startAudioMixing(path);
                    LrToolFragment.this.dismiss();
                }
            }, mSelected.getMusicSrc());
        }
    }

}
