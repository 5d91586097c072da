/*
 * Backs a list of topics, choosing one of three custom row views for each item from its act type.
 * addData appends topics, stores the act id of the first stored topic in shared preferences under
 * "newFuliId", and refreshes the list. getView reuses a recycled view only when it is already of
 * the required class, and otherwise builds one from the weakly held context. The GUANG_GAO row
 * takes a different Topic class, so its item is converted through a JSON round trip.
 */
package org.velbevik.module.discovery.ui.adapter;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.widget.NewAdTopicItemView;
import org.velbevik.myview.NewFuliTopicItemView;
import org.velbevik.myview.NewMiaoShaItemView;
import org.velbevik.sharedpreferences.SP;

@SuppressLint("InflateParams")
public class NewFuliAdapter extends BaseAdapter {
	/**
	 * Held weakly, so get() returns null once the context has been collected, and rows built after
	 * that receive a null context.
	 */
	public WeakReference<Context> contextRef;
	private LayoutInflater inflater;
	private ArrayList<Topic> mList = new ArrayList<Topic>();
	private final static int FULI_TOPIC = 0;
	private final static int MIAOSHA = 1;
	private final static int GUANG_GAO = 2;

	@Override
	public int getCount() {
		return mList.size();
	}

	public void removeAll() {
		// Does not notify the list; the next addData call sends the notification.
		mList.clear();
	}

	public NewFuliAdapter(Context con) {
		contextRef = new WeakReference<Context>(con);
		inflater = LayoutInflater.from(con);

	}

	public void addData(ArrayList<Topic> list) {
		if (list != null) {
			mList.addAll(list);
			if (mList != null && mList.size() > 0) {
				// Element 0 is the oldest kept item, not the head of the new batch, unless
				// removeAll ran first.
				SP.getInstance().write("newFuliId", mList.get(0).getActId());
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		if (type == FULI_TOPIC) {
			if (convertView == null
					|| !(convertView instanceof NewFuliTopicItemView)) {
				convertView = (new NewFuliTopicItemView(contextRef.get()));
			}
			((NewFuliTopicItemView) convertView).setTopic((mList.get(position)));
		} else if (type == MIAOSHA) {
			if (convertView == null
					|| !(convertView instanceof NewMiaoShaItemView)) {
				convertView = (new NewMiaoShaItemView(contextRef.get()));
			}
			((NewMiaoShaItemView) convertView)
					.setTopic((mList.get(position)));

		} else if (type == GUANG_GAO) {
			if (convertView == null
					|| !(convertView instanceof NewAdTopicItemView)) {
				convertView = (new NewAdTopicItemView(contextRef.get()));
			}
			((NewAdTopicItemView) convertView).setTopic(new Gson().fromJson(new Gson().toJson(mList.get(position)), org.velbevik.entity.Topic.class));
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Act type 0 maps to FULI_TOPIC, 1 and 2 to MIAOSHA, and 4 to GUANG_GAO; any other value,
		// such as 3, falls back to FULI_TOPIC.
		return (mList.get(position).getActType() == 0) ? FULI_TOPIC
				: (mList.get(position).getActType() == 1 || mList
						.get(position).getActType() == 2) ? MIAOSHA
						: (mList.get(position).getActType() == 4) ? GUANG_GAO
								: FULI_TOPIC;
	}

	@Override
	public int getViewTypeCount() {

		// Must stay 3, because every value returned by getItemViewType (0 to 2) has to be below
		// this count.
		return 3;
	}
}
