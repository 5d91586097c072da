/*
 * Converts a server Result holding TopicItems into a Result holding CollectItems, for use as the
 * function in an Rx chain. The code and message are copied over. Each item becomes an album, audio
 * or topic favourite according to its topicType. All conversion happens eagerly inside call(); the
 * returned Observable only replays the finished Result.
 */
package com.example.ajhttp.retrofit.module.favorite.rxFunc;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.favorite.local.CollectItem;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CollectFunc implements Func1<Result<ArrayList<TopicItem>>, Observable<Result<ArrayList<CollectItem>>>> {
    @Override
    public Observable<Result<ArrayList<CollectItem>>> call(Result<ArrayList<TopicItem>> arrayListResult) {

        final ArrayList<CollectItem> collectItems = new ArrayList<>();
        // The result wraps the same list instance, so items added below appear in the Result
        // without a separate set call.
        final Result<ArrayList<CollectItem>> result = new Result<>(collectItems);

        if (arrayListResult != null){
            result.setCode(arrayListResult.getCode());
            result.setMessage(arrayListResult.getMessage());

            if (arrayListResult.getData() != null){
                for (TopicItem item : arrayListResult.getData()){
                    // A null TopicItem in the data gives a null CollectItem, and that null is
                    // still added, so the list keeps the same size and order as the input.
                    CollectItem collectItem = getCollectItem(item);
                    collectItems.add(collectItem);
                }
            }
        } else {
            // A null response still produces a Result with an empty list, marked with code "-1",
            // so subscribers always receive a value.
            result.setCode("-1");
            result.setMessage("无内容");
        }

        // Every subscription gets the same prebuilt Result instance: one onNext and then
        // onCompleted. Nothing is emitted if the subscriber has already unsubscribed.
        return Observable.create(new Observable.OnSubscribe<Result<ArrayList<CollectItem>>>() {
            @Override
            public void call(Subscriber<? super Result<ArrayList<CollectItem>>> subscriber) {
                if (!subscriber.isUnsubscribed()){
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }
        });
    }

    private CollectItem getCollectItem(TopicItem topicItem) {
        CollectItem collectItem = null;
        CollectItem.Builder builder = new CollectItem.Builder();

        if (topicItem != null){
            // Type 10 builds an album entry, types 7 and 8 build audio entries, and any other
            // parsed value falls through to a plain topic entry.
            switch (NumberUtil.stringToInt(topicItem.getTopicType())){
                case 10:    //专辑
                    collectItem = builder.createCollectAlbumItem(topicItem);
                    break;
                case 7:     //精听
                case 8:     //卧听
                    collectItem = builder.createCollectAudioItem(topicItem);
                    break;
                default:
                    collectItem = builder.createCollectTopicItem(topicItem);
                    break;
            }
        }
        return collectItem;
    }
}
