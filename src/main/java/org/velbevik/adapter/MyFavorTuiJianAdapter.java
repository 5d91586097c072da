/*
 * Shows up to four recommended programs. Each row has a cover image, a name, a colored follower
 * count and the tags, and tapping it opens the program's community home. setData replaces the
 * backing list and addData appends to it, and both call notifyDataSetChanged. getCount caps the
 * rows shown at MAX_SIZE.
 */
package org.velbevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.velbevik.R;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.event.EnterCommunitytManager;

/**
 * 我的主页推荐组件
 * 
 */
@SuppressLint("InflateParams")
public class MyFavorTuiJianAdapter extends BaseAdapter {
	
	public static class ViewHolder {
		ImageView imageView;
		TextView name;
		TextView fans;
		TextView tags;
	}
	
	private LayoutInflater inflater;
	private ArrayList<Program> mList;
	/**
	 * Upper bound on rows. With six items getCount returns 4, so positions 4 and 5 are never
	 * bound.
	 */
	private int MAX_SIZE = 4;
	private Context mContext;

	
	public MyFavorTuiJianAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<Program>();
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size()>MAX_SIZE?MAX_SIZE:mList.size();
	}
	
	//清除所有
	public void removeAll(){
		mList.clear();
		notifyDataSetChanged();
	}
	//设置新数据
	public void setData(ArrayList<Program> sList){
		if(sList!=null){
			mList.clear();
			addData(sList);
		}
	}
	
	/**
	 * Unlike setData, this does not guard against a null argument, so addAll throws a
	 * NullPointerException on null.
	 */
	public void addData(ArrayList<Program> sList){
		mList.addAll(sList);
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_favor_tuijian_item, null);
			holder  = new ViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.my_favor_item_image);
			holder.name      = (TextView)convertView.findViewById(R.id.my_favor_item_name);
			holder.fans      = (TextView)convertView.findViewById(R.id.my_favor_item_favnum);
			holder.tags      = (TextView)convertView.findViewById(R.id.my_favor_item_tag);
			convertView.setTag(holder);
		} else {
			holder= (ViewHolder)convertView.getTag();
		}
		
		
		// The grey placeholder goes in first so a reused row does not show the previous cover
		// while the new one loads.
		holder.imageView.setImageResource(R.mipmap.pic_defaultgrey);
		ImageLoader.getInstance().displayImage(mList.get(position).imgPath, holder.imageView);
		holder.name.setText(mList.get(position).name==null?"":mList.get(position).name);
		
		// For totalFans of 120 the text is "120 人关注": characters 0 to 3 get message_name_color and
		// characters 3 to the end get checkbox_text_color.
		String fansNum = String.valueOf(mList.get(position).totalFans);
		SpannableString sp = new SpannableString(fansNum+" 人关注");
		sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.message_name_color)), 0, fansNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.checkbox_text_color)), fansNum.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.fans.setText(sp==null?"":sp);
		holder.tags.setText(mList.get(position).tags==null?"":mList.get(position).tags);
		
		// Copied to a final local so the anonymous listener can capture it. The click reads mList
		// at click time, so it opens whatever item sits at that index then.
		final int index = position;
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EnterCommunitytManager.enterCommunityHomeDirect(mContext, mList.get(index));
			}
		});
		
		return convertView;
	}
}
