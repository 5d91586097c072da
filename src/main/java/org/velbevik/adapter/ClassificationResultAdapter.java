/*
 * Fills a list of program results, one CateBigSearch per row, in one of two modes fixed at
 * construction: search rows show tags and classification rows show the producer. getView reuses
 * rows and tags each one with the position it shows. It also keeps a weak reference per position,
 * so refreshItem can flip the play or pause icon of a row on screen without a full rebind. Tapping
 * a row's play button sends an "onOpen" event with the program through the registered listener and
 * logs an analytics event.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.CateBigSearch;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class ClassificationResultAdapter extends BaseAdapter {
	/**
	 * Only SEARCH and CLASSIFICATION are checked in getView; any other type leaves the tag and
	 * producer layouts as the recycled row had them.
	 */
	private static final int SEARCH = 0;
	private static final int CLASSIFICATION = 1;
	/**
	 * setEventListener empties this manager before adding, so it is meant to hold the one listener
	 * last set.
	 */
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
	/**
	 * Weak, so get() can return null once the context is gone; the analytics call in onClick reads
	 * it that way.
	 */
	public WeakReference<Context> contextRef;
	private LayoutInflater inflater = null;
	private ArrayList<CateBigSearch> data;
	private int type;
	/**
	 * Maps each position to the row view last drawn for it. getView drops the stale entry of a
	 * recycled row and adds the new one, and refreshItem reads it.
	 */
	private HashMap<Integer, WeakReference<View>> viewHolder = new HashMap<Integer, WeakReference<View>>();

	public ClassificationResultAdapter(Context context, int type) {
		contextRef = new WeakReference<Context>(context);
		data = new ArrayList<CateBigSearch>();

		inflater = LayoutInflater.from(contextRef.get());

		this.type = type;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Appends after the current items and notifies the list at once.
	 */
	public void addData(ArrayList<CateBigSearch> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Clears first and then reuses addData, so the replace causes a single notification.
	 */
	public void setData(ArrayList<CateBigSearch> data) {
		this.data.clear();
		addData(data);
	}

	/**
	 * Does not notify, so the list keeps its old rows until something calls notifyDataSetChanged.
	 */
	public void removeAll() {
		data.clear();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Acts only when the position is in range, has a recorded row, and that row is still alive. It
	 * repaints just the play icon and its label from isPlaying. Example: after setting item 3's
	 * isPlaying to true, refreshItem(3) shows btn_pause_new and tb_pause on that row alone.
	 */
	public void refreshItem(int position) {
		if (position >= 0 && position < getCount()
				&& viewHolder.containsKey(position)) {
			View v = viewHolder.get(position).get();
			if (v != null) {
				Object d = getItem(position);
				if (d instanceof CateBigSearch) {
					ViewHolder holder = (ViewHolder) v
							.getTag(R.id.convertview);
					if (((CateBigSearch) d).isPlaying) {
						// The label is found through the play icon's parent, so both views must
						// share that parent in search_result_item.
						holder.playView.setImageResource(R.mipmap.btn_pause_new);
						((TextView) ((View) holder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.tb_pause);
					} else {
						holder.playView.setImageResource(R.mipmap.btn_play_new);
						((TextView) ((View) holder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.screens_play);
					}
				}
			}
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is the program's programId, not the position.
		return data.get(position).programId;
	}

	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still carries, under R.id.play, the position it showed last. Removing
		// that entry stops the map from pointing two positions at one view. Example: a row that
		// showed position 0 and is reused for 12 loses key 0 here and is stored under 12 at the
		// end.
		if (convertView != null) {
			Object o = convertView.getTag(R.id.play);
			if (o instanceof Integer) {
				viewHolder.remove(o);
			}
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_result_item, null);
			holder = new ViewHolder();
			holder.programAvatarView = (ImageView) convertView
					.findViewById(R.id.search_item_image_2);
			holder.playView = (ImageView) convertView
					.findViewById(R.id.search_item_play_1);
			holder.programNameView = (TextView) convertView
					.findViewById(R.id.recommend_item_second_title);
			holder.programStateView = (TextView) convertView
					.findViewById(R.id.program_live_state);
			holder.programFansNumView = (TextView) convertView
					.findViewById(R.id.program_fans_num);
			holder.programPreseterView = (TextView) convertView
					.findViewById(R.id.program_preseter);
			holder.tagLayout = (LinearLayout) convertView
					.findViewById(R.id.tag_layout);
			holder.programTagView = (TextView) convertView
					.findViewById(R.id.program_tag);
			holder.producerLayout = (LinearLayout) convertView
					.findViewById(R.id.producer_layout);
			holder.producerView = (TextView) convertView
					.findViewById(R.id.program_producer);
			holder.programIntroduction = (TextView) convertView
					.findViewById(R.id.program_introduction);
			// 直播专题信息
			holder.liveTopicLayout = (LinearLayout) convertView
					.findViewById(R.id.live_topic_layout);
			holder.liveTopicView = (TextView) convertView
					.findViewById(R.id.topic_content);
			holder.userNameView = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.userAvatarView = (ImageView) convertView
					.findViewById(R.id.user_avatar);
			holder.userAvatarViewCircle = (ImageView) convertView
					.findViewById(R.id.user_avatar_circle);

			// The holder sits under the R.id.convertview key, and the position sits under
			// R.id.play.
			convertView.setTag(R.id.convertview, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.convertview);
		}

		if (data.get(position).isPlaying) {
			holder.playView.setImageResource(R.mipmap.btn_pause_new);
			((TextView) ((View) holder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.tb_pause);
		} else {
			holder.playView.setImageResource(R.mipmap.btn_play_new);
			((TextView) ((View) holder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.screens_play);
		}

		// A new listener on each bind makes the click act on the item now at this position, with
		// event type 1.
		holder.playView.setOnClickListener(new onClickLIstener(data
				.get(position), 1));
		// Without a live subject the topic block is hidden. The circle avatar is made INVISIBLE,
		// which keeps its space; it only becomes visible again in onLoadingComplete.
		if (data.get(position).liveSubject == null) {
			holder.liveTopicLayout.setVisibility(View.GONE);
			holder.userAvatarViewCircle.setVisibility(View.INVISIBLE);
		} else {
			holder.liveTopicLayout.setVisibility(View.VISIBLE);
			holder.liveTopicView
					.setText(data.get(position).liveSubject == null ? ""
							: data.get(position).liveSubject);
			holder.userNameView.setText(data.get(position).username == null ? ""
					: data.get(position).username);
			// Shows a placeholder face while the real avatar loads asynchronously.
			holder.userAvatarView.setImageResource(R.mipmap.face110);
			// The requested width scales with the screen: at ScreenSize.scale 2.0, 111.0 * 2.0
			// gives 222.
			String avatar = AvatarUrl.avatarUrlBuildSimple(
					data.get(position).userimg, (int) (111.0 * ScreenSize.scale),
					0, 70, "jpg");

			// The avatar is cached on disk but not in memory and is drawn with rounded corners of
			// radius 90.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(90)).build();

			ImageLoader.getInstance().displayImage(avatar,
					holder.userAvatarView, options);

			ImageLoader.getInstance().displayImage(
					data.get(position).utpath, holder.userAvatarViewCircle,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The view is shown and given the bitmap only when a bitmap actually
							// arrived.
							if (loadedImage != null) {
								view.setVisibility(View.VISIBLE);
								((ImageView) view).setImageBitmap(loadedImage);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}

					});
		}

		// Resetting to the grey default first keeps a recycled row from showing the previous
		// program's picture, and it stays when imgPath is null or empty.
		holder.programAvatarView.setImageResource(R.mipmap.pic_defaultgrey);
		if (data.get(position).imgPath != null
				&& !data.get(position).imgPath.equalsIgnoreCase("")) {
			{
				// Requests an image 333.0 * ScreenSize.scale wide, for example 333 at scale 1.0.
				ImageLoader.getInstance().displayImage(
						AvatarUrl.avatarUrlBuildSimple(data.get(position).imgPath,
								(int) (333.0 * ScreenSize.scale), 0, 70, "jpg"),
						holder.programAvatarView);
			}
		}

		holder.programNameView.setText(data.get(position).name == null ? ""
				: data.get(position).name);

		// Only live == 1 gets the live label and tag_live background; every other value gets the
		// other label with tag_return.
		if (data.get(position).live == 1) {
			holder.programStateView.setText("直播中");
			holder.programStateView.setBackgroundResource(R.mipmap.tag_live);
		} else {
			holder.programStateView.setText("回听");
			holder.programStateView.setBackgroundResource(R.mipmap.tag_return);
		}
		// The fan count is shown in the form NumberUtil.exNumber gives it.
		holder.programFansNumView.setText(NumberUtil.exNumber(data
				.get(position).totalFans));

		holder.programPreseterView.setText(data.get(position).presenter);
		if (type == SEARCH) {
			holder.producerLayout.setVisibility(View.GONE);
			holder.tagLayout.setVisibility(View.VISIBLE);
			holder.programTagView.setText(data.get(position).tags == null ? ""
					: data.get(position).tags);
		} else if (type == CLASSIFICATION) {
			holder.producerLayout.setVisibility(View.VISIBLE);
			holder.producerView
					.setText(data.get(position).producer == null ? ""
							: data.get(position).producer);
			holder.tagLayout.setVisibility(View.GONE);
		}
		holder.programIntroduction
				.setText(data.get(position).intro == null ? ""
						: data.get(position).intro);
		// Recording the position and a weak reference here is what lets refreshItem, and the
		// recycle step above, find this row later.
		convertView.setTag(R.id.play, position);
		viewHolder.put(position, new WeakReference<View>(convertView));
		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		ImageView programAvatarView;
		TextView programNameView;
		TextView programStateView;
		TextView programFansNumView;
		TextView programPreseterView;
		LinearLayout tagLayout;
		TextView programTagView;
		LinearLayout producerLayout;
		TextView producerView;
		TextView programIntroduction;
		ImageView playView;
		LinearLayout liveTopicLayout;
		TextView liveTopicView;
		TextView userNameView;
		ImageView userAvatarView;
		ImageView userAvatarViewCircle;
	}

	/**
	 * The first constructor, used by getView, sets up a play click with a program. The second sets
	 * up a user click with a user id.
	 */
	class onClickLIstener implements View.OnClickListener {

		private int openEventType;
		private int userId;
		private Program program;

		/**
		 * 播放按钮的点击事件
		 */
		public onClickLIstener(Program program, int openEventType) {
			this.openEventType = openEventType;
			this.program = program;
		}

		/**
		 * 用户的点击事件
		 */
		public onClickLIstener(int userId, int openEventType) {
			this.openEventType = openEventType;
			this.userId = userId;
		}

		@Override
		public void onClick(View v) {
			// Type 1 needs a program and type 3 needs a non-zero userId; any other combination
			// does nothing.
			if (v != null && openEventType == 1 && program != null
					&& listener != null) {
				listener.dispatchEvent(
						"onOpen",
						new OpenEvent(this, 1,
								program.programId, program));
				// The shared um_map field is replaced on every click, so each analytics event gets
				// a fresh parameter map.
				um_map = new HashMap<String, String>();
				um_map.put("from-where", "category-results");
				MobclickAgent.onEvent(contextRef.get(), "Will-Play", um_map);
			} else if (v != null && openEventType == 3 && userId != 0
					&& listener != null) {

				listener.dispatchEvent(
						"onOpen",
						new OpenEvent(this, 3, userId,
								Integer.valueOf(userId)));
			}
		}
	}

	/**
	 * Holds the analytics parameters of the latest play click.
	 */
	private HashMap<String, String> um_map;
}
