/*
 * A topic card: a media icon, a title of up to four lines, up to two embedded DemandItemView audio
 * rows, and a bottom line with the user and time plus a program name, all drawn over a
 * DemandTopicItemBGView card. setTopic binds a Topic and shows zero, one or two audio rows
 * depending on the size of audioList, then calls setplayingDemand to sync the play icons.
 * onMeasure scales a 1080 by 732 template, moves lower parts down by the title's extra height, and
 * moves them up by the height of hidden rows, so the card grows or shrinks with its content.
 * Clicks on either play button, the card itself or the user/time text are sent as OpenEvents to a
 * single OnOpenListener.
 */
package org.velbevik.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.TimeUtils;

public class DemandTopicItemView extends ViewGroup implements View.OnClickListener
{
	private DemandTopicItemBGView bgView;
	private ImageView musicaIconImageView;//媒体类型图标
	private TextView  contentView;//节目标题
	private View  lineView;//中间线的View
	private DemandItemView firstDemandItemView;
	private DemandItemView secondDemandItemView;
	private TextView userTimeTextView;//用户--时间
	private TextView programNameTextView;//节目名称
	/**
	 * The last non-null topic passed to setTopic; onClick reads it. A click before any setTopic
	 * throws inside onClick and is only logged.
	 */
	private Topic topic;
	// 布局模版
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 732, 1080, 732, 0, 0, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	/**
	 * With left 18 and width 1044, the background leaves 18 units on each side of the 1080 width.
	 */
	private ViewLayout bgLayout = standardLayout.createChildLT(1044, 710, 18, 0, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout musicaIconLayout = standardLayout.createChildLT(90, 90, 70, 68, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout contentLayout = standardLayout.createChildLT(840, 90, 170, 78, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout lineLayout = standardLayout.createChildLT(840, 2, 170, 208, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	/**
	 * The first row starts at 210, right below the line (208 + 2). The second starts at 385 = 210
	 * + 175.
	 */
	private ViewLayout firstDemandLayout = standardLayout.createChildLT(840, 175, 170, 210, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout secondDemandLayout = standardLayout.createChildLT(840, 175, 170, 385, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	/**
	 * Both bottom texts sit at top 595. The program name starts at 610, which is 40 units past the
	 * user/time column's right edge (170 + 400).
	 */
	private ViewLayout userNameTimeLayout = standardLayout.createChildLT(400, 60, 170, 595, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout programNameLayout = standardLayout.createChildLT(400, 60, 610, 595, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	
	/**
	 * Holds at most one listener, because setEventListener clears the manager before adding.
	 */
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
	
	public DemandTopicItemView(Context context)
	{
		super(context);		
		// Makes the whole card clickable. onClick treats a click on the card as opening the topic.
		setOnClickListener(this);
		bgView = new DemandTopicItemBGView(context);
		addView(bgView);		
		musicaIconImageView = new ImageView(context);
		musicaIconImageView.setImageResource(R.mipmap.icon_media);
		musicaIconImageView.setScaleType(ScaleType.CENTER_CROP);
		addView(musicaIconImageView);		
		contentView = new TextView(context);
		contentView.setTextColor(getResources().getColor(R.color.text_colors2));
		contentView.setLineSpacing(0.0f, 1.1f);
		contentView.setIncludeFontPadding(false);
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		contentView.setMaxLines(4);
		contentView.setEllipsize(TruncateAt.END);
		addView(contentView);
		lineView = new View(context);
		lineView.setBackgroundColor(getResources().getColor(R.color.bottom_name_color));
		addView(lineView);	
		firstDemandItemView = new DemandItemView(context);
		// The card listens on each child's play button directly, since DemandItemView sets no
		// click listener of its own.
		firstDemandItemView.playButton.setOnClickListener(this);
		addView(firstDemandItemView);		
		secondDemandItemView = new DemandItemView(context);
		secondDemandItemView.playButton.setOnClickListener(this);
		addView(secondDemandItemView);					
		userTimeTextView = new TextView(context);
		userTimeTextView.setIncludeFontPadding(false);
		userTimeTextView.setOnClickListener(this);
        userTimeTextView.setLineSpacing(0.0f, 1.0f);
        userTimeTextView.setSingleLine();
        userTimeTextView.setMaxLines(1);
        userTimeTextView.setTextColor(getResources().getColor(R.color.text_hint_color));
        userTimeTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(userTimeTextView);
        programNameTextView = new TextView(context);
        programNameTextView.setIncludeFontPadding(false);
        programNameTextView.setSingleLine();
        programNameTextView.setMaxLines(1);
        programNameTextView.setTextColor(getResources().getColor(R.color.black));
        programNameTextView.setEllipsize(TruncateAt.END);
        programNameTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(programNameTextView);
        
	}	
	
	/**
	 * Replaces any earlier listener instead of adding to it.
	 */
	public void setEventListener(OnOpenListener listener)
	{
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}
	/**
     * @param topic 
	  * @Description : setplayingDemand(传入对象,设置播放)
	  */
	public void setplayingDemand(Topic topic)
	{
		try
		{
			// Only the first two entries are read. With a single entry, the second row is forced
			// to the play icon. The branches for two entries and for more than two behave the
			// same.
			if(topic!=null&&topic.audioList!=null&&topic.audioList.size()>0)
			{
				if(topic.audioList.size()==1)
				{
					firstDemandItemView.setplaying(topic.audioList.get(0).isPlaying);
					secondDemandItemView.setplaying(false);
				}
				else if(topic.audioList.size()==2)
				{
					firstDemandItemView.setplaying(topic.audioList.get(0).isPlaying);
					secondDemandItemView.setplaying(topic.audioList.get(1).isPlaying);
				}
				else if(topic.audioList.size()>2)
				{
					firstDemandItemView.setplaying(topic.audioList.get(0).isPlaying);
					secondDemandItemView.setplaying(topic.audioList.get(1).isPlaying);
				}
			}
			else
			{
				// A null topic or an empty list also hides both rows, which the other branches
				// never do.
				firstDemandItemView.setplaying(false);
				secondDemandItemView.setplaying(false);
				firstDemandItemView.setVisibility(View.GONE);
				secondDemandItemView.setVisibility(View.GONE);
			}
			
		}
    	
		catch(Exception e)
		{
			// Any exception leaves both rows hidden and showing the play icon.
			if(firstDemandItemView!=null&&secondDemandItemView!=null)
			{
				firstDemandItemView.setplaying(false);
				secondDemandItemView.setplaying(false);
				firstDemandItemView.setVisibility(View.GONE);
				secondDemandItemView.setVisibility(View.GONE);
			}
			
			e.printStackTrace();
		}
	}
	/**
	 * @param pmgPostion 节目位置
	 * @param ttp 音频位置
	 * @return
	 */
	public boolean getPlayPosition(Topic topic, int pmgPostion, int ttp)
	{
		
		boolean bPlay = false;
		if(topic!=null)
		{
			if(topic.audioList==null || topic.audioList.size()==0 )
			{
				
				bPlay = false;
			}
			else
			{
				if(topic.audioList.size() >= (pmgPostion+1) && topic.audioList.size() >= (ttp+1))
				{
					bPlay = topic.audioList.get(ttp).tindex==pmgPostion;
				}
				else
				{
					bPlay = false;
				}
			}
		}
		
		return bPlay;
	}
	/**
	 * A null topic returns at once and leaves the previous content on screen.
	 */
	public void setTopic(Topic topic)
	{
		if (topic!=null)
		{
			this.topic = topic;
		}
		else
		{
			return;
		}
		if (topic.subject == null)
		{
			contentView.setText("");
		}
		else
		{
			// Uses the same <em> to red font conversion as DemandItemView.
			contentView.setText(topic.subject == null ? "" : Html.fromHtml(topic.subject.replaceAll("<em>", "<font color=\"red\">").replaceAll("</em>", "</font>")));
		}
		
		// The visibilities set here are what onMeasure reads to collapse space for hidden rows.
		if (topic.audioList == null || topic.audioList.size() == 0)
		{
			firstDemandItemView.setVisibility(View.GONE);
			secondDemandItemView.setVisibility(View.GONE);
		}
		else if (topic.audioList!=null&&topic.audioList.size()==1)
		{
			firstDemandItemView.setVisibility(View.VISIBLE);
			secondDemandItemView.setVisibility(View.GONE);
			// With one entry, the second row keeps its old data but stays hidden.
			firstDemandItemView.setAudio(topic.audioList.get(0));
		}
		else if (topic.audioList!=null&&topic.audioList.size()>=2)
		{
			firstDemandItemView.setVisibility(View.VISIBLE);
			secondDemandItemView.setVisibility(View.VISIBLE);
			firstDemandItemView.setAudio(topic.audioList.get(0));
			secondDemandItemView.setAudio(topic.audioList.get(1));
		}
		// The text is the username, a "\b" character, then the post time relative to now.
		// topic.user must not be null, or this line throws out of setTopic.
		String userTimeStr = (topic.user.username == null ? "" : topic.user.username) + "\b" + TimeUtils.timeFromNowWithStringTime(topic.postTime);
		SpannableString userTimeSpann = new SpannableString(userTimeStr);
		// Colors only the username. For example, "abc" colors characters 0 to 3, while a null
		// username gives an empty 0-to-0 span.
		userTimeSpann.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_username)), 0, topic.user.username == null ? 0 : topic.user.username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		userTimeTextView.setText(userTimeSpann);
		if(topic.name!=null)
		{
			programNameTextView.setText(topic.name);
		}
		else
		{
			programNameTextView.setText("");
		}
		setplayingDemand(topic);
	}
	
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(widthSize, heightSize);
		standardLayout.scaleChildLayouts(bgLayout, musicaIconLayout, contentLayout, lineLayout,firstDemandLayout,secondDemandLayout,
				programNameLayout, userNameTimeLayout);
		bgLayout.measureView(bgView);
		// Text sizes are reapplied on every measure from TextSizeManager levels 3 and 5, so a
		// changed setting shows up on the next measure pass.
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeManager.getInstance().getTextSizePX(3));
		userTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeManager.getInstance().getTextSizePX(5));
		programNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSizeManager.getInstance().getTextSizePX(5));
		musicaIconLayout.measureView(musicaIconImageView);
		// The title is measured at the exact template width with mode 0 (UNSPECIFIED) for height.
		// saveMeasureHeight is followed by reads of contentLayout.heightOffset below.
		contentLayout.measureView(contentView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(contentView);
		lineLayout.measureView(lineView);
		firstDemandLayout.measureView(firstDemandItemView);
		secondDemandLayout.measureView(secondDemandItemView);
		// 音频条目随标题的额外高度下移
		firstDemandLayout.topOffset=contentLayout.heightOffset;
		secondDemandLayout.topOffset=contentLayout.heightOffset;
		// A negative shift for hidden rows. For example, with both rows gone and rows 175 units
		// high, it is -350, so the bottom texts move up and the card shrinks by two rows.
		int heightOffset=0;
		if(firstDemandItemView.getVisibility()==View.GONE)
		{
			heightOffset=-firstDemandLayout.getHeight()*2;
			// Zeroing the real heights collapses the hidden rows' templates as well.
			firstDemandLayout.setRealHeight(0);
			secondDemandLayout.setRealHeight(0);
		}
		else if(firstDemandItemView.getVisibility()==View.VISIBLE&&secondDemandItemView.getVisibility()==View.GONE)
		{
			heightOffset=-firstDemandLayout.getHeight();
			secondDemandLayout.setRealHeight(0);
		}
		else if(firstDemandItemView.getVisibility()==View.VISIBLE&&secondDemandItemView.getVisibility()==View.VISIBLE)
		{
			heightOffset=0;

		}
		// The divider follows the title growth only and is never moved by hidden rows.
		lineLayout.topOffset=contentLayout.heightOffset;
		// Height equals template plus title growth plus row shift. For example, a title growing 40
		// with one row hidden gives 40 - 175 = -135, so 732 becomes 597 design units.
		standardLayout.heightOffset=contentLayout.heightOffset+heightOffset;
		bgLayout.heightOffset=contentLayout.heightOffset+heightOffset;
		programNameLayout.topOffset=contentLayout.heightOffset+heightOffset;
		userNameTimeLayout.topOffset=contentLayout.heightOffset+heightOffset;
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{		
		{
			// Every child is laid out on each pass, regardless of changed, because the offsets
			// vary with content.
			this.bgLayout.layoutView(this.bgView);
			this.musicaIconLayout.layoutView(this.musicaIconImageView);
			this.contentLayout.layoutView(this.contentView);
			this.lineLayout.layoutView(this.lineView);
			this.firstDemandLayout.layoutView(this.firstDemandItemView);
			this.secondDemandLayout.layoutView(this.secondDemandItemView);
			this.userNameTimeLayout.layoutView(this.userTimeTextView);
			this.programNameLayout.layoutView(this.programNameTextView);			
		}
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// The play buttons send type 1 with the tindex of entry 0 or entry 1. The card and the
			// user/time text send type 5 with topicId. A null topic or a short list throws and is
			// only logged.
			if(v==this.firstDemandItemView.playButton)
			{
				if(listener!=null)
				{
					listener.dispatchEvent("onOpen", new OpenEvent(this, 1, topic.audioList.get(0).tindex,topic));
				}
			}
			else if(v==this.secondDemandItemView.playButton)
			{
				if(listener!=null)
				{
					listener.dispatchEvent("onOpen", new OpenEvent(this, 1, topic.audioList.get(1).tindex,topic));
				}
				
			}
			else if(v==this || v==this.userTimeTextView)
			{
				if(listener!=null)
				{
					listener.dispatchEvent("onOpen", new OpenEvent(this, 5, topic.topicId,topic));
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
