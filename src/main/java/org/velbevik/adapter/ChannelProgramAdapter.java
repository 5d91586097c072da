package org.velbevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.RecommendEntity;

/**
 * Adapter over the programs in a RecommendEntity; row contents come from entity.list, and the
 * entity itself must not be null.
 */
public class ChannelProgramAdapter extends BaseAdapter {
	private RecommendEntity entity;
	private LayoutInflater mInflater;
	private int selectIndex = -1;
	
	public ChannelProgramAdapter(Context context, RecommendEntity _entity) {
		entity = _entity;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return entity.list != null ? entity.list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the Program, so callers get an index back.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Stored only; getView never reads selectIndex, so setting it changes nothing on screen.
	 */
	public void setSelectIndex(int i){
		selectIndex = i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			try {
				// If inflation fails the exception is swallowed, holder stays null and the method
				// returns a null view.
				convertView = mInflater.inflate(R.layout.channel_program_item, null);
				holder = new ViewHolder(convertView);
			    convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Program obj;
		try {
			obj = entity.list.get(position);
			if (obj != null && holder != null) {	
				// An empty or null imgPath clears the recycled image, so a reused row does not
				// show the previous program's picture.
				if (obj.imgPath != null  && !obj.imgPath.equals("") && holder.mChannelProgramImage != null) {
					ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuild(obj.imgPath, 180, 180, 90, "jpg"), holder.mChannelProgramImage);
				} else if (holder.mChannelProgramImage != null) {
					ImageLoader.getInstance().displayImage(null, holder.mChannelProgramImage);
				}
				// Same rule for name and schedule: empty values clear whatever text the recycled
				// row had.
				holder.mChannelProgramName.setText("");
				holder.mChannelProgramTime.setText("");
				if (obj.name != null && !obj.name.equals("")) {
					holder.mChannelProgramName.setText(obj.name);
				}
				if (obj.schedule != null && !obj.schedule.equals("")){
					// Any text from the first "(" on is dropped before splitting, so
					// "08:00-09:00(weekday)" yields start "08:00".
					if(obj.schedule.contains("(")){
						String[] array = obj.schedule.substring(0, obj.schedule.indexOf("(")).split("-");
						// Only a single "start-end" pair is shown; zero or more than one dash
						// leaves the time text empty.
						if (array != null && array.length == 2) {
							 holder.mChannelProgramTime.setText("直播开始:" + array[0]);
						}
					}else{
						String[] array = obj.schedule.split("-");
						if (array != null && array.length == 2) {
							 holder.mChannelProgramTime.setText("直播开始:" + array[0]);
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	static class ViewHolder {
        @Bind(R.id.channel_program_image) ImageView mChannelProgramImage;
        @Bind(R.id.channel_program_name) TextView mChannelProgramName;
        @Bind(R.id.channel_program_time) TextView mChannelProgramTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
