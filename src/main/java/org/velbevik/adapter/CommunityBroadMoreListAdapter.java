package org.velbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.entity.Comment;
import org.velbevik.widget.CommentItemView;

/**
 * All comments of a broadcast reply, one comment row each, over the list its page hands in. The
 * item id is the comment id, from which the next page is asked.
 */
public class CommunityBroadMoreListAdapter extends BaseAdapter {
	private WeakReference<Context> contextRef;
	private ArrayList<Comment> data;

	public CommunityBroadMoreListAdapter(Context context, ArrayList<Comment> data) {
		contextRef = new WeakReference<Context>(context);
		this.data = data;
	}

	public void addData(ArrayList<Comment> comments) {
		data.addAll(comments);
		notifyDataSetChanged();
	}

	public void removeAll() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data.get(position).commentId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new CommentItemView(contextRef.get());
		}
		((CommentItemView) convertView).setComment(data.get(position), position);
		return convertView;
	}
}
