/*
 * Adapter for reply rows over its own list, which starts empty and grows with addData. The remove
 * and like methods change that list, or the comment previews inside its replies. They then call
 * notifyDataSetChanged, so getView rebinds each NewReplyItemView with the current listener and
 * reply.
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
import org.velbevik.entity.Reply;
import org.velbevik.event.OnOpenListener;
import org.velbevik.widget.NewReplyItemView;

/**
 * The replies of a topic's detail page, one reply row each (with its comment preview). Row taps
 * go to the listener as onOpen events; a like, a deleted reply or a deleted comment is shown by
 * rebinding the rows.
 */
public class CommunityNoteListAdapter extends BaseAdapter {
	private WeakReference<Context> contextRef;
	private ArrayList<Reply> data = new ArrayList<Reply>();
	private OnOpenListener listener;

	public CommunityNoteListAdapter(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	public void setEventListener(OnOpenListener listener) {
		this.listener = listener;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		this.listener = listener;
	}

	public void addData(ArrayList<Reply> replys) {
		data.addAll(replys);
		notifyDataSetChanged();
	}

	public void removeAll() {
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * Replaces the reply at position with the updated one; position must lie in 0..size-1 or
	 * ArrayList.set throws IndexOutOfBoundsException.
	 */
	public void setLikeData(Reply reply, int position) {
		data.set(position, reply);
		notifyDataSetChanged();
	}

	/**
	 * position is not used; all replies with a matching id are removed.
	 */
	public void removeReply(int position, long replyId) {
		for (Iterator<Reply> iter = data.iterator(); iter.hasNext(); ) {
			if (iter.next().replyId == replyId) {
				iter.remove();
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Only replies with a matching id and a non-null preview list are searched. Each matching
	 * preview comment removed lowers commentCount by one, so one match turns a count of 5 into 4.
	 */
	public void removeComment(int position, long replyId, long commentId) {
		for (Reply reply : data) {
			if (reply.replyId == replyId && reply.commentPreview != null) {
				for (Iterator<Comment> iter = reply.commentPreview.iterator(); iter.hasNext(); ) {
					if (iter.next().commentId == commentId) {
						iter.remove();
						reply.commentCount--;
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Reply getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data.get(position).replyId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new NewReplyItemView(contextRef.get());
		}
		((NewReplyItemView) convertView).setEventListener(listener);
		((NewReplyItemView) convertView).setReply(data.get(position), position);
		return convertView;
	}
}
