/*
 * Shows a pageable list of live program search results, keeps each row's playing flag in step with
 * the radio player, and offers a follow or unfollow dialog for programs. Every request goes
 * through getPrograms, and the token field allows only one request at a time. onRecvResult clears
 * that token, then either replaces the list or appends to it depending on the page, and re-marks
 * the playing row. Player callbacks and each completed load both run resetPlayingState, which
 * compares the player's current program id with every row.
 */
package org.velbevik.module.discovery.ui;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoro.PlayStatus;
import com.belnoro.RadioManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.entity.CateBigSearch;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Program;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;
import org.velbevik.module.discovery.ui.adapter.LocalGlobalResultAdapter;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.myview.MusicView;
import org.velbevik.myview.WebErrorView;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.SingleLayoutListView;

@SuppressLint("InflateParams")
public class LocalProgramFragment extends BaseFragment implements
		OnRecvResultListener, View.OnClickListener, OnOpenListener, RadioManager.OnRadioChangedListener {
	private View mView;
	private SingleLayoutListView listView;
	private WebErrorView emptyTipView;
	private LocalGlobalResultAdapter adapter;
	private ResultToken token;
	private MusicView.PlaceHolderView placeHolderView;
	private boolean isLive = false;//本地直播
	private String searchName = "";
	private int searchType = 0;
	/**
	 * Only decides whether load failures are shown as toasts.
	 */
	public void setLive(boolean isLive){
		this.isLive = isLive;
	}
	/**
	 * Null names and names equal to the current one (ignoring case) are ignored. Otherwise any
	 * pending request is cancelled first, because getPrograms sends nothing while a token is held,
	 * and then page 0 is reloaded.
	 */
	public void setSearchName(String searchName){
		if(searchName!=null&&!searchName.equalsIgnoreCase(this.searchName)){
			this.searchName = searchName;
			if(token != null){
				token.cancel();
				token = null;
			}
			getPrograms(0);
		}
	}
	private ArrayList<CateBigSearch> cateBigSearchs;
	/**
	 * The player id last applied to the rows; resetPlayingState skips its scan while the player's
	 * id still equals it.
	 */
	private long lastPlayId;
	private FavoriteModel mFavModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RadioManager.getInstance().addOnRadioChangedListener(this);
		adapter = new LocalGlobalResultAdapter(getActivity());
		adapter.setEventListener(this);
		// The fragment must be created with arguments; each key falls back to its default when
		// absent.
		searchType = getArguments().getInt("searchType", 0);
		searchName = getArguments().getString("searchName","");
		mFavModel = new FavoriteModel();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across view recreation, so inflation and the first request happen once
		// per fragment instance.
		if (mView == null) {
			mView = inflater.inflate(R.layout.local_global_result_layout, container,
					false);
			initViews();
			getPrograms(0);

		}
		return mView;
	}

	private void initViews() {

		listView = (SingleLayoutListView) mView
				.findViewById(R.id.local_global_result_list);
		emptyTipView = (WebErrorView) mView
				.findViewById(R.id.local_global_empty_tip);
		emptyTipView.setOnClickListener(this);
		 
		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setMoveToFirstItemAfterRefresh(true);
		placeHolderView = new MusicView.PlaceHolderView(getActivity());
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getPrograms(0);
			}
		});
		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() { 
				// pages hold 20 items; a partly filled last page still counts as a loaded page
				int loadPage = 0;
				// Example: 7 rows gives page 1, 40 rows gives 40/20 = 2, and 45 rows gives 2 + 1 =
				// 3.
				if (adapter.getCount() == 0) {
					loadPage = 0;
				} else if (adapter.getCount() / 20 == 0) {
					loadPage = 1;
				} else {
					loadPage = adapter.getCount() / 20
							+ (adapter.getCount() % 20 == 0 ? 0 : 1);
				}
				getPrograms(loadPage);
			}
		});

		listView.setAdapter(adapter);
		 
	}

	@Override
	public void onDestroyView() {
		// Detaches the retained view from its old parent so onCreateView can return it again.
		if (mView.getParent() != null)
			((ViewGroup) mView.getParent()).removeView(mView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Unregisters from the player and cancels pending work so no callback reaches a destroyed
		// fragment.
		RadioManager.getInstance().removeOnRadioChangedListener(this);
		mView = null;
		if(token != null){
			token.cancel();
			token = null;
		}
		mFavModel.cancel();
		super.onDestroy();
	}

	/**
	 * Returns false and sends nothing while an earlier request is pending. Callers ignore the
	 * result, so refresh or load-more during a load is dropped.
	 */
	private boolean getPrograms(int page) {
		boolean result = false;
		if (token == null) {
			HashMap<String, Object> params = new HashMap<String, Object>();

			params.put("filter", String.valueOf(searchType));//直播按分类搜索
			params.put("page", String.valueOf(page));
			
			params.put("type", "1");
			params.put("value", "本地台");
			
			if(searchName!=null && !searchName.equalsIgnoreCase("")){
				params.put("q", searchName);
			}
			
			params.put("live", "1");
			// A first-page load scrolls back to the top, since its rows replace the old ones.
			if (page == 0) {
				listView.setSelection(0);
			}
			token = DataManager.getInstance().getData(
					"search_program_new", this, params);

			listView.pull2RefreshManually(false);
			result = true;
		}
		return result;
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			// Only the response for the current token is handled, which ignores replies to
			// cancelled requests. The page is read back from the token's own parameters to choose
			// between replacing and appending.
			if (resultToken == token) {
				int page = Integer.parseInt(String.valueOf(token.getParametets().get("page")));
				token = null;
				listView.onRefreshComplete();
				if (result.getSuccess() && result.getData() != null) {
					emptyTipView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					try { 
						// A page shorter than 20 rows is treated as the last one; a full page only
						// finishes the load-more so another can follow.
						if (((ArrayList<CateBigSearch>) result.getData()).size() < 20) {
							listView.setEndState(5);
						} else {
							listView.onLoadMoreComplete();
						}
						// Page 0 takes the response list itself; later pages append to that same
						// list, which the adapter is then given.
						if(page == 0){
							 cateBigSearchs = (ArrayList<CateBigSearch>) result
										.getData();
						}else{
							cateBigSearchs.addAll((ArrayList<CateBigSearch>) result.getData());
						}
						
						// Resetting the last id forces resetPlayingState to scan the new rows even
						// when the player has not changed.
						lastPlayId = 0;
						adapter.setData(cateBigSearchs);
						resetPlayingState(); 
						
					} catch (Exception e) {
						// A cast or append failure here shows a toast only in live mode; the list
						// is left as it was.
						if (isLive) {
							ToastUtil.showToast(getActivity(), "获取分类结果失败");
						}
					}

				} else {
					if (isLive) {
						ToastUtil.showToast(
								getActivity(),
								result.hasMessage() ? result.getMessage()
										: "获取本地直播间数据失败");
					}					
					// A failed first page replaces the list with the error view; a failed later
					// page keeps the rows already shown.
					if (page == 0) {
						emptyTipView.showErrorImage();
						listView.setVisibility(View.GONE);
					} else {
						emptyTipView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}

					listView.setEndState(4);
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	 
	private void resetPlayingState() {
		try {
			long id = RadioManager.getInstance().getPlayingProgramId();
			// Example: if the player moves to program 42 and its type is not "t", the row whose
			// programId is 42 becomes playing. A null or "t" type uses -1 instead, so rows are
			// matched against -1.
			if (id != lastPlayId) {
				String playType = RadioManager.getInstance().getType();
				if (playType == null
						|| playType.equalsIgnoreCase("t"))
					id = -1;
				lastPlayId = id;
				placeHolderView.setVisibility(View.VISIBLE);
				ArrayList<Integer> positionList = new ArrayList<Integer>();
				// Positions whose flag changes are collected first and then redrawn one by one, so
				// unchanged rows are not refreshed.
				for (int i = 0; i < adapter.getCount(); i++) {
					if (adapter.getItem(i) instanceof CateBigSearch) {
						CateBigSearch item = (CateBigSearch) adapter.getItem(i);
						boolean isPlaying = item.programId == id;
						if (item.isPlaying != isPlaying)
							positionList.add(i);

						item.isPlaying = isPlaying;
					}
				}
				 
				for (int position : positionList) {
					adapter.refreshItem(position);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean isMediaEnabled() {
		return true;
	}

	@Override
	public void onResume() { 
		super.onResume();
	}

	@Override
	public void onPause() { 
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		try {
			if (v == emptyTipView) {
				// Tapping the error view retries the first page.
				getPrograms(0);
			}

		} catch (Resources.NotFoundException e) {
			
			e.printStackTrace();
		}
	}

	@Override
	public void onOpen(OpenEvent event) {
		try {

			switch (event.getType()) {
			// Only type 2 events are handled; other event types do nothing.
			case 2:
				if (event.getData() != null
						&& event.getData() instanceof Program) {
					// 收藏节目
										 
							final Program program = (Program) event.getData();
							if(program!=null){

							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());

							TextView titleView = (TextView) LayoutInflater
									.from(getActivity()).inflate(
											R.layout.dialog_textview, null);

							builder.setCustomTitle(titleView);
							// The favorite state is read again from FavoriteProgramDS, so the
							// dialog text and the action it confirms match the stored state rather
							// than the row's copy.
							program.isFavorited = FavoriteProgramDS.getInstance().isFavorite(program.programId);
							// The cancel button is added only when the program is already
							// followed.
							if (program.isFavorited) {
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								titleView.setText("您确认要取消关注?");
							}
							else
								titleView.setText("您将关注该节目");
							builder.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											// Confirming sends 0 to unfollow a followed program
											// and 1 to follow one that is not.
											if (program.isFavorited) {
												favoriteProgram(0, program);
											} else {
												favoriteProgram(1, program);
											}

										}
									});
							builder.create().show();
							}

				}

				break;
			}

		} catch (Exception e) { 
			e.printStackTrace();
		}

	}
	private void favoriteProgram(final int favorite, final Program program){ 
		// The program is written to JSON and parsed into the request bean's Program type, so only
		// fields with matching names carry over. A failure shows nothing.
		mFavModel.favoriteProgram(new Gson().fromJson(new Gson().toJson(program), com.example.ajhttp.retrofit.module.program.bean.Program.class), favorite, new OnResponse<HashMap<String, Object>>() {
			
			@Override
			public void onSuccess(HashMap<String, Object> data, Object obj) { 
				ToastUtil.showToast(getActivity(), favorite == 1? "关注成功" : "取消关注成功");
			}
			
			@Override
			public void onFailure(String message) { 
				
			}
		});
	}

	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) { 
		resetPlayingState();
	}
	@Override
	public void onStreamChanged(ArrayList<PlayListItem> list, int position) { 
		resetPlayingState();
	}
}
