/*
 * Backs a list of hot topics, where each row shows a topic's subject, image, reply count, latest
 * reply and name. The adapter keeps the caller's list by reference and reports its size as the row
 * count. getView recycles rows through a ViewHolder stored in each row's tag, and xUtils fills the
 * holder's fields from their @ViewInject ids.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.Topic;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * @Description:(热点)
 */
public class HotTopicAdapter extends BaseAdapter {
	ArrayList<Topic> mList;
	Context mcContext;

	/**
	 * The list is held as given, so changes the caller makes to it appear only after the adapter
	 * is told to refresh.
	 */
	public HotTopicAdapter(Context context, ArrayList<Topic> list) {
		mcContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getView's mList.get
		// is not reached.
		return (mList == null ? 0 : mList.size());
	}

	@Override
	public Object getItem(int position) {
		return (mList == null ? 0 : position);
	}

	@Override
	public long getItemId(int position) {
		return (mList == null ? 0 : position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and injected only when there is no view to recycle. Otherwise the
		// holder saved in the tag is reused and the id lookups are skipped.
		if (convertView == null) {
			convertView = LayoutInflater.from(mcContext).inflate(R.layout.layout_find_hot_topic_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Topic topic = mList.get(position);
		// With a null topic no view is updated, so a recycled row keeps its previous content.
		if (topic != null) {
			holder.title.setText(topic.subject == null ? "" : topic.subject);
			// The requested width is 1080 times the screen scale, truncated to an int; for
			// example, a scale of 0.75 gives 810.
			String temp = AvatarUrl.avatarUrlBuildSimple(topic.imgPath, (int)(1080.0*ScreenSize.scale), 0, 80, "jpg");
			// With no usable URL any pending load is cancelled and the image is cleared, so a
			// recycled row does not keep showing the last loaded picture.
			if (temp != null&&!temp.equalsIgnoreCase("")) {
				ImageLoader.getInstance().displayImage(temp, holder.image);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.image);
				holder.image.setImageDrawable(null);
			}
			
			// The reply count is appended to a fixed label, so a count of 12 shows as the label,
			// two spaces, then 12.
			holder.commentNum.setText("回复  " + topic.replyCount);
			holder.topicContent.setText(topic.latestReply == null ? "" : topic.latestReply);
			holder.programName.setText(topic.name == null ? "" : topic.name);
		}
		return convertView;
	}

	/**
	 * Its fields are filled once by ViewUtils.inject when the row is created, and every later
	 * getView for that row reuses them.
	 */
	public class ViewHolder {
		@ViewInject(R.id.hot_topic_item_image)
		ImageView image;
		@ViewInject(R.id.hot_topic_item_comment_num)
		TextView commentNum;
		@ViewInject(R.id.hot_topic_item_title)
		TextView title;
		@ViewInject(R.id.hot_topic_item_topic_content)
		TextView topicContent;
		@ViewInject(R.id.hot_topic_item_program_name)
		TextView programName;
	}

}
