/*
 * Last onboarding page, where the user toggles interest categories in a grid and then submits or
 * skips. Submitting joins the chosen names into a comma-separated "fav" value for a request whose
 * result is not handled, and stores the isAddFavor flag. Both submit and skip then write false
 * under the app's version name, open MainActivityV2 and finish the host activity.
 */
package org.velbevik.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.adapter.LastGuideAdapter;
import org.velbevik.entity.GuideItem;
import org.velbevik.framework.data.DataManager;
import org.velbevik.shareperference.Myshareperference;

public class LastGuideFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private View view;

	private TextView jumpTextView;

	private GridView gridView;

	private Button button;

	/**
	 * Eight fixed categories, each with two image resources and a name; grid taps flip isChoice.
	 */
	private ArrayList<GuideItem> guideItems;

	private LastGuideAdapter lastGuideAdapter;

	/**
	 * 初始化数据
	 */
	private void initData() {

		guideItems = new ArrayList<GuideItem>();

		guideItems.add(new GuideItem(R.mipmap.btn_music_index,
				R.mipmap.btn_musicor_index, "音乐"));

		guideItems.add(new GuideItem(R.mipmap.btn_news_index,
				R.mipmap.btn_newsor_index, "新闻"));

		guideItems.add(new GuideItem(R.mipmap.btn_story_index,
				R.mipmap.btn_storyor_index, "故事"));

		guideItems.add(new GuideItem(R.mipmap.btn_finance_index,
				R.mipmap.btn_financeor_index, "财经"));

		guideItems.add(new GuideItem(R.mipmap.btn_emotion_index,
				R.mipmap.btn_emotionor_index, "情感"));

		guideItems.add(new GuideItem(R.mipmap.btn_sport_index,
				R.mipmap.btn_sportor_index, "文体"));

		guideItems.add(new GuideItem(R.mipmap.btn_education_index,
				R.mipmap.btn_educationor_index, "教育"));

		guideItems.add(new GuideItem(R.mipmap.btn_life_index,
				R.mipmap.btn_lifeor_index, "生活"));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		// Built in onCreate, so the list and adapter outlive any recreation of the view.
		lastGuideAdapter = new LastGuideAdapter(getActivity(), guideItems);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {

			// Inflated with no parent only on the first call; later calls return the same view.
			view = inflater.inflate(R.layout.last_guide_layout, null);
			jumpTextView = (TextView) view.findViewById(R.id.last_guide_jump);
			gridView = (GridView) view.findViewById(R.id.last_guide_grid);
			button = (Button) view.findViewById(R.id.last_guide_click);

			jumpTextView.setOnClickListener(this);
			button.setOnClickListener(this);
			gridView.setOnItemClickListener(this);
			gridView.setAdapter(lastGuideAdapter);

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
		// Detaches the retained view so that it can be attached again.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			// The button needs at least one chosen category before moving on; jumpTextView moves
			// on without sending anything.
			if (v == button) {

				if (sendFavor()) {
					startActivity();
				} else {
					Toast.makeText(getActivity(), "请点击选择喜好分类或点击跳过",
							Toast.LENGTH_LONG).show();
				}
			} else if (v == jumpTextView) {
				startActivity();

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/*
	 * 
	 * 发送喜好
	 */
	private boolean sendFavor() {
		boolean result = true;
		try {
			StringBuilder stringBuilder = new StringBuilder();

			// e.g. choosing the first two categories gives "音乐,新闻," with a trailing comma.
			for (int i = 0; i < guideItems.size(); i++) {

				if (guideItems.get(i).isChoice) {
					stringBuilder.append(guideItems.get(i).name);
					stringBuilder.append(",");
				}

			}

			// No category chosen: returns false so that onClick shows the hint and stays on the
			// page.
			if (stringBuilder.length() == 0) {

				result = false;
			} else {
				HashMap<String, Object> param = new HashMap<String, Object>();

				param.put("fav", stringBuilder.toString());
				// The listener is null, so the reply is not handled; the method reports success
				// once the request is issued.
				DataManager.getInstance().getData("rec_user_like", null, param);

				// Written only when at least one category was sent.
				Myshareperference.getinstance(getActivity()).write(
						"isAddFavor", true);
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;

	}

	/*
	 * 启动下个页面并且把第一引导设置完成
	 */
	private void startActivity() {
		try {
			// The key is the current versionName and the value is false; if the package lookup
			// throws, nothing is written and no navigation happens.
			Myshareperference.getinstance(getActivity()).write(
					String.valueOf(getActivity().getPackageManager()
							.getPackageInfo(getActivity().getPackageName(), 0).versionName),
					false);

			Intent intent = new Intent(getActivity(), MainActivityV2.class);
			startActivity(intent);
			// Zero resources, so no transition animation plays.
			getActivity().overridePendingTransition(0, 0);
			getActivity().finish();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Flips the tapped item's choice and redraws the grid to show its other image.
			guideItems.get(position).isChoice = !guideItems.get(position).isChoice;
			lastGuideAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
