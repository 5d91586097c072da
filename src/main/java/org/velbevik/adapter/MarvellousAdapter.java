/*
 * Fills a ListView with topic rows in two layouts. The layout for each row depends on how many
 * files the topic's contentAttach JSON lists. getItemViewType parses that JSON through isThreePic,
 * and getView inflates or reuses a holder of the matching kind, so the layout choice must stay in
 * step with getViewTypeCount. Each row shows the time, producer, reply count and subject, one or
 * two coloured latest-reply lines, and images loaded through ImageLoader. Clicking a row opens the
 * community home for the topic's program when its programId parses as a number.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.NewHomeTopic;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;
import org.velbevik.utils.ViewNum;

/**
 * 发现-精彩话题listview adapter
 */
public class MarvellousAdapter extends BaseAdapter {
	/**
	 * Used for the inflater, colour resources, text measuring and the click listeners created in
	 * getView.
	 */
	private Context mContext;
	/**
	 * Backing rows that getView, getItemViewType and the click listeners all index by position.
	 */
	private ArrayList<NewHomeTopic> newHomeTopics;
	/**
	 * Same value as the literal 0 that getItemViewType returns for fewer than three files or for
	 * attachment JSON that does not parse.
	 */
	public static final int ONE_PIC = 0;
	/**
	 * Same value as the literal 1 that getItemViewType returns when the attachment JSON lists at
	 * least three files.
	 */
	public static final int THREE_PIC = 1;

	private LayoutInflater mInflater;

	public MarvellousAdapter(Context context) {
		this.mContext = context;
		// Starts empty, so getCount is 0 until setData is called.
		this.newHomeTopics = new ArrayList<NewHomeTopic>();
		mInflater = LayoutInflater.from(mContext);
	}

	public void setData(ArrayList<NewHomeTopic> newHomePrograms) {
		// Keeps the caller's list object rather than a copy, then tells the list view to redraw.
		this.newHomeTopics = newHomePrograms;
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
		// The row position doubles as the id, so an id is tied to a slot, not to a topic.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ThreePicViewHolder threePicViewHolder = null;
		OnePicViewHolder onePicViewHolder = null;

		// A new row is built only when the list has no view to reuse, and the holder type follows
		// getItemViewType for this position.
		if (convertView == null) {

			if (getItemViewType(position) == THREE_PIC) {

				convertView = mInflater
						.inflate(R.layout.discovery_marvellous_three, null);
				threePicViewHolder = new ThreePicViewHolder();

				threePicViewHolder.discoveryMarellousThreeTime = (TextView) convertView
						.findViewById(R.id.discovery_marvellous_three_time);
				threePicViewHolder.discoveryMarellousThreeName = (TextView) convertView
						.findViewById(R.id.discovery_marvellous_three_name);
				threePicViewHolder.discoveryMarellousThreeNumbers = (TextView) convertView
						.findViewById(R.id.discovery_marvellous_three_numbers);
				threePicViewHolder.discoveryMarellousThreeSubject = (TextView) convertView
						.findViewById(R.id.discovery_marvellous_three_subject);
				threePicViewHolder.discoveryMarellousThreeReply = (TextView) convertView
						.findViewById(R.id.discovery_marvellous_three_reply);
				threePicViewHolder.discoveryMarellousThreeImage1 = (ImageView) convertView
						.findViewById(R.id.discovery_marvellous_three_image_1);
				threePicViewHolder.discoveryMarellousThreeImage2 = (ImageView) convertView
						.findViewById(R.id.discovery_marvellous_three_image_2);
				threePicViewHolder.discoveryMarellousThreeImage3 = (ImageView) convertView
						.findViewById(R.id.discovery_marvellous_three_image_3);

				// The holder is kept on the view's tag, so a recycled row skips the findViewById
				// lookups.
				convertView.setTag(threePicViewHolder);

			} else {
				convertView = mInflater.inflate(R.layout.discovery_marvellous_one, null);
				onePicViewHolder = new OnePicViewHolder();
				onePicViewHolder.discoveryMarellousOneTime = (TextView) convertView
						.findViewById(R.id.discovery_marvellous_one_time);

				onePicViewHolder.discoveryMarellousOneName = (TextView) convertView
						.findViewById(R.id.discovery_marvellous_one_name);
				onePicViewHolder.discoveryMarellousOneNumbers = (TextView) convertView
						.findViewById(R.id.discovery_marvellous_one_numbers);
				onePicViewHolder.discoveryMarellousOneSubject = (TextView) convertView
						.findViewById(R.id.discovery_marvellous_one_subject);
				onePicViewHolder.discoveryMarellousOneReply1 = (TextView) convertView
						.findViewById(R.id.discovery_marvellous_one_reply1);
				onePicViewHolder.discoveryMarellousOneReply2 = (TextView) convertView
						.findViewById(R.id.discovery_marvellous_one_reply2);
				onePicViewHolder.discoveryMarellousOneImage = (ImageView) convertView
						.findViewById(R.id.discovery_marvellous_one_image);

				convertView.setTag(onePicViewHolder);

			}

		} else {
			// The cast relies on the list view handing back only views built for the same type,
			// which getViewTypeCount returning 2 provides.
			if (getItemViewType(position) == THREE_PIC) {
				threePicViewHolder = (ThreePicViewHolder) convertView.getTag();
			} else {
				onePicViewHolder = (OnePicViewHolder) convertView.getTag();
			}
		}

		if (getItemViewType(position) == THREE_PIC) {

			// A null producer, count or subject becomes empty text, so a recycled row never keeps
			// the previous topic's values.
			threePicViewHolder.discoveryMarellousThreeTime.setText(TimeUtils.timeFromNowWithStringTime(newHomeTopics.get(position).post_time));
			threePicViewHolder.discoveryMarellousThreeName.setText(newHomeTopics.get(position).producer == null ? "" : newHomeTopics.get(position).producer);
			threePicViewHolder.discoveryMarellousThreeNumbers.setText(newHomeTopics.get(position).topicReplyCount == null ? "" : newHomeTopics.get(position).topicReplyCount);
			threePicViewHolder.discoveryMarellousThreeSubject.setText(newHomeTopics.get(position).subject == null ? "" : newHomeTopics.get(position).subject);

			try {
				// The view is made visible again first because a recycled row may have been hidden
				// by an earlier failure. An empty or null latestReply, or a missing resource, hides
				// the view.
				threePicViewHolder.discoveryMarellousThreeReply.setVisibility(View.VISIBLE);
				// Builds "nick 说: reply" from the first latest reply. Example: nick Ann and reply
				// hi give a 9-character text; the green span covers 0 to 3 (the nick) and the gray
				// span covers 3 to 9 (the separator and the reply). A null nick throws on length
				// and lands in the catch, which hides the line.
				String subject = newHomeTopics.get(position).latestReply.get(0).nick + " 说: " + newHomeTopics.get(position).latestReply.get(0).reply;
				SpannableStringBuilder builder = new SpannableStringBuilder(subject);

				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_green_color2));
				ForegroundColorSpan gray_ForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_gray_color3));

				// SPAN_EXCLUSIVE_INCLUSIVE lets text appended at a span's end take that span's
				// colour.
				builder.setSpan(foregroundColorSpan, 0, newHomeTopics.get(position).latestReply.get(0).nick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(gray_ForegroundColorSpan, newHomeTopics.get(position).latestReply.get(0).nick.length(), subject.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				threePicViewHolder.discoveryMarellousThreeReply.setText(builder);

			} catch (Resources.NotFoundException | IndexOutOfBoundsException | NullPointerException e) {
				threePicViewHolder.discoveryMarellousThreeReply.setVisibility(View.GONE);
				e.printStackTrace();
			}

			// A blank contentAttach gives an empty file list, and malformed JSON falls back to the
			// same empty value instead of failing the row.
			ContentAttach contentAttach;
			try {
				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();
				if (!newHomeTopics.get(position).contentAttach.equals("")) {
					contentAttach = gson.fromJson(newHomeTopics.get(position).contentAttach, ContentAttach.class);
				} else {
					contentAttach = new ContentAttach("", new ArrayList<>());
				}
			} catch (JsonSyntaxException exception) {
				contentAttach = new ContentAttach("", new ArrayList<>());
			}

			// This is the same three-file count that isThreePic tests, so for a row of this type
			// the branch is normally taken.
			if (contentAttach != null && contentAttach.files != null && contentAttach.files.size() >= 3) {

				// The grey placeholder shows until ImageLoader finishes, so a reused row does not
				// flash the previous topic's picture.
				threePicViewHolder.discoveryMarellousThreeImage1.setImageResource(R.mipmap.pic_defaultgrey);
				// Each URL is built from the file's url with 310 and 202 multiplied by
				// ScreenSize.scale and cast to int. With a scale of 1.5 these become 465 and 303,
				// and with 2.75 they become 852 and 555.
				String url1 = AvatarUrl.avatarUrlBuild(contentAttach.files.get(0).url, (int) (310 * ScreenSize.scale), (int) (202 * ScreenSize.scale), 100, "jpg");
				ImageLoader.getInstance().displayImage(url1, threePicViewHolder.discoveryMarellousThreeImage1);

				threePicViewHolder.discoveryMarellousThreeImage2.setImageResource(R.mipmap.pic_defaultgrey);
				String url2 = AvatarUrl.avatarUrlBuild(contentAttach.files.get(1).url, (int) (310 * ScreenSize.scale), (int) (202 * ScreenSize.scale), 100, "jpg");
				ImageLoader.getInstance().displayImage(url2, threePicViewHolder.discoveryMarellousThreeImage2);

				threePicViewHolder.discoveryMarellousThreeImage3.setImageResource(R.mipmap.pic_defaultgrey);
				String url3 = AvatarUrl.avatarUrlBuild(contentAttach.files.get(2).url, (int) (310 * ScreenSize.scale), (int) (202 * ScreenSize.scale), 100, "jpg");
				ImageLoader.getInstance().displayImage(url3, threePicViewHolder.discoveryMarellousThreeImage3);

			}

		} else {

			// The one-picture row fills the same fields, but it sets its subject only after
			// deciding below whether the second reply line is shown.
			onePicViewHolder.discoveryMarellousOneTime.setText(TimeUtils.timeFromNowWithStringTime(newHomeTopics.get(position).post_time));
			onePicViewHolder.discoveryMarellousOneName.setText(newHomeTopics.get(position).producer == null ? "" : newHomeTopics.get(position).producer);
			onePicViewHolder.discoveryMarellousOneNumbers.setText(newHomeTopics.get(position).topicReplyCount == null ? "" : newHomeTopics.get(position).topicReplyCount);

			try {
				// The line is reset to VISIBLE before it is built, because a recycled row may have
				// been hidden earlier. The catch hides it again when there is no first reply.
				onePicViewHolder.discoveryMarellousOneReply1.setVisibility(View.VISIBLE);
				String subject = newHomeTopics.get(position).latestReply.get(0).nick + " 说: " + newHomeTopics.get(position).latestReply.get(0).reply;
				SpannableStringBuilder builder = new SpannableStringBuilder(subject);

				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_green_color2));
				ForegroundColorSpan gray_ForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_gray_color3));

				builder.setSpan(foregroundColorSpan, 0, newHomeTopics.get(position).latestReply.get(0).nick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(gray_ForegroundColorSpan, newHomeTopics.get(position).latestReply.get(0).nick.length(), subject.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				onePicViewHolder.discoveryMarellousOneReply1.setText(builder);

			} catch (Resources.NotFoundException | IndexOutOfBoundsException | NullPointerException e) {

				onePicViewHolder.discoveryMarellousOneReply1.setVisibility(View.GONE);
				e.printStackTrace();
			}

			try {

				onePicViewHolder.discoveryMarellousOneReply2.setVisibility(View.VISIBLE);
				// The second reply is shown only if latestReply has at least two entries; otherwise
				// the view is hidden.
				String subject = newHomeTopics.get(position).latestReply.get(1).nick + " 说: " + newHomeTopics.get(position).latestReply.get(1).reply;
				SpannableStringBuilder builder = new SpannableStringBuilder(subject);

				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_green_color2));
				ForegroundColorSpan gray_ForegroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_gray_color3));

				builder.setSpan(foregroundColorSpan, 0, newHomeTopics.get(position).latestReply.get(1).nick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(gray_ForegroundColorSpan, newHomeTopics.get(position).latestReply.get(1).nick.length(), subject.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				onePicViewHolder.discoveryMarellousOneReply2.setText(builder);

			} catch (Resources.NotFoundException | IndexOutOfBoundsException | NullPointerException e) {

				onePicViewHolder.discoveryMarellousOneReply2.setVisibility(View.GONE);
				e.printStackTrace();
			}

			// show the second reply only when the subject fits on a single line
			int firstLinHeight = ViewNum.measureTextViewHeight(mContext, "firstLin", ScreenSize.width);
			// Both heights come from ViewNum at full screen width: one for a short sample text and
			// one for the subject, with a null subject measured as empty.
			int subjectHeight = ViewNum.measureTextViewHeight(mContext, newHomeTopics.get(position).subject == null ? "" : newHomeTopics.get(position).subject, ScreenSize.width);
			// Reply2 stays visible only if the try block above left it visible and the subject
			// takes one line. For example, a subject that wraps to two lines measures taller than
			// the sample, so Reply2 is hidden even when a second reply exists.
			if (firstLinHeight == subjectHeight && onePicViewHolder.discoveryMarellousOneReply2.getVisibility() == View.VISIBLE) {

				onePicViewHolder.discoveryMarellousOneReply2.setVisibility(View.VISIBLE);
			} else {
				onePicViewHolder.discoveryMarellousOneReply2.setVisibility(View.GONE);
			}

			onePicViewHolder.discoveryMarellousOneSubject.setText(newHomeTopics.get(position).subject == null ? "" : newHomeTopics.get(position).subject);

			// Parsed the same way as in the three-picture branch: empty or malformed JSON gives an
			// empty file list.
			ContentAttach contentAttach;
			try {

				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();

				if (!newHomeTopics.get(position).contentAttach.equals("")) {
					contentAttach = gson.fromJson(newHomeTopics.get(position).contentAttach, ContentAttach.class);
				} else {
					contentAttach = new ContentAttach("", new ArrayList<>());
				}
			} catch (JsonSyntaxException exception) {
				contentAttach = new ContentAttach("", new ArrayList<>());
			}

			// The placeholder is set first so a row with no file does not keep the picture a
			// recycled row last showed.
			ImageLoader.getInstance().cancelDisplayTask(onePicViewHolder.discoveryMarellousOneImage);
			onePicViewHolder.discoveryMarellousOneImage.setImageResource(R.mipmap.pic_defaultgrey);
			// Only the first file is shown. With no files, the placeholder set above stays.
			if (contentAttach != null && contentAttach.files != null && contentAttach.files.size() >= 1) {

				String url = AvatarUrl.avatarUrlBuild(contentAttach.files.get(0).url, (int) (310 * ScreenSize.scale), (int) (202 * ScreenSize.scale), 100, "jpg");
				ImageLoader.getInstance().displayImage(url, onePicViewHolder.discoveryMarellousOneImage);
			}

		}

		// A fresh listener on each bind captures this position's topic, so a recycled view never
		// opens the topic it showed before.
		convertView.setOnClickListener(new MarvellousClickListener(mContext, newHomeTopics.get(position)));

		return convertView;
	}

	/**
	 * Returns true only when the JSON lists at least three files. An empty string gives an empty
	 * list and false, and malformed JSON is caught and leaves false. The JSON is parsed again on
	 * every getItemViewType call.
	 */
	private boolean isThreePic(String string) {

		boolean threePic = false;
		try {

			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();

			ContentAttach contentAttach;
			if (!string.equals("")) {
				contentAttach = gson.fromJson(string, ContentAttach.class);
			} else {
				contentAttach = new ContentAttach("", new ArrayList<>());
			}

			if (contentAttach.files.size() >= 3) {
				threePic = true;
			} else {
				threePic = false;
			}

		} catch (JsonSyntaxException exception) {
		}

		return threePic;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, one-picture and three-picture, let the list view keep separate recycling
		// pools, so the holder casts in getView match.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the literal 1 or 0, the same values as THREE_PIC and ONE_PIC.
		return isThreePic(newHomeTopics.get(position).contentAttach) ? 1 : 0;
	}

	/**
	 * Caches the eight views of a three-picture row, so they are looked up once per inflated view.
	 */
	public class ThreePicViewHolder {

		TextView discoveryMarellousThreeTime;
		TextView discoveryMarellousThreeName;
		TextView discoveryMarellousThreeNumbers;
		TextView discoveryMarellousThreeSubject;
		TextView discoveryMarellousThreeReply;
		ImageView discoveryMarellousThreeImage1;
		ImageView discoveryMarellousThreeImage2;
		ImageView discoveryMarellousThreeImage3;

	}

	/**
	 * Caches the seven views of a one-picture row, including its two reply lines.
	 */
	public class OnePicViewHolder {

		TextView discoveryMarellousOneTime;
		TextView discoveryMarellousOneName;
		TextView discoveryMarellousOneNumbers;
		TextView discoveryMarellousOneSubject;
		TextView discoveryMarellousOneReply1;
		TextView discoveryMarellousOneReply2;
		ImageView discoveryMarellousOneImage;

	}

	/**
	 * Captures one topic at bind time and, on click, turns it into a Program for community
	 * navigation.
	 */
	public class MarvellousClickListener implements View.OnClickListener {

		private Context mContext;
		private NewHomeTopic mNewHomeProgram;

		public MarvellousClickListener(Context mContext, NewHomeTopic newHomeProgram) {
			this.mContext = mContext;
			this.mNewHomeProgram = newHomeProgram;
		}

		@Override
		public void onClick(View v) {
			// A programId that does not parse as a long makes the click do nothing.
			if (NumberUtil.stringToLongSuccess(mNewHomeProgram.programId)) {
				Program program = new Program();
				// Only the id, name and image path are copied into the Program, and its other
				// fields keep their defaults.
				program.programId = NumberUtil.stringToLong(mNewHomeProgram.programId);
				program.name = mNewHomeProgram.name;
				program.imgPath = mNewHomeProgram.imgPath;
				EnterCommunitytManager.enterCommunityHomeDirect(mContext, program);
			}
		}
	}
}
