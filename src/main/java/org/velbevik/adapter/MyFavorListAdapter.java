/*
 * Shows the user's followed programs as a list, filling each row from its Program, from the
 * playback state held by RadioManager and from the alarm state reported by ClockSettingUtil.
 * getView builds or reuses a row, binds it through setMyFavorDetail, and records in a map which
 * row now shows which position. refreshItem later uses that map to redraw one visible row without
 * reloading its images. setData replaces the Program list and addData extends it, and both trigger
 * a full redraw through notifyDataSetChanged. Each play button passes the comma-joined ids of the
 * whole list, plus its own position, to RadioManager.
 */
package org.velbevik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belnoro.RadioManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.ClockExist;
import org.velbevik.entity.Program;
import org.velbevik.utils.ClockSettingUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 我的收听节目
 * 
 */
@SuppressLint("InflateParams")
public class MyFavorListAdapter extends BaseAdapter{
	
	/**
	 * Held weakly so the adapter does not keep the Context alive; anything reading it must allow
	 * get() to return null.
	 */
	public WeakReference<Context> contextRef;
	/**
	 * Maps a list position to the row View last bound to it, so refreshItem can find an on-screen
	 * row; the weak values let rows the ListView drops be collected.
	 */
	private HashMap<Integer, WeakReference<View>> viewHolders = new HashMap<>();
	/**
	 * Caches a row's child views after one findViewById pass; it is stored as the row's tag and
	 * read back by getView and refreshItem.
	 */
	public static class ViewHolder {
		ImageView     commonProgramImg;
		ImageView     commonProgramPlay;
		ImageView     playProgramImg;
		ImageView     playProgramPlay;
		ImageView     topicStateView;
		ImageView     secondTopicStateView;
		ImageView 	  userImg;
		RelativeLayout clockSetting;
		RelativeLayout topicNewCommentLayout;   //大的布局包含评论布局用于根据变化大小来设置
		RelativeLayout programNewTopicLayout;
		RelativeLayout commonImageLayout;
		RelativeLayout playImageLayout;
		TextView 	  progrmName;
		TextView 	  programLiveState;         //直播状态
		TextView 	  clockSettingTime;
		TextView      replys;
		TextView      comments;                 //评论
	}
	
	private LayoutInflater inflater;

	/**
	 * Backing data for getCount, getItem and every binding; setMyFavorDetail also writes isBig
	 * back into these items.
	 */
	private ArrayList<Program> mList = new ArrayList<Program>();

	/**
	 * 初始化
	 * @param context
	 */
	public MyFavorListAdapter(Context context){
		contextRef = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	//清除所有数据
	public void removeAll(){
		// Clears the data without calling notifyDataSetChanged, so the list keeps its old rows
		// until a later notify, such as the one in addData.
		mList.clear();
	}
	//设置数据
	public void setData(ArrayList<Program> sList){
		// A null list is ignored and the current data stays; otherwise the contents are replaced
		// and addData notifies the view.
		if(sList!=null){
			mList.clear();
			addData(sList);
		}
	}
	
	/**
	 * Re-binds only the row now showing this position, passing false so the cover images are not
	 * reloaded. Nothing happens if the position is out of range, was never bound, or its View has
	 * been collected.
	 */
	public void refreshItem(int position){
		try
		{
			if(position >= 0 && position<getCount()){
				if(viewHolders.containsKey(position)){
					View v = viewHolders.get(position).get();
					if(v!=null){
						ViewHolder holder = (ViewHolder)v.getTag();
						if(holder!=null) {
							setMyFavorDetail(holder, position, false);
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//获取列表信息
	public ArrayList<Program> getList(){
		return mList;
	}
	//添加数据
	public void addData(ArrayList<Program> sList){
		if(sList != null){
			mList.addAll(sList);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Joins the programId of every non-null item with commas, so ids 12, 7 and 30 give "12,7,30".
	 * The loop's trailing comma is cut off, and an empty list or any exception gives "".
	 */
	public String getProgramIds() {
		try
		{
			if(mList == null)
				return "";
			StringBuilder sb = new StringBuilder();
			for(int i=0; i<mList.size(); i++) {
				if(mList.get(i) == null || !(mList.get(i) instanceof Program))
					continue;
				
				sb.append(String.valueOf(mList.get(i).programId));
				sb.append(",");
			}
			
			if(sb.length() == 0)
				return "";
			
			return sb.substring(sb.length() - 1).equalsIgnoreCase(",") ? sb.substring(0, sb.length() - 1) : sb.toString();
		} catch (Exception e)
		{
			return "";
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		Context context = contextRef.get();
		getItem(position);
		
		// Drops any mapping that still points at this recycled view.
		if(convertView!=null)
		{
			// Loops over a copy of the keys because entries are removed inside the loop; removing
			// while iterating the live key set would throw ConcurrentModificationException.
			for(Integer key : new ArrayList<Integer>(viewHolders.keySet())) {
				if(viewHolders.get(key).get() == convertView) {
					viewHolders.remove(key);
				}
			}
		}
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_favor_item, null);
			holder  = new ViewHolder();
			holder.commonImageLayout = (RelativeLayout)convertView.findViewById(R.id.myfavor_common_layout);
			holder.playImageLayout   = (RelativeLayout)convertView.findViewById(R.id.myfavor_play_layout);
			holder.topicNewCommentLayout  = (RelativeLayout)convertView.findViewById(R.id.topic_new_comment_layout);
            holder.programNewTopicLayout  = (RelativeLayout)convertView.findViewById(R.id.my_favor_last_topic);
            holder.commonProgramImg       = (ImageView)convertView.findViewById(R.id.myfavor_common_image);
            holder.commonProgramPlay      = (ImageView)convertView.findViewById(R.id.myfavor_common_play_control);
            holder.playProgramImg         = (ImageView)convertView.findViewById(R.id.myfavor_play_image);
            holder.playProgramPlay        = (ImageView)convertView.findViewById(R.id.myfavor_play_play_control);
            holder.topicStateView         = (ImageView)convertView.findViewById(R.id.topic_icon);
            holder.secondTopicStateView   = (ImageView)convertView.findViewById(R.id.second_topic_icon);
            holder.userImg                = (ImageView)convertView.findViewById(R.id.topic_new_comment_img);
            holder.clockSetting           = (RelativeLayout)convertView.findViewById(R.id.myfavor_program_clock);
            holder.progrmName             = (TextView)convertView.findViewById(R.id.myfavor_program_name);
            holder.clockSettingTime       = (TextView)convertView.findViewById(R.id.program_clock_time);
            holder.replys                 = (TextView)convertView.findViewById(R.id.topic_subject);
            holder.comments               = (TextView)convertView.findViewById(R.id.topic_new_comment);
            holder.programLiveState       = (TextView)convertView.findViewById(R.id.program_live_states);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();

		}
		
		// true reloads the cover images; refreshItem passes false so the images stay as they are.
		setMyFavorDetail(holder, position, true);
		
		holder.progrmName.requestLayout();
		// Recorded after binding so refreshItem maps this position to the row now showing it,
		// replacing whatever the recycling loop removed above.
		viewHolders.put(position, new WeakReference<View>(convertView));
		return convertView;
	}
	
	/**
	 * Fills one row from mList at position. It sets the images (only when setImage is true), the
	 * name, the live badge and the alarm time, then picks the play layout and icons from the
	 * player state, then the latest reply and latest topic. Any exception is printed and leaves
	 * the row partly bound.
	 */
	private void setMyFavorDetail(ViewHolder holder, int position, boolean setImage) {
		try
		{
			
			if(setImage){
				// Requests a square cover of 270 times ScreenSize.scale, so a scale of 2.0 gives
				// 540x540, at quality 70 as jpg. The grey placeholder is set first so a reused row
				// never briefly shows the previous program's cover.
				String url = AvatarUrl.avatarUrlBuild(mList.get(position).imgPath, (int)(270.0 * ScreenSize.scale), (int)(270.0 * ScreenSize.scale), 70, "jpg");
				holder.commonProgramImg.setImageResource(R.mipmap.pic_defaultgrey);
				holder.playProgramImg.setImageResource(R.mipmap.pic_defaultgrey);
				ImageLoader.getInstance().displayImage(url, holder.commonProgramImg);
				ImageLoader.getInstance().displayImage(url, holder.playProgramImg);
			}
			
			holder.progrmName.setText(mList.get(position).name==null?"":mList.get(position).name);
			// A live value of 0 hides the live badge; any other value shows it.
			if(mList.get(position).live==0) {
				holder.programLiveState.setVisibility(View.GONE);
			}else{
				holder.programLiveState.setVisibility(View.VISIBLE);
			}
			
			// The Program is turned into JSON and parsed back as the retrofit Program bean because
			// isClockExist takes that type; only fields whose JSON names match carry over.
			ClockExist clockExist = ClockSettingUtil.isClockExist(new Gson().fromJson(new Gson().toJson(mList.get(position)), com.example.ajhttp.retrofit.module.program.bean.Program.class));
			// The alarm views show only when a ClockExist comes back marked as existing and with a
			// non-null time.
			if(clockExist==null || clockExist.time == null || !clockExist.isExist){
				holder.clockSetting.setVisibility(View.GONE);
				holder.clockSettingTime.setVisibility(View.GONE);
			}else{
				holder.clockSetting.setVisibility(View.VISIBLE);
				holder.clockSettingTime.setVisibility(View.VISIBLE);
				holder.clockSettingTime.setText(clockExist.time==null?"":clockExist.time);
			}
			
			
			// Each bind creates new listeners that hold the ids of the whole list at bind time and
			// this row's position.
			holder.commonProgramPlay.setOnClickListener(new MyFavorClickListener(getProgramIds(), position));
			holder.playProgramPlay.setOnClickListener(new MyFavorClickListener(getProgramIds(), position));
			
			//设置状态
			if(RadioManager.getInstance().getProgramId() == mList.get(position).programId && RadioManager.getInstance().getmType().equalsIgnoreCase("p")){
				//播放按钮设置为播放或暂停
				holder.clockSettingTime.setVisibility(View.GONE);
				// This branch runs when the player's current program is this item and its type is
				// "p". The row then switches to the large play layout and hides the alarm time.
				holder.commonImageLayout.setVisibility(View.GONE);
				holder.playImageLayout.setVisibility(View.VISIBLE);
				holder.topicNewCommentLayout.setVisibility(View.VISIBLE);
				//设置播放图标
				if(RadioManager.getInstance().getPlayingProgramId() != mList.get(position).programId){
					holder.commonProgramPlay.setImageResource(R.mipmap.btn_play_new);
					holder.playProgramPlay.setImageResource(R.mipmap.btn_play_new);
				} else {
					holder.commonProgramPlay.setImageResource(R.mipmap.btn_pause_new);
					holder.playProgramPlay.setImageResource(R.mipmap.btn_pause_new);
				}
				mList.get(position).isBig = true;
			} else {
				// Sets the alarm time's visibility to match the alarm layout set above, undoing
				// the hide from the large-layout branch on a reused row.
				holder.clockSettingTime.setVisibility(holder.clockSetting.getVisibility());
				holder.commonImageLayout.setVisibility(View.VISIBLE);
				holder.playImageLayout.setVisibility(View.GONE);
				holder.topicNewCommentLayout.setVisibility(View.GONE);
				//设置成播放按钮图标
				holder.commonProgramPlay.setImageResource(R.mipmap.btn_play_new);
				holder.playProgramPlay.setImageResource(R.mipmap.btn_play_new);
				mList.get(position).isBig = false;
			}
			
			//设置最新评论
			if(mList.get(position).lastReply!=null && mList.get(position).isPlaying && mList.get(position).lastReply.replyId != 0){
				holder.topicNewCommentLayout.setVisibility(View.VISIBLE);
                holder.userImg.setImageResource(R.mipmap.face110);
                // The reply author's avatar is requested at a fixed 45x45, with face110 as the
                // placeholder.
                String avatar = AvatarUrl.avatarUrlBuild(mList.get(position).lastReply.replyUserImg, 45, 45, 70, "jpg");
                ImageLoader.getInstance().displayImage(avatar, holder.userImg);
                holder.comments.setText(mList.get(position).lastReply.replyUser+": "+(mList.get(position).lastReply.reply==null?"":mList.get(position).lastReply.reply));
			}else{
				holder.topicNewCommentLayout.setVisibility(View.GONE);
			}
			
			//设置帖子
			if(mList.get(position).lastTopic!=null){
				// Pinned topics (top == 1) with topic_type 3, 4 or 5 use the second icon view.
				// Other types, and every topic whose top is not 1, use the first icon view, with
				// icon_list as the fallback.
				if(mList.get(position).lastTopic.top == 1){
					if(mList.get(position).lastTopic.topic_type==5) {
						holder.topicStateView.setVisibility(View.GONE);
						holder.secondTopicStateView.setVisibility(View.VISIBLE);
						holder.secondTopicStateView.setImageResource(R.mipmap.icon_newvote);
					}else if(mList.get(position).lastTopic.topic_type==4) {
						holder.topicStateView.setVisibility(View.GONE);
						holder.secondTopicStateView.setVisibility(View.VISIBLE);
						holder.secondTopicStateView.setImageResource(R.mipmap.icon_newhot);
					}else if(mList.get(position).lastTopic.topic_type==3) {
						holder.topicStateView.setVisibility(View.GONE);
						holder.secondTopicStateView.setVisibility(View.VISIBLE);
						holder.secondTopicStateView.setImageResource(R.mipmap.icon_newtoday);
					}else{
						if(mList.get(position).lastTopic.topic_type==2){
							holder.topicStateView.setVisibility(View.VISIBLE);
							holder.secondTopicStateView.setVisibility(View.GONE);
							holder.topicStateView.setImageResource(R.mipmap.icon_gift);
						}else if(mList.get(position).lastTopic.topic_type==1){
							holder.topicStateView.setVisibility(View.VISIBLE);
							holder.secondTopicStateView.setVisibility(View.GONE);
							holder.topicStateView.setImageResource(R.mipmap.icon_live2);
						}else if(mList.get(position).lastTopic.topic_type == 0){
							holder.topicStateView.setVisibility(View.VISIBLE);
							holder.secondTopicStateView.setVisibility(View.GONE);
							holder.topicStateView.setImageResource(R.mipmap.icon_up2);
						}else{
							holder.topicStateView.setVisibility(View.VISIBLE);
							holder.secondTopicStateView.setVisibility(View.GONE);
							holder.topicStateView.setImageResource(R.mipmap.icon_list);
						}
					}
				} else {
					holder.topicStateView.setVisibility(View.VISIBLE);
					holder.secondTopicStateView.setVisibility(View.GONE);
					holder.topicStateView.setImageResource(R.mipmap.icon_list);
				}
				holder.replys.setText(mList.get(position).lastTopic.subject==null?"":mList.get(position).lastTopic.subject);
				holder.replys.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the space of the topic line when a program has
				// no topic.
				holder.topicStateView.setVisibility(View.INVISIBLE);
				holder.secondTopicStateView.setVisibility(View.INVISIBLE);
				holder.replys.setVisibility(View.INVISIBLE);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		
		// Delegates to BaseAdapter, which returns type 0 for every position, so all rows share one
		// recycling pool.
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * Holds the id list and position captured at bind time; a click hands both to
	 * RadioManager.togglePrograms.
	 */
	class MyFavorClickListener implements View.OnClickListener {
		private String mIds;
		private int mPosition;
		
		public MyFavorClickListener(String ids, int position) {
			this.mIds = ids;
			this.mPosition = position;
		}
		
		@Override
		public void onClick(View v) {
			
			RadioManager.getInstance().togglePrograms(mIds, mPosition);
		}
		
	}
	
}
