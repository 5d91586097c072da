/*
 * Shows the download home list: a first row summing up unfinished downloads, when there are any,
 * then one row per downloaded program, or an empty-state image when both lists are empty. The
 * presenter supplies both lists, and each call of onSupportVisible with true reloads them into the
 * one data list the adapter holds. Tapping a row opens either the downloading list or that
 * program's downloaded list. The fragment also listens to the radio manager to keep the list's
 * bottom padding in step with the player height.
 */
package org.velbevik.module.download.view;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.module.download.presenter.IAudioDownloadPresenterImpl;
import org.velbevik.module.download.view.adapter.MyDownloadAdapter;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.module.player.model.PlayListToProgram;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;

public class MyDownloadFragment extends BaseFragment<IAudioDownloadPresenter>
		implements IDownloadView<AudioTable>, RadioManager.OnRadioChangedListener {

	@Bind(R.id.custom_bar)
	CustomToolBar mCustomToolBar;
	@Bind(R.id.recycler_view)
	AutoRecyclerView mRecyclerView;
	@Bind(R.id.iv_empty_tips)
	ImageView mIvEmptyTips;

	MyDownloadAdapter adapter;

	/**
	 * Shared with the adapter by reference, and initData refills it in place, so it must not be
	 * reassigned or the adapter would keep showing the old list. It holds an Integer count at
	 * index 0 when downloads are unfinished, then ProgramTable entries.
	 */
	List<Object> data = null;

	List<ProgramTable> list = null;
	List<AudioTable> audioTables = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so the manager stops calling back once the
		// fragment is destroyed.
		RadioManager.getInstance().addOnRadioChangedListener(this);
		mPresenter = new IAudioDownloadPresenterImpl(getActivity(), this);
		list = new ArrayList<>();
		audioTables = new ArrayList<>();
		data = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FragmentAgent.pushOnCreateViewStackFragment(this);
		FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
		FragmentAgent.pushOnCreateViewStackViewGroup(container);
		FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
		// The agents hold the call's arguments on stacks, and each pop takes back a value pushed
		// just before, so pushes and pops must stay paired and in step.
		InflateAgent.beginInflate(inflater, R.layout.fragment_my_download, container, false);
		mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
				.inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
		// Binding must come before initView, which reads the toolbar and recycler fields.
		ButterKnife.bind(this, mView);
		initView();
		return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
				FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
				FragmentAgent.popOnCreateViewStackBundle());
	}

	private void initView() {
		mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
			@Override
			public void OnLeftClick() {
				popFragment();
			}
		});
		adapter = new MyDownloadAdapter(mContext, data, mPresenter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(adapter);
		// Reserves bottom space equal to ScreenSize.playerHeight, and onStreamChanged applies it
		// again on each stream change.
		mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Guards against a position that is no longer in the list. Example: data = [3,
				// programA, programB]; position 0 is the Integer and opens the downloading list,
				// and position 1 opens programA's downloaded list.
				if(data != null && data.size() > 0 && position < data.size()) {
					Object object = data.get(position);
					if(object instanceof ProgramTable) {
						ProgramTable program = (ProgramTable) object;
						DownloadedListFragment downloadedListFragment = new DownloadedListFragment();
						Bundle bundle = new Bundle();
						Program mProgram = new Program();
						// The ProgramTable and a fresh Program go to PlayListToProgram, and that
						// Program is handed to the new fragment under the key "program".
						PlayListToProgram.programToPlayList(mProgram, program);
						bundle.putSerializable("program", mProgram);
						downloadedListFragment.setArguments(bundle);
						pushFragment(downloadedListFragment);
					} else if (object instanceof Integer) {
						pushFragment(new DownloadingListFragment());
					}
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}

	@Override
	protected void onSupportVisible(boolean hidden) {
		// Data is reloaded only when the flag is true; a false call leaves the list as it was.
		if (hidden)
			initData();
	}

	@Override
	public void onDestroy() {
		// Removing the listener before unbinding keeps onStreamChanged from running against the
		// recycler view that unbind sets to null.
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		ButterKnife.unbind(this);
		mView = null;
		super.onDestroy();
	}

	private void initData() {
		// All three lists are cleared first so repeated calls don't duplicate rows. Example: 2
		// unfinished audios and 3 programs give data = [2, p1, p2, p3], four rows, while 0 and 0
		// leave data empty and show the empty-state image.
		audioTables.clear();
		list.clear();
		data.clear();
		audioTables.addAll(mPresenter.getNotFinishedAudios());
		list.addAll(mPresenter.getProgramList());
		if (audioTables != null && audioTables.size() > 0) {
			// The count is stored as an Integer, which the click handler treats as the entry to
			// the downloading list.
			data.add(audioTables.size());
		}
		data.addAll(list);
		if(data != null && data.size() > 0) {
			mIvEmptyTips.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
			mRecyclerView.getAdapter().notifyDataSetChanged();
		} else {
			mRecyclerView.setVisibility(View.GONE);
			mIvEmptyTips.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPlayStatusChanged(PlayStatus status) {

	}

	@Override
	public void onStreamChanged(ArrayList<PlayListItem> playList, int playIndex) {
		mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
	}

	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	@Override
	public void onDownloadUpdate(HashMap<String, AudioTable> playListInfo) {

	}

	@Override
	public void onStatusUpdate(HashMap<String, AudioTable> playListInfo) {

	}
}
