/*
 * Lets the user pick preferred content categories from a fixed grid of eight and submit them.
 * onCreate builds the items and adapter, and onCreateView builds the view once and requests
 * "get_user_like". onRecvResult then marks the returned names as chosen. Taps toggle items, and
 * the button sends the chosen names as "rec_user_like", records "isAddFavor" and leaves. The
 * pending request's token is kept so onDestroy can cancel it.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.LastGuideAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.entity.GuideItem;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.utils.NetCheck;

public class FavoriteSettingFragment extends Fragment implements View.OnClickListener ,AdapterView.OnItemClickListener,OnRecvResultListener ,InputMediaToggle.MediaResponse{
	private ImageView backImageview;
	private GridView gridView;
	private Button button;
	private ArrayList<GuideItem> guideItems;
	private LastGuideAdapter lastGuideAdapter;
	private ResultToken resultToken;
	private View view;


	/**
	 * Each item's name is also its server key: sendFavor sends names and onRecvResult matches
	 * returned names against them.
	 */
	private void initData(){
		guideItems = new ArrayList< GuideItem>();
		guideItems.add(new GuideItem(R.mipmap.btn_music_index, R.mipmap.btn_musicor_index, "音乐"));
		guideItems.add(new GuideItem(R.mipmap.btn_news_index, R.mipmap.btn_newsor_index, "新闻"));
		guideItems.add(new GuideItem(R.mipmap.btn_story_index, R.mipmap.btn_storyor_index, "故事"));
		guideItems.add(new GuideItem(R.mipmap.btn_finance_index, R.mipmap.btn_financeor_index, "财经"));
		guideItems.add(new GuideItem(R.mipmap.btn_emotion_index, R.mipmap.btn_emotionor_index, "情感"));
		guideItems.add(new GuideItem(R.mipmap.btn_sport_index, R.mipmap.btn_sportor_index, "文体"));
		guideItems.add(new GuideItem(R.mipmap.btn_education_index, R.mipmap.btn_educationor_index, "教育"));
		guideItems.add(new GuideItem(R.mipmap.btn_life_index, R.mipmap.btn_lifeor_index, "生活"));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		lastGuideAdapter = new LastGuideAdapter(getActivity(), guideItems);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is cached, so the favourites request is sent only on the first view creation.
		if (view == null) {
			view = inflater.inflate(R.layout.favoite_setting_layout, null);
			backImageview = (ImageView)view.findViewById(R.id.favoite_setting_back);
			gridView = (GridView)view.findViewById(R.id.favoite_setting_grid);
			button = (Button)view.findViewById(R.id.favoite_setting_click);
			backImageview.setOnClickListener(this);
			button.setOnClickListener(this);
			gridView.setOnItemClickListener(this);
			gridView.setAdapter(lastGuideAdapter);
			resultToken = DataManager.getInstance().getData("get_user_like", this, new HashMap());
		}
		return view;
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
	public void onDestroyView() {
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Cancels a request still in flight so no result arrives after the fragment is gone.
		if (resultToken != null) {
			resultToken.cancel();
			resultToken = null;
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		try {
			if (v == button) {
				// The fragment closes only when sendFavor succeeded, and any exception is only
				// printed.
				if (sendFavor()) {
					((NavigateCallback)getActivity()).popFragment();
				}
			} else if (v == backImageview) {
				((NavigateCallback)getActivity()).popFragment();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With the first two items chosen this sends "音乐,新闻,", keeping the trailing comma. It returns
	 * false when nothing is chosen or the network check gives -1. The send passes a null listener,
	 * so true is returned and the preference recorded without waiting for the server.
	 */
	private boolean sendFavor() {
		try {
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < guideItems.size(); i++) {
					if(guideItems.get(i).isChoice){
						stringBuilder.append(guideItems.get(i).name);
						stringBuilder.append(",");
					}
			}
			if (stringBuilder.length() == 0) {
				Toast.makeText(getActivity(), "请点击选择喜好分类或点击返回", Toast.LENGTH_LONG).show();
				return false;
			} else {
				int state = NetCheck.checkNetwork(getActivity(), "网络不给力，再试一下吧～");
				if (state == -1) {
					return false;//网络错误
				} else {
					HashMap<String, Object> param = new HashMap<String, Object>();
					param.put("fav", stringBuilder.toString());
					DataManager.getInstance().getData("rec_user_like", null, param);	//发送用户习惯
					Myshareperference.getinstance(getActivity()).write("isAddFavor", true);	//记录已设置过喜好
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The position indexes guideItems directly because the adapter was built from this
			// list.
			guideItems.get(position).isChoice = !guideItems.get(position).isChoice;
			lastGuideAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Cleared so onDestroy does not cancel a request that has already answered.
		this.resultToken = null;
					if (result.getSuccess()&&result.getData()!=null) {
						if(result.getData()!=null){
							String favoiteList = String.valueOf(result.getData());
							if(!favoiteList.equalsIgnoreCase("")){
								// Names are matched ignoring case and unknown ones are skipped;
								// choices are only ever set, never cleared.
								String[] choiceItem = favoiteList.split(",");
								if(choiceItem!=null&&choiceItem.length>=0){
									for (int i = 0; i < choiceItem.length; i++) {
										for (int j = 0; j < guideItems.size(); j++) {
											if(choiceItem[i]!=null&&guideItems.get(j)!=null&&guideItems.get(j).name!=null&&choiceItem[i].equalsIgnoreCase(guideItems.get(j).name)){
												guideItems.get(j).isChoice =true;
											}
										}
									}
									lastGuideAdapter.notifyDataSetChanged();
								}
							}
						}
					}else {
						// Shown on failure or when the response carries no data.
						Toast.makeText(getActivity(), "网络不给力，再试一下吧～", Toast.LENGTH_SHORT).show();
					}
	}

	@Override
	public boolean isMediaEnabled() {
		return false;
	}
}
