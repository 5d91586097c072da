/*
 * Lets the user pick audio items that are still downloading, or one program's downloaded audio,
 * and delete them together. onCreate reads the mode and program from the arguments and creates the
 * presenter. onCreateView inflates and binds the layout, then initViews builds the adapter over
 * audioBeans and initData fills the list from the presenter. The adapter reports selection changes
 * to onChoiceChange, which restyles the select-all row and the delete button. choiceAll and delete
 * act on the adapter's selection, and the screen closes once something is deleted or nothing is
 * left to show.
 */
package org.velbevik.module.download.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.ChoiceChange;
import org.velbevik.module.download.model.bean.AudioBean;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.module.download.presenter.IAudioDownloadPresenterImpl;
import org.velbevik.module.download.view.adapter.DownloadEditAdapter;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

/**
 * 正在下载和已下载的节目编辑view
 */
public class DownloadEditFragment extends BaseFragment<IAudioDownloadPresenter> implements IDownloadView<AudioTable>, ChoiceChange {

    /**
     * Mode values for the "type" argument: DOWLOADING lists unfinished downloads, and any other
     * value lists one program's audio.
     */
    public static int DOWLOADING = 0;
    public static int DOWLOADED_PROGRAM = 1;
    @Bind(R.id.custom_bar)
    CustomToolBar mCustomToolBar;
    @Bind(R.id.recycler_view)
    AutoRecyclerView mRecyclerView;
    @Bind(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @Bind(R.id.cb_choose_all)
    CheckBox mCbChooseAll;
    @Bind(R.id.tv_delete)
    TextView mTvDelete;
    @Bind(R.id.tv_choose_all)
    TextView mTvChooseAll;

    /**
     * audioTables holds the rows loaded from the presenter, and audioBeans wraps each row with the
     * isCheck flag; audioBeans is the list handed to the adapter.
     */
    private ArrayList<AudioTable> audioTables;
    private ArrayList<AudioBean> audioBeans;
    private Program  mProgram;
    private DownloadEditAdapter adapter;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new IAudioDownloadPresenterImpl(getActivity(), this);
        // Any type other than DOWLOADING needs a "program" argument, because initViews and
        // initData read its name and programId.
        type = getArguments().getInt("type", DOWLOADING);
        mProgram = (Program) getArguments().getSerializable("program");
        audioTables = new ArrayList<>();
        audioBeans = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // stat agent hooks wrap the view creation and inflation
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.fragment_download_edit, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must happen before initViews and initData, which both use the bound views.
        ButterKnife.bind(this, mView);
        initViews();
        initData();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    private void initViews() {
        adapter = new DownloadEditAdapter(mContext, audioBeans,type);
        adapter.setChoiceChange(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        if(type == DOWLOADING){
            mCustomToolBar.setTitle(getResources().getString(R.string.downloading));
        }else{
            // A program with no name gets an empty title instead of null.
            mCustomToolBar.setTitle(mProgram.name == null ? "":mProgram.name);
        }
        mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                popFragment();
            }
        });
    }

    public void initData() {
        // Both lists are cleared first, so a repeated call reloads the items instead of appending
        // them.
        audioTables.clear();
        audioBeans.clear();
        if(type == DOWLOADING){
            audioTables.addAll(mPresenter.getNotFinishedAudios());
        }else{
            audioTables.addAll(mPresenter.getProgramAudioList((int)mProgram.programId));
        }
        if(audioTables != null && audioTables.size() >= 0 ){
            for(int i = 0 ;i < audioTables.size() ;i++){
                audioBeans.add(new AudioBean(audioTables.get(i)));
            }
        }

        // When the only item is the one RadioManager reports as playing, the bottom select-all and
        // delete bar is hidden.
        if (audioTables.size() == 1 && RadioManager.getInstance().isAudioPlay(audioTables.get(0))){
            mRlBottom.setVisibility(View.GONE);
        }else{
            mRlBottom.setVisibility(View.VISIBLE);
        }

        // An empty list closes the screen; notifyDataSetChanged still runs afterwards.
        if(audioBeans.size() == 0)
            popFragment();

        adapter.notifyDataSetChanged();
    }

    /**
     * Both update callbacks leave the list unchanged.
     */
    @Override
    public void onStatusUpdate(HashMap<String, AudioTable> hm) {
    }

    @Override
    public void onDownloadUpdate(HashMap<String, AudioTable> hm) {

    }

    @OnClick(R.id.rl_choose_all)
    public void choiceAll(){
        // A result of 2 is the state onChoiceChange shows as everything chosen, so a click then
        // clears every choice; any other result chooses every item.
        if(adapter.isAnyChoice() == 2){
            adapter.setAllChoice(false);
        }else{
            adapter.setAllChoice(true);
        }
    }

    @OnClick(R.id.tv_delete)
    public void delete(){
        // Checked beans are collected first and removed after the loop, so the index walk over
        // audioBeans never sees the list shrink.
        ArrayList<AudioBean> finishBean = new ArrayList<>();
        ArrayList<PlayListItem> playListItems = new ArrayList<>();
        for(int i  = 0 ;i < audioBeans.size();i++){
            AudioBean audioBean = audioBeans.get(i);
            if(audioBean.isCheck){
                // ConvertHelper turns each checked row into the PlayListItem form that
                // deleteTaskList accepts.
                playListItems.add(ConvertHelper.convertToItem(audioBean.audioTable));
                finishBean.add(audioBean);
            }
        }

        mPresenter.deleteTaskList(playListItems);
        for(int j = 0;j<finishBean.size();j++){
            audioBeans.remove(finishBean.get(j));
        }

        // The screen closes only when at least one item was checked; otherwise the click changes
        // nothing on screen.
        if(finishBean.size() > 0)
            popFragment();
    }

    @Override
    public void onDestroy() {
        // Bound view fields are cleared before the base class tears down.
        ButterKnife.unbind(this);
        mView = null;
        super.onDestroy();
    }

    @Override
    public void onChoiceChange(int b) {
        // There are three cases. 2 switches the row to its unselect-all text and ticks the box. 1
        // shows a gray delete button with no count. Any other value shows the count in the active
        // style and unticks the box.
        if(b == 2){
            mTvChooseAll.setText(getResources().getString(R.string.unchoice_all));
            mCbChooseAll.setChecked(true);
            mTvDelete.setText("删除(" + adapter.getChoiceCount() + ")");
            mTvDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_standard_1));
            mTvDelete.setTextColor(getResources().getColor(R.color.standard_1));
        }else if(b == 1){
            mTvChooseAll.setText(getResources().getString(R.string.choice_all));
            mCbChooseAll.setChecked(false);
            mTvDelete.setText("删除");
            mTvDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gray));
            mTvDelete.setTextColor(getResources().getColor(R.color.standard_gray));
        }else{
            mTvChooseAll.setText(getResources().getString(R.string.choice_all));
            mTvDelete.setText("删除(" + adapter.getChoiceCount() + ")");
            mTvDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_standard_1));
            mTvDelete.setTextColor(getResources().getColor(R.color.standard_1));
            mCbChooseAll.setChecked(false);
        }
    }
}
