/*
 * Binds a list of NewProgram entries to list rows with avatar, name, a live or replay tag,
 * presenter, time, producer, tags, intro and a play or pause button. getView fills each row and
 * records which row view shows which position. refreshItem uses that record to flip only the play
 * button of a visible row after an entry's isPlaying changes, without a full rebind. Button taps,
 * and events passed to onOpen, go to the listener set by setEventListener, with this adapter as
 * the event source.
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
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.NewProgram;
import org.velbevik.entity.Program;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class NewProgramResultAdapter extends BaseAdapter implements OnOpenListener {
	private ArrayList<NewProgram> data;
	/**
	 * Only setEventListener adds to it, and it clears first, so this holds the last listener set.
	 */
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
	private LayoutInflater inflater = null;
	public WeakReference<Context> contextRef;
	// position -> row view currently showing that position
	private HashMap<Integer, WeakReference<View>> viewHolder = new HashMap<Integer, WeakReference<View>>();
	
	public NewProgramResultAdapter(Context context) {
		super();
		contextRef = new WeakReference<Context>(context);
		data = new ArrayList<NewProgram>();
		inflater = LayoutInflater.from(contextRef.get());
	}
	
	public int getCount() {
		return data.size();
	}

	/**
	 * Appends rather than replaces; setData reuses this after clearing, so a refresh ends in one
	 * notifyDataSetChanged.
	 */
	public void addData(ArrayList<NewProgram> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public void setData(ArrayList<NewProgram> data) {
		this.data.clear();
		addData(data);
	}

	public void removeAll() {
		data.clear();
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return data.get(position).programId;
	}
	
	/**
	 * 更新某个条目的界面
	 * 
	 * @param pos
	 */
	public void refreshItem(int pos) {
		// Only positions with a recorded row are updated; any other position is drawn from the
		// data by getView when it next appears.
		if (pos < 0 || pos >= getCount() || !viewHolder.containsKey(pos)) {
			return;
		}
        // The weak reference may already be cleared if the row was collected, which the null check
        // below handles.
        View v = viewHolder.get(pos).get();
		if (v != null) {
			Object d = getItem(pos);
			if (d instanceof NewProgram) {
				// The local name hides the position map field; this is the per-row holder stored
				// under R.id.convertview in getView.
				ViewHolder viewHolder = ((ViewHolder) v.getTag(R.id.convertview ));
				// Uses the same icon and label choice as getView, so a refresh and a full bind
				// agree. Example: isPlaying true gives btn_pause_new with the tb_pause text.
				if (((NewProgram) d).isPlaying) {
					viewHolder.playView.setImageResource(R.mipmap.btn_pause_new);
					((TextView) ((View) viewHolder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.tb_pause);
				} else {
					viewHolder.playView.setImageResource(R.mipmap.btn_play_new);
					((TextView) ((View) viewHolder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.screens_play);
				}
			}
		}
	}
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	public void onOpen(OpenEvent event) {
			listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(), event.getId(), event.getData()));
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// a recycled row no longer shows its old position
		if(convertView!=null){
		  // R.id.play holds the position this row last showed. Dropping that key keeps refreshItem
		  // off a row that now shows another entry. Example: a row tagged 2 that is rebound for 9
		  // loses key 2 before key 9 is stored below.
		  Object o=convertView.getTag(R.id.play)	;
		  if(o instanceof Integer){
			  viewHolder.remove(o);
		  }
		}
		ViewHolder viewHolder = null;
		// A new row builds its holder once and stores it under R.id.convertview; recycled rows
		// read it back.
		if (convertView == null) {
			convertView =  inflater.inflate(R.layout.newprogram_result_item, null);
			viewHolder = new ViewHolder();
			viewHolder.programAvatarView = (ImageView) convertView.findViewById(R.id.search_item_image_1);
			viewHolder.playView = (ImageView) convertView.findViewById(R.id.search_item_play_1);
			viewHolder.programNameView = (TextView) convertView.findViewById(R.id.recommend_item_second_title);
			viewHolder.programStateView = (TextView) convertView.findViewById(R.id.program_live_state);
			viewHolder.programPreseterView = (TextView) convertView.findViewById(R.id.program_preseter);
			viewHolder.programTimeView = (TextView) convertView.findViewById(R.id.program_time);
			viewHolder.programProducerView = (TextView) convertView.findViewById(R.id.program_producer);
			viewHolder.programTagView = (TextView) convertView.findViewById(R.id.program_tag);
			viewHolder.programIntroduction = (TextView) convertView.findViewById(R.id.program_introduction);
			convertView.setTag(R.id.convertview,viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.convertview);
		}
		if(data.get(position).isPlaying){
			viewHolder.playView.setImageResource(R.mipmap.btn_pause_new);
			((TextView) ((View) viewHolder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.tb_pause);
		} else {
			viewHolder.playView.setImageResource(R.mipmap.btn_play_new);
			((TextView) ((View) viewHolder.playView.getParent()).findViewById(R.id.search_item_play_1_word)).setText(R.string.screens_play);
		}
		
		// A fresh click listener on every bind makes the button act on the entry now shown, not
		// the row's earlier one.
		viewHolder.playView.setOnClickListener(new onClickLIstener(data.get(position)));
		// The default avatar goes in first, so a recycled row does not keep the previous entry's
		// image while the new one loads.
		viewHolder.programAvatarView.setImageResource(R.mipmap.ic_program_avatar_default);
		// Width is 333 times ScreenSize.scale, truncated; a scale of 1.5 asks for 499.
		ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuildSimple(data.get(position).imgPath,(int)(333.0*ScreenSize.scale),0,70,"jpg"), viewHolder.programAvatarView);
		// Each text field maps null to an empty string, which also clears text left from the row's
		// earlier entry.
		viewHolder.programNameView.setText(data.get(position).name==null?"":data.get(position).name);
		// live equal to 1 gets the live label with tag_live; any other value, 0 included, gets the
		// replay label with tag_return.
		if (data.get(position).live == 1) {
			viewHolder.programStateView.setText("直播中");
			viewHolder.programStateView.setBackgroundResource(R.mipmap.tag_live);
		} else {
			viewHolder.programStateView.setText("回听");
			viewHolder.programStateView.setBackgroundResource(R.mipmap.tag_return);
		}
		viewHolder.programPreseterView.setText(data.get(position).presenter==null?"":data.get(position).presenter);
		viewHolder.programTimeView.setText(data.get(position).liveTime==null?"":data.get(position).liveTime);
		viewHolder.programProducerView.setText(data.get(position).producer==null?"":data.get(position).producer);
		viewHolder.programTagView.setText(data.get(position).tags==null?"":data.get(position).tags);
		viewHolder.programIntroduction.setText(data.get(position).intro==null?"":data.get(position).intro);
		
		// Stored after binding, so the tag and the map entry both name the position this row now
		// shows.
		convertView.setTag(R.id.play, position);
		this.viewHolder.put(position, new WeakReference<View>(convertView));
		return convertView;
	}
	
	/**
	 * Captures the entry at bind time. A click sends an open event of type 1 with its programId
	 * and the entry as data, then reports a Will-Play analytics event with from-where set to
	 * discovery-new.
	 */
	class onClickLIstener implements View.OnClickListener {
		private Program program;
		public onClickLIstener(Program program) {
			this.program = program;
		}

		public void onClick(View v) {
			if(v!=null&&program!=null&&listener!=null){
				listener.dispatchEvent("onOpen", new OpenEvent(this, 1, program.programId, program));
				um_map = new HashMap<>();
				um_map.put("from-where", "discovery-new");
				MobclickAgent.onEvent(contextRef.get(), "Will-Play", um_map);
			}
		}
	}
	/**
	 * Rebuilt on each click to carry the from-where attribute for the analytics call.
	 */
	private HashMap<String, String> um_map;
	
	 public class ViewHolder {
			ImageView programAvatarView;
			ImageView playView;
			TextView programNameView;
			TextView programStateView;
			TextView programPreseterView;
			TextView programTimeView;
			TextView programProducerView;
			TextView programTagView;
			TextView programIntroduction;
	}
}
