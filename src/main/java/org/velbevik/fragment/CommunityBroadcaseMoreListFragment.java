/*
 * Shows the comments under one reply, with the reply's author, age and text above a
 * pull-to-refresh list. onCreate reads the reply from the fragment arguments and starts the first
 * request, possibly before the view exists. Refresh, reload and load-more all go through
 * getComments, which lets only one request be pending at a time by holding its token in rt.
 * onRecvResult accepts only the response matching that token, clears the adapter for a first page,
 * appends the rows and sets the list's states.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.adapter.CommunityBroadMoreListAdapter;
import org.velbevik.entity.Comment;
import org.velbevik.entity.Reply;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.TimeUtils;
import org.velbevik.view.ListView;

/**
 * 评论列表界面详情
 */
public class CommunityBroadcaseMoreListFragment extends Fragment implements ListView.ListViewEventListener, OnRecvResultListener{

	/**
	 * Page size for each request, also used to decide whether another page may exist.
	 */
	private final int loadCommentCount = 20;

	/**
	 * Root view; it stays null until onCreateView runs, and the many null checks on it cover
	 * responses that arrive before the list has been built.
	 */
	private View v;
	private ArrayList<Comment> data;//评论数据
	/**
	 * Created in onCreate rather than onCreateView, so loaded comments survive a rebuilt view.
	 */
	CommunityBroadMoreListAdapter adapter;
	/**
	 * Filled by reloadComments from the "reply" argument and needed both by onCreateView and by
	 * every request.
	 */
	private Reply reply;
	private org.velbevik.view.ListView communityBroadcaseMore_list;

	private TextView community_notelist_broadcaseuserName;
	private TextView community_notelist_broadcaseuserTime;
	private TextView community_notelist_broadcase_user_txt;
	private LinearLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = new ArrayList<Comment>();
		adapter = new CommunityBroadMoreListAdapter(getActivity(), data);

		// Starts loading now, so the first response may reach onRecvResult before onCreateView has
		// created the list.
		reloadComments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.community_broadcase_morelist_view, container, false);

		community_notelist_broadcaseuserName = (TextView) v.findViewById(R.id.community_notelist_broadcaseuserName);
		community_notelist_broadcaseuserTime = (TextView) v.findViewById(R.id.community_notelist_broadcaseuserTime);
		community_notelist_broadcase_user_txt = (TextView) v.findViewById(R.id.community_notelist_broadcase_user_txt);

		// Relies on reloadComments in onCreate having already set reply.
		community_notelist_broadcaseuserName.setText(reply.user.username);
		community_notelist_broadcaseuserTime.setText(TimeUtils.timeFromNowWithStringTime(String.valueOf(reply.postTime)));
		community_notelist_broadcase_user_txt.setText(String.valueOf(reply.reply));

		layout = (LinearLayout) v.findViewById(R.id.communityBroadcaseMoreListLayout);
		// The list is built in code and added into the inflated container, not declared in the
		// layout file.
		communityBroadcaseMore_list = new org.velbevik.view.ListView(getActivity());
		communityBroadcaseMore_list.setListener(this);
		communityBroadcaseMore_list.setAdapter(adapter);
		layout.addView(communityBroadcaseMore_list);

		return v;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(View view) {
		reloadComments();
	}

	@Override
	public void onMore(View view) {
		loadMoreComments();
	}

	@Override
	public void onReload(View view) {
		reloadComments();
	}

	@Override
	public void onItemClick(org.velbevik.view.ListView listView, AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onItemLongClick(org.velbevik.view.ListView listView, AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Token of the one pending request; null means a new request may start.
	 */
	private ResultToken rt;

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Responses whose token is not the current one are ignored, so a stale answer can't
		// overwrite newer data.
		if (resultToken == rt) {
			// Cleared first so a further request can be issued even if handling below fails.
			rt = null;
			if (v != null) {
				communityBroadcaseMore_list.setRefreshState(0);
			}

			// The "s" start value sent by getComments tells whether this was a reload; start "0"
			// means the old rows are replaced rather than appended.
			boolean isFirst = ((String) resultToken.getParametets().get("s")).equalsIgnoreCase("0");

			if (isFirst) {
				adapter.removeAll();
			}

			if (!result.getSuccess()) {
				if (v != null) {
					communityBroadcaseMore_list.setEmptyState(3);
					communityBroadcaseMore_list.setMoreState(4);
				}

			} else {
				ArrayList<Comment> commentList = (ArrayList<Comment>) result.getData();
				if (v != null) {
					long currentTime = (new Date()).getTime();
					communityBroadcaseMore_list.setUpdateTime(currentTime);
					// A full page suggests more rows may follow: with 20 rows both states get 1,
					// while 7 rows give empty state 0 and more state 3.
					communityBroadcaseMore_list.setEmptyState(commentList.size() == loadCommentCount ? 1 : 0);
					communityBroadcaseMore_list.setMoreState(commentList.size() == loadCommentCount ? 1 : 3);
				}
				adapter.addData(commentList);
			}
		}
	}

	private void reloadComments() {
		// Re-reads the reply each time so a reload always uses the current arguments.
		reply = (Reply) this.getArguments().get("reply");

		// The list states change only when a request was really started; if one is pending,
		// nothing happens.
		if (getComments(0, loadCommentCount)) {
			if (v != null) {
				communityBroadcaseMore_list.setEmptyState(2);
				communityBroadcaseMore_list.setMoreState(2);
			}
		}
	}

	private void loadMoreComments() {
		// The next page starts from the id of the last row the adapter holds, not from a row
		// count.
		if (getComments((int)adapter.getItemId(adapter.getCount()-1), loadCommentCount)) {
			if (v != null) {
				communityBroadcaseMore_list.setEmptyState(2);
				communityBroadcaseMore_list.setMoreState(2);
			}
		}
	}

	/**
	 * Returns true only when it issued a new request; while rt is set it returns false and sends
	 * nothing. Start and count are sent as decimal strings, e.g. 0 and 20 become "0" and "20".
	 */
	private boolean getComments(int start, int count) {
		boolean result = false;
		if (rt == null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("r", reply.replyId);
			params.put("s", String.format("%d", start));
			params.put("c", String.format("%d", count));

			rt = DataManager.getInstance().getData("get_comment_list", this, params);
			result = true;
		}
		return result;
	}

}
