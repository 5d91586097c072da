/*
 * Wraps the CollectService calls. collect enqueues the favorite request and returns its Call.
 * getCollectList sends the paging parameters and passes the response through CollectFunc,
 * delivering results on the Android main thread.
 */
package com.belnoro.android.feature.mine.newMine.ui.model.service;

import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.base.BaseSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectServiceImpl extends BaseServiceImpl {
	public Call collect(Map<String, Object> params, final AjCallback callback) {
		Call call = null;
		// If building or enqueuing the request throws, the exception goes to callLocalError and
		// the method returns null instead of a Call.
		try {
			AjRetrofit retrofit = AjRetrofit.getInstance();
			call = retrofit.get("a.radio-app.example").create(CollectService.class).favoriteTopic(params);
			call.enqueue(new BaseCallback<>(callback, true));

		} catch (Exception exception) {
			this.callLocalError(callback, exception);
		}
		return call;
	}

	public Subscription getCollectList(int type, int page, int count, AjCallback<ArrayList<CollectItem>> callback) {
		try {
			Map<String, Object> params = new HashMap<>();
			params.put("type", type);
			params.put("page", page);
			params.put("count", count);

			// Network work runs on the io scheduler, and CollectFunc converts the response before
			// observeOn switches to the main thread. Failures inside the stream reach
			// BaseSubscriber, not the catch below.
			return AjRetrofit.getInstance().getRx("a.radio-app.example")
					.create(CollectService.class)
					.queryFavoriteTopics(params)
					.flatMap(new CollectFunc())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BaseSubscriber<>(callback));

		} catch (Exception exception) {
			// Only setup exceptions land here; the callback is null-checked, and null stands in
			// for the Subscription.
			if (callback != null) {
				callback.onError("-1", "网络开小差");
			}
			return null;
		}
	}
}
