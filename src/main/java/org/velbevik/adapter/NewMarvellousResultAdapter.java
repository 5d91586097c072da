/*
 * Shows a list of NewMarvellousEnity items, one row per item, with a cover image, title, program
 * name, tags, view count and up to two latest replies. setData and addData change the shared list
 * and notify the list view. getView rebinds a recycled row through a ViewHolder kept under the
 * R.id.convertview tag key. The cover comes from the first file in each item's contentAttach JSON,
 * and Fresco loads it as a low-resolution image followed by a high-resolution one. onOpen passes
 * open events on through the adapter's listener manager, with the adapter as source.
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
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.MarvellousReply;
import org.velbevik.entity.NewMarvellousEnity;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class NewMarvellousResultAdapter extends BaseAdapter implements OnOpenListener{
    public WeakReference<Context> contextRef;
    /**
     * Items in display order; getView reads each field by position and shows a null string as
     * empty.
     */
    private ArrayList<NewMarvellousEnity> data;
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
    private LayoutInflater inflater = null;	
	private HashMap<String, String> um_map;

    public NewMarvellousResultAdapter(Context context) {
    	contextRef = new WeakReference<Context>(context);
    	data = new ArrayList<NewMarvellousEnity>();
    	inflater = LayoutInflater.from(contextRef.get());
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Appends to the current items and notifies once. setData calls this after clearing, so a
     * replace also triggers a single notify.
     */
    public void addData(ArrayList<NewMarvellousEnity>data){
    	this.data.addAll(data);
    	notifyDataSetChanged();
    }
    
    public void setData(ArrayList<NewMarvellousEnity>data){
    	this.data.clear();
    	addData(data);
    }
    
    /**
     * Clears the items without calling notifyDataSetChanged, unlike setData and addData.
     */
    public void removeAll(){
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
     * Rewraps the incoming event with this adapter as its source, keeps its type, id and data, and
     * dispatches it to the registered listeners under the onOpen name.
     */
    @Override
	public void onOpen(OpenEvent data) {
		listener.dispatchEvent("onOpen", new OpenEvent(this, data.getType(), data.getId(), data.getData()));
	}
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and their children looked up only when no recycled row is passed in;
        // otherwise the stored holder is reused. Every field of a recycled row must therefore be
        // rebound below, or it keeps the previous item's content.
        if (convertView == null) {
          convertView = inflater.inflate(R.layout.new_find_marvellous_item,null);
          holder = new ViewHolder();
          holder.findMarvellousImage = (SimpleDraweeView) convertView.findViewById(R.id.new_find_marvellous_image);
          holder.findMarvellousTitle = (TextView) convertView.findViewById(R.id.new_find_marvellous_title);
          holder.findMarvellousProgramName =(TextView) convertView.findViewById(R.id.new_find_marvellous_program_name);
          holder.findMarvellousTags =(TextView) convertView.findViewById(R.id.new_find_marvellous_tag);
          holder.findMarvellousTimes = (TextView) convertView.findViewById(R.id.new_find_marvellous_time);
          holder.findMarvellousNums =(TextView) convertView.findViewById(R.id.new_find_marvellous_num);
          holder.firstReply =(LinearLayout)convertView.findViewById(R.id.new_find_marvellous_reply_layout1);
          holder.secondReply =(LinearLayout)convertView.findViewById(R.id.new_find_marvellous_reply_layout2);
          
          holder.findMarvellousReplyImage1 = (SimpleDraweeView) convertView.findViewById(R.id.new_find_marvellous_reply_avatar1);
          holder.findMarvellousReplyImage2 = (SimpleDraweeView) convertView.findViewById(R.id.new_find_marvellous_reply_avatar2);
          holder.findMarvellousReplyName1 = (TextView) convertView.findViewById(R.id.new_find_marvellous_reply_name1);
          holder.findMarvellousReplyContent1=(TextView) convertView.findViewById(R.id.new_find_marvellous_reply_reply1);
          holder.findMarvellousReplyName2=(TextView) convertView.findViewById(R.id.new_find_marvellous_reply_name2);
          holder.findMarvellousReplyContent2=(TextView) convertView.findViewById(R.id.new_find_marvellous_reply_reply2);
          convertView.setTag(R.id.convertview, holder);
        } else {
          holder = (ViewHolder) convertView.getTag(R.id.convertview);
        }
        try {
        	DraweeController draweeController =null;
        	Uri lowResUri = null;
			Uri highResUri = null;
			ContentAttach contentAttach;
			// contentAttach is a JSON string. An empty string or malformed JSON gives an empty
			// ContentAttach, so the cover step finds no file. A null string throws out to the
			// outer catch, which blanks the whole row.
			try {
				GsonBuilder gb = new GsonBuilder();
				Gson g = gb.create();
				if (!data.get(position).contentAttach.equals("")) {
					contentAttach = g.fromJson(data.get(position).contentAttach, ContentAttach.class);
				}
				else{
					contentAttach = new ContentAttach("", new ArrayList<>());
				}
			} catch (JsonSyntaxException e) {
				contentAttach = new ContentAttach("", new ArrayList<>());
			}
            String avatarUrlLow ="";
			String avatarUrlHigh = "";
			
			// Only the first file's url is used, and only when the list, that file and its url are
			// all present and non-empty; otherwise both URLs stay empty strings.
			if(contentAttach.files != null && contentAttach.files.size() > 0 && contentAttach.files.get(0) != null)
			if(contentAttach.files.get(0).url != null && !contentAttach.files.get(0).url.equalsIgnoreCase(""))
			{
				
				// The scale is capped at 1, so sizes never exceed 202 by 115 for the low image and
				// 1010 by 577 for the high one. With a scale of 0.75, the casts give 151 by 86 and
				// 757 by 432.
				double scale = ScreenSize.scale>1?1:ScreenSize.scale;
		    	int lowW = (int) (202*scale);
		    	int lowH = (int) (115.4*scale);
		    	avatarUrlLow = AvatarUrl.avatarUrlBuild(contentAttach.files.get(0).url,lowW, lowH,40, "jpg");
		    	int highW = (int) (1010*scale);
		    	int highH = (int) (577*scale);
		    	avatarUrlHigh = AvatarUrl.avatarUrlBuild(contentAttach.files.get(0).url,highW, highH,60, "png");
			}
	    	lowResUri = Uri.parse(avatarUrlLow);
			highResUri = Uri.parse(avatarUrlHigh);

	        // The low-resolution request shows first and is replaced by the high-resolution one.
	        // Passing the holder's old controller lets Fresco reuse it for a recycled row.
	        draweeController =
	        		Fresco
					.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(lowResUri))
					.setImageRequest(ImageRequest.fromUri(highResUri))
	         .setOldController(holder.findMarvellousImage.getController()).build();
	        holder.findMarvellousImage.setController(draweeController);
	        
	        holder.findMarvellousTitle.setText(data.get(position).subject==null?"":data.get(position).subject);
	        final ViewHolder finalHolder = holder;
	        // getLineCount means something only after the text is laid out, so the check is posted
	        // to run later. A one-line title gets a top padding of 40 times ScreenSize.scale, and
	        // a longer title gets none.
	        holder.findMarvellousTitle.post(new Runnable(){
				@Override
				public void run() {
					 if (finalHolder.findMarvellousTitle.getLineCount() == 1) {
						 finalHolder.findMarvellousTitle.setPadding(0, (int) (40*ScreenSize.scale), 0, 0);
					 } else {
						 finalHolder.findMarvellousTitle.setPadding(0, 0, 0, 0);
					 }
				}
	        });
	        holder.findMarvellousProgramName.setText(data.get(position).name==null?"":data.get(position).name);
	        // Tags are shown only when non-null and non-empty; otherwise GONE takes them out of
	        // the layout.
	        if(data.get(position).tags != null &&!data.get(position).tags.equalsIgnoreCase(""))
	        {
	        	holder.findMarvellousTags.setText(data.get(position).tags==null?"":data.get(position).tags);
	        	holder.findMarvellousTags.setVisibility(View.VISIBLE);
	        }else
	        {
	        	holder.findMarvellousTags.setVisibility(View.GONE);
	        }
	        holder.findMarvellousNums.setText(data.get(position).viewCount==null?"":data.get(position).viewCount);
	        
	        // Exactly one non-null reply shows only the first reply row. Two or more, with the
	        // first two non-null, show both rows and ignore any further replies. Every other case
	        // hides both rows, including a null or empty list or a null entry among the first two.
	        // Each avatar URL is built 46 times ScreenSize.scale square, and reply text gets a
	        // colon prefix unless it is null.
	        if(data.get(position).latestReply != null && data.get(position).latestReply.size() == 1 && data.get(position).latestReply.get(0) != null)
	        {
	        	holder.firstReply.setVisibility(View.VISIBLE);
	        	holder.secondReply.setVisibility(View.GONE);
	        	MarvellousReply reply1 = data.get(position).latestReply.get(0);
				
				String url = AvatarUrl.avatarUrlBuild(reply1.imgPath, (int)(46*ScreenSize.scale), (int)(46*ScreenSize.scale),80, "png");
				Uri uri = Uri.parse(url);
				holder.findMarvellousReplyImage1.setImageURI(uri);
				holder.findMarvellousReplyName1.setText(reply1.nick==null?"":reply1.nick);
				holder.findMarvellousReplyContent1.setText(reply1.reply==null?"":":  "+reply1.reply);
				
	        }
	        else if(data.get(position).latestReply != null && data.get(position).latestReply.size() >= 2 && data.get(position).latestReply.get(0) != null && data.get(position).latestReply.get(1) != null)
	        {
	        	holder.firstReply.setVisibility(View.VISIBLE);
	        	holder.secondReply.setVisibility(View.VISIBLE);
	        	MarvellousReply reply_1 = data.get(position).latestReply.get(0);
				
				String url1 = AvatarUrl.avatarUrlBuild(reply_1.imgPath, (int)(46*ScreenSize.scale), (int)(46*ScreenSize.scale),80, "png");
				Uri uri1 = Uri.parse(url1);
				holder.findMarvellousReplyImage1.setImageURI(uri1);
				holder.findMarvellousReplyName1.setText(reply_1.nick==null?"":reply_1.nick);
				holder.findMarvellousReplyContent1.setText(reply_1.reply==null?"":":  "+reply_1.reply);
				
				MarvellousReply reply_2 = data.get(position).latestReply.get(1);
				
				String url2 = AvatarUrl.avatarUrlBuild(reply_2.imgPath, (int)(46*ScreenSize.scale), (int)(46*ScreenSize.scale),80, "png");
				Uri uri2 = Uri.parse(url2);
				holder.findMarvellousReplyImage2.setImageURI(uri2);
				holder.findMarvellousReplyName2.setText(reply_2.nick==null?"":reply_2.nick);
				holder.findMarvellousReplyContent2.setText(reply_2.reply==null?"":":  "+reply_2.reply);
	        }else
	        {
	        	holder.firstReply.setVisibility(View.GONE);
	        	holder.secondReply.setVisibility(View.GONE);
	        }
			
		} catch (Exception e) {
			// Any exception while binding prints its trace and blanks the row, so a recycled view
			// does not keep the previous item's image, text or reply rows.
			e.printStackTrace();
			holder.findMarvellousImage.setController(null);
			holder.findMarvellousTitle.setText("");
			holder.findMarvellousProgramName.setText("");
			holder.findMarvellousTags.setVisibility(View.GONE);
			holder.findMarvellousNums.setText("");
			holder.firstReply.setVisibility(View.GONE);
			holder.secondReply.setVisibility(View.GONE);
		}
        return convertView;
    }
    
	/**
	 * Caches the child views of one row, so getView looks them up only once per inflated view.
	 */
	public class ViewHolder{
		SimpleDraweeView findMarvellousImage;
		TextView findMarvellousTitle;
		TextView findMarvellousProgramName;
		TextView findMarvellousTags;
		TextView findMarvellousTimes;
		TextView findMarvellousNums;
		
		LinearLayout firstReply;
		SimpleDraweeView findMarvellousReplyImage1;
		TextView findMarvellousReplyName1;
		TextView findMarvellousReplyContent1;
		
		LinearLayout secondReply;
		SimpleDraweeView findMarvellousReplyImage2;
		TextView findMarvellousReplyName2;
		TextView findMarvellousReplyContent2;
	}
}
