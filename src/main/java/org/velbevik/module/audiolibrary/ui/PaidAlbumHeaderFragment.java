/*
 * Hosts the header part of the paid album screen: it creates a PaidAlbumHeadView and forwards the
 * album detail to it. The parent fragment calls setAudioDetail once data arrives and unBind from
 * its own onDestroyView.
 */
package org.velbevik.module.audiolibrary.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.agent.FragmentAgent;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;

import org.velbevik.base.BaseFragment;
import org.velbevik.module.audiolibrary.ui.view.PaidAlbumHeadView;

/**
 * 付费专辑详情-头部
 */
public class PaidAlbumHeaderFragment extends BaseFragment implements PaidAlbumHeadView.ViewListener {

    private PaidAlbumHeadView mView;
    /**
     * Keeps the last detail passed in; the view receives the same object.
     */
    private AudioDetail mAudioDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mView = new PaidAlbumHeadView(mContext);
        mView.setViewListener(this);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    /**
     * Calls mView directly, so it must run after onCreateView and before unBind has cleared the
     * view.
     */
    public void setAudioDetail(AudioDetail audioDetail) {
        mAudioDetail = audioDetail;
        mView.setAudioDetail(mAudioDetail);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Idempotent: the null check makes a second call do nothing after the view has been released.
     */
    public void unBind(){
        if (mView != null) {
            mView.unBind();
            mView = null;
        }
    }
}
