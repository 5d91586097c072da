/*
 * Bottom dialog for picking and playing a warm-up sound effect in the live room. When the view is
 * first built, it fills a view pager with the cached warm-up music list, or fetches the app config
 * first when that cache is empty. Tapping a pager item records it as the selection. Confirm
 * downloads the selected audio, hands the local file path to the listener given to newInstance,
 * then dismisses.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.WarmupMusic;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.download.FileManager;
import com.belnoro.android.base.download.OnProgressSimple;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LcWarmUpMusic;
import org.velbevik.liveroom.ui.adapter.LrToolAdapter;
import org.velbevik.main.model.MainModel;

/**
 * 直播间弹框--暖场音效播放
 */
public class LrToolFragment extends BaseDialogFragment {

    Button mBtnConfirm;
    ViewPager mViewPager;
    TextView mTvTitle;

    private MainModel mMainModel;
    private LrToolAdapter mAdapter;
    private LcWarmUpMusic mSelected;//选中的viewpager的单位

    /**
     * Receives the downloaded file's local path. It must be set through newInstance or setListener
     * before a download finishes, since onConfirm calls it without a null check.
     */
    private LrToolFragmentListener lrToolFragmentListener;

    public static LrToolFragment newInstance(LrToolFragmentListener lrToolFragmentListener) {
        LrToolFragment lrToolFragment = new LrToolFragment();
        lrToolFragment.setListener(lrToolFragmentListener);
        Bundle args = new Bundle();
        lrToolFragment.setArguments(args);
        return lrToolFragment;
    }

    public void setListener(LrToolFragmentListener lrToolFragmentListener) {
        this.lrToolFragmentListener = lrToolFragmentListener;
    }

    public interface LrToolFragmentListener {
        void liveRoomWarmSound(String url);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is kept here because initListUI and the confirm toast use it after the view is
        // built.
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null and a dialog can lack a window, so layout params are only
        // touched when both exist.
        if (dialog == null) {
            return;
        }
        if (dialog.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams winParams = dialog.getWindow().getAttributes();

        // Anchors the window to the bottom edge at full width with a fixed height from the
        // dimension resource. A dim amount of 0 keeps the room behind fully visible.
        winParams.gravity = Gravity.BOTTOM;
        winParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        winParams.height = getResources().getDimensionPixelOffset(R.dimen.x_310_00);
        winParams.dimAmount = 0F;

        dialog.getWindow().setAttributes(winParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created per fragment and cancelled in onDestroy, which stops a pending config request.
        mMainModel = new MainModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view already inflated is returned as it is, so the list is neither rebuilt nor fetched
        // again.
        if (mView != null) {
            return mView;
        }else {
            mView = inflater.inflate(R.layout.fragment_lr_tool, container, false);
            ButterKnife.bind(this, mView);
            //初始化暖厂音效列表
            ArrayList<WarmupMusic> mBaseList = AppConfig.get().getWarmupMusic();
            // A null or empty cache triggers a network fetch, and on success the cache is updated
            // and the list is built from the fresh copy. On error nothing happens, so the pager is
            // left with no adapter.
            if (mBaseList != null && mBaseList.size() != 0) {
                initListUI(mBaseList);
            } else {
                mMainModel.getAppConfig(new AjCallback<AppConfig>() {
                    @Override
                    public void onResponse(AppConfig data) {
                        AppConfig.update(data);
                        initListUI(AppConfig.get().getWarmupMusic());
                    }

                    @Override
                    public void onError(String errorNo, String errorMsg) {
                    }
                });
            }
            return mView;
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
        // Cancels any outstanding config request when the fragment is destroyed.
        mMainModel.cancelAll();
    }

    public void onClick(View v) {
        // Only the confirm button is routed; every click is still passed to the click tracker.
        switch (v.getId()) {
            case R.id.btn_confirm:
                onConfirm();
                break;
        }
        ClickTracker.trackViewOnClick(v);
    }

    //初始化音效播放列表
    private void initListUI(ArrayList<WarmupMusic> baseList) {
        // Wraps each WarmupMusic in an LcWarmUpMusic; a null list yields an empty pager rather
        // than an exception.
        ArrayList<LcWarmUpMusic> list = new ArrayList<>();
        if (baseList != null) {
            for (WarmupMusic warm : baseList) {
                list.add(new LcWarmUpMusic(warm));
            }
        }
        mAdapter = new LrToolAdapter(mContext, list);
        mViewPager.setAdapter(mAdapter);
        // The selection is simply the last item clicked. It stays null until the first click,
        // which onConfirm treats as nothing chosen.
        mAdapter.setOnClickListener((view, object) -> {
            mSelected = object;
        });
    }


    /**
     * 播放暖厂音效
     */
    private void onConfirm() {
        // With nothing selected, a toast asks the user to choose and no download starts.
        if (mSelected == null) {
            ToastUtil.showToast(mContext, "请选择暖场音效~");
            return;
        }
        // Only onProgressEnd is overridden, so the listener fires and the dialog closes once the
        // download ends. The local path is passed on, not the remote url.
        FileManager.getInstance().downloadAudio(new OnProgressSimple() {
            @Override
            public void onProgressEnd(String url, String localPath) {
                lrToolFragmentListener.liveRoomWarmSound(localPath);
                dismiss();
            }
        }, mSelected.getMusicSrc());

    }

}
