/*
 * Lists downloaded programs from a ProgramTable list, one row per program with its name, cover
 * image, download count, finished size and a tag marker. For each row it reads the program's
 * audios from DataBaseManager and adds up the finished ones. Views are bound to the holder by
 * xUtils ViewUtils.inject through the ViewInject annotations.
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

import java.text.DecimalFormat;
import java.util.List;

import org.velbevik.R;
import org.velbevik.db.DataBaseManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class MyDownAdapter extends BaseAdapter {
	Context context;
	List<ProgramTable> list;

	public MyDownAdapter(Context _context, List<ProgramTable> _list) {
		context = _context;
		list = _list;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so getView is never reached for it.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ProgramTable.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mydown_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProgramTable programTable = list.get(position);
		holder.programName.setText(programTable.getName());

		String temp = AvatarUrl.avatarUrlBuildSimple(programTable.getImgPath(),
				(int) (1080 * ScreenSize.scale), 0, 80, "jpg");
		// A null or blank URL cancels any pending load and clears the image, so a reused row does
		// not show another program's cover.
		if (temp != null && !temp.equalsIgnoreCase("")) {
			ImageLoader.getInstance().displayImage(temp, holder.programImage);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.programImage);
			holder.programImage.setImageDrawable(null);
		}

		List<AudioTable> audioList = DataBaseManager.getInstance(context)
				.getAudiosById(programTable.getProgramId());

		// When there are no audios, the row shows a zero count and size and hides the tag.
		if (audioList != null && audioList.size() > 0) {
			long totalSize = 0;
			int tagSize = 0;
			// only finished downloads count towards size and tag
			for (int i = 0; i < audioList.size(); i++) {
				AudioTable audioTable = audioList.get(i);
				if (audioTable.getDoneTs() > 0) {
					totalSize += audioTable.getSize();
					tagSize += audioTable.getTag();
				}
			}
			// The count includes every audio, while the size and tag above include only audios
			// whose doneTs is above 0.
			holder.totalFileNum.setText("共" + audioList.size() + "个下载");
			DecimalFormat df = new DecimalFormat("0.0#");
			df.setGroupingUsed(false);
			// Divides bytes by 1048576 to get megabytes, and "0.0#" keeps one or two decimals:
			// 1572864 bytes gives 1.5M and 1293942 bytes gives 1.23M.
			holder.totalSize.setText(df.format((double) totalSize / 1048576)
					+ "M");
			// The tag view shows only when the finished audios' tags add up to a non-zero value.
			if (tagSize == 0) {
				holder.tagView.setVisibility(View.GONE);
			} else {
				holder.tagView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.totalFileNum.setText("共0个下载");
			holder.totalSize.setText("0.0M");
			holder.tagView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * ViewUtils.inject fills these fields from the annotated view ids.
	 */
	public class ViewHolder {
		@ViewInject(R.id.mydown_item_program_image)
		ImageView programImage;
		@ViewInject(R.id.mydown_item_program_name)
		TextView programName;
		@ViewInject(R.id.mydown_item_total_num)
		TextView totalFileNum;
		@ViewInject(R.id.mydown_item_total_size)
		TextView totalSize;
		@ViewInject(R.id.mydown_item_tag)
		ImageView tagView;
	}

}
