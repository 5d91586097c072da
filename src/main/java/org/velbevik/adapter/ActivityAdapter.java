/*
 * Binds a list of Topic rows to one of three row layouts, chosen by each row's actType. Value 2
 * shows the all-seckill banner with image, subject and content. Value 1 shows the common seckill
 * row with subject, a begin-end range and name. Any other value shows the regular activity item:
 * logo, title, trimmed post time, a remaining-time badge or ended button depending on mTag, up to
 * three pictures parsed from the contentAttach JSON, and the subject. Tapping the regular item's
 * enter area passes that row's program fields to openProgram.
 */
package org.velbevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.ImageOptions;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.utils.MatcherPattern;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TxtReadUtil;

/**
 * The InflateParams lint warning is silenced because each of the three row layouts is inflated
 * with a null parent.
 */
@SuppressLint({ "InflateParams" })
public class ActivityAdapter extends BaseAdapter {
	// This is the caller's own list, stored by the constructor; setData, addData and removeAll
	// change it in place, so the caller sees the same changes.
	private ArrayList<Topic> mList;
	private Context mContext;
	// actType value that selects the common seckill layout; any actType other than this and
	// ALL_SECKILL gets the regular activity item.
	private static final int COMMON_SECKILL = 1;
	private static final int ALL_SECKILL = 2;
	private LayoutInflater inflater;
	// Row state shared by every regular item: 0 shows the remaining time and an enter button, 1
	// hides the time and shows an ended button; replaced on each setData or addData.
	private int mTag;

	public ActivityAdapter(Context context, ArrayList<Topic> data, int tag) {
		mContext = context;
		mList = data;
		mTag = tag;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	// Empties the shared list without calling notifyDataSetChanged, so the list on screen changes
	// only at the next notification.
	public void removeAll() {
		mList.clear();
	}

	// A null list is ignored, leaving rows and tag unchanged; otherwise rows are replaced, and
	// addData then sets the tag and notifies.
	public void setData(ArrayList<Topic> data, int tag) {
		if (data != null) {
			mList.clear();
			addData(data, tag);
		}
	}

	// Appends rows and replaces the tag for all rows, including those already shown, before a
	// single notification redraws the list.
	public void addData(ArrayList<Topic> data, int tag) {
		mList.addAll(data);
		mTag = tag;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a topic if rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only the holder for this row's type is assigned below; the other two stay null.
		ViewHolder holder = null;
		CommonSeckillistViewiewHolder commonSeckillistViewiewHolder = null;
		AllSeckillistViewiewHolder allSeckillistViewiewHolder = null;

		// ListView recycles views separately for each value of getItemViewType, so a non-null
		// convertView carries the holder of this row's type in its tag.
		if (convertView == null) {

			if (getItemViewType(position) == ALL_SECKILL) {
				convertView = inflater.inflate(R.layout.huodong_all_seckill,
						null);
				allSeckillistViewiewHolder = new AllSeckillistViewiewHolder();

				allSeckillistViewiewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.all_seckill_img);
				allSeckillistViewiewHolder.name = (TextView) convertView
						.findViewById(R.id.all_seckill_name);
				allSeckillistViewiewHolder.time = (TextView) convertView
						.findViewById(R.id.all_seckill_time);
				allSeckillistViewiewHolder.enterButton = (TextView) convertView
						.findViewById(R.id.all_seckill_enter);
				convertView.setTag(allSeckillistViewiewHolder);
			} else if (getItemViewType(position) == COMMON_SECKILL) {
				convertView = inflater.inflate(R.layout.huodong_common_seckill,
						null);
				commonSeckillistViewiewHolder = new CommonSeckillistViewiewHolder();
				commonSeckillistViewiewHolder.name = (TextView) convertView
						.findViewById(R.id.seckill_name);
				commonSeckillistViewiewHolder.producer = (TextView) convertView
						.findViewById(R.id.seckill_program_name);
				commonSeckillistViewiewHolder.time = (TextView) convertView
						.findViewById(R.id.seckill_time);
				commonSeckillistViewiewHolder.hourTextView = (TextView) convertView
						.findViewById(R.id.hour_common);
				commonSeckillistViewiewHolder.minuteTextView = (TextView) convertView
						.findViewById(R.id.minute_common);
				commonSeckillistViewiewHolder.secondTextView = (TextView) convertView
						.findViewById(R.id.second_common);
				commonSeckillistViewiewHolder.enterButton = (TextView) convertView
						.findViewById(R.id.common_seckill_enter);
				commonSeckillistViewiewHolder.notStartLayout = (RelativeLayout) convertView
						.findViewById(R.id.seckill_time_layout);
				convertView.setTag(commonSeckillistViewiewHolder);

			} else {

				convertView = inflater.inflate(R.layout.huodong_item, null);
				holder = new ViewHolder();
				holder.enterShequLayout = (LinearLayout) convertView
						.findViewById(R.id.huodong_enter_shequ);
				holder.logo = (ImageView) convertView
						.findViewById(R.id.huodong_item_logo);
				holder.title = (TextView) convertView
						.findViewById(R.id.huodong_item_title);
				holder.time = (TextView) convertView
						.findViewById(R.id.huodong_item_time);
				holder.leftTimeLayout = (LinearLayout) convertView
						.findViewById(R.id.huodong_item_lefttime_layout);
				holder.leftDay = (TextView) convertView
						.findViewById(R.id.huodong_item_left_day);
				holder.unit = (TextView) convertView
						.findViewById(R.id.huodong_item_left_unit);
				holder.image = (ImageView) convertView
						.findViewById(R.id.huodong_item_image);
				holder.image1 = (ImageView) convertView
						.findViewById(R.id.huodong_item_image1);
				holder.image2 = (ImageView) convertView
						.findViewById(R.id.huodong_item_image2);
				holder.image3 = (ImageView) convertView
						.findViewById(R.id.huodong_item_image3);
				holder.imageLayout = (RelativeLayout) convertView
						.findViewById(R.id.huodong_item_image_layout);
				holder.detail = (TextView) convertView
						.findViewById(R.id.huodong_item_detail);
				holder.button = (TextView) convertView
						.findViewById(R.id.huodong_item_click_into);

				convertView.setTag(holder);
			}
		} else {
			if (getItemViewType(position) == ALL_SECKILL) {
				allSeckillistViewiewHolder = (AllSeckillistViewiewHolder) convertView
						.getTag();
			} else if (getItemViewType(position) == COMMON_SECKILL) {
				commonSeckillistViewiewHolder = (CommonSeckillistViewiewHolder) convertView
						.getTag();
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}

		// The same type test is repeated to bind whichever holder the block above created or
		// fetched.
		if (getItemViewType(position) == ALL_SECKILL) {

			try {
				if (allSeckillistViewiewHolder != null) {
					// The banner is requested at width 966 with quality 80; subject and content
					// fill name and time, with empty text in place of null.
					ImageLoader.getInstance().displayImage(
							AvatarUrl.avatarUrlBuild(
									mList.get(position).actImgPath,
									966, 0, 80, "jpg"),
							allSeckillistViewiewHolder.imageView);
					allSeckillistViewiewHolder.name
							.setText((mList.get(position).subject == null) ? ""
									: mList.get(position).subject);
					allSeckillistViewiewHolder.time
							.setText((mList.get(position).content == null) ? ""
									: mList.get(position).content);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (getItemViewType(position) == COMMON_SECKILL) {
			if (commonSeckillistViewiewHolder != null) {
				commonSeckillistViewiewHolder.name
						.setText((mList.get(position).subject == null) ? ""
								: mList.get(position).subject);
				// A missing begin or end shows an empty time.
				commonSeckillistViewiewHolder.time
						.setText((mList.get(position).activity_begin == null || mList
								.get(position).activity_end == null) ? ""
								: mList.get(position).activity_begin + "-"
										+ mList.get(position).activity_end);
				commonSeckillistViewiewHolder.producer
						.setText((mList.get(position).name == null) ? ""
								: mList.get(position).name);
			}
		} else {

			// Any exception in the regular item is printed, and the row keeps whatever the
			// recycled view held.
			try {
				// The program fields are copied into finals at bind time, so a later click opens
				// the program this row showed even after the view is reused for another position.
				final long programId = mList.get(position).programId;
				final String name = mList.get(position).name;
				final String type = mList.get(position).programType;
				holder.enterShequLayout
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								openProgram(programId, name, type);
							}
						});
				Topic mModel = mList.get(position);
				try {
					// The default face is set first so a recycled row does not show the previous
					// topic's logo while the new one loads; a load failure is printed and binding
					// continues.
					holder.logo.setImageResource(R.mipmap.face130);
					ImageLoader
							.getInstance()
							.displayImage(
									AvatarUrl.avatarUrlBuildSimple(
											mModel.imgPath,
											(int) (119 * ScreenSize.scale),
											0, 70, "jpg"), holder.logo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.title.setText(mModel.name);
				// postTime loses its last three characters, so "12:30:45" becomes "12:30"; strings
				// shorter than three characters are shown whole.
				holder.time
						.setText((mModel.postTime == null) ? "" : (mModel.postTime
								.length() < 3) ? mModel.postTime : mModel.postTime
								.substring(0, mModel.postTime.length() - 3));
				if (mTag == 0) {
					holder.leftTimeLayout.setVisibility(View.VISIBLE);
					String tempDay;

					// activityLeft is compared in seconds: 90000 gives ceil(1.04) = 2, so "<2"
					// with the day unit; 5000 gives ceil(1.39) = 2, so "<2" with the hour unit;
					// 3600 or less gives "<1" hour.
					if (mModel.activityLeft > 24 * 60 * 60) {
						tempDay = "<"
								+ (long) (Math
										.ceil(mModel.activityLeft / (24 * 60 * 60.0)));

						holder.unit.setText("天");
					} else if (mModel.activityLeft > 60 * 60) {
						// Values from 82801 up to 86400 round up to 24 hours, which is shown as
						// "<1" day instead.
						if ((long) (Math.ceil(mModel.activityLeft / (60 * 60.0))) == 24) {
							tempDay = "<" + 1;
							holder.unit.setText("天");
						} else {

							tempDay = "<"
									+ (long) (Math.ceil(mModel.activityLeft
											/ (60 * 60.0)));
							holder.unit.setText("小时");
						}

					} else {
						tempDay = "<" + 1;
						holder.unit.setText("小时");

					}
					holder.leftDay.setText(tempDay);
					holder.button.setTextColor(mContext.getResources()
							.getColor(R.color.message_name_color));
					holder.button
							.setBackgroundDrawable(mContext.getResources()
									.getDrawable(R.drawable.huodong_ing));
					holder.button.setText("点击进入");
				} else if (mTag == 1) {
					// Ended activities hide the remaining time and switch the button to the ended
					// drawable and text.
					holder.leftTimeLayout.setVisibility(View.GONE);
					holder.button.setTextColor(mContext.getResources()
							.getColor(R.color.checkbox_text_color));
					holder.button.setBackgroundDrawable(mContext
							.getResources()
							.getDrawable(R.drawable.huodong_over));
					holder.button.setText("已结束");
				}

				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();
				ContentAttach list = null;
				// A null or empty contentAttach, or one that cannot be parsed, means no images.
				if (mModel.contentAttach != null && !mModel.contentAttach.equals("")) {
					try {
						list = gson.fromJson((mModel.contentAttach),
								ContentAttach.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
				// A fallback with an empty file list lets the switch below treat missing or
				// unparsable attachments as zero images.
				if (list == null) {
					list = new ContentAttach("",
							new ArrayList<ImageOptions>());
				}
				ArrayList<ImageOptions> imageList = list.files;

				// Zero or one image uses the single large view; two or more use the three-slot
				// layout.
				switch (imageList.size()) {
				// With no attachment, a placeholder picture fills the large view.
				case 0:
					holder.imageLayout.setVisibility(View.GONE);
					holder.image.setVisibility(View.VISIBLE);
					holder.image.setImageResource(R.mipmap.scroll_default_pic);
					break;

				case 1:
					holder.imageLayout.setVisibility(View.GONE);
					holder.image.setVisibility(View.VISIBLE);
					// The first entry from getPicSize is parsed as a width: with ScreenSize.scale
					// 1.0, "640" requests 640 and "2000" is capped at 1013, both at height 280; an
					// empty result requests the scaled 1013 width with height 0.
					String[] wh = MatcherPattern.getPicSize(imageList.get(0).url);
					holder.image.setImageResource(R.mipmap.default_gift_pic);
					// A non-numeric first entry throws from parseInt, is printed, and leaves
					// default_gift_pic showing.
					try {
						if(wh.length==0){
							ImageLoader
								.getInstance()
								.displayImage(
										AvatarUrl.avatarUrlBuildSimple(
												imageList.get(0).url,
												(int) (1013 * ScreenSize.scale),
												0, 70, "jpg"), holder.image);
						}else{
						ImageLoader
								.getInstance()
								.displayImage(
										AvatarUrl.avatarUrlBuildSimple(
												imageList.get(0).url,
												Integer.parseInt(wh[0]) < (int) (1013 * ScreenSize.scale) ?Integer.parseInt(wh[0]):(int) (1013 * ScreenSize.scale),
												280,
												70, "jpg"), holder.image);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					holder.image.setVisibility(View.GONE);
					holder.imageLayout.setVisibility(View.VISIBLE);
					try {
						// Grey placeholders go in before loading so a recycled row does not show
						// earlier images.
						holder.image1.setImageResource(R.mipmap.pic_defaultgrey);
						holder.image2.setImageResource(R.mipmap.pic_defaultgrey);
						MatcherPattern.getPicSize(imageList.get(0).url);
						ImageLoader.getInstance().displayImage(
								AvatarUrl.avatarUrlBuildSimple(
										imageList.get(0).url, 314, 0, 70,
										"jpg"), holder.image1);
						MatcherPattern.getPicSize(imageList.get(1).url);
						ImageLoader.getInstance().displayImage(
								AvatarUrl.avatarUrlBuildSimple(
										imageList.get(1).url, 314, 0, 70,
										"jpg"), holder.image2);

					} catch (Exception e) {
						e.printStackTrace();
					}
					// INVISIBLE rather than GONE keeps the third slot's space in the layout.
					holder.image3.setVisibility(View.INVISIBLE);
					break;
				default:
					// When there are more than three files, only the first three are shown.
					if (imageList.size() >= 3) {
						holder.image.setVisibility(View.GONE);
						holder.imageLayout.setVisibility(View.VISIBLE);
						holder.image3.setVisibility(View.VISIBLE);
						try {
							holder.image1
									.setImageResource(R.mipmap.pic_defaultgrey);
							holder.image2
									.setImageResource(R.mipmap.pic_defaultgrey);
							holder.image3
									.setImageResource(R.mipmap.pic_defaultgrey);
							MatcherPattern.getPicSize(imageList.get(0).url);
							ImageLoader.getInstance().displayImage(
									AvatarUrl.avatarUrlBuildSimple(
											imageList.get(0).url, 314, 0, 70,
											"jpg"), holder.image1);
							MatcherPattern.getPicSize(imageList.get(1).url);
							ImageLoader.getInstance().displayImage(
									AvatarUrl.avatarUrlBuildSimple(
											imageList.get(1).url, 314, 0, 70,
											"jpg"), holder.image2);
							MatcherPattern.getPicSize(imageList.get(2).url);
							ImageLoader.getInstance().displayImage(
									AvatarUrl.avatarUrlBuildSimple(
											imageList.get(2).url, 314, 0, 70,
											"jpg"), holder.image3);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						holder.image.setVisibility(View.GONE);
						holder.imageLayout.setVisibility(View.GONE);
					}
					break;
				}
				// The subject passes through TxtReadUtil.ToSBC, with null treated as empty.
				holder.detail.setText(TxtReadUtil
						.ToSBC((mModel.subject == null) ? "" : mModel.subject));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return convertView;

	}

	static public class ViewHolder {
		TextView title;
		TextView time;
		TextView leftDay;
		TextView unit;
		ImageView logo;
		ImageView image;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		RelativeLayout imageLayout;
		TextView detail;
		TextView button;
		LinearLayout leftTimeLayout;
		LinearLayout enterShequLayout;
	}

	// Holds the all-seckill layout's views; enterButton is looked up but not bound in getView.
	static public class AllSeckillistViewiewHolder {
		ImageView imageView;
		TextView name;
		TextView time;
		TextView enterButton;
	}

	// Holds the common seckill layout's views; getView binds only name, time and producer.
	static public class CommonSeckillistViewiewHolder {
		
		TextView name;
		TextView time;
		TextView producer;
		TextView hourTextView;
		TextView minuteTextView;
		TextView secondTextView;
		TextView enterButton;
		RelativeLayout notStartLayout;
	}

	// Any failure in opening the program is printed.
	public void openProgram(long programId, String name, String type) {
		try {
			// Only the id, name and programType are set on the Program before it goes to
			// EnterCommunitytManager with the adapter's context.
			Program program = new Program(programId);
			program.name = name;
			program.programType = type;
			EnterCommunitytManager.enterCommunityHomeDirect(mContext, program);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public int getItemViewType(int position) {
		// The row's actType is returned unchanged; ListView expects it to lie from 0 to
		// getViewTypeCount() - 1.
		int typeNbr = mList.get(position).actType;

		return typeNbr;
	}

	@Override
	public int getViewTypeCount() {
		// Three view types: the regular item, common seckill and all seckill.
		return 3;
	}

}
