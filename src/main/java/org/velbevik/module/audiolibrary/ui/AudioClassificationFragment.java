/*
 * Shows one tab of a program's audio library as a paged list that can be refreshed, and keeps it
 * in step with playback. A refresh asks AudioLibraryModel for page 0, and load-more asks for the
 * next page. addData then stores the page, decides whether more pages remain, and turns the
 * response into rows for AudioAdapter through MultiWrapperHelper, or shows an empty text for the
 * tab. On the first page of the all tab it also records the newest audio id in the database and
 * passes the share info on. RadioManager callbacks redraw the list.
 */
package org.velbevik.module.audiolibrary.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.db.DataBaseManager;
import org.velbevik.db.bean.AudioItemTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.http.OnResponse;
import org.velbevik.module.audiolibrary.model.AudioLibraryModel;
import org.velbevik.module.audiolibrary.model.bean.AudioItem;
import org.velbevik.module.audiolibrary.model.bean.AudioLibrary;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioItem;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioItemType;
import org.velbevik.module.audiolibrary.ui.adapter.AudioAdapter;
import org.velbevik.module.audiolibrary.ui.listener.OnClickItemListener;
import org.velbevik.module.audiolibrary.ui.listener.OnClickMoreListener;
import org.velbevik.module.audiolibrary.ui.listener.OnGetShareInfoListener;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.MultiWrapperHelper;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

public class AudioClassificationFragment extends BaseFragment implements RadioManager.OnRadioChangedListener {


    /**
     * Filled by ButterKnife.bind in onCreateView and cleared in onDestroyView, so these fields are
     * null while no view exists.
     */
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.arv_audio)
    AutoRecyclerView mArvAudio;

    private AudioAdapter mAudioAdapter;

    private OnClickMoreListener mOnClickMoreListener;

    private OnClickItemListener mOnClickItemListener;

    /**
     * Tab index read from the arguments; TAB_FUNCTION means the all tab, which shows every group.
     */
    private int mType;

    private long mProgramId;

    private AudioLibraryModel mAudioLibraryModel;

    /**
     * Total for the tab's group, taken from the latest response.
     */
    private int mTotalCount;

    /**
     * Page of the last response applied, 0 for the first; load-more asks for mPage + 1.
     */
    private int mPage;

    private MultiWrapperHelper mMultiWrapperHelper;

    private OnGetShareInfoListener mOnGetShareInfoListener;

    /**
     * Type and program id go into the arguments, but the three listeners are only set on the
     * instance. They must be set before onCreate, because the adapter is built there with the
     * click listeners.
     */
    public static AudioClassificationFragment newInstance(int type, long programId, OnClickMoreListener onClickMoreListener,OnClickItemListener onClickItemListener, OnGetShareInfoListener onGetShareInfoListener){

        AudioClassificationFragment fragment = new AudioClassificationFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("programId", programId);
        fragment.setArguments(args);
        fragment.setOnClickMoreListener(onClickMoreListener);
        fragment.setOnClickItemListener(onClickItemListener);
        fragment.setGetShareInfoListener(onGetShareInfoListener);
        return fragment;

    }


    public AudioClassificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to the all tab and program id 0 when the arguments lack them; getArguments must
        // be non-null, so create the fragment through newInstance.
        mType = getArguments().getInt("type", LocalAudioItemType.TAB_FUNCTION);
        mProgramId = getArguments().getLong("programId", 0);

        mAudioLibraryModel = new AudioLibraryModel();
        // The adapter is created here, not in onCreateView, so its rows outlive a destroyed view
        // and onViewCreated can skip reloading.
        mAudioAdapter = new AudioAdapter(mContext, mOnClickMoreListener,mOnClickItemListener);

        // Stays registered for playback events until onDestroy removes it.
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_audio_classification, container, false);
        ButterKnife.bind(this, mView);

        mArvAudio.setLayoutManager(new LinearLayoutManager(mContext));

        // The wrapper adds loading, load-more and empty states around the adapter; the recycler
        // view gets the wrapper's adapter, not mAudioAdapter.
        mMultiWrapperHelper = new MultiWrapperHelper(mAudioAdapter, inflater, mRefreshLayout, !isAll());
        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 全部tab下的数据已经都获取完整就无需再继续请求了
                if (!isAll()){
                    getAudioLibrary(mProgramId, mType, LocalAudioItemType.REQUEST_COUNT, mPage + 1);
                }
            }
        });
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 0, which addData treats as a first page:
                // headers are included and isMore is false.
                getAudioLibrary(mProgramId, mType, LocalAudioItemType.REQUEST_COUNT, 0);
            }
        });

        mArvAudio.setAdapter(mMultiWrapperHelper.getWrapper());
        // Leaves room equal to the player's height below the last row.
        mArvAudio.setPadding(0, 0, 0, ScreenSize.playerHeight);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads only when the adapter is empty, so a view that is recreated, for example when the
        // fragment comes back from the back stack, reuses the rows kept from before.
        if (mAudioAdapter.getDatas().size() == 0){
            mRefreshLayout.autoRefresh();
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
        // Calls cancel on the model and drops it; getAudioLibrary must not run after this, because
        // it uses the model without a null check.
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        if(mAudioLibraryModel != null){
            mAudioLibraryModel.cancel();
            mAudioLibraryModel = null;
        }
    }


    private void getAudioLibrary(long programId, int type, int count, int page){

        // A new first-page load turns the load-more footer back on, and addData may then hide it
        // again.
        if (page == 0) {
            mMultiWrapperHelper.showLoadMore();
        }

        mAudioLibraryModel.getAudioLibrary(programId, type, count, page, new OnResponse<AudioLibrary>() {
            @Override
            public void onSuccess(AudioLibrary data, Object object) {
                // The callback's extra object is cast to Integer and used as the page of this
                // response.
                addData(data, (Integer) object);
                // The view may be gone when the response arrives, so the refresh layout is checked
                // for null.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.showToast(mContext, errorMsg);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void addData(AudioLibrary audioLibrary, int page){

        // Responses with no body, or that arrive after the view is destroyed, are dropped without
        // changing mPage.
        if (audioLibrary == null || mView == null){
            return;
        }

        mPage = page;

        boolean isMore = mPage != 0;
        mTotalCount = audioLibrary.getAudioTotalCount(mType);
        // Estimates how many items are loaded as full earlier pages plus this page's items. With a
        // total of 45, page 1 with 20 items gives 20 + 20 = 40, so more remain; page 2 with 5
        // items gives 45, so load-more is hidden.
        int nextCount = audioLibrary.getAudioCount(mType) + mPage * LocalAudioItemType.REQUEST_COUNT;

        if(nextCount >= mTotalCount){
            mMultiWrapperHelper.hideLoadMore();
        }
        else
            mMultiWrapperHelper.showLoadMore();

        // Header rows are included only for page 0.
        ArrayList<LocalAudioItem> audioItemList = audioLibrary.getAudioItemList(mType, isMore);
        if (audioItemList != null && audioItemList.size() > 0){
            if (!isMore){
                if (mType == LocalAudioItemType.TAB_FUNCTION){
                    // Only the first page of the all tab updates the stored latest audio and
                    // reports the share info.
                    updateAudioItemTable(audioItemList);
                    if(mOnGetShareInfoListener != null)
                        mOnGetShareInfoListener.onGetShareInfo(audioLibrary.shareInfo);
                }
            }
            mAudioAdapter.setData(audioItemList, isMore);
            mMultiWrapperHelper.notifyDataSetChanged();
        } else if(mPage == 0){

            StringBuilder sb = new StringBuilder();

            // The text follows the tab index: all, album, voice, review; an unknown tab shows an
            // empty string.
            switch (mType) {
                case LocalAudioItemType.TAB_FUNCTION:
                    sb.append("还没内容哦，看看别的吧");
                    break;
                case 1:
                    sb.append("还没专辑哦，看看别的吧");
                    break;
                case 2:
                    sb.append("还没声音哦，看看别的吧");
                    break;
                case 3:
                    sb.append("还没回听哦，看看别的吧");
                    break;
            }
            mMultiWrapperHelper.showEmpty(sb.toString());
        }

    }

    /**
     * Finds the largest phId among the non-header rows and stores it for the program. If the
     * stored row's phId is 0, the row is filled and saved as new; otherwise it is updated only
     * when the new id is larger. getLatestAudioItemTable must return a non-null row, since its
     * phId is read directly.
     */
    private void updateAudioItemTable(ArrayList<LocalAudioItem> localAudioItems){
        AudioItem audioItem = null;
        AudioItemTable table = DataBaseManager.getInstance().getLatestAudioItemTable(mProgramId);

        for (LocalAudioItem item : localAudioItems) {
            if (!item.isHeader()) {
                if (audioItem == null || audioItem.phId < item.getAudioItem().phId) {
                    audioItem = item.getAudioItem();
                }
            }
        }

        if (audioItem != null) {
            if (table.phId == 0) {
                table.phId = audioItem.phId;
                table.programId = audioItem.programId;
                DataBaseManager.getInstance().saveObject(table);
            } else {
                if (audioItem.phId > table.phId) {
                    table.phId = audioItem.phId;
                    DataBaseManager.getInstance().update(table);
                }
            }
        }

    }

    /**
     * Also passed, negated, to MultiWrapperHelper when it is created, so the wrapper is set up
     * differently for the all tab.
     */
    private boolean isAll(){
        return mType == LocalAudioItemType.TAB_FUNCTION;
    }


    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.mOnClickItemListener = onClickItemListener;
    }

    public void setOnClickMoreListener(OnClickMoreListener onClickMoreListener){
        this.mOnClickMoreListener = onClickMoreListener;
    }

    public void setGetShareInfoListener(OnGetShareInfoListener onGetShareInfoListener){
        this.mOnGetShareInfoListener = onGetShareInfoListener;
    }


    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {

        // Only these four state values trigger a redraw; any other state is ignored.
        switch (playStatus.state) {
            case 1:
            case 2:
            case 4097:
            case 4113:
                //刷新适配器显示当前播放标签
                mMultiWrapperHelper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        // Padding is reapplied from ScreenSize.playerHeight before the list is redrawn; mArvAudio
        // is null while no view exists.
        if (mArvAudio != null) {
            mArvAudio.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }
}
