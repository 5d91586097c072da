/*
 * Fetches the paged home recommend feed and audio list through the Retrofit services.
 * getRecommendList keeps mOffset between calls. A refresh resets it to 0, and each non-empty
 * response replaces it with the server's offset so the next call continues from there. Each
 * request first cancels the previous call held in its field, so at most one call of each kind is
 * pending, and cancelAll cancels both.
 */
package org.velbevik.module.home.model;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.example.ajhttp.retrofit.module.home.bean.FeedItem;
import com.example.ajhttp.retrofit.module.home.bean.Feeds;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseModel;
import org.velbevik.data.UserCenter;
import org.velbevik.framework.data.FavoriteProgramDS;

import retrofit2.Call;

public class RecommendModel extends BaseModel {

	private Call mListFeedsCall;
	private Call mListAudiosCall;

	/**
	 * Paging cursor for the feed only; getAudioList takes its offset from the caller instead.
	 */
	private int mOffset;
	
	private final int LIMIT_SIZE = 20;
	
	public void getRecommendList(final boolean isRefresh, final AjCallback<ArrayList<LocRecommendItem>> onResp) {
		if (isRefresh) {
			mOffset = 0;
		}
		
		final boolean isLogin = UserCenter.getInstance().isLogin();
		
		HashMap<String, Object> param = new HashMap<>();
		param.put("offset", mOffset);
		param.put("count", LIMIT_SIZE);
		param.put("login_status", isLogin ? 1 : 0);
		
		// Logged-out users have their locally stored favorite programs sent as two id lists,
		// pinned and unpinned.
		if (!isLogin) {
			String favIdsTop = FavoriteProgramDS.getInstance().getTopProgramIds();
			String favIds = FavoriteProgramDS.getInstance().getUntopProgramIds();
			
			param.put("fav_ids_top", favIdsTop);
			param.put("fav_ids", favIds);
		}
		
		super.cancel(mListFeedsCall);
		mListFeedsCall = AjRetrofit.getInstance().createHomeService().listFeeds(param, new AjCallback<Feeds>() {

			@Override
			public void onResponse(Feeds feeds) {
				if (onResp != null) {
					if (feeds.hasData() && feeds.getList().size() != 0) {
						ArrayList<LocRecommendItem> list = new ArrayList<LocRecommendItem>();
						for (int i = 0; i < feeds.getList().size(); i ++) {
							// The index is i within this page, so mRealPos restarts at 0 for every
							// page loaded.
							list.add(new LocRecommendItem(feeds.getList().get(i), i));
						}
						
						onResp.onResponse(list);
						
						// The offset is updated after onResp has run, so code inside the callback
						// still sees the previous cursor.
						mOffset = feeds.getOffset();
					} else {
						// An empty page is reported as error "-1" with an end-of-list message, and
						// mOffset is left unchanged.
						onResp.onError("-1", "已经到底啦");
					}
				}
			}

			@Override
			public void onError(String code, String msg) {
				if (onResp != null) {
					onResp.onError(code, msg);
				}
			}
			
		});
	}

	public void getAudioList(int offset, final AjCallback<ArrayList<AudioItem>> onResp) {
		super.cancel(mListAudiosCall);
		// The callback is passed straight through, so the response is not wrapped or paged here.
		mListAudiosCall = AjRetrofit.getInstance().createRecommendService().listAudios(offset, LIMIT_SIZE, onResp);
	}

	@Override
	public void cancelAll() {
		super.cancel(mListFeedsCall);
		super.cancel(mListAudiosCall);
	}

}
