/*
 * Binds a list of Topic records to rows of the new_fuli_item layout. setData replaces the one
 * backing list and addData appends to it, and each triggers a redraw. getView reads a Topic by
 * position and pulls the first image URL out of its JSON contentAttach through getTheImage. It
 * then loads a low- and a high-resolution version of that image with Fresco and fills the name,
 * subject and countdown views. The topic's actType decides which placeholders and which countdown
 * appear.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.ImageOptions;
import org.velbevik.entity.Topic;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;

public class NewFuliResultAdapter extends BaseAdapter {

	/**
	 * Held weakly so the adapter does not keep the Context alive; it is only read in the
	 * constructor to obtain the inflater.
	 */
	public WeakReference<Context> contextRef;

	private ArrayList<Topic> data;

	private LayoutInflater inflater = null;

	private GsonBuilder gb;

	private Gson gson;

	public NewFuliResultAdapter(Context context) {

		this.contextRef = new WeakReference<Context>(context);
		this.data = new ArrayList<Topic>();
		inflater = LayoutInflater.from(contextRef.get());
		gb = new GsonBuilder();
		gson = gb.create();
	}

	/**
	 * Returns the url of the first entry in the parsed files list, so two attached images yield
	 * only the first one's url. It returns an empty string when the input is null or empty, when
	 * the list is null or empty, or when Gson throws JsonSyntaxException.
	 */
	private String getTheImage(String string) {
		ArrayList<ImageOptions> imageList = null;
		ContentAttach contentAttach = null;

		try {
			if (string != null && !string.equals("")) {
				contentAttach = gson.fromJson(string, ContentAttach.class);
			} else {
				contentAttach = new ContentAttach("", new ArrayList<ImageOptions>());
			}
			imageList = contentAttach.files;
			String url = "";
			if (imageList != null && imageList.size() > 0) {
				url = imageList.get(0).url;
			}

			return url;
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return "";

	}

	@Override
	public int getCount() {
		return data.size();
	}

	public void addData(ArrayList<Topic> mData) {
		data.addAll(mData);
		notifyDataSetChanged();
	}

	/**
	 * Clears before appending so the old rows are gone, and leaves the single notifyDataSetChanged
	 * call to addData.
	 */
	public void setData(ArrayList<Topic> mData) {
		data.clear();
		addData(mData);
	}

	/**
	 * Empties the list without calling notifyDataSetChanged, so this method alone does not tell
	 * the attached view about the change.
	 */
	public void removeAll() {
		data.clear();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the child views of one inflated row; it is stored on the row under the
	 * R.id.convertview tag so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		SimpleDraweeView newFuliImage;
		SimpleDraweeView newFuliCorner;
		SimpleDraweeView newFuliProgramImg;
		TextView newFuliProgramName;
		TextView newFuliSubject;

		public LinearLayout newFuliMiaoShaLayout;
		public TextView newFuliMiaoShaLastTime;
		public TextView newFuliMiaoShaLastTimeHint;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A recycled row already carries its ViewHolder under R.id.convertview, so only a fresh
		// row is inflated and looked up.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.new_fuli_item, null);

			holder = new ViewHolder();

			holder.newFuliImage = (SimpleDraweeView) convertView.findViewById(R.id.new_fuli_image);
			holder.newFuliCorner = (SimpleDraweeView) convertView.findViewById(R.id.new_fuli_corner);
			holder.newFuliProgramImg = (SimpleDraweeView) convertView.findViewById(R.id.new_fuli_program_img);
			holder.newFuliProgramName = (TextView) convertView.findViewById(R.id.new_fuli_program_name);
			holder.newFuliSubject = (TextView) convertView.findViewById(R.id.new_fuli_subject);

			holder.newFuliMiaoShaLayout = (LinearLayout) convertView.findViewById(R.id.new_fuli_miaosha_layout);
			holder.newFuliMiaoShaLastTime = (TextView) convertView.findViewById(R.id.new_fuli_miaosha_last_time);
			holder.newFuliMiaoShaLastTimeHint = (TextView) convertView.findViewById(R.id.new_fuli_miaosha_last_time_hint);

			convertView.setTag(R.id.convertview, holder);
		} else {

			holder = (ViewHolder) convertView.getTag(R.id.convertview);
		}

		try {
			Topic topic = data.get(position);
			String url = getTheImage(topic.contentAttach);

			GenericDraweeHierarchy holderHierarchy = holder.newFuliImage.getHierarchy();

			GenericDraweeHierarchy holderCornerHierarchy = holder.newFuliCorner.getHierarchy();

			// actType 0 gets the fuli corner and default picture placeholders; every other value
			// gets the seckill pair.
			if (topic.actType == 0) {
				holderCornerHierarchy.setPlaceholderImage(R.mipmap.fuli_corncer);
				holderHierarchy.setPlaceholderImage(R.mipmap.pic_default_m);
			} else {
				holderCornerHierarchy.setPlaceholderImage(R.mipmap.seckill_corner);
				holderHierarchy.setPlaceholderImage(R.mipmap.fuli_seckill_back);
			}

			holder.newFuliCorner.setHierarchy(holderCornerHierarchy);
			holder.newFuliImage.setHierarchy(holderHierarchy);

			// Caps the scale at 1.0 for the main image. With ScreenSize.scale 0.75 the low-res
			// call gets 156 and 64, and the high-res call gets 780 and 322 (430*0.75 = 322.5,
			// truncated); with scale 2.0 they stay 208/86 and 1040/430.
			double scaleTemp = 1.0;

			if (ScreenSize.scale > 1.0) {
				scaleTemp = 1.0;
			} else {
				scaleTemp = ScreenSize.scale;
			}

			String lowUrls = "";
			String highUrls = "";
			lowUrls = AvatarUrl.avatarUrlBuild(url, (int) (208 * scaleTemp), (int) (86 * scaleTemp), 40, "jpg");
			highUrls = AvatarUrl.avatarUrlBuild(url, (int) (1040 * scaleTemp), (int) (430 * scaleTemp), 60, "png");
			Uri lowResUri = Uri.parse(lowUrls);
			Uri highResUri = Uri.parse(highUrls);

			// Fresco shows the low-resolution request until the high-resolution one arrives;
			// passing the view's old controller lets Fresco reuse it when the row is recycled.
			DraweeController controller = Fresco.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(lowResUri)).setImageRequest(ImageRequest.fromUri(highResUri))
					.setOldController(holder.newFuliImage.getController()).build();

			holder.newFuliImage.setController(controller);

			// Unlike the main image, the program icon uses the unclamped scale, so scale 2.0
			// passes 92 by 92.
			String programImg = AvatarUrl.avatarUrlBuild(topic.imgPath, (int) (46 * ScreenSize.scale), (int) (46 * ScreenSize.scale), 80, "png");
			Uri uri = Uri.parse(programImg);
			holder.newFuliProgramImg.setImageURI(uri);

			String name = topic.name == null ? "" : topic.name;
			holder.newFuliProgramName.setText(name);
			String subject = topic.subject == null ? "" : topic.subject;
			holder.newFuliSubject.setText(subject);

			String tempHint;
			// For actType 1 or 2, TimeUtils derives the countdown text and hint from the begin and
			// end values; when either is missing the countdown block is hidden.
			if (topic.actType == 1 || topic.actType == 2) {

				if (topic.activity_begin != null && topic.activity_end != null) {
					holder.newFuliMiaoShaLayout.setVisibility(View.VISIBLE);
					holder.newFuliMiaoShaLastTime.setText(TimeUtils.theNewLastTimeCount(topic.activity_begin, topic.activity_end));
					holder.newFuliMiaoShaLastTimeHint.setText(TimeUtils.theNewLastTimeHint(topic.activity_begin, topic.activity_end));
				} else {
					holder.newFuliMiaoShaLayout.setVisibility(View.GONE);
				}

			} else if (topic.actType == 0) {
				holder.newFuliMiaoShaLayout.setVisibility(View.VISIBLE);
				// activityLeft is read as seconds and rounded up. 90000 gives ceil(1.04) = 2 days,
				// 5000 gives ceil(1.39) = 2 hours, anything from 1 to 3599 shows 1 hour, and zero
				// or negative shows the ended hint with empty time.
				if (topic.activityLeft >= 86400L) {
					holder.newFuliMiaoShaLastTimeHint.setText("剩余");
					tempHint = (long) Math.ceil(topic.activityLeft / 86400.0) + "天";
					holder.newFuliMiaoShaLastTime.setText(tempHint);
				} else if (topic.activityLeft >= 3600L) {
					holder.newFuliMiaoShaLastTimeHint.setText("剩余");
					tempHint = (long) Math.ceil(topic.activityLeft / 3600.0) + "小时";
					holder.newFuliMiaoShaLastTime.setText(tempHint);
				} else if (topic.activityLeft > 0L) {
					holder.newFuliMiaoShaLastTimeHint.setText("剩余");
					tempHint = "1小时";
					holder.newFuliMiaoShaLastTime.setText(tempHint);
				}
				// 结束
				else {
					holder.newFuliMiaoShaLastTimeHint.setText("已结束");
					holder.newFuliMiaoShaLastTime.setText("");
				}

			} else {
				// Any actType other than 0, 1 or 2 hides the countdown block.
				holder.newFuliMiaoShaLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// On any failure while binding, the image, icon, texts and countdown are cleared so a
			// recycled row does not keep the previous topic's content.
			e.printStackTrace();
			holder.newFuliImage.setController(null);
			holder.newFuliProgramImg.setImageURI((Uri) null);
			holder.newFuliProgramName.setText("");
			holder.newFuliSubject.setText("");
			holder.newFuliMiaoShaLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

}
