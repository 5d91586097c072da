/*
 * Feeds a list of NewHomeTopic entries to a list view, one discovery_good_voice row per entry,
 * showing an avatar, a subject line and a play control whose look follows each entry's isPlaying
 * flag. setData swaps in a new list and redraws, and getView reuses rows through a ViewHolder
 * stored as the row tag. Both the play button and the whole row get a GoodVoicePlayClickListener
 * that carries the entry and a click type. On click, the listener may toggle audio through
 * RadioManager and then opens the topic through EnterCommunitytManager. isIncludeIds tells whether
 * the radio's current phid already belongs to the entry.
 */
package org.velbevik.adapter;

import com.google.gson.Gson;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.RadioManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.NewHomeTopic;
import org.velbevik.entity.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.PushClickData;
import org.velbevik.liveroom.ui.view.CircleImageView;
import org.velbevik.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class GoodVoiceAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Starts empty, so getCount returns 0 before setData is called.
	 */
	private ArrayList<NewHomeTopic> newHomeTopics;
	private LayoutInflater mInflater;
	
	/**
	 * Click-type tags given to GoodVoicePlayClickListener and compared with its mType in onClick
	 * to pick a branch.
	 */
	public static int PLAY_CLICK = 0;
	public static int ITEM_CLICK = 1;

	public GoodVoiceAdapter(Context context) {
		mContext = context;
		newHomeTopics = new ArrayList<NewHomeTopic>();
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Redraws all visible rows, whatever pos is.
	 */
	public void refreshItem(int pos){
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list are seen by
	 * the adapter. A null list makes the next getCount call throw.
	 */
	public void setData(ArrayList<NewHomeTopic> newHomeTopics) {
		this.newHomeTopics = newHomeTopics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return newHomeTopics.size();
	}

	@Override
	public Object getItem(int position) {
		return newHomeTopics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not topic ids, so an entry's id changes when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its four child views are cached in a ViewHolder set as the row
		// tag. A recycled row reuses that holder, so the findViewById lookups happen once per row
		// view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.discovery_good_voice,
					null);
			holder.discoveryGoodVoiceImage = (CircleImageView) convertView
					.findViewById(R.id.discovery_good_voice_image);
			holder.discoveryGoodVoicePlay = (ImageView) convertView
					.findViewById(R.id.discovery_good_voice_play);
			holder.discoveryGoodVoicePlayAni = (ImageView) convertView
					.findViewById(R.id.discovery_good_voice_play_ani);
			holder.discoveryGoodVoiceSubject = (TextView) convertView
					.findViewById(R.id.discovery_good_voice_subject);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder fHolder = holder;
		try {
			// Requests a square image of 264 times ScreenSize.scale per side at quality 100 as
			// jpg. For example, a scale of 2.0 gives 528 by 528 and a scale of 1.5 gives 396 by
			// 396.
			String avatar = AvatarUrl.avatarUrlBuild(newHomeTopics.get(position).imgPath,
					(int)(264 * ScreenSize.scale),
					(int)(264 * ScreenSize.scale),
					100, "jpg");
			// The image view's tag holds the URL of the last image that loaded into it. When that
			// URL matches the new one, ignoring case, the load is skipped and a recycled row
			// already showing this avatar keeps it. Otherwise the grey placeholder is shown and
			// the tag is cleared before loading.
			if (fHolder.discoveryGoodVoiceImage.getTag() == null
					|| !String.valueOf(fHolder.discoveryGoodVoiceImage.getTag())
							.equalsIgnoreCase(avatar)) {
				fHolder.discoveryGoodVoiceImage.setImageResource(R.mipmap.pic_defaultgrey);
				fHolder.discoveryGoodVoiceImage.setTag(null);
				ImageLoader.getInstance().displayImage(
						avatar,
						fHolder.discoveryGoodVoiceImage,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// The tag is set only once a non-null bitmap arrives. A failed or
								// cancelled load therefore leaves the tag null, and the next
								// getView tries again.
								if (loadedImage != null) {
									((ImageView) view)
											.setImageBitmap(loadedImage);
									view.setTag(imageUri);
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			}

			// The animation view's background must be an AnimationDrawable, or the cast throws
			// into the catch below and leaves the row partly bound. start is skipped while the
			// animation is already running, so redraws do not restart it.
			if (newHomeTopics.get(position).isPlaying) {
				holder.discoveryGoodVoicePlayAni.setVisibility(View.VISIBLE);
				AnimationDrawable anim = (AnimationDrawable) holder.discoveryGoodVoicePlayAni
						.getBackground();
				if (!anim.isRunning()) {
					anim.start();
				}
				holder.discoveryGoodVoicePlay.setImageResource(R.mipmap.btn_playing_home);
			} else {
				AnimationDrawable anim = (AnimationDrawable) holder.discoveryGoodVoicePlayAni
						.getBackground();
				if (anim.isRunning()) {
					anim.stop();
				}
				holder.discoveryGoodVoicePlayAni.setVisibility(View.GONE);
				holder.discoveryGoodVoicePlay.setImageResource(R.mipmap.btn_play_home);
			}
			holder.discoveryGoodVoiceSubject.setText(newHomeTopics.get(position).subject == null ? "":
				newHomeTopics.get(position).subject);
			// New listeners are set on every getView call, so a recycled row acts on the entry at
			// its current position.
			holder.discoveryGoodVoicePlay
					.setOnClickListener(new GoodVoicePlayClickListener(mContext,newHomeTopics.get(position),PLAY_CLICK));
			convertView
					.setOnClickListener(new GoodVoicePlayClickListener(mContext,newHomeTopics.get(position),ITEM_CLICK));
		} catch (Exception e) {
			// Any exception during binding is printed, and the row is returned as far as it got.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 监听点击状态
	 */
	public class GoodVoicePlayClickListener implements View.OnClickListener {
		/**
		 * Either PLAY_CLICK or ITEM_CLICK, as passed by getView.
		 */
		private int mType;
		private NewHomeTopic mNewHomeTopic;
		private Context mContext;

		public GoodVoicePlayClickListener(Context context,NewHomeTopic newHomeTopic, int type) {
			mContext = context;
			mNewHomeTopic = newHomeTopic;
			mType = type;
		}

		@Override
		public void onClick(View v) {
			// Audio is toggled only when programId parses as a long and the radio's current phid
			// is not in phidList; toggleAudio then receives the topic id, "t" and 0. The audio
			// step and the open step each have their own try, so a failure in the first does not
			// stop the second.
			if (mType == PLAY_CLICK) {
				try {
					if(NumberUtil.stringToLongSuccess(mNewHomeTopic.programId)
							&&!isIncludeIds(mNewHomeTopic.phidList,String.valueOf(RadioManager.getInstance().getCurrentPhid()))){
						RadioManager.getInstance().toggleAudio(String.valueOf(mNewHomeTopic.topicId), "t", 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Opening needs topicId to parse as a long. A local Topic is filled from the
					// entry, then turned into the ajhttp Topic type by writing it to JSON with
					// Gson and reading it back, which carries over fields whose JSON names match.
					// A null name or imgPath is passed on as an empty string.
					if(NumberUtil.stringToLongSuccess(mNewHomeTopic.topicId)){
						PushClickData.pushDataDiscoveryNew(mNewHomeTopic.position);
						Topic topic = new Topic();
						topic.topicId = NumberUtil.stringToLong(mNewHomeTopic.topicId);
						topic.topicType = NumberUtil.stringToInt(mNewHomeTopic.topicType);
						topic.topic_type = topic.topicType;
						topic.name = mNewHomeTopic.name;
						topic.imgPath = mNewHomeTopic.imgPath;
						EnterCommunitytManager.enterCommunityReplyBasic(
								mContext,new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class),
								topic.name == null ? "":topic.name,
										topic.imgPath == null ? "":topic.imgPath, 0l);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (mType == ITEM_CLICK) {
				// Runs the same audio step and open step as the PLAY_CLICK branch.
				try {
					if(NumberUtil.stringToLongSuccess(mNewHomeTopic.programId)
							&& !isIncludeIds(mNewHomeTopic.phidList, String.valueOf(RadioManager.getInstance().getCurrentPhid()))){
						RadioManager.getInstance().toggleAudio(String.valueOf(mNewHomeTopic.topicId), "t", 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					if(NumberUtil.stringToLongSuccess(mNewHomeTopic.topicId)){
						PushClickData.pushDataDiscoveryNew(mNewHomeTopic.position);
						Topic topic = new Topic();
						topic.topicId = NumberUtil.stringToLong(mNewHomeTopic.topicId);
						topic.topicType = NumberUtil.stringToInt(mNewHomeTopic.topicType);
						topic.topic_type = topic.topicType;
						topic.name = mNewHomeTopic.name;
						topic.imgPath = mNewHomeTopic.imgPath;
						EnterCommunitytManager.enterCommunityReplyBasic(
								mContext,new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class),
								topic.name == null ? "":topic.name,
								topic.imgPath == null ? "":topic.imgPath, 0l);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} 
		}

	};
	
	/**
	 * Compares playId with each element, ignoring case, and returns true at the first match. For
	 * example, src ["12","34"] with playId "34" returns true at index 1. An empty list gives
	 * false, and so does a null src, because its exception is caught.
	 */
	public boolean isIncludeIds(ArrayList<String> src,String playId){
		try {
			for (int i = 0; i < src.size(); i++) {
				if (playId.equalsIgnoreCase(src.get(i))) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public class ViewHolder {

		CircleImageView discoveryGoodVoiceImage;
		ImageView discoveryGoodVoicePlay;
		ImageView discoveryGoodVoicePlayAni;
		TextView discoveryGoodVoiceSubject;
	}
}
