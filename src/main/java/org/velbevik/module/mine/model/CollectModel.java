/*
 * Wraps the collect service for listing collected items and for adding or removing one collected
 * entry, passing results to the caller's callback. Each collect overload turns its item type into
 * the same four ids and hands them to the long-based collect, which calls the server. After a
 * successful call it updates the DataCenter collect manager, then tells the caller. Each kind of
 * request keeps only its latest handle, so a new request first passes the old handle to the
 * inherited cancel, and cancelAll stops whichever handles are still held.
 */
package org.velbevik.module.mine.model;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.favorite.local.CollectItem;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;

import org.velbevik.base.BaseModel;
import org.velbevik.data.center.DataCenter;

import retrofit2.Call;

import rx.Subscription;

public class CollectModel extends BaseModel
{
	/**
	 * Latest list request; replaced on every getCollectList call and stopped by cancelAll.
	 */
	private Subscription mSubGetCollectList;

	public void getCollectList(int type, int page, final AjCallback<ArrayList<CollectItem>> callback)
	{
		// Hands any earlier list request to cancel before a new one replaces it, so this model
		// holds one list handle at a time.
		cancel(mSubGetCollectList);
		// Page size is fixed at 20 per page; only type and page vary between calls.
		mSubGetCollectList = AjRetrofit.getInstance().createCollectService().getCollectList(type, page, 20, new AjCallback<ArrayList<CollectItem>>() {
			@Override
			public void onResponse(ArrayList<CollectItem> collectItems) {
				if (callback != null) {
					callback.onResponse(collectItems);
				}
			}

			@Override
			public void onError(String errorNo,String errorMsg) {
				if (callback != null) {
					callback.onError(errorNo,errorMsg);
				}
			}
		});
	}

	/**
	 * Latest collect or uncollect call, shared by every collect overload, so starting one replaces
	 * the last.
	 */
	private Call mCallCollect;

	/**
	 * A null topic is ignored silently, so callback2 gets neither success nor error.
	 */
	public void collect(Topic topic, int action, AjCallback2 callback2){
		if(null != topic)
		{
			collect(topic.getProgramId(), topic.getPhId(), topic.getTopicId(), topic.getTopicType(), action, callback2);
		}
	}
	public void collect(AudioDetail audioDetail, int action, AjCallback2 callback2){
		if(null != audioDetail)
		{
			// The audio ids are strings and are parsed with NumberUtil before the shared collect
			// call.
			collect(NumberUtil.stringToLong(audioDetail.programId), NumberUtil.stringToLong(audioDetail.phId), NumberUtil.stringToLong(audioDetail.topicId), NumberUtil.stringToInt(audioDetail.topicType), action, callback2);
		}
	}

	public void collectCommunityTopic(Topic topic, int action, AjCallback2 callback2){
		if(null != topic)
		{
			long pid = topic.getProgramId();
			// Unlike collect(Topic), this path takes the audio phId rather than getPhId.
			long phid = topic.getAudioPhId();
			long topicid = topic.getTopicId();
			int topicType = topic.getTopicType();
			collect(pid, phid, topicid, topicType, action, callback2);
		}
	}

	public void collect(TopicItem topicItem, int action, AjCallback2 callback2){
		if(null != topicItem)
		{
			long pid = NumberUtil.stringToLong(topicItem.getProgramId());
			long phid = topicItem.getAudioPhId();
			long topicid = topicItem.getTopicId();
			int topicType = NumberUtil.stringToInt(topicItem.getTopicType());
			collect(pid, phid, topicid, topicType, action, callback2);
		}
	}

	public void collect(CollectItem collectItem, int action, AjCallback2 callback2){
		if(null != collectItem){
			long pid =collectItem.getProgramId();
			long phid = collectItem.getAudioPhId();
			long topicid = collectItem.getTopicId();
			int topicType = collectItem.getTopicType();
			collect(pid, phid, topicid, topicType, action, callback2);
		}
	}

	/**
	 * pid is taken in but only phId, topicId, topicType and action go to the service.
	 */
	public void collect(final long pid, final long phId, final long topicId, int topicType, final int action,final AjCallback2 callback2){
		cancel(mCallCollect);
		mCallCollect = AjRetrofit.getInstance().createCollectService().collect(phId, topicId, topicType, action, new AjCallback2() {
			@Override
			public void onSuccess() {
				// Action 0 removes the (phId, topicId) pair from the local collect manager, and
				// any other value adds it. Local state changes only after the server succeeds and
				// before the caller hears of it.
				if (action == 0) {
					DataCenter.getInstance().getCollectManager().unCollect(phId, topicId);
				} else {
					DataCenter.getInstance().getCollectManager().collect(phId, topicId);
				}
				if (callback2 != null) {
					callback2.onSuccess();
				}
			}

			@Override
			public void onError(String code,String msg) {
				// On error the local collect manager is left as it was.
				if (callback2 != null) {
					callback2.onError(code,msg);;
				}
			}
		});
	}
	
	@Override
	public void cancelAll()
	{
		// Null checks cover a model that has never made these requests.
		if(mSubGetCollectList != null)
		{
			mSubGetCollectList.unsubscribe();
		}
		if(mCallCollect != null)
			mCallCollect.cancel();
	}
}
