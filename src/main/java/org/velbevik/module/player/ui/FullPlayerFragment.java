package org.velbevik.module.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.module.player.ui.view.FullPlayView;

/**
 * The older full player page: the full play view, opened from the play bar, the audio pages and
 * the community list; newInstance(true) asks for it to open on its play list.
 */
public class FullPlayerFragment extends BaseFragment {

    private static final String IS_SHOW_PLAY_LIST = "isShowPlayList";

    FullPlayView mFullPlayView;

    public static FullPlayerFragment newInstance() {
        return newInstance(false);
    }

    public static FullPlayerFragment newInstance(boolean isShowPlayList) {
        FullPlayerFragment fragment = new FullPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SHOW_PLAY_LIST, isShowPlayList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFullPlayView = new FullPlayView(getContext());
        mFullPlayView.setId(R.id.full_play_view);
        return mFullPlayView;
    }

    @Override
    public void onDestroyView() {
        mFullPlayView.unbind();
        super.onDestroyView();
    }
}
