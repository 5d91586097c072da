/*
 * Shows program results in a list, with an image, subject, reply and view counts, latest reply,
 * producer and program name in each row. setData replaces the rows, addData appends to them and
 * removeAll clears them, and each ends in notifyDataSetChanged. The adapter also acts as an
 * OnOpenListener: it forwards open events through its own EventListenerManager, with itself as the
 * new source.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.MarvellousEnity;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;

public class MarvellousResultAdapter extends BaseAdapter implements
		OnOpenListener {
	
	/**
	 * Held weakly. The inflater is taken from it once in the constructor, so the context must
	 * still be alive at that point.
	 */
	public WeakReference<Context> contextRef;
	private ArrayList<MarvellousEnity> data;
	private HashMap<String, String> um_map;
	
	/**
	 * Holds the listeners that receive the events onOpen forwards.
	 */
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	private LayoutInflater inflater = null;

	public MarvellousResultAdapter(Context context) {
		contextRef = new WeakReference<Context>(context);
		// Starts empty, so the list shows nothing until data is added.
		data = new ArrayList<MarvellousEnity>();
		inflater = LayoutInflater.from(contextRef.get());
		
	}

	@Override
	public int getCount() {
		return data.size();
	}
	
	/**
	 * Appends after the existing rows, so earlier results stay in place.
	 */
	public void addData(ArrayList<MarvellousEnity> res) {
		data.addAll(res);
		notifyDataSetChanged();
	}
	
	/**
	 * 设置一个全新数据
	 */
	public void setData(ArrayList<MarvellousEnity> res) {
		// Clearing first and then reusing addData means a single notifyDataSetChanged covers the
		// swap.
		data.clear();
		addData(res);
	}
	/**
	 * 清空适配器数据
	 */
	public void removeAll(){
		// Calls notifyDataSetChanged so the list drops the old rows at once.
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row's programId as its id, so the id follows the entity rather than its
		// position.
		return data.get(position).programId;
	}
	

	@Override
	public void onOpen(OpenEvent event) {
		// Rebuilds the event with this adapter as the source, keeps its type, id and data, and
		// dispatches it under the name onOpen.
		listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(),
				event.getId(), event.getData()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.find_more_item_view, null);
			holder=new ViewHolder();
			holder.findMoreImageview = (ImageView) convertView
					.findViewById(R.id.find_more_imageview);
			holder.findMoreSubjectView = (TextView) convertView
					.findViewById(R.id.find_more_subject);
			holder.findMoreReplyView = (TextView) convertView
					.findViewById(R.id.find_more_reply_num);
			holder.findMoreFansView = (TextView) convertView
					.findViewById(R.id.find_more_fans_num);
			holder.findMoreUserView = (TextView) convertView
					.findViewById(R.id.find_more_username);
			holder.findMoreUserSubjectView = (TextView) convertView
					.findViewById(R.id.find_more_reply_subject);
			holder.findMoreProducerView = (TextView) convertView
					.findViewById(R.id.find_more_producer_name);
			holder.findMoreProgramView = (TextView) convertView
					.findViewById(R.id.find_more_program_name);
			// The holder is stored under the R.id.convertview key, so the read below must use the
			// same key.
			convertView.setTag(R.id.convertview, holder);
		}else{
			holder = (ViewHolder) convertView.getTag(R.id.convertview);
		}
		// The default avatar is set first, so a reused row does not keep the previous program's
		// image while the new one loads.
		holder.findMoreImageview.setImageResource(R.mipmap.ic_program_avatar_default);
		ImageLoader.getInstance().displayImage(
				AvatarUrl.avatarUrlBuildSimple(data.get(position).imgPath, 159, 159,
						70, "jpg"), holder.findMoreImageview);

		holder.findMoreSubjectView.setText(data.get(position).subject == null ? ""
				: data.get(position).subject);
		// The counts are appended as they stand after fixed labels, while the string fields fall
		// back to empty text when null.
		holder.findMoreReplyView.setText("回复: "
				+ data.get(position).replyCount);
		holder.findMoreFansView.setText("人气: "
				+ data.get(position).viewCount);
		holder.findMoreUserView.setText(data.get(position).nick == null ? ""
				: data.get(position).nick);
		holder.findMoreUserSubjectView
				.setText(data.get(position).reply == null ? ""
						: data.get(position).reply);
		holder.findMoreProducerView
				.setText(data.get(position).producer == null ? ""
						: data.get(position).producer);
		holder.findMoreProgramView
				.setText(data.get(position).programName == null ? ""
						: data.get(position).programName);

		return convertView;
	
	}

	public class ViewHolder {
		ImageView findMoreImageview;
		TextView findMoreSubjectView;
		TextView findMoreReplyView;
		TextView findMoreFansView;
		TextView findMoreUserView;
		TextView findMoreUserSubjectView;
		TextView findMoreProducerView;
		TextView findMoreProgramView;

	}
}
