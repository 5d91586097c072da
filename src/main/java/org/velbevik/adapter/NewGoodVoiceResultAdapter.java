/*
 * Shows NewHomeTopic items two per row in the new_good_voice_item layout. addData keeps two lists
 * in step: data, the flat list of every topic received, and showData, the same topics grouped into
 * pairs by parseTheData. When more topics arrive, a trailing single is paired again. getView binds
 * a pair to the left and right halves, draws the playing animation from each topic's isPlaying
 * flag, and attaches GoodVoiceClickListener instances that toggle audio and open the topic's
 * community page. getCount counts rows, while getSimpleCount and getSimpleItem work on the flat
 * list.
 */
package org.velbevik.adapter;

import com.google.gson.Gson;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.RadioManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.NewHomeTopic;
import org.velbevik.entity.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.PushClickData;
import org.velbevik.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class NewGoodVoiceResultAdapter extends BaseAdapter {

	public WeakReference<Context> contextRef;

	private ArrayList<NewHomeTopic> data;

	/**
	 * Rows of one or two topics in the order of data; every row except possibly the last holds
	 * two.
	 */
	private ArrayList<ArrayList<NewHomeTopic>> showData;

	private LayoutInflater inflater = null;

	/**
	 * Type codes handed to GoodVoiceClickListener to tell a tap on the play button from a tap on
	 * the whole item.
	 */
	public static int PLAY_CLICK = 0;

	public static int ITEM_CLICK = 1;

	public NewGoodVoiceResultAdapter(Context context) {
		this.contextRef = new WeakReference<Context>(context);
		this.data = new ArrayList<NewHomeTopic>();
		this.showData = new ArrayList<ArrayList<NewHomeTopic>>();
		inflater = LayoutInflater.from(contextRef.get());
	}
	
	/**
	 * Maps a list position to a weak reference to the row view last bound to it; getView drops a
	 * recycled row's old position before adding its new one.
	 */
	private HashMap<Integer, WeakReference<View>> viewHolder = new HashMap<Integer, WeakReference<View>>();
	public void refreshItem(int position) {
		
		notifyDataSetChanged();
	}

	/**
	 * Pairs consecutive items and skips the second index of each pair. Five items a..e give
	 * [[a,b],[c,d],[e]], and an empty list gives no rows.
	 */
	public ArrayList<ArrayList<NewHomeTopic>> parseTheData(ArrayList<NewHomeTopic> mData) {
		ArrayList<ArrayList<NewHomeTopic>> cacheData = new ArrayList<ArrayList<NewHomeTopic>>();
		for (int i = 0; i < mData.size(); i++) {
			ArrayList<NewHomeTopic> item = new ArrayList<NewHomeTopic>();
			item.add(mData.get(i));
			if (i + 1 < mData.size()) {
				item.add(mData.get(i + 1));
				i = i + 1;
			}
			cacheData.add(item);
		}
		return cacheData;
	}

	@Override
	public int getCount() {
		return showData == null ? 0 : showData.size();
	}

	public int getSimpleCount() {
		return data == null ? 0 : data.size();
	}

	public Object getSimpleItem(int position) {
		return data.get(position);
	}

	/**
	 * A null list is ignored. When the last row holds a single topic and new topics arrive, that
	 * topic moves into the batch and its row is removed, so pairing continues across calls. For
	 * example, rows [[a,b],[c]] plus [d,e] become [[a,b],[c,d],[e]], while data grows only by d
	 * and e.
	 */
	public void addData(ArrayList<NewHomeTopic> mData) {
		if (mData != null) {
			ArrayList<NewHomeTopic> batch = new ArrayList<NewHomeTopic>(mData);
			if (showData.size() != 0 && showData.get(showData.size() - 1).size() %2 != 0 && mData.size() != 0) {
				// Only a copy of the caller's list gets the carried topic, so data holds it once.
				batch.add(0, data.get(data.size() -1));
				showData.remove(showData.size() - 1);
			}
			
			data.addAll(mData);
			showData.addAll(parseTheData(batch));
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears both lists together so getCount and getSimpleCount stay consistent; no redraw is
	 * triggered here.
	 */
	public void removeAll() {
		showData.clear();
		data.clear();
	}

	@Override
	public Object getItem(int position) {
		return showData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Child views for the left (1) and right (2) halves of a row, cached on the row under
	 * R.id.convertview.
	 */
	public class ViewHolder {
		RelativeLayout layout1;
		SimpleDraweeView simpleDraweeView1;
		ImageView playImageView1;
		ImageView playImageAniView1;
		TextView textView1;
		TextView programNameTextView1;
		TextView programFansNumView1;

		RelativeLayout layout2;
		SimpleDraweeView simpleDraweeView2;
		ImageView playImageView2;
		ImageView playImageAniView2;
		TextView textView2;
		TextView programNameTextView2;
		TextView programFansNumView2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row still carries the position it last showed under R.id.play; removing that
		// entry keeps viewHolder from mapping the old position to a view now reused for another.
		if(convertView != null) {
			Object tag = convertView.getTag(R.id.play);
			if (tag instanceof Integer) {
				viewHolder.remove(tag);
			}
		}
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.new_good_voice_item, null);

			holder = new ViewHolder();
			holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.new_good_voice_layout1);
			holder.simpleDraweeView1 = (SimpleDraweeView) convertView.findViewById(R.id.new_good_voice_image1);
			holder.playImageView1 = (ImageView) convertView.findViewById(R.id.new_good_voice_play1);
			holder.playImageAniView1 = (ImageView) convertView.findViewById(R.id.new_good_voice_play_ani1);
			holder.textView1 = (TextView) convertView.findViewById(R.id.new_good_voice_text1);
			holder.programNameTextView1 = (TextView) convertView.findViewById(R.id.new_good_voice_program_name1);
			holder.programFansNumView1 = (TextView) convertView.findViewById(R.id.new_good_voice_play_num1);

			holder.layout2 = (RelativeLayout) convertView.findViewById(R.id.new_good_voice_layout2);
			holder.simpleDraweeView2 = (SimpleDraweeView) convertView.findViewById(R.id.new_good_voice_image2);
			holder.playImageView2 = (ImageView) convertView.findViewById(R.id.new_good_voice_play2);
			holder.playImageAniView2 = (ImageView) convertView.findViewById(R.id.new_good_voice_play_ani2);
			holder.textView2 = (TextView) convertView.findViewById(R.id.new_good_voice_text2);
			holder.programNameTextView2 = (TextView) convertView.findViewById(R.id.new_good_voice_program_name2);
			holder.programFansNumView2 = (TextView) convertView.findViewById(R.id.new_good_voice_play_num2);

			convertView.setTag(R.id.convertview, holder);
		} else {

			holder = (ViewHolder) convertView.getTag(R.id.convertview);
		}

		try {
			// A null or empty row hides both halves.
			if (showData.get(position) == null || showData.get(position).size() == 0) {
				holder.layout1.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);

			} else {
				holder.layout1.setVisibility(View.VISIBLE);

				// The animation view's background is cast to AnimationDrawable. It runs only while
				// the topic is playing and is otherwise stopped and hidden, so a recycled row
				// never keeps another topic's animation going.
				if (showData.get(position).get(0).isPlaying) {
					holder.playImageAniView1.setVisibility(View.VISIBLE);
					AnimationDrawable anim = (AnimationDrawable) holder.playImageAniView1
							.getBackground();
					if (!anim.isRunning())
						anim.start();
					holder.playImageView1.setImageResource(R.mipmap.btn_playing_home);
				} else {
					AnimationDrawable anim = (AnimationDrawable) holder.playImageAniView1
							.getBackground();
					if (anim.isRunning())
						anim.stop();
					holder.playImageAniView1.setVisibility(View.GONE);
					holder.playImageView1.setImageResource(R.mipmap.btn_play_home);
				}

				Uri uri = Uri.parse(AvatarUrl.avatarUrlBuild(showData.get(position).get(0).imgPath, (int) (489 * ScreenSize.scale), (int) (489 * ScreenSize.scale), 60, "png"));
				holder.simpleDraweeView1.setImageURI(uri);

				String subject = showData.get(position).get(0).subject == null ? "" : showData.get(position).get(0).subject;
				holder.textView1.setText(subject);

				String producer = showData.get(position).get(0).producer == null ? "" : showData.get(position).get(0).producer;
				String programName = showData.get(position).get(0).name == null ? "" : showData.get(position).get(0).name;
				// The dot separator appears only when both producer and name are non-empty;
				// otherwise whichever is present, or an empty string, is shown.
				if (producer.equalsIgnoreCase("") || programName.equalsIgnoreCase("")) {
					holder.programNameTextView1.setText(producer + programName);
				} else {
					holder.programNameTextView1.setText(producer + "." + programName);
				}

				// viewCount is turned into a number by NumberUtil.stringToInt before
				// NumberUtil.getCommunityNumber formats it.
				holder.programFansNumView1.setText(NumberUtil.getCommunityNumber(NumberUtil.stringToInt(showData.get(position).get(0).viewCount)));

				// New listeners are attached on every bind so a recycled row acts on the topic it
				// currently shows.
				holder.playImageView1.setOnClickListener(new GoodVoiceClickListener(contextRef.get(), showData.get(position).get(0), PLAY_CLICK));

				holder.layout1.setOnClickListener(new GoodVoiceClickListener(contextRef.get(), showData.get(position).get(0), ITEM_CLICK));

				if (showData.get(position).size() > 1) {

					holder.layout2.setVisibility(View.VISIBLE);
					if (showData.get(position).get(1).isPlaying) {
						holder.playImageAniView2.setVisibility(View.VISIBLE);
						AnimationDrawable anim = (AnimationDrawable) holder.playImageAniView2
								.getBackground();
						if (!anim.isRunning())
							anim.start();
						holder.playImageView2.setImageResource(R.mipmap.btn_playing_home);
					} else {
						AnimationDrawable anim = (AnimationDrawable) holder.playImageAniView2
								.getBackground();
						if (anim.isRunning())
							anim.stop();
						holder.playImageAniView2.setVisibility(View.GONE);
						holder.playImageView2.setImageResource(R.mipmap.btn_play_home);
					}

					Uri uri2 = Uri.parse(AvatarUrl.avatarUrlBuild(showData.get(position).get(1).imgPath, (int) (489 * ScreenSize.scale), (int) (489 * ScreenSize.scale), 60, "png"));
					holder.simpleDraweeView2.setImageURI(uri2);

					String subject2 = showData.get(position).get(1).subject == null ? "" : showData.get(position).get(1).subject;
					holder.textView2.setText(subject2);

					String producer2 = showData.get(position).get(1).producer == null ? "" : showData.get(position).get(1).producer;
					String programName2 = showData.get(position).get(1).name == null ? "" : showData.get(position).get(1).name;
					if (producer2.equalsIgnoreCase("") || programName2.equalsIgnoreCase("")) {
						holder.programNameTextView2.setText(producer2 + programName2);
					} else {
						holder.programNameTextView2.setText(producer2 + "." + programName2);
					}

					holder.programFansNumView2.setText(NumberUtil.getCommunityNumber(NumberUtil.stringToInt(showData.get(position).get(1).viewCount)));

					holder.playImageView2.setOnClickListener(new GoodVoiceClickListener(contextRef.get(), showData.get(position).get(1), PLAY_CLICK));

					holder.layout2.setOnClickListener(new GoodVoiceClickListener(contextRef.get(), showData.get(position).get(1), ITEM_CLICK));

				} else {
					// With a single topic, the right half is made INVISIBLE rather than GONE, so
					// it keeps its space in the row.
					holder.layout2.setVisibility(View.INVISIBLE);
				}
			}

		} catch (Exception e) {
			// An exception leaves the remaining views as they were; the position tag and map entry
			// below are still written.
			e.printStackTrace();
		}
		
		// Records the position on the row and in viewHolder after binding, for the lookup at the
		// top of the next getView on this view.
		convertView.setTag(R.id.play, position);
		viewHolder.put(position, new WeakReference<View>(convertView));

		return convertView;
	}

	/**
	 * Handles taps on one topic; mType selects the branch. Each branch runs the same two steps in
	 * separate try blocks, so a failure while toggling audio still lets the community page open.
	 */
	class GoodVoiceClickListener implements View.OnClickListener {

		private NewHomeTopic mNewHomeTopic;
		private Context mContext;
		private int mType;

		public GoodVoiceClickListener(Context context, NewHomeTopic newHomeTopic, int type) {
			mContext = context;
			mNewHomeTopic = newHomeTopic;
			mType = type;
		}

		@Override
		public void onClick(View v) {
			if (mType == PLAY_CLICK) {
				try {
					// Audio toggles only when programId parses as a long and RadioManager's
					// current phid is not among the topic's phidList; the topicId is passed with
					// "t" and 0.
					if (NumberUtil.stringToLongSuccess(mNewHomeTopic.programId)
							&& !NumberUtil.isIncludeIds(mNewHomeTopic.phidList, String.valueOf(RadioManager.getInstance().getCurrentPhid()))) {
						RadioManager.getInstance().toggleAudio(String.valueOf(mNewHomeTopic.topicId), "t", 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// With a parseable topicId, the click position is reported and a Topic is
					// filled with id, type, name and image path. A Gson round trip converts it
					// into the retrofit Topic class that enterCommunityReplyBasic takes, and a
					// null name or path is passed as an empty string.
					if (NumberUtil.stringToLongSuccess(mNewHomeTopic.topicId)) {
						PushClickData.pushDataDiscoveryNew(mNewHomeTopic.position);
						Topic topic = new Topic();
						topic.topicId = NumberUtil.stringToLong(mNewHomeTopic.topicId);
						topic.topic_type = topic.topicType = NumberUtil.stringToInt(mNewHomeTopic.topicType);
						topic.name = mNewHomeTopic.name;
						topic.imgPath = mNewHomeTopic.imgPath;
						EnterCommunitytManager.enterCommunityReplyBasic(mContext, new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), topic.name == null ? "" : topic.name, topic.imgPath == null ? "" : topic.imgPath, 0L);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (mType == ITEM_CLICK) {
				try {
					// Same audio check as the play branch.
					if (NumberUtil.stringToLongSuccess(mNewHomeTopic.programId)
							&& !NumberUtil.isIncludeIds(mNewHomeTopic.phidList, String.valueOf(RadioManager.getInstance().getCurrentPhid()))) {
						RadioManager.getInstance().toggleAudio(String.valueOf(mNewHomeTopic.topicId), "t", 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Same navigation steps as the play branch.
					if (NumberUtil.stringToLongSuccess(mNewHomeTopic.topicId)) {
						PushClickData.pushDataDiscoveryNew(mNewHomeTopic.position);
						Topic topic = new Topic();
						topic.topicId = NumberUtil.stringToLong(mNewHomeTopic.topicId);
						topic.topic_type = topic.topicType = NumberUtil.stringToInt(mNewHomeTopic.topicType);
						topic.name = mNewHomeTopic.name;
						topic.imgPath = mNewHomeTopic.imgPath;
						EnterCommunitytManager.enterCommunityReplyBasic(mContext, new Gson().fromJson(new Gson().toJson(topic), com.example.ajhttp.retrofit.module.topic.bean.Topic.class), topic.name == null ? "" : topic.name, topic.imgPath == null ? "" : topic.imgPath, 0L);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
}
