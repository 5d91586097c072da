/*
 * Shows a list of Topic objects in an AdapterView and picks one of three item views from each
 * topic's actType. actType 0 and unlisted values use NewFuliTopicItemView, 1 and 2 use
 * NewMiaoShaItemView, and 4 uses NewAdTopicItemView. addData appends a batch of topics and stores
 * row 0's actId under the preference key newFuliId. removeAll clears the rows but does not call
 * notifyDataSetChanged.
 */
package org.velbevik.adapter;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.entity.Topic;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.widget.NewAdTopicItemView;
import org.velbevik.widget.NewFuliTopicItemView;
import org.velbevik.myview.NewMiaoShaItemView;

@SuppressLint("InflateParams")
public class NewFuliAdapter extends BaseAdapter {
	private ArrayList<Topic> mList = new ArrayList<Topic>();
	private LayoutInflater inflater;
	private static final int FULI_TOPIC = 0;
	private static final int MIAOSHA = 1;
	private static final int GUANG_GAO = 2;
	public WeakReference<Context> contextRef;

	public NewFuliAdapter(Context context) {
		contextRef = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mList.size();
	}

	public void removeAll() {
		mList.clear();
	}

	public void addData(ArrayList<Topic> data) {
		if (data != null) {
			mList.addAll(data);
			// Row 0 is the first topic added since the last removeAll, not the first of this
			// batch.
			if (mList != null && mList.size() > 0) {
				Myshareperference.getinstance(contextRef.get()).write(
						"newFuliId", mList.get(0).actId);
			}
			notifyDataSetChanged();
		}
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Example: actType 3 matches no case and gets FULI_TOPIC.
	 */
	public int getItemViewType(int position) {
		return mList.get(position).actType == FULI_TOPIC ? FULI_TOPIC
				: (mList.get(position).actType == MIAOSHA
						|| mList.get(position).actType == 2 ? MIAOSHA
						: mList.get(position).actType == 4 ? GUANG_GAO
								: FULI_TOPIC);
	}

	@Override
	public int getViewTypeCount() {
		// Item类型总数为3(必须)
		return 3;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		if (type == FULI_TOPIC) {
			if (convertView == null
					|| !(convertView instanceof NewFuliTopicItemView)) {
				convertView = new NewFuliTopicItemView(contextRef.get());
			}
			((NewFuliTopicItemView) convertView).setTopic(mList.get(position));
		} else if (type == MIAOSHA) {
			// The miaosha view takes a different Topic class, so the row is copied by serializing
			// it to JSON with Gson and reading it back; only fields with matching JSON names carry
			// over.
			if (convertView == null
					|| !(convertView instanceof NewMiaoShaItemView)) {
				convertView = new NewMiaoShaItemView(contextRef.get());
			}
			((NewMiaoShaItemView) convertView).setTopic(new Gson().fromJson(new Gson().toJson(mList.get(position)), com.example.ajhttp.retrofit.module.topic.bean.Topic.class));
		} else if (type == GUANG_GAO) {
			if (convertView == null
					|| !(convertView instanceof NewAdTopicItemView)) {
				convertView = new NewAdTopicItemView(contextRef.get());
			}
			((NewAdTopicItemView) convertView).setTopic(mList.get(position));
		}

		return convertView;
	}
}
