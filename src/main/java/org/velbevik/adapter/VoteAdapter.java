/*
 * Shows vote entries as inflated vote_item rows with a round head image, a singer line, an
 * optional song line and the vote total. Each row keeps its child views in a ViewHolder stored as
 * the view's tag, so recycled rows skip the findViewById lookups.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.VoteTopicDetail;

public class VoteAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, not copied; a null list counts as empty.
	 */
	private ArrayList<VoteTopicDetail> mList;

	private LayoutInflater inflater;

	public VoteAdapter(Context context, ArrayList<VoteTopicDetail> _list) {
		mContext = context;
		mList = _list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the VoteTopicDetail, so callers get an Integer back.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_item, null);
			viewHolder = new ViewHolder();
			viewHolder.headImage = (ImageView) convertView
					.findViewById(R.id.vote_item_image_head);
			viewHolder.singer = (TextView) convertView
					.findViewById(R.id.vote_item_singer);
			viewHolder.song = (TextView) convertView
					.findViewById(R.id.vote_item_song);
			viewHolder.ticktetsNum = (TextView) convertView
					.findViewById(R.id.vote_item_tickets);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VoteTopicDetail item = mList.get(position);
		// The image is only loaded when a path exists; otherwise the head image is cleared so a
		// recycled row does not show an image from another item.
		if (item.vote_imgPath != null && !"".equalsIgnoreCase(item.vote_imgPath)) {
			String url = AvatarUrl.avatarUrlBuild(item.vote_imgPath, 153,
					153, 70, "jpg");
			// Images are cached on disk but not in memory, follow EXIF orientation and are drawn
			// with rounded corners of radius 180.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.considerExifParams(true).displayer(new RoundedBitmapDisplayer(180)).build();
			ImageLoader.getInstance().displayImage(url, viewHolder.headImage, options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.headImage);
			viewHolder.headImage.setImageDrawable(null);
		}
		// With a null or empty item neither text line is set, so the row keeps whatever text it
		// last showed.
		if (item.item != null && !"".equalsIgnoreCase(item.item)) {
			// An item like "singer//song" fills both lines; with no separator only the singer line
			// shows. Text after a second separator is ignored, and "singer//" with nothing after
			// it shows an empty song line.
			if (item.item.contains("//")) {
				// The -1 limit keeps trailing empty strings, so index 1 exists even for
				// "singer//"; without it that split would return one element.
				viewHolder.singer.setText(item.item.split("//", -1)[0]);
				viewHolder.song.setText(item.item.split("//", -1)[1]);
				viewHolder.song.setVisibility(View.VISIBLE);
			} else if (item.item != null) {
				viewHolder.singer.setText(item.item);
				viewHolder.song.setVisibility(View.GONE);
			}
		}
		// Appending an empty string passes text; setText with a bare int would be read as a
		// resource id.
		viewHolder.ticktetsNum.setText(item.total_vote + "");
		return convertView;
	}

	/**
	 * Built once per inflated row and reached through the view's tag.
	 */
	public class ViewHolder {
		ImageView headImage;
		TextView singer;
		TextView song;
		TextView ticktetsNum;
	}
}
