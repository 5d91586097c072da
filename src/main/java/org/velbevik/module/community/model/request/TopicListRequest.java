/*
 * Loads a page of community topics through DataManager's "get_community_list" request and hands
 * the list to a single OnResponse callback. A ResultToken marks the pending request; while it is
 * set, further getList calls are dropped. onRecvResult clears the token when a failure or the
 * matching success arrives.
 */
package org.velbevik.module.community.model.request;

import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.HashMap;
import java.util.List;

import org.velbevik.data.UserCenter;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

public class TopicListRequest implements OnRecvResultListener {
	/**
	 * Replaced only when a new request actually starts, so a dropped call's callback is never
	 * invoked.
	 */
	private OnResponse<List<TopicItem>> mOnTopicListResponce;
	private ResultToken mRtTopicList;

	/**
	 * get topic list
	 * 
	 * @param v
	 *            : version
	 * @param c
	 *            : how many topic request one times
	 * @param i
	 *            : index from where request data from
	 */
	public void getList(int pId, int v, int c, int i, int filter, OnResponse<List<TopicItem>> OnResp) {

		// While a request is pending, the call is ignored, and the earlier caller's callback
		// receives that earlier request's result.
		if (mRtTopicList == null) {
			mOnTopicListResponce = OnResp;
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("p", pId);
			// Version, count, index and filter go out as decimal strings, while the program id is
			// stored as an Integer.
			param.put("v", String.format("%d", v));
			param.put("c", String.format("%d", c));
			param.put("i", String.format("%d", i));
			param.put("filter", String.format("%d", filter));
			param.put("role", String.format("%d", UserCenter.getInstance().isAdminUser()));
			mRtTopicList = DataManager.getInstance().getData("get_community_list", this, param);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		if (mOnTopicListResponce != null) {
			// A failure or null data clears the token whichever token it came from, and reports
			// the server message or "network error".
			if (!result.getSuccess() || result.getData() == null) {
				mOnTopicListResponce.onFailure((result.hasMessage() ? result.getMessage() : "network error"));
				mRtTopicList = null;
			} else {
				// A success is applied only for the pending token; a success carrying any other
				// token is dropped and the pending token stays set.
				if (resultToken == mRtTopicList) {
					mOnTopicListResponce.onSuccess((List<TopicItem>) result.getData(), result.getMeta());
					mRtTopicList = null;
				}
			}
		}
	}

}
