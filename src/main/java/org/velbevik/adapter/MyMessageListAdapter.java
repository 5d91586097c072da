/*
 * Backs a chat-style list of private messages: each PrivateMessage is drawn in one of two row
 * layouts depending on whether its sender id matches the signed-in user, with its text, relative
 * send time, sender avatar and, when its contentAttach JSON carries files, the first file as a
 * picture. Beside the messages the adapter keeps imageOptions, a list of first-file URLs built by
 * addData and addDataList through exchangePic. A picture click hands that list to an
 * ImagePagerFragment, together with the index found by getPosition. Long-pressing a message text
 * opens a dialog whose single item copies the text through the hosting Context, which must
 * implement SystemCopyCallback; picture clicks likewise need it to implement NavigateCallback.
 */
package org.velbevik.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.callback.SystemCopyCallback;
import org.velbevik.controller.ListViewController;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.ImageOptions;
import org.velbevik.entity.PrivateMessage;
import org.velbevik.module.image.ImagePagerFragment;
import com.belnoro.android.base.utils.BitmapScale;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;

public class MyMessageListAdapter extends BaseAdapter implements ListViewController.ListViewAdapter, View.OnLongClickListener{

	/**
	 * Held weakly so the adapter does not keep the host alive; every use dereferences get()
	 * directly, so the Context must still be reachable while rows are bound or dialogs are opened.
	 */
	public WeakReference<Context> contextRef;
	
	/**
	 * Must equal the number of distinct values getItemViewType returns, since ListView keeps one
	 * recycling pool per view type.
	 */
	private final int TYPE_MAX_COUNT = 2;
	
	private LayoutInflater mInflater;
	
	/**
	 * The list passed to the constructor is stored as is, so outside changes to it appear here
	 * after the next notifyDataSetChanged.
	 */
	private ArrayList<PrivateMessage> data;
	/**
	 * Holds one entry per message whose attachment has at least one file, with only that first
	 * file's URL; messages without pictures add nothing, so indexes here do not line up with
	 * message positions.
	 */
	private ArrayList<ImageOptions> imageOptions;
	
	private final int TYPE_FROM_ME = 0;
	private final int TYPE_FROM_OTHERS = 1;
	
	public MyMessageListAdapter(Context context, ArrayList<PrivateMessage> data){
		contextRef = new WeakReference<Context>(context);
		this.data = data;
		mInflater = LayoutInflater.from(context);	
		// imageOptions starts empty whatever data holds, so it only gains URLs through addData and
		// addDataList.
		imageOptions = new ArrayList<ImageOptions>();
	}

	/**
	 * Clears both lists together so imageOptions never holds URLs of messages no longer in data.
	 */
	public void removeAll(){
		data.clear();
		imageOptions.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Appends messages at the end, and each new message with a picture appends its first file URL
	 * to imageOptions in the same order; every element of mData must be a PrivateMessage for the
	 * unchecked casts to hold.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void addData(ArrayList<?> mData) {
		data.addAll((ArrayList<PrivateMessage>)mData);
		
		for(int i = 0; i < mData.size(); i++){
			ContentAttach contentAttach = exchangePic(((ArrayList<PrivateMessage>)mData).get(i));
			
			if(contentAttach != null && contentAttach.files != null && contentAttach.files.size() > 0){
				imageOptions.add(new ImageOptions(contentAttach.files.get(0).url));
			}
		}
		
		notifyDataSetChanged();
	}
	
	public void addDataList(ArrayList<PrivateMessage> mData){	
		// Older messages are prepended to data, and their image options are prepended in the same
		// order, so imageOptions follows the display order of messages.
		data.addAll(0, mData);
		
		// insertIndex advances only when a URL is inserted, so for three new messages with
		// pictures on the first and third, their URLs land at indexes 0 and 1, ahead of all
		// earlier entries.
		int insertIndex = 0;
		for(int i = 0; i < mData.size(); i++){
			ContentAttach contentAttach = exchangePic(mData.get(i));
			
			if(contentAttach != null && contentAttach.files != null && contentAttach.files.size() > 0){
				imageOptions.add(insertIndex++, new ImageOptions(contentAttach.files.get(0).url));
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PrivateMessage getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns message_id, which hasStableIds promises stays with the same message across data
		// changes.
		return data.get(position).message_id;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Rows sent by the signed-in user use the right-hand layout, all others the left-hand one.
		return data.get(position).from_id == UserCenter.getInstance().getUser().userId? TYPE_FROM_ME : TYPE_FROM_OTHERS; 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		long s1 = System.currentTimeMillis();
		
		int type = getItemViewType(position);
		ViewHolder holder = null;
		// A recycled convertView always comes from the pool of the same view type, so its cached
		// holder matches the layout this position needs.
		if(convertView == null) {
			holder = new ViewHolder();
			if(type == TYPE_FROM_OTHERS){
				convertView = mInflater.inflate(R.layout.message_left_item, null);
				holder.message_userMessage_txt = (TextView) convertView.findViewById(R.id.message_left_userMessage_txt);
				holder.message_userMessage_time_txt = (TextView) convertView.findViewById(R.id.message_left_userMessage_time_txt);
				holder.message_userImage = (ImageView) convertView.findViewById(R.id.message_left_userImage);
				holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.message_left_layout);
				holder.message_image = (ImageView) convertView.findViewById(R.id.message_left_image);
				
			}else if(type == TYPE_FROM_ME){
				convertView = mInflater.inflate(R.layout.message_right_item, null);
				holder.message_userMessage_txt = (TextView) convertView.findViewById(R.id.message_right_userMessage_txt);
				holder.message_userMessage_time_txt = (TextView) convertView.findViewById(R.id.message_right_userMessage_time_txt);
				holder.message_userImage = (ImageView) convertView.findViewById(R.id.message_right_userImage);
				holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.message_right_layout);
				holder.message_image = (ImageView) convertView.findViewById(R.id.message_right_image);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// These values are reapplied on every bind because a recycled view still carries the
		// previous row's text, sizes and listener.
		holder.message_userMessage_txt.setOnLongClickListener(this);
		holder.message_userMessage_txt.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		holder.message_userMessage_time_txt.setTextSize(TextSizeManager.getInstance().getTextSize(6));
		holder.message_userMessage_txt.setText(data.get(position).content);
		holder.message_userMessage_time_txt.setText(TimeUtils.timeFromNowWithStringTime(data.get(position).send_time));
		// The default face is set first so a recycled row never shows the previous sender's avatar
		// while the new one loads or when imgPath is empty.
		holder.message_userImage.setImageDrawable(contextRef.get().getResources().getDrawable(R.mipmap.face130));
		
		if(data.get(position).imgPath != null && !data.get(position).imgPath.equalsIgnoreCase("")){
			String url = AvatarUrl.avatarUrlBuild(data.get(position).imgPath, 131, 131,70,"jpg");
			// Avatars are cached on disk but not in memory and drawn through
			// RoundedBitmapDisplayer(90).
			DisplayImageOptions options = new DisplayImageOptions.Builder()
	        .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
	        .displayer(new RoundedBitmapDisplayer(90)).build();
			ImageLoader.getInstance().displayImage(url, holder.message_userImage, options);
		}
		
		final ContentAttach contentAttach = exchangePic(data.get(position));
		if(contentAttach != null && contentAttach.files != null && contentAttach.files.size() > 0){
			holder.message_image.setVisibility(View.VISIBLE);
			
			try {
				// Sizes the picture view from the dimensions encoded in the URL before loading, so
				// the row has its final height before the bitmap arrives.
				String[] sizeArray = splitURl(contentAttach.files.get(0).url);
				if(sizeArray != null && sizeArray.length == 2){
					LinearLayout.LayoutParams tempLayoutParams = (LinearLayout.LayoutParams) holder.message_image.getLayoutParams();
					tempLayoutParams.width = Integer.parseInt(sizeArray[0]);
					tempLayoutParams.height = Integer.parseInt(sizeArray[1]);
					
					// Example: with ScreenSize.scale 2.0 and a 1200x600 picture, size is 1200,
					// above 800, so scale is 800 / 1200 ≈ 0.667, giving width 800 and height 400;
					// a 600x300 picture keeps its size.
					float size = (float) (tempLayoutParams.width > tempLayoutParams.height ? tempLayoutParams.width : tempLayoutParams.height);
					
					if(size > 400.0 * ScreenSize.scale){
						float scale = (float) (ScreenSize.scale * 400.0 / size);
						
						if(tempLayoutParams.width > tempLayoutParams.height ){
							tempLayoutParams.width = (int) (400.0 * ScreenSize.scale);
							tempLayoutParams.height = (int) (tempLayoutParams.height * scale);
						}else{
							tempLayoutParams.height = (int) (400.0 * ScreenSize.scale);
							tempLayoutParams.width = (int) (tempLayoutParams.width * scale);
						}
						holder.message_image.setLayoutParams(tempLayoutParams);
					}else{
						holder.message_image.setLayoutParams(tempLayoutParams);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			// Every callback but completion shows the grey placeholder, so a recycled view never
			// keeps the previous row's picture while loading, after a failure or after a cancel.
			ImageLoader.getInstance().displayImage(contentAttach.files.get(0).url, holder.message_image, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					try {
						((ImageView)view).setImageResource(R.mipmap.pic_defaultgrey);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					try {
						((ImageView)view).setImageResource(R.mipmap.pic_defaultgrey);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if(loadedImage != null && view != null){
						try {
							// The bitmap gets the same cap of 400 * ScreenSize.scale on its longer
							// side, e.g. a 1600 px wide bitmap at scale 2.0 goes to
							// BitmapScale.scale with factor 800 / 1600 = 0.5.
							float size = (float) (loadedImage.getWidth() > loadedImage.getHeight() ? loadedImage.getWidth() : loadedImage.getHeight());
							
							if(size > ScreenSize.scale * 400.0){
								Bitmap bitmap = BitmapScale.scale(loadedImage, (float) (ScreenSize.scale * 400.0) / size);
								((ImageView)view).setImageBitmap(bitmap);
							}else{
								((ImageView)view).setImageBitmap(loadedImage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					try {
						((ImageView)view).setImageResource(R.mipmap.pic_defaultgrey);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}});
			
			// A new listener per bind captures this row's attachment, replacing the one left from
			// the view's previous row.
			holder.message_image.setOnClickListener(new MyClickListener(contentAttach));
		}else{
			// GONE rather than INVISIBLE so rows without pictures take no space.
			holder.message_image.setVisibility(View.GONE);
		}
		
		long s2 = System.currentTimeMillis() - s1;
		return convertView;
	}
	
	class MyClickListener implements View.OnClickListener{

		private ContentAttach contentAttach;
		
		public MyClickListener(ContentAttach contentAttach){
			this.contentAttach = contentAttach;
		}
		@Override
		public void onClick(View v) {
			// Opens the pager over all collected picture URLs, starting at the entry matching this
			// attachment's first file.
			ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
			Bundle args = new Bundle();
			int selection = getPosition(contentAttach.files.get(0).url);
			args.putInt("image_index", selection);
			args.putSerializable("image_urls", imageOptions); 
			imagePagerFragment.setArguments(args);
			((NavigateCallback)contextRef.get()).pushFragment(imagePagerFragment,"照片");
		}
		
	}
	
	/**
	 * Stored in the row view's tag so binding a recycled row reuses these references instead of
	 * calling findViewById; the same fields serve both layouts.
	 */
	public static class ViewHolder {
		
		public TextView message_userMessage_txt;
		public TextView message_userMessage_time_txt;
		
		public ImageView message_userImage;
		public ImageView message_image;
		public LinearLayout messageLayout;
		
	}
	
	// Reads the "WIDTHxHEIGHT" part that follows the last "_" before the file extension
	public String[] splitURl(String s){
		String[] sizeArray = null;
		
		try {
			// Example: "pic_640x480.jpg" splits into "pic_640x480" and "jpg", the last underscore
			// part is "640x480", and the result is "640" and "480"; a string without a dot throws
			// inside the try and null is returned.
			String[] urlArray = s.split("\\.");
			String[] sizeArea = urlArray[urlArray.length - 2].split("_");
			sizeArray = sizeArea[sizeArea.length - 1].split("x");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sizeArray;
	}
	
	
	
	public int getPosition(String s){
		// Stays 0 when nothing matches, so the pager then opens on its first picture; matching
		// ignores case and the first equal URL wins when a URL repeats.
		int selection = 0;
		try {
			for(int i = 0; i < imageOptions.size(); i++){
				if(imageOptions.get(i).url.equalsIgnoreCase(s)){
					selection = i;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selection;
	}
	
	
	public ContentAttach exchangePic(PrivateMessage privateMessage){
		// Starts from an attachment with an empty file list, which is returned when contentAttach
		// is null, empty or fails to parse; each call parses afresh, and getView calls it on every
		// bind.
		ContentAttach contentAttach = new ContentAttach("", new ArrayList<>());
		
		if(privateMessage.contentAttach != null && !privateMessage.contentAttach.equalsIgnoreCase("")){
			Type listType = new TypeToken<ContentAttach>(){}.getType();
			try {
				GsonBuilder gb = new GsonBuilder();
				Gson gson=gb.create();
				contentAttach = gson.fromJson(privateMessage.contentAttach, listType);
			} catch (Exception e) {
				// malformed attachment JSON: keep the empty attachment
			}
				
		}
		return contentAttach;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public boolean hasStableIds() {
		// Holds only while each message_id is unique within data.
		return true;
	}

	@Override
	public boolean isEmpty() {
		return data.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int i) {
		return true;
	}

	@Override
	public boolean onLongClick(final View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get());
		builder.setTitle("操作")
				   .setNegativeButton("取消", null);
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int id) {  
                dialog.dismiss();
            }  
        }); 
		
		builder.setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {  
			  @Override  
          public void onClick(DialogInterface dialog, int which) {  
			      if(!((TextView)v).getText().toString().equalsIgnoreCase("")){
			    	  ((SystemCopyCallback)contextRef.get()).systemCopy(((TextView)v).getText().toString(), contextRef.get());
			      }
			      dialog.dismiss();
              }  
        }); 
		
		AlertDialog dialog = builder.create();  
		
		if(!dialog.isShowing()){
			dialog.show();
		}
		
		return false;
	}
	
	
}
