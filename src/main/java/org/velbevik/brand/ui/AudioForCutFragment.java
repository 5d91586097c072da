/*
 * Lists a program's audio library in pages of 20, lets the user play an item, or opens the clip
 * screen for it. The program id comes from the arguments set by newInstance. getAudioLibrary runs
 * on pull-to-refresh, on load-more and each time the page becomes visible; page 0 replaces the
 * adapter data and later pages append to it. Media status changes re-mark each item's isPlaying
 * flag and redraw the list.
 */
package org.velbevik.brand.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.base.bean.localbean.LocalAudioItem;
import com.belnoro.android.base.bean.localbean.LocalAudioLibrary;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.download.model.AudioModel;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;

import org.velbevik.audioclip.ui.AudioClipFragment;
import org.velbevik.brand.ui.adapter.AudioForCutAdapter;
import org.velbevik.brand.ui.view.AudioForCutView;

public class AudioForCutFragment extends BaseFragment implements AudioForCutView.ViewListener {

	private AudioForCutView mView;
	private AudioForCutAdapter adapter;
	private AudioModel mAudioModel;
	/**
	 * Stays 0 when the fragment has no arguments, and is sent with every library request.
	 */
	private long mProgramId;

	public static AudioForCutFragment newInstance(long programId) {
		AudioForCutFragment fragment = new AudioForCutFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("programId", programId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAudioModel = new AudioModel();
		if (getArguments() != null) {
			mProgramId = getArguments().getLong("programId");
		}
		adapter = new AudioForCutAdapter(mContext, this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = new AudioForCutView(mContext);
		mView.setListener(this);
		mView.setAdapter(adapter);
		mView.setOnRefreshListener(() -> {
			getAudioLibrary(0);
		});
		mView.setOnLoadMoreListener(() -> {
			// The next page index is the loaded row count divided by the page size of 20, rounded
			// up: 40 rows give 2, and 45 rows give 2 + 1 = 3.
			getAudioLibrary(adapter.getDatas().size() / 20 + (adapter.getDatas().size() % 20 == 0 ? 0 : 1));
		});
		mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
		return mView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MediaManager.sharedInstance().addListener(this);
	}

	@Override
	public void onSupportVisible(boolean visible) {
		if (!visible) {
			return;
		}
		// Every time the page becomes visible the first page is fetched again, replacing the list;
		// hidden notifications do nothing.
		getAudioLibrary(0);
		if (mView.getPaddingBottom() != ScreenSize.playerHeight) {
			mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
			mView.notifyDataSetChanged();
		}
	}

	private void getAudioLibrary(final int page) {
		if (page == 0) {
			// A page 0 request first resets the refresh state with more data allowed; the response
			// then sets it from whether any items came back.
			mView.resetRefresh(true);
		}
		mAudioModel.getAudioLibrary(mProgramId, 20, page, new AjCallback<LocalAudioLibrary>() {
			@Override
			public void onResponse(LocalAudioLibrary library) {
				ArrayList<LocalAudioItem> list = library.getAudioItemListWithoutHeader();
				mView.resetRefresh(list.size() > 0);
				// An empty first page shows empty state 1 and returns; an empty later page only
				// passes false to resetRefresh and appends nothing.
				if (list.size() == 0 && page == 0) {
					mView.resetEmpty(1);
					return;
				}
				mView.resetEmpty(0);
				if (page == 0) {
					adapter.setData(list);
				} else {
					adapter.addData(list);
				}
				// Flags are recomputed for the whole list, including newly added items, before the
				// redraw.
				resetPlayingState();
				mView.notifyDataSetChanged();
			}

			@Override
			public void onError(String errorCode, String errorMessage) {
				mView.resetEmpty(2);
				mView.resetRefresh(false);
				ToastUtil.showToast(mContext, errorMessage);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending library requests are cancelled with the view, since their callbacks write to
		// mView.
		mAudioModel.cancelAll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mView.unBind();
	}

	@Override
	public void onBack() {
		popFragment();
	}

	@Override
	public void onClickPlay(LocalAudioItem item, int position) {
		ArrayList list = new ArrayList<>();
		list.add(item.getPlayListItem());
		VoiceAgent agent = new VoiceAgent();
		agent.setPlayList(list);
		MediaManager.sharedInstance().toggle(agent);
	}

	@Override
	public void onClickItem(LocalAudioItem item, int position) {
		ArrayList list = new ArrayList<>();
		list.add(item.getPlayListItem());
		// Playback is started only if this item is not already playing, so an item that is already
		// playing is not toggled again before the clip screen opens.
		if (!VoiceAgent.isPlay(item.getPlayListItem().getPhId())) {
			VoiceAgent agent = new VoiceAgent();
			agent.setPlayList(list);
			MediaManager.sharedInstance().toggle(agent);
		}
		pushFragment(AudioClipFragment.Companion.newInstance());
	}

	@Override
	public void didStatusChanged(MediaContext mediaContext) {
		super.didStatusChanged(mediaContext);
		// These three state codes reapply the bottom padding; for every status the playing flags
		// are refreshed and the list is redrawn.
		if (mediaContext.mediaStatus.state == 4102 ||
				mediaContext.mediaStatus.state == 4096 ||
				mediaContext.mediaStatus.state == 0) {
			mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
		}
		resetPlayingState();
		mView.notifyDataSetChanged();
	}

    private void resetPlayingState() {
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            LocalAudioItem item = adapter.getDatas().get(i);
            if (item != null) {
                item.isPlaying = VoiceAgent.isPlay(item.getPhId());
            }
        }
    }
}
