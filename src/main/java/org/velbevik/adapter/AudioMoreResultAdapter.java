/*
 * Shows a list of MarvellousEnity rows, each with an avatar image, subject, view count, producer
 * and program name. The adapter owns its list, created empty in the constructor. setData clears it
 * and then appends through addData, which notifies once; removeAll clears it and notifies. The
 * context is held through a WeakReference and is used to build the inflater at construction.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.MarvellousEnity;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;

public class AudioMoreResultAdapter extends BaseAdapter{
	private ArrayList<MarvellousEnity> data;
	/**
	 * The context is read only in the constructor, to build the inflater.
	 */
	public WeakReference<Context> contextRef;
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
    @Override
	public int getCount() {
		return data.size();
	}
    
    public void addData(ArrayList<MarvellousEnity> data){
    	// Appends the given rows, then sends one notification.
    	this.data.addAll(data);
    	this.notifyDataSetChanged();
    }
    public AudioMoreResultAdapter(Context context){
    	contextRef = new WeakReference<Context>(context);
    	data = new ArrayList<MarvellousEnity>();
    	// contextRef.get() cannot be null here, because the constructor parameter still holds the
    	// context strongly.
    	inflater = LayoutInflater.from(contextRef.get());
    }
    public void setData(ArrayList<MarvellousEnity> data){
    	this.data.clear();
    	addData(data);
    }
    /**
     * Clears the list and notifies it, so removed rows leave the screen.
     */
    public void removeAll(){
    	data.clear();
    	this.notifyDataSetChanged();
    }
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's programId, not its position.
		return data.get(position).programId;
	}

	private HashMap<String, String> um_map;
	private LayoutInflater inflater = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.audio_more_item_view, null);
			holder = new ViewHolder();
			holder.audioMoreImageview = (ImageView) convertView.findViewById(R.id.audio_more_imageview);
			holder.audioMoreSubjectView = (TextView) convertView.findViewById(R.id.audio_more_subject);
			holder.audioNumView = (TextView) convertView.findViewById(R.id.audio_more_num);
			holder.audioMoreProducerView = (TextView) convertView.findViewById(R.id.audio_more_producer_name);
			holder.audioMoreProgramView = (TextView) convertView.findViewById(R.id.audio_more_program_name);
			// The holder is stored under the R.id.convertview key rather than the plain tag, and
			// read back with the same key.
			convertView.setTag(R.id.convertview, holder);
		}else {
			holder = (ViewHolder) convertView.getTag(R.id.convertview);
		}
		try {
			// The default avatar is set first so a recycled row drops its prior image; a failure
			// with the image or subject is printed and the other fields are still set.
			holder.audioMoreImageview.setImageResource(R.mipmap.ic_program_avatar_default);
			ImageLoader.getInstance().displayImage(
					AvatarUrl.avatarUrlBuildSimple(data.get(position).imgPath,
							134, 134, 70,
							"jpg"),
					holder.audioMoreImageview);
			holder.audioMoreSubjectView.setText((data.get(position).subject == null) ? ""
					: data.get(position).subject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// viewCount is followed by a fixed suffix saying how many people have viewed it.
		holder.audioNumView.setText(data.get(position).viewCount + "人看过");
		holder.audioMoreProducerView.setText((data.get(position).producer == null) ? ""
				: data.get(position).producer);
		holder.audioMoreProgramView.setText((data.get(position).programName == null) ? ""
				: data.get(position).programName);
		
		
		return convertView;
	}
	public class ViewHolder{
		ImageView audioMoreImageview;
		TextView audioMoreSubjectView;
		TextView audioNumView;
		TextView audioMoreProducerView;
		TextView audioMoreProgramView;
	}

}
