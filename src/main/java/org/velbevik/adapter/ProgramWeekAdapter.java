/*
 * Shows NewProgram entries as rows with an image, name, schedule text and intro, reusing row views
 * through a ViewHolder kept in the view's tag. setData swaps in the caller's list and redraws.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.NewProgram;

public class ProgramWeekAdapter extends BaseAdapter {
	private List<NewProgram> programWeekList;
	private LayoutInflater inflater;
	private Context mContext;

	public ProgramWeekAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		programWeekList = new ArrayList<>();
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return programWeekList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the NewProgram at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<NewProgram> programEntrys) {
		// Keeps the caller's list object, so the adapter and caller share one list.
		this.programWeekList = programEntrys;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_program_week_layout,
					null);
			holder = new ViewHolder();
			holder.programImg = (ImageView) convertView
					.findViewById(R.id.program_img);
			holder.programName = (TextView) convertView
					.findViewById(R.id.program_name);
			holder.ProgramTime = (TextView) convertView
					.findViewById(R.id.program_time);
			holder.programInfo = (TextView) convertView
					.findViewById(R.id.program_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tag is set to this entry's path just before it is read, so the check below compares
		// the path with itself, and a null path also passes.
		holder.programImg.setTag(programWeekList.get(position).imgPath);
		String tag = (String) holder.programImg.getTag();
		if (tag == null
				|| tag.equals(programWeekList.get(position).imgPath)) {
			try {
				// A null or empty path gets the default image. cancelDisplayTask stops an earlier
				// load for this recycled ImageView from replacing that image later.
				if (programWeekList.get(position).imgPath != null
						&& !programWeekList.get(position).imgPath
						.equalsIgnoreCase("")) {
					String avatar = AvatarUrl.avatarUrlBuild(
							programWeekList.get(position).imgPath, 400, 400, 70,
							"");
					ImageLoader.getInstance()
							.displayImage(avatar, holder.programImg);
				} else {
					ImageLoader.getInstance().cancelDisplayTask(holder.programImg);
					holder.programImg.setImageResource(R.mipmap.ic_program_avatar_default);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Null fields show as empty text, so a reused row does not keep the previous entry's text;
		// exceptions are printed and the row is still returned.
		try {
			holder.programName
					.setText(programWeekList.get(position).name == null ? ""
							: programWeekList.get(position).name);
			holder.ProgramTime
					.setText(programWeekList.get(position).schedule == null ? ""
							: programWeekList.get(position).schedule);
			holder.programInfo
					.setText(programWeekList.get(position).pIntro == null ? ""
							: programWeekList.get(position).pIntro);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Child views looked up once per inflated row.
	 */
	static public class ViewHolder {
		ImageView programImg;
		TextView programName;
		TextView ProgramTime;
		TextView programInfo;
	}
}
