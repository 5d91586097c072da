/*
 * Serves as the flatMap step of the favorite-list request. Each call builds a fresh Result, fills
 * it, and returns an Observable that emits that single value.
 */
package com.belnoro.android.feature.mine.newMine.ui.model.service;

import com.belnoro.android.feature.mine.newMine.ui.model.bean.Topic;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns the raw Topic list into CollectItems while keeping the server's success flag, code and message.
 */
public class CollectFunc implements Func1<Result<ArrayList<Topic>>, Observable<Result<ArrayList<CollectItem>>>> {
	@Override
	public Observable<Result<ArrayList<CollectItem>>> call(Result<ArrayList<Topic>> resultRx) {
		ArrayList<CollectItem> res = new ArrayList<>();
		Result<ArrayList<CollectItem>> resolveResult = new Result<>(res);

		// For a null response the list stays empty, the code becomes "-1" with a fixed message,
		// and the success flag keeps its default. If only the data is null, the metadata is copied
		// but no items are added.
		if (resultRx != null) {
			resolveResult.setCode(resultRx.getCode());
			resolveResult.setMessage(resultRx.getMessage());
			resolveResult.setSuccess(resultRx.isSuccess());
			if (resultRx.getData() != null ) {
				for (Topic topic: resultRx.getData()) {
					// A null Topic in the data adds a null entry to the list.
					res.add(getCollectItem(topic));
				}
			}
		} else {
			resolveResult.setCode("-1");
			resolveResult.setMessage("无内容");
		}
		// Emits only while the subscriber is still subscribed, then completes. resolveResult is
		// built beforehand, so every subscriber receives the same object.
		return Observable.create((subscriber)->{
			if (!subscriber.isUnsubscribed()) {
				subscriber.onNext(resolveResult);
				subscriber.onCompleted();
			}
		});
	}

	private CollectItem getCollectItem(Topic topic) {
		CollectItem.Builder builder = new CollectItem.Builder();
		if (topic == null) {
			return null;
		}
		// The type code picks the factory, and each code matches the checks made in CollectItem's
		// predicates; any unlisted code gets the plain topic sub-model.
		switch (topic.getTopicType()) {
			case 10:
				return builder.createCollectAlbumItem(topic);
			case 9:
				return builder.createSpecialSubjectItem(topic);
			case 7:
			case 8://语音
				return builder.createCollectAudioItem(topic);
			case 21:
			case 28://视频
				return builder.createCollectVideoItem(topic);
			default:
				return builder.createCollectTopicItem(topic);
		}
	}
}
