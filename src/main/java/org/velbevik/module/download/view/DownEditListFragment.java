/*
 * Shows an editable list of download entries, either unfinished downloads or the audios of one
 * program, and lets the user select and delete them. onCreate reads the arguments and creates the
 * presenter. onCreateView inflates and binds the views once, then initViews sets up the list and
 * title, and initData loads AudioTable rows, wraps them in AudioBeans and hands them to a
 * DownEditAdapter. The adapter reports selection changes through onChoiceChange.
 * delegteLoadMoreClick sends the checked items to the presenter for deletion.
 */
package org.velbevik.module.download.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.RadioManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Program;
import org.velbevik.event.ChoiceChange;
import org.velbevik.module.download.model.bean.AudioBean;
import org.velbevik.module.download.presenter.IM3u8DownloadPresenter;
import org.velbevik.module.download.presenter.IM3u8DownloadPresenterImpl;
import org.velbevik.module.download.view.adapter.DownEditAdapter;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.module.player.model.PlayListToProgram;
import org.velbevik.myview.MusicView;
import com.belnoro.android.base.view.SingleLayoutListView;

public class DownEditListFragment extends BaseFragment
		implements IDownloadView<AudioTable> ,ChoiceChange{

	/**
	 * Values of the "type" argument; initData and initViews treat any value other than DOWLOADING
	 * as the program list.
	 */
	public static int DOWLOADING = 0;       //下载中
	public static int DOWLOADED_PROGRAM = 1; //已下载

	@Bind(R.id.down_edit_delete_layout)
	RelativeLayout downEditDeleteLayout;
	@Bind(R.id.down_edit_delete_all)
	ImageView downEditDeleteAll;
	@Bind(R.id.down_edit_list_down)
	TextView downEditListDown;
	@Bind(R.id.down_edit_delete_all_text)
	TextView downEditDeleteAllTextView;
	@Bind(R.id.download_edit_name)
	TextView downloadEditName;
	@Bind(R.id.download_edit_list)
	SingleLayoutListView downloadEditList;  //下载列表
	private DownEditAdapter adapter;    //下载列表 adapter
	private View mView;
	private MusicView.PlaceHolderView placeHolderView;
	private ArrayList<AudioBean> audioBeans;        //需要展示的列表
	private ArrayList<AudioTable> audioTables;      //音频数据列表
	private Program mProgram;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPresenter = new IM3u8DownloadPresenterImpl(getActivity(),this);
		// With no "type" argument this defaults to DOWLOADING. In program mode "program" must be
		// present, because initData and initViews read mProgram.
		type = getArguments().getInt("type",DOWLOADING);
		mProgram = (Program)getArguments().getSerializable("program");
		audioTables = new ArrayList<>();
		audioBeans = new ArrayList<>();
	}

	/**
	 * Clears both lists before reloading, so repeated calls do not duplicate rows. It must run
	 * after ButterKnife.bind because it touches bound views.
	 */
	public void initData(){
		audioTables.clear();
		audioBeans.clear();
		//获取列表
		if(type == DOWLOADING){
			//获取数据
			List<AudioTable> audios = ((IM3u8DownloadPresenter)mPresenter).getNotFinishedAudios();
			audioTables.addAll(audios);
		} else {
			//获取数据
			List<AudioTable> audios = ((IM3u8DownloadPresenterImpl)mPresenter).getProgramAudioList((int)mProgram.programId);
			audioTables.addAll(audios);
		}
		//初始化 audiobean list
		if(audioTables!=null&&audioTables.size()>=0){
			for(int i=0;i<audioTables.size();i++){
				audioBeans.add(new AudioBean(audioTables.get(i)));
			}
		}
		// Example: one row that RadioManager reports as playing hides the select and delete bar;
		// two rows, or one row that is not playing, show it.
		if(audioTables.size() == 1 && RadioManager.getInstance().isAudioPlay(audioTables.get(0))){
			//如果只有一条数据，和正在播放的数据相同，不展示 删除部分
			downEditDeleteLayout.setVisibility(View.GONE);
		} else {
			downEditDeleteLayout.setVisibility(View.VISIBLE);
		}
		//如果没有数据 ，退回上一级
		if(audioBeans.size()==0){
			((NavigateCallback)getActivity()).popFragment();
		}
		adapter = new DownEditAdapter(getActivity(),audioBeans,(IM3u8DownloadPresenterImpl)mPresenter,type);
		// Registering this fragment as the ChoiceChange listener is what routes selection changes
		// to onChoiceChange.
		adapter.setChoiceChange(this);
		downloadEditList.setAdapter(adapter);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		//使用 mView
		if(mView==null){
			// Inflating, binding and loading data happen only while mView is null; later calls
			// return the retained view unchanged.
			mView = inflater.inflate(R.layout.download_editlist_layout,container,false);
			ButterKnife.bind(this,mView);
			initViews();
			initData();
		}
		return mView;
	}

	/***
	 * 初始化视图
	 */
	private void initViews(){
		//分割线删除
		downloadEditList.setSelector(this.getResources().getDrawable(R.drawable.list_selector));
		downloadEditList.setVerticalScrollBarEnabled(false);
		downloadEditList.setDividerHeight(0);
		downloadEditList.setCanRefresh(false);
		downloadEditList.setCanLoadMore(false);
		downloadEditList.setMoveToFirstItemAfterRefresh(true);
		//footview
		placeHolderView = new MusicView.PlaceHolderView(getActivity());
		downloadEditList.addFooterView(placeHolderView,null,false);
		if(type == DOWLOADING){
			downloadEditName.setText(getResources().getString(R.string.downloading));
		} else {
			downloadEditName.setText(mProgram.name==null?"":mProgram.name);
		}
	}

	@Override
	public void onDownloadUpdate(HashMap<String, AudioTable> audioTableHashMap) {
	}

	@Override
	public void onStatusUpdate(HashMap<String, AudioTable> audioTableHashMap) {
	}


	/**
	 * 返回事件
	 */
	@OnClick(R.id.download_editlist_back)
	public void BackEvent(){
		//popFragment
		((NavigateCallback)getActivity()).popFragment();
	}


	/**
	 * 全选事件
	 */
	@OnClick(R.id.down_edit_delete_all_layout)
	public void choiceAll(){
		// A result of 2 is the all-selected state, matching onChoiceChange, so a tap clears every
		// selection; with none or only some selected, the tap selects all.
		if(adapter.isAnyChoice() == 2){
			//all choice
			adapter.setAllChoice(false);
		} else {
			//not all choice
			adapter.setAllChoice(true);
		}
	}

	/**
	 * 执行删除
	 */
	@OnClick(R.id.down_edit_list_down)
	public void delegteLoadMoreClick(){
		//update list
		ArrayList<AudioBean> finishBean = new ArrayList<>();
		//获取到需要删除的列表
		ArrayList<PlayListItem> playListItems = new ArrayList<>();
		// For each checked bean, its AudioTable is converted into a PlayListItem for the
		// presenter, and the bean is kept for removal from audioBeans.
		for(int i=0;i<audioBeans.size();i++){
			AudioBean audio = audioBeans.get(i);
			if(audio.isCheck){
				PlayListItem playListItem = PlayListToProgram.audioToPlayList(audio.audioTable);
				playListItems.add(playListItem);
				finishBean.add(audio);
			}
		}
		((IM3u8DownloadPresenterImpl)mPresenter).deleteTaskList(playListItems);
		// Removal happens after the scan, not during it, so the first loop's indexes are not
		// shifted.
		for(int i=0;i<finishBean.size();i++){
			audioBeans.remove(finishBean.get(i));
		}
		// After any deletion the fragment closes. With nothing checked, the presenter still
		// receives an empty list and the screen stays open.
		if(finishBean.size()>0){
			((NavigateCallback)getActivity()).popFragment();
		}
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the retained view from its old parent so onCreateView can return it again.
		if(mView.getParent()!=null){
			((ViewGroup)mView.getParent()).removeView(mView);
		}
	}

	@Override
	public void onDestroy() {
		mView = null;
		super.onDestroy();
	}

	@Override
	public void onChoiceChange(int choiceState) {
		// Example: with 3 of 3 checked the state is 2, so the label switches to the unselect-all
		// text and the button reads "删除(3)" on orange. State 1 shows the plain label on gray. Any
		// other value is the partial case, shown orange with the count.
		if(choiceState == 2){
			//all choice
			downEditDeleteAllTextView.setText(getResources().getString(R.string.unchoice_all));
			downEditDeleteAll.setImageResource(R.mipmap.demand_choice_down);
			//更改删除按钮内容
			downEditListDown.setText("删除("+adapter.getChoiceCount()+")");
			downEditListDown.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_back_small));
		} else if(choiceState == 1){
			//not choice
			downEditDeleteAllTextView.setText(getResources().getString(R.string.choice_all));
			downEditDeleteAll.setImageResource(R.mipmap.demand_unchoice_down);
			//更改删除按钮内容
			downEditListDown.setText("删除");
			downEditListDown.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_back_small));
		} else {
			//半选状态
			downEditDeleteAllTextView.setText(getResources().getString(R.string.choice_all));
			downEditDeleteAll.setImageResource(R.mipmap.demand_unchoice_down);
			//更改删除按钮内容
			downEditListDown.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_back_small));
			downEditListDown.setText("删除("+adapter.getChoiceCount()+")");
		}
	}
}
