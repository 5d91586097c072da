/*
 * Adapter for a list of comment rows over its own list, which starts empty and grows with addData.
 * Each getView rebinds a recycled CommentItemView with the current listener and the comment at
 * that position. A listener set later therefore reaches rows already on screen at their next
 * rebind.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.velbevik.entity.Comment;
import org.velbevik.event.OnOpenListener;
import org.velbevik.widget.CommentItemView;

/**
 * The comments under one reply, one comment row each; row taps go to the listener as onOpen
 * events.
 */
public class CommunityCommentListAdapter extends BaseAdapter {
	private WeakReference<Context> contextRef;
	private ArrayList<Comment> data = new ArrayList<Comment>();
	private OnOpenListener listener;

	public CommunityCommentListAdapter(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	public void setEventListener(OnOpenListener listener) {
		this.listener = listener;
	}

	/**
	 * Same as setEventListener: both write the one listener field.
	 */
	public void setOnOpenListener(OnOpenListener listener) {
		this.listener = listener;
	}

	public void addData(ArrayList<Comment> comments) {
		data.addAll(comments);
		notifyDataSetChanged();
	}

	public void removeAll() {
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * position is not used; every comment whose id matches is removed, duplicates included, and an
	 * unknown id removes nothing but still refreshes the list.
	 */
	public void removeComment(int position, long commentId) {
		for (Iterator<Comment> iter = data.iterator(); iter.hasNext(); ) {
			if (iter.next().commentId == commentId) {
				iter.remove();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Comment getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the comment id, not the position.
		return data.get(position).commentId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new CommentItemView(contextRef.get());
		}
		((CommentItemView) convertView).setEventListener(listener);
		((CommentItemView) convertView).setComment(data.get(position), position);
		return convertView;
	}
}
