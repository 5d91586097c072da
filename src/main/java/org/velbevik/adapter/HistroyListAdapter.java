/*
 * Lists Program entries, one histroylist_item row each with a cover image, a name and the time
 * elapsed since the entry's time. setData clears the list and refills it through addData, which
 * appends and redraws, while removeAll clears without notifying the view. getView recycles rows
 * through a ViewHolder kept in the view tag.
 */
package org.velbevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.Program;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;

@SuppressLint("InflateParams")
public class HistroyListAdapter extends BaseAdapter{
	public WeakReference<Context> contextRef;
	private ArrayList<Program> mList = new ArrayList<Program>();
	private LayoutInflater inflater;
	private final static int FULI_TOPIC = 0;
	private final static int MIAOSHA = 1;
	private final static int GUANG_GAO = 2;
	
	
	public HistroyListAdapter(Context context) {
		contextRef = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	public void removeAll() {
		mList.clear();
	}

	/**
	 * A null argument leaves the current list and display unchanged, whereas an empty list clears
	 * them.
	 */
	public void setData(ArrayList<Program> data) {
		if (data != null) {
			mList.clear();
			addData(data);
		}
	}

	/**
	 * Appends after the existing entries in the given order and keeps duplicates.
	 */
	public void addData(ArrayList<Program> data) {
		if (data != null) {
			mList.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.histroylist_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.program_images);
			holder.name = (TextView) view.findViewById(R.id.program_names);
			holder.time = (TextView) view.findViewById(R.id.play_times);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final ViewHolder fHolder = holder;
		try {
			// The placeholder is set before every load so a recycled row never shows its previous
			// cover. No URL tag is checked, so each redraw reloads the image. Size is 180 times
			// ScreenSize.scale per side at quality 70; a scale of 2.0 gives 360 by 360.
			fHolder.imageView.setImageResource(R.mipmap.pic_defaultgrey);
			ImageLoader.getInstance().displayImage(
					AvatarUrl.avatarUrlBuild(mList.get(position).imgPath,
							(int)(180 * ScreenSize.scale),
							(int)(180 * ScreenSize.scale),70,"jpg"),
							fHolder.imageView);
			
			fHolder.name.setText(mList.get(position).name == null ? "" : mList.get(position).name);
			// A null time shows empty text; otherwise the string is turned into a time-from-now
			// label by TimeUtils.
			fHolder.time.setText(mList.get(position).time == null ? "" : TimeUtils.timeFromNowWithStringTime(mList.get(position).time));
			
		} catch (Exception e) {
			// Errors while binding are printed, and the row is returned as far as it got.
			e.printStackTrace();
		}
		return view;
	}
	
	public static class ViewHolder {
		ImageView imageView;
		TextView name;
		TextView time;
	}
}
