/*
 * Renders one topic row in a list: program avatar, program name, subject, a poster line colored in
 * segments, and an image toggle for topic reminders. setTopic fills the child views from a Topic
 * and works out the toggle state. onMeasure scales a fixed 1080×348 reference frame to the offered
 * size and measures each child into its scaled box, and onLayout places the children at those
 * boxes. Tapping the poster line sends an open event to the one registered listener. Tapping the
 * toggle sends a single remind request through DataManager, and the reply arrives in onRecvResult,
 * which flips the toggle.
 */
package org.velbevik.myview;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvofen.ajframe.view.AImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;

public class ReadTopicItemView extends ViewGroup implements View.OnClickListener, OnRecvResultListener{

	/**
	 * Reference frame for all child boxes below. Each child gives a width, height, left and top in
	 * this 1080-wide design space, and onMeasure rescales them all together.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 348, 1080, 348, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	
	private ViewLayout bgLayout = standardLayout.createChildLT(1054, 320, 13, 15, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
	private ViewLayout programAvatarLayout = standardLayout.createChildLT(155, 155, 60, 55, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout programNameLayout = standardLayout.createChildLT(780, 40, 250, 61, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout topicSubjectLayout = standardLayout.createChildLT(780, 50, 250, 103, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout userLayout = standardLayout.createChildLT(780, 40, 250, 165, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout spLineLayout = standardLayout.createChildLT(970, 1, 55, 255, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout checkLayout = standardLayout.createChildLT(210, 75, 52, 242, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	
	/**
	 * Holds at most one OnOpenListener at a time, because setEventListener clears it before adding
	 * a new one.
	 */
	private EventListenerManager<OnOpenListener> listener;
	private View bgView;
	private AImageView programAvatarView;
	private TextView programNameView;
	private TextView topicSubjectView;
	private TextView userView;
	private DashedLine spLineView;
	private Topic topic;
	private Context context;
	
	private ImageView noticeBtn;
	
	/**
	 * Token of the remind request still in flight, or null. setRemind starts no other request
	 * while it is set, and onRecvResult only handles replies that carry this token.
	 */
	private ResultToken rt;
	/**
	 * Topic the in-flight request was sent for. It is kept so a reply can still update that topic
	 * after setTopic has replaced this.topic.
	 */
	private Topic rtTopic;
	/**
	 * These are the values mTag takes: the action the next toggle tap will request, not the state
	 * now shown.
	 */
	private final static int OPEN_TOPIC_REMIND = 0;
	private final static int CLOSE_TOPIC_REMIND = 1;
	private int mTag;//0：关闭提醒，1：开启提醒
	/**
	 * Filter given to setTopic. A value of 1 hides the username, and the value is sent as the
	 * ttype parameter of the remind request.
	 */
	private int mFilter;
	
	public ReadTopicItemView(Context context) {
		super(context);
		
		this.context = context;
		listener = new EventListenerManager<OnOpenListener>();
		
		bgView = new View(context);
		bgView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_drawable_read));
		addView(bgView);
		
		programAvatarView = new AImageView(context);
		GenericDraweeHierarchy hierarchy = programAvatarView.getHierarchy();
		hierarchy.setPlaceholderImage(R.mipmap.ic_program_avatar_default);
		hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		hierarchy.setFailureImage(this.getResources().getDrawable(R.mipmap.ic_program_avatar_default));
		addView(programAvatarView);
		
		programNameView = new TextView(context);
		programNameView.setTextColor(context.getResources().getColor(R.color.activity_off_text_color));
		programNameView.setIncludeFontPadding(false);
		programNameView.setMaxLines(1);
		programNameView.setGravity(Gravity.TOP);
		programNameView.setEllipsize(TextUtils.TruncateAt.END);
		addView(programNameView);
		
		topicSubjectView = new TextView(context);
		topicSubjectView.setTextColor(context.getResources().getColor(R.color.color_text_brief));
		topicSubjectView.setIncludeFontPadding(false);
		topicSubjectView.setMaxLines(1);
		topicSubjectView.setEllipsize(TextUtils.TruncateAt.END);
		addView(topicSubjectView);
		
		userView = new TextView(context);
		userView.setIncludeFontPadding(false);
		userView.setOnClickListener(this);
		userView.setGravity(Gravity.BOTTOM);
		addView(userView);
		
		// Created hidden, but it still gets a box in onMeasure and onLayout.
		spLineView = new DashedLine(context);
		spLineView.setVisibility(View.GONE);
		addView(spLineView);
		
		noticeBtn = new ImageView(context);
		noticeBtn.setOnClickListener(this);
		addView(noticeBtn);
	}
	
	/**
	 * Replaces any earlier listener, so only the latest caller receives onOpen events.
	 */
	public void setEventListener(OnOpenListener listener){
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	/**
	 * Must run before any click, because onClick and setRemind read this.topic. Only resource
	 * lookup failures are caught, so any other exception from the topic's getters reaches the
	 * caller.
	 */
	public void setTopic(Topic topic, int filter){
		try {
			this.topic = topic;
			this.mFilter = filter;
			programAvatarView.setImageUrl(topic.getProgram().imgPath);
			programNameView.setText(topic.getProgram().name == null?"":topic.getProgram().name);
			topicSubjectView.setText(topic.getSubject() == null?"":topic.getSubject());
			
			if(this.topic.getUser() != null){
				String username;
				if(this.topic.getUser().username == null){
					username = "";
				}else if(filter == 1){
					username = "";
				}else{
					username = this.topic.getUser().username;
				}
				
				SpannableString userStr;
				// No name: the text is the three-character label, two spaces, then the relative
				// time. The label gets the info color, the first space gets no color, and the
				// second space plus the time get the brief color.
				if(username.equals("")){
					String topicText = String.format("发布于  %s"
							, TimeUtils.timeFromNowWithStringTime(this.topic.getPostTime()));
					userStr = new SpannableString(topicText);
					userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_info))
							, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_brief))
							, 4, userStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					String topicText = String.format("%s 发布于 %s"
							, username == null?"":username
									, TimeUtils.timeFromNowWithStringTime(this.topic.getPostTime()));
					// For a name of length n the spans are 0..n brief, n..n+4 info (the space plus
					// the three-character label) and n+4..end brief. For a 5-character name that
					// gives 0–5, 5–9 and 9–end.
					int start = 0;
					int end = username.length();
					userStr = new SpannableString(topicText);
					userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_brief))
							, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start += username.length();
					userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_info))
							, start, start + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					start += 4;
					userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_brief))
							, start, userStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				userView.setText(userStr);
			}else{
				userView.setText("");
			}
			
			// Remind status 0 shows the closed switch and sets the next tap to open. Any other
			// value shows the open switch and sets the next tap to close.
			if(topic.getRemindStatus() == 0){
				noticeBtn.setImageResource(R.mipmap.switch_notice_close);
				mTag = OPEN_TOPIC_REMIND;
			}else{
				noticeBtn.setImageResource(R.mipmap.switch_notice_open);
				mTag = CLOSE_TOPIC_REMIND;
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Reset so the row height comes only from scaling the reference frame to the parent's
		// size.
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(widthSize, heightSize)
		.scaleChildLayouts(bgLayout,programAvatarLayout, programNameLayout, topicSubjectLayout, userLayout, checkLayout);
		
		// Text sizes are set before measuring, so the measured heights of these text views reflect
		// them.
		programNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
        topicSubjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(3));
        userView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
        
        bgLayout.measureView(bgView);
        programAvatarLayout.measureView(programAvatarView);
        spLineLayout.measureView(spLineView);
        
        // The width is forced exactly to the scaled box, and the layout is then given the measured
        // view through saveMeasureHeight.
        programNameLayout.measureView(programNameView,MeasureSpec.EXACTLY,0).saveMeasureHeight(programNameView);
        topicSubjectLayout.measureView(topicSubjectView,MeasureSpec.EXACTLY,0).saveMeasureHeight(topicSubjectView);
        userLayout.measureView(userView,MeasureSpec.EXACTLY,0).saveMeasureHeight(userView);
        
        checkLayout.measureView(noticeBtn);
        
		// The row takes the scaled reference size, not a size built from its children.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child is placed at the box computed in the last onMeasure, so layout relies on
		// measure having run first.
		bgLayout.layoutView(bgView);
		programAvatarLayout.layoutView(programAvatarView);
		programNameLayout.layoutView(programNameView);
		topicSubjectLayout.layoutView(topicSubjectView);
		userLayout.layoutView(userView);
		spLineLayout.layoutView(spLineView);
		checkLayout.layoutView(noticeBtn);
	}

	/**
	 * Both userView and noticeBtn send their clicks here; clicks on any other view are ignored.
	 */
	@Override
	public void onClick(View v) {
		if(v == userView){
			// A topic without a user still shows an empty, clickable userView, so taps on it are
			// ignored.
			if(this.listener != null && this.topic.getUser() != null)
			this.listener.dispatchEvent("onOpen",new OpenEvent(this,3, this.topic.getUser().userId,this.topic.getUser()));
		}else if(v == noticeBtn){
			setRemind();
		}
	}
	
	/**
	 * Sends f=1 to turn reminders on when mTag is OPEN_TOPIC_REMIND and f=0 otherwise, with the
	 * topic id as t. A tap while a request is pending does nothing, so quick repeat taps cannot
	 * stack up conflicting requests.
	 */
	private void setRemind(){
		if(rt == null){
			HashMap<String,Object> map = new HashMap<String, Object>();
			map.put("t", this.topic.getTopicId());
			map.put("ttype", mFilter);
			if(mTag == OPEN_TOPIC_REMIND){
				map.put("f", 1);
			}else{
				map.put("f", 0);
			}
			rtTopic = this.topic;
			// The returned token is the one onRecvResult compares against; replies with any other
			// token are ignored.
			rt = DataManager.getInstance().getData("setting_topic_remind",this, map);
		}
	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		try {
			if (resultToken == rt){
				// Cleared first, so the next tap can send a new request whatever this reply says.
				rt = null;
				if(result.getSuccess()){
					// If the row now shows a different topic, only the original topic's status is
					// flipped and the visible switch is left alone.
					if(rtTopic != this.topic){
						rtTopic.setRemindStatus(rtTopic.getRemindStatus() == 0 ? 1 : 0);
					}else if(mTag == OPEN_TOPIC_REMIND){
						noticeBtn.setImageResource(R.mipmap.switch_notice_open);
						mTag = CLOSE_TOPIC_REMIND;
						this.topic.setRemindStatus(1);
					}else{
						noticeBtn.setImageResource(R.mipmap.switch_notice_close);
						mTag = OPEN_TOPIC_REMIND;
						this.topic.setRemindStatus(0);
					}
				}else{
					// On failure the reply's data, if present, is shown as a toast; otherwise a
					// fixed network message is shown.
					String dataStr = result.getData() == null?"网络在开小差(⊙o⊙)…":String.valueOf(result.getData());
					ToastUtil.showToast(context,dataStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
