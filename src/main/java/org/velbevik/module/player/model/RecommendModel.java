/*
 * Fetches the recommendations related to the programme that is currently playing and hands them to
 * one caller-supplied callback. getRecommendProgram reads the current play-list item from
 * RadioManager, cancels any request still in flight and asks DataManager for
 * "get_recommend_program", keeping the returned token. DataManager later calls onRecvResult, which
 * acts only on the token it is still waiting for and forwards success or failure. cancelAll drops
 * the pending request so that no result is delivered.
 */
package org.velbevik.module.player.model;

import com.belnoro.RadioManager;

import java.util.ArrayList;
import java.util.HashMap;

import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.RecommendEntity;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;

public class RecommendModel implements OnRecvResultListener{
	/**
	 * Token of the single outstanding request; null when nothing is pending. Results carrying any
	 * other token are ignored.
	 */
	private ResultToken mRtGetRecommend;
	/**
	 * Callback of the latest getRecommendProgram call. It is replaced on every call but never
	 * cleared.
	 */
	private OnResponse<ArrayList<RecommendEntity>> mOnGetRecommendResp;

	/**
	 * 获取该节目关联推荐
	 */
	public void getRecommendProgram(OnResponse<ArrayList<RecommendEntity>> resp) {
		mOnGetRecommendResp = resp;
		// Cancelling first keeps only one request alive, so a slow reply for an older programme
		// cannot reach the new callback.
		if (mRtGetRecommend != null) {
			mRtGetRecommend.cancel();
			mRtGetRecommend = null;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		PlayListItem playListItem = RadioManager.getInstance().getPlayListItem();
		// With no current item no request is sent, and the callback is never invoked.
		if (playListItem != null) {
			if (playListItem.producer != null) {
				params.put("cname", playListItem.producer);
			}
			params.put("p", playListItem.programId);
			// The item is passed as the token's attached object so that onRecvResult can return it
			// together with the list.
			mRtGetRecommend = DataManager.getInstance().getData(
					"get_recommend_program",
					this, params, playListItem);
		}
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken token) {
		if (mOnGetRecommendResp != null) {
			// Identity comparison: a result for a cancelled or superseded token is dropped
			// silently.
			if (mRtGetRecommend == token) {
				if (result.getSuccess()) {
					ArrayList<RecommendEntity> entities = (ArrayList<RecommendEntity>) result
							.getData();
					PlayListItem playListItem = (PlayListItem) mRtGetRecommend
							.getObject();
					mOnGetRecommendResp.onSuccess(entities, playListItem);
				} else {
					mOnGetRecommendResp.onFailure(result.getMessage());
				}
				// Clearing the token means a repeated delivery for the same token is ignored.
				mRtGetRecommend = null;
			}
		}
	}

	public void cancelAll() {
		if (mRtGetRecommend != null) {
			mRtGetRecommend.cancel();
			mRtGetRecommend = null;
		}
	}

}
