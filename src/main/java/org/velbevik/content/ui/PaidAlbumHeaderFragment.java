/*
 * Wraps PaidAlbumHeadView as a child fragment: it creates the view, listens to it, and forwards
 * the album detail that the parent passes in. The parent calls setAudioDetail after each response
 * and unBind from its own onDestroyView.
 */
package org.velbevik.content.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.common.BaseFragment2;

import org.velbevik.content.ui.view.PaidAlbumHeadView;

public class PaidAlbumHeaderFragment extends BaseFragment2 implements PaidAlbumHeadView.ViewListener{

    private PaidAlbumHeadView mView;

    public PaidAlbumHeaderFragment(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new PaidAlbumHeadView(mContext);
        mView.setViewListener(this);
        return mView;
    }

    /**
     * Needs onCreateView to have run, since it writes straight to the head view.
     */
    public void setAudioDetail(AudioDetail audioDetail) {
        mView.setAudioDetail(audioDetail);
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
     * The null check makes repeat calls harmless, because the first call clears mView.
     */
    public void unBind(){
        if (mView != null) {
            mView.unBind();
            mView = null;
        }
    }
}
