/*
 * Shows the download overview: a list whose optional first row counts unfinished audios and whose
 * other rows are downloaded programs, each opening a detail screen when tapped. The presenter
 * built in onCreate supplies both lists, and initData merges them into one mixed list of Integer
 * and ProgramTable. That list is handed to MyDownAdapter and read back by onItemClick, so list
 * positions and click positions match. The inflated view is kept across onCreateView calls and
 * detached in onDestroyView so it can be attached again. When the merged list is empty, a tips
 * text replaces the list.
 */
package org.velbevik.module.download.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnoro.RadioManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.module.download.presenter.IM3u8DownloadPresenter;
import org.velbevik.module.download.presenter.IM3u8DownloadPresenterImpl;
import org.velbevik.module.download.view.adapter.MyDownAdapter;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.module.player.model.PlayListToProgram;
import org.velbevik.myview.MusicView;

public class MyDownFragment extends BaseFragment implements IDownloadView<AudioTable> {

    View mView;
    MyDownAdapter adapter;
    @ViewInject(R.id.my_download_listview)
    ListView downListView;
    @ViewInject(R.id.my_download_tips)
    TextView downloadTips;
    /**
     * Mixed row model: an Integer count at index 0 when any audio is unfinished, then every
     * ProgramTable; the adapter is given this same instance.
     */
    List<Object> data = null;
    List<ProgramTable> list = null;
    List<AudioTable> audioTables = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new IM3u8DownloadPresenterImpl(getActivity(), this);
        list = new ArrayList<>();
        audioTables = new ArrayList<>();
        data = new ArrayList<>();

    }

    /**
     * Footer below the rows, created once together with mView so the removeFooterView call in
     * initData finds the instance added earlier.
     */
    MusicView.PlaceHolderView placeHolderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and injection run only on the first call; later calls reuse mView, but
        // initData still runs every time so the rows reflect the current download state.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_mydown, container, false);
            ViewUtils.inject(this, mView);
            placeHolderView = new MusicView.PlaceHolderView(getActivity());
        }
        initData();
        return mView;
    }

    @OnClick({R.id.backLayout})
    public void onBackEvent(View v) {
        ((NavigateCallback) getActivity()).popFragment();
    }

    @Override
    public void onDestroyView() {
        // Detaches the retained view from its old container; without this, returning it from the
        // next onCreateView would fail, because an Android view can have only one parent.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops the retained view so the next creation of this fragment inflates a fresh one.
        mView = null;
        super.onDestroy();
    }

    @Override
    public void onDownloadUpdate(HashMap<String, AudioTable> audioTableHashMap) {
    }

    @Override
    public void onStatusUpdate(HashMap<String, AudioTable> audioTableHashMap) {
    }

    private void initData() {
        // All three lists are cleared first because initData runs on every onCreateView and would
        // otherwise append the same rows again.
        audioTables.clear();
        list.clear();
        data.clear();
        audioTables.addAll(((IM3u8DownloadPresenter) mPresenter).getNotFinishedAudios());
        list.addAll(((IM3u8DownloadPresenter) mPresenter).getProgramList());
        if (audioTables != null && audioTables.size() > 0) {
            // Example: 2 unfinished audios and 3 programs give data [2, p1, p2, p3], where the 2
            // becomes the downloading row.
            data.add(audioTables.size());
        }
        data.addAll(list);
        if (data != null && data.size() > 0) {
            downloadTips.setVisibility(View.GONE);
            downListView.setVisibility(View.VISIBLE);
            adapter = new MyDownAdapter(getActivity(), data, (IM3u8DownloadPresenterImpl) mPresenter);
            downListView.setAdapter(adapter);
            // the view is reused across onCreateView calls, so avoid stacking the same footer
            downListView.removeFooterView(placeHolderView);
            downListView.addFooterView(placeHolderView);
            // The footer shows only while the radio manager reports a playlist item.
            placeHolderView.setVisibility(RadioManager.getInstance().hasPlayListItem() ? View.VISIBLE : View.GONE);
        } else {
            downListView.setVisibility(View.GONE);
            downloadTips.setVisibility(View.VISIBLE);
        }
    }

    @OnItemClick({R.id.my_download_listview})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position < data.size() check rejects the footer, whose position equals data.size();
        // in the example above that is position 4.
        if (data != null && data.size() > 0 && position < data.size()) {
            Object object = data.get(position);
            if (object instanceof ProgramTable) {
                ProgramTable program = (ProgramTable) object;
                DownloadedListFragment downloadedListFragment = new DownloadedListFragment();
                Bundle bundle = new Bundle();
                Program mProgram = new Program();
                // mProgram is passed with the table row to PlayListToProgram.programToPlayList and
                // then stored under the "program" key for the detail fragment.
                PlayListToProgram.programToPlayList(mProgram, program);
                bundle.putSerializable("program", mProgram);
                downloadedListFragment.setArguments(bundle);
                ((NavigateCallback) getActivity()).pushFragment(downloadedListFragment, "");
            } else if(object instanceof Integer) {
                ((NavigateCallback)getActivity()).pushFragment(new DownloadingListFragment(), "");
            }
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }
}
