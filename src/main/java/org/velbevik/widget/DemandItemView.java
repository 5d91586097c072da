/*
 * A list row that shows one audio item: an avatar loaded through ImageLoader, a one-line title, a
 * one-line text built from the item's musicTime, a play/pause button and a divider at the bottom.
 * setAudio fills the children from an AudioListItem or clears them for null, and setplaying only
 * swaps the button icon. onMeasure scales a fixed 840 by 175 template to whatever size the parent
 * passes and measures each child from its scaled child template. onLayout then places the children
 * from those same templates, so a measure pass must come before layout.
 */
package org.velbevik.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.AudioListItem;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.TimeUtils;

public class DemandItemView extends ViewGroup
{
	private ImageView avatarView;
	private TextView timeTextView;
	private TextView introTextView;
	/**
	 * Public so an owning view can attach its own click listener. DemandTopicItemView does this
	 * for both of its rows.
	 */
	public ImageView playButton;
	private View lineView;
    /**
     * The item from the last setAudio call, which may be null.
     */
    private AudioListItem mAudioListItem;
	// 布局模版
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(840, 175, 840, 175, 0, 0, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	/**
	 * Child templates take width, height, left and top in the parent's 840 by 175 units. For
	 * example, the divider at top 173 with height 2 ends exactly on the 175 bottom edge.
	 */
	private ViewLayout avatarLayout = standardLayout.createChildLT(121, 121, 1, 26, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout demandIntroLayout = standardLayout.createChildLT(525, 50, 156, 37, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout timeLayout = standardLayout.createChildLT(525, 50, 156, 91, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout playLayout = standardLayout.createChildLT(100, 100, 734, 37, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout lineLayout = standardLayout.createChildLT(840, 2, 0, 173, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	public DemandItemView(Context context)
	{
		super(context);
		avatarView = new ImageView(context);
		// The default avatar stays visible until setAudio gets a non-null item and its image load
		// completes.
		avatarView.setImageResource(R.mipmap.ic_program_avatar_default);
		avatarView.setScaleType(ScaleType.CENTER_CROP);
		addView(avatarView);
		timeTextView = new TextView(context);
		timeTextView.setTextColor(getResources().getColor(R.color.new_grey));
		timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_12));
		timeTextView.setIncludeFontPadding(false);
		timeTextView.setGravity(Gravity.CENTER_VERTICAL);
		// Both text rows are limited to a single line and cut with an ellipsis at the end, so they
		// fit their 50-unit-high templates.
		timeTextView.setMaxLines(1);
		timeTextView.setEllipsize(TruncateAt.END);
		addView(timeTextView);		
		introTextView = new TextView(context);
		introTextView.setTextColor(getResources().getColor(R.color.new_black));
		introTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_12));
		introTextView.setIncludeFontPadding(false);
		introTextView.setGravity(Gravity.CENTER_VERTICAL);
		introTextView.setMaxLines(1);
		introTextView.setEllipsize(TruncateAt.END);
		addView(introTextView);		
		playButton = new ImageView(context);
		playButton.setImageResource(R.mipmap.ic_btn_play_ctrl);
		playButton.setScaleType(ScaleType.CENTER_CROP);
		addView(playButton);		
		lineView = new View(context);
		lineView.setBackgroundColor(getResources().getColor(R.color.bottom_name_color));
		addView(lineView);				
	}
	/**
	  * @Description : 判断此条需要当前是否在播放中
	  * @param isPlaying
	  */
	public void setplaying(boolean isPlaying)
	{
		// Changes only the icon. Playback itself is driven elsewhere through the owner's listener.
		if(isPlaying)
		{
			playButton.setImageResource(R.mipmap.ic_btn_pause_ctrl);
		}
		else
		{
			playButton.setImageResource(R.mipmap.ic_btn_play_ctrl);
		}
	}
	
	public void setAudio(AudioListItem audioListItem)
	{
		this.mAudioListItem=audioListItem;
		if (audioListItem == null)
		{
		    // Cancelling the pending load keeps an image requested for a previous item from
		    // landing on this reused view after it is reset to the default avatar.
		    ImageLoader.getInstance().cancelDisplayTask(avatarView);
		    avatarView.setImageResource(R.mipmap.ic_program_avatar_default);
			introTextView.setText("");
			timeTextView.setText("");
		}
		else
		{
		    // The request is for 121 by 121, the same design size as avatarLayout.
		    String avatar = AvatarUrl.avatarUrlBuild(mAudioListItem.imgPath, 121, 121, NetCheck.PIC_SIZE_WIFI, "jpg");
		    ImageLoader.getInstance().displayImage(avatar, avatarView);
		
			// Each <em> tag becomes a red font tag, so "a <em>b</em>" renders with b in red. A
			// null musicName shows empty text.
			introTextView.setText(mAudioListItem.musicName == null ? "" : Html.fromHtml(mAudioListItem.musicName.replaceAll("<em>", "<font color=\"red\">").replaceAll("</em>", "</font>")));
			timeTextView.setText(TimeUtils.exChangeTime(audioListItem.musicTime));
		}
	}
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Only the sizes of the specs are used and their modes are ignored, so this row always
		// fills exactly what the parent offers.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(widthSize, heightSize);
		standardLayout.scaleChildLayouts(avatarLayout, demandIntroLayout, timeLayout, playLayout, lineLayout);
		avatarLayout.measureView(avatarView);
		demandIntroLayout.measureView(introTextView);
		timeLayout.measureView(timeTextView);
		playLayout.measureView(playButton);
		lineLayout.measureView(lineView);
		// The reported size comes from the scaled template, not from the children.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{		
		// Children are repositioned only when this view's own bounds change.
		if (changed)
		{		
			this.timeLayout.layoutView(this.timeTextView);
			this.avatarLayout.layoutView(this.avatarView);
			this.lineLayout.layoutView(this.lineView);
			this.demandIntroLayout.layoutView(this.introTextView);
			this.playLayout.layoutView(this.playButton);
		}
	}
}
