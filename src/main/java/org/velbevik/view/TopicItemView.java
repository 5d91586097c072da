/*
 * Shows one topic as a card. setTopic copies a Topic into child text, icon, avatar and
 * picture-grid views, and onMeasure stacks them vertically from scaled ViewLayout slots: title,
 * content below it, grid below the content, and a footer row of counts, time, user name and avatar
 * below the grid. setTopic must run before the first measure, because onMeasure reads topic and,
 * while the grid is visible, contentAttach. Taps on the card, on blank grid space or on the user
 * name send an "onOpen" OpenEvent through the registered listener, while taps on a picture open an
 * ImagePagerFragment.
 */
package org.velbevik.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.adapter.HomeListPicAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.myview.HomePicGridView;
import org.velbevik.utils.TimeUtils;

public class TopicItemView extends ViewGroup implements View.OnClickListener, AdapterView.OnItemClickListener, HomePicGridView.OnTouchBlankPositionListener{
	private Topic topic;
	private ViewLayout standardLayout; 
	private ViewLayout bgLayout;
	private ViewLayout topicLayout;
	private ViewLayout contentLayout;
	private ViewLayout commentLayout;
	private ViewLayout viewLayout;
	private ViewLayout timeLayout;
	private ViewLayout topicStateLayout;
	private ViewLayout userNameLayout;
	private ViewLayout imageContainLayout;
	private ViewLayout avatarLayout;
	
	private  TopicItemBGView bgView;
	private  TextView topicView;
	private  TextView contentView;
	private StateView commentView;
	private StateView viewView;
	private StateView timeView;
	private ImageView topicStateView;
	private TextView userView;
	private ImageView avatarView;
	
	private  HomePicGridView gridView;
	private HomeListPicAdapter homeListPicAdapter;
	private EventListenerManager<OnOpenListener> listener;
	/**
	 * Parsed attachment of the current topic; onMeasure and onItemClick read its files only while
	 * the grid is visible.
	 */
	ContentAttach contentAttach;
	
	public TopicItemView(Context context) {
		super(context);
		
		standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 703, 1080, 703, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		
		bgLayout = standardLayout.createChildLT(1032, 680, 24, 22, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
		topicStateLayout = standardLayout.createChildLT(52, 52, 8, 14, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		topicLayout = standardLayout.createChildLT(966, 60, 57, 60, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		contentLayout = standardLayout.createChildLT(966, 90, 57, 135, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		imageContainLayout = standardLayout.createChildLT(880, 300, 58, 237, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);
		commentLayout = standardLayout.createChildLT(261, 40, 58, 626, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		viewLayout = standardLayout.createChildLT(261, 40, 200, 626, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		timeLayout = standardLayout.createChildLT(100, 40, 0, 626, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		userNameLayout = standardLayout.createChildLT(860, 60, 24, 575, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		avatarLayout = standardLayout.createChildLT(131, 131, 904, 550, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		
		// A tap not taken by a child reaches onClick with v equal to this and opens the topic.
		setOnClickListener(this);
		
		listener = new EventListenerManager<OnOpenListener>();
		homeListPicAdapter = new HomeListPicAdapter(context, 0);
		
		bgView = new TopicItemBGView(context);
		addView(bgView);
		
		topicStateView = new ImageView(context);
		topicStateView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(topicStateView);
		
		topicView = new TextView(context);
		topicView.setTextColor(context.getResources().getColor(R.color.topic_name_color));
		topicView.setIncludeFontPadding(false);
		topicView.setLineSpacing(0.0f, 1.1f);
		topicView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		topicView.setMaxLines(2);
		topicView.setEllipsize(TextUtils.TruncateAt.END);
		addView(topicView);
		
		contentView = new TextView(context);
		contentView.setTextColor(getResources().getColor(R.color.text_hint_color));
		contentView.setLineSpacing(0.0f, 1.1f);
		contentView.setIncludeFontPadding(false); 
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		contentView.setMaxLines(2);
		contentView.setEllipsize(TextUtils.TruncateAt.END);
		addView(contentView);
		
		
		gridView = new HomePicGridView(context);
		// Taps on the grid's empty area come back through onTouchBlankPosition, so they open the
		// topic like a tap on the card.
		gridView.setOnTouchBlankPositionListener(this);
		gridView.setNumColumns(3);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setAdapter(homeListPicAdapter);
		gridView.setOnItemClickListener(this);
		addView(gridView);
		
		
		commentView = new StateView(context);
		commentView.setViewTypes(3);
		addView(commentView);
		
		
		viewView = new StateView(context);
		viewView.setViewTypes(1);
		addView(viewView);
		
		
		timeView = new StateView(context);
		timeView.setViewTypes(5);
		addView(timeView);
		
		
		userView = new TextView(context);
		userView.setIncludeFontPadding(false);
		// The user name has its own click listener, so tapping it opens the user instead of the
		// topic.
		userView.setOnClickListener(this);
		userView.setLineSpacing(0.0f, 1.0f);
		userView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(userView);
		
		avatarView = new ImageView(context);
		// Placeholder avatar, kept when the user has no image path.
		avatarView.setImageResource(R.drawable.face130);
		avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(avatarView);
	}
	
	/**
	 * Removes every earlier listener first, so at most one OnOpenListener receives events.
	 */
	public void setEventListener(OnOpenListener listener){
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}
	
	public void setTopic(Topic topic){
		this.topic = topic;
		
		 
		// Cleared on every bind, so pictures from a previously bound topic never remain.
		homeListPicAdapter.removeAll();  
		
		// Reset before the optional load below, so an earlier avatar never stays when this topic
		// has no image path.
		avatarView.setImageResource(R.drawable.face130);
		if(this.topic.user!=null){ 
			String homeUserNamesStr=this.topic.user.username==null?"":this.topic.user.username;
			SpannableString homeUserNames = new SpannableString(String.format("%s", homeUserNamesStr, TimeUtils.timeFromNowWithStringTime(this.topic.postTime)));
			// Only the name characters are coloured; a null username gives an empty string and a
			// zero-length span.
			homeUserNames.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_username)), 0, homeUserNamesStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			userView .setText(homeUserNames);
			timeView.setText(5,  TimeUtils.timeFromNowWithStringTime(this.topic.postTime));
		}
		else{
			userView.setText("");
			timeView.setText(5, "");
		}
		
		if(topic.user!=null&&topic.user.imgPath!=null&&(!topic.user.imgPath.equalsIgnoreCase(""))){
			// Requested at 131 by 131, the avatar slot's base size, then rounded by the displayer
			// and cached on disk only.
			String avatar = AvatarUrl.avatarUrlBuild(topic.user.imgPath, 131, 131, 70, "jpg");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.considerExifParams(true).displayer(new RoundedBitmapDisplayer(90))
			.build();
			ImageLoader.getInstance().displayImage(avatar, avatarView,
					options);
		}
		
		
		commentView.setText(3, String.valueOf(topic.replyCount));
		viewView.setText(1, String.valueOf(topic.viewCount));
		
		topicView.setText(topic.subject==null?"":topic.subject);
		if(topic.content!=null&&!(topic.content.equalsIgnoreCase(""))){
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(topic.content);
		}
		else{
			contentView.setVisibility(View.GONE);
		}
		
		 
		
		// A nonzero loveState takes priority over top: loveState 1 with top 1 shows icon_live2,
		// and both at 0 clear the icon.
		if(topic.loveState!=0){
			topicStateView.setImageResource(R.drawable.icon_live2);
		}else if(topic.top!=0){
			topicStateView.setImageResource(R.drawable.icon_up2);
		}
		else{
			topicStateView.setImageResource(android.R.color.transparent);
		}
		
		// The grid is only considered for html content with a non-empty attachment string;
		// anything else hides it.
		if(!((topic.contentType.equals("html"))&&(!topic.contentAttach.equalsIgnoreCase("")))){
			gridView.setVisibility(View.GONE);
		}
		else{
			  Type type = new TypeToken<ContentAttach>(){}.getType();
			try{
				GsonBuilder gb = new GsonBuilder();
				Gson gsona = gb.create();
				contentAttach =gsona.fromJson(topic.contentAttach, type);
				}
			catch (Exception e) {
				// JSON that fails to parse becomes an empty attachment, which the check below then
				// hides.
				contentAttach=new ContentAttach("", new ArrayList<>());
				 
			}
			 // The grid is shown only for an attachment of type img with at least one file;
			 // otherwise contentAttach is replaced by an empty one.
			 if(!(contentAttach!=null&&"img".equals(contentAttach.t)&&(contentAttach.files!=null)&&contentAttach.files.size()>0)){
				 contentAttach = new ContentAttach("", new ArrayList<>());
				 gridView.setVisibility(View.GONE);
			 }
			 else{
				 homeListPicAdapter.setData(contentAttach.files);
					gridView.setVisibility(View.VISIBLE);
			 }
			
			
		}
		// Requesting layout makes the item measure again, so the new text and grid visibility
		// reach onMeasure.
		gridView.requestLayout();
		
		timeView.requestLayout();
		userView.requestLayout();
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		standardLayout.scaleToBounds(width, height).scaleChildLayouts(topicLayout,contentLayout, topicStateLayout, bgLayout,
				commentLayout, viewLayout, timeLayout, userNameLayout, avatarLayout,imageContainLayout);
		
		bgLayout.measureView(bgView);
		topicStateLayout.measureView(topicStateView);
		
		// Text sizes are read on every measure pass, so a TextSizeManager change shows on the next
		// layout. The title and content use pixel sizes; the user name uses TextView's default
		// scaled unit.
		topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(3));
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(5));
		
		userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		
		commentView.setTextSizeType(6);
		viewView.setTextSizeType(6);
		timeView.setTextSizeType(6);
		
		topicLayout.measureView(topicView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(topicView);
		contentLayout.measureView(contentView,MeasureSpec.EXACTLY, 0).saveMeasureHeight(contentView);
		// The content starts where the title's measured height ends, not at its fixed base offset.
		contentLayout.topOffset=topicLayout.heightOffset;
		// With empty content, the content slot is sized from its top to the title's bottom, so the
		// rows below close up on the title.
		if(topic.content==null||topic.content.equalsIgnoreCase("")){
			contentLayout.setRealHeight(topicLayout.getBottom()-contentLayout.getTop());
		}
		
		if(gridView.getVisibility()==View.VISIBLE){
			imageContainLayout.measureView(gridView);
			imageContainLayout.topOffset=contentLayout.topOffset+contentLayout.heightOffset;
			// With three columns, more than three files means a second row, so the full container
			// height is used instead of the measured one.
			if(contentAttach.files.size()>3){
				imageContainLayout.heightOffset=imageContainLayout.getHeight();
			}
		}
		else if(gridView.getVisibility()==View.GONE){
			// A hidden grid takes no height, so the footer follows the content directly.
			imageContainLayout.setRealHeight(0);
		}
		// The footer states are measured with their own slot specs and keep their measured size
		// for layout.
		commentLayout.measureView(commentView,commentLayout.getWidthMeasureSpec(0),commentLayout.getHeightMeasureSpec(0)).saveMeasureSize(commentView);
		viewLayout.measureView(viewView,viewLayout.getWidthMeasureSpec(0),viewLayout.getHeightMeasureSpec(0)).saveMeasureSize(viewView);
		timeLayout.measureView(timeView,timeLayout.getWidthMeasureSpec(0),timeLayout.getHeightMeasureSpec(0)).saveMeasureSize(timeView);
		userNameLayout.measureView(userView,MeasureSpec.EXACTLY, 0).saveMeasureSize(userView);
		
		avatarLayout.measureView(avatarView);
		
		// Right-aligns the time with the right edge of the user name slot.
		timeLayout.leftOffset=userNameLayout.getRight()-timeLayout.getWidthMeasureSpec(0);
		
		// All footer views share one top: content top plus content height plus grid height. For
		// example, offsets of 135, 90 and 300 put the footer at 525.
		commentLayout.topOffset=contentLayout.topOffset+contentLayout.heightOffset+imageContainLayout.heightOffset;
		viewLayout.topOffset=contentLayout.topOffset+contentLayout.heightOffset+imageContainLayout.heightOffset;
		timeLayout.topOffset=contentLayout.topOffset+contentLayout.heightOffset+imageContainLayout.heightOffset;
		userNameLayout.topOffset=contentLayout.topOffset+contentLayout.heightOffset+imageContainLayout.heightOffset;
		avatarLayout.topOffset=contentLayout.topOffset+contentLayout.heightOffset+imageContainLayout.heightOffset;
		
		// The item and its background end at the footer's top, so the measured height grows with
		// the content and pictures.
		standardLayout.heightOffset=contentLayout.topOffset+contentLayout.heightOffset+imageContainLayout.heightOffset;
		bgLayout.heightOffset=contentLayout.topOffset+contentLayout.heightOffset+imageContainLayout.heightOffset;
		
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are laid out on every pass, so a content change that keeps the same size
		// still places them from the latest measurement.
		bgLayout.layoutView(bgView);
		topicStateLayout.layoutView(topicStateView);
		topicLayout.layoutView(topicView);
		contentLayout.layoutView(contentView);
		commentLayout.layoutView(commentView);
		viewLayout.layoutView(viewView);
		timeLayout.layoutView(timeView);
		userNameLayout.layoutView(userView);
		avatarLayout.layoutView(avatarView);
		// The grid is placed even when hidden, since its slot then has zero height.
		imageContainLayout.layoutView(gridView);
	}

	@Override
	public void onClick(View v) {
         if(v==userView){
           if(listener != null && topic.user != null) {
				// The user name opens the user (type 3). Nothing is opened when the topic has
				// no user.
				listener.dispatchEvent("onOpen", new OpenEvent(this, 3, topic.user.userId, topic.user));
			}
         }
         else if(this==v){
         	if(listener != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(this, 5, topic.topicId, topic));
			}
         }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
         Bundle bundle = new Bundle();
         // The pager receives the tapped position and the full file list, so it opens at the
         // picture that was tapped.
         bundle.putInt("image_index", position);
         bundle.putSerializable("image_urls", contentAttach.files);
         // The hosting Context must implement NavigateCallback, or the cast below throws.
         imagePagerFragment.setArguments(bundle);
         ((NavigateCallback)getContext()).pushFragment(imagePagerFragment, "照片");
     
	}

	@Override
	public boolean onTouchBlankPosition() {
		if(listener != null) {
			listener.dispatchEvent("onOpen", new OpenEvent(this, 5, topic.topicId, topic));
		} 
		// Returns true in every case, marking the blank touch as handled.
		return true;
	}
}
