/*
 * Converts a favorites-list response of Topic objects into a response of CollectItem rows, keeping
 * the server's code and message. The result is wrapped in a one-shot Observable so the class can
 * be used as an RxJava flatMap step. Each topic is routed by its numeric topic type to a matching
 * CollectItem.Builder factory method.
 */
package com.belnoro.android.feature.mine.collect.model.service;

import com.belnoro.android.feature.mine.collect.model.bean.Topic;
import com.belnoro.android.feature.mine.collect.model.local.CollectItem;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class CollectFunc implements Func1<Result<ArrayList<Topic>>, Observable<Result<ArrayList<CollectItem>>>> {
    @Override
    public Observable<Result<ArrayList<CollectItem>>> call(Result<ArrayList<Topic>> result) {
        ArrayList<CollectItem> list = new ArrayList<>();
        // The result wraps list before it is filled, so the items added in the loop below appear
        // in the emitted result without setting the data again.
        Result<ArrayList<CollectItem>> collectItems = new Result<ArrayList<CollectItem>>(list);
        if (null != result) {
            collectItems.setCode(result.getCode());
            collectItems.setMessage(result.getMessage());
            if (null != result.getData()) {
                for (Topic topic : result.getData()) {
                    list.add(getCollectItem(topic));
                }
            }
        } else {
            // A null response still yields a non-null result with an empty list and code "-1", so
            // downstream subscribers never receive null.
            collectItems.setCode("-1");
            collectItems.setMessage("无内容");
        }
        // Emits the single prepared result and then completes, but only if the subscriber is still
        // subscribed at that moment.
        return Observable.create(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(collectItems);
                subscriber.onCompleted();
            }
        });
    }

    private CollectItem getCollectItem(Topic topic) {
        CollectItem.Builder builder = new CollectItem.Builder();
        if (topic != null) {
            // Any topic type not listed here is shown as a plain topic
            switch (topic.getTopicType()) {
                case 7:
                case 8:
                    return builder.createCollectAudioItem(topic);
                case 10:
                    return builder.createCollectAlbumItem(topic);
                case 21:
                    return builder.createCollectVideoItem(topic);
                    default: return builder.createCollectTopicItem(topic);
            }
        } else {
            // A null topic gives a null entry in the list rather than being skipped, so the output
            // list always has one entry per input topic.
            return null;
        }
    }
}
