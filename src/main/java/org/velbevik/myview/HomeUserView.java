/*
 * Draws the header of a personal page in two states: a logged-out state with one download item and
 * a hint line, and a logged-in state with avatar, nickname and a two-by-two grid of counters. All
 * sizes are given in a 1080 by 512 design grid held by ViewLayout objects. onMeasure scales them
 * to the real width and height, measures each child and recentres the avatar row, and onLayout
 * then places the children from the same layouts. setUser switches between the states and fills
 * the counts, and taps on any part become OpenEvent codes sent to the single registered listener.
 */
package org.velbevik.myview;

import com.google.gson.Gson;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.velbevik.R;
import org.velbevik.db.DataBaseManager;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.User;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.MatcherPattern;

public class HomeUserView extends ViewGroup implements View.OnClickListener {

	/**
	 * Root layout in design units; every other layout comes from it or from userContainLayout, so
	 * all positions scale with whatever width onMeasure receives.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 512 * 1, 1080, 512, 0, 0, ViewLayout.CW);
	/**
	 * Row holding icon, name and arrow; its three children are created on this layout rather than
	 * on standardLayout, which is why onLayout passes both parents when placing them.
	 */
	private ViewLayout userContainLayout = standardLayout.createChildLT(1080, 200, 0, 48, ViewLayout.LEFT |ViewLayout.CW | ViewLayout.SLT);
	private ViewLayout userIconLayout = userContainLayout.createChildBaseV(200, 200, 393, 0.5f, -0.5f, ViewLayout.LEFT |ViewLayout.CW | ViewLayout.SLT);
	private ViewLayout userNameLayout = userContainLayout.createChildBaseV(300, 200, 623, 0.5f, -0.5f, ViewLayout.LEFT |ViewLayout.CW | ViewLayout.SLT);
	private ViewLayout userArrowLayout = userContainLayout.createChildBaseV(50, 50, 950, 0.5f, -0.5f, ViewLayout.LEFT |ViewLayout.CW | ViewLayout.SLT);
	/**
	 * The logged-out download item and the note share the lower band with the four-item grid
	 * below; setUser keeps only one of the two sets visible.
	 */
	private ViewLayout unloginDownloadLayout = standardLayout.createChildBaseH(528, 114, 275, 0.5f, -0.5f, ViewLayout.LT |ViewLayout.CW | ViewLayout.SLT);
	private ViewLayout noteLayout = standardLayout.createChildBaseH(1080, 112, 395, 0.5f, -0.5f, ViewLayout.LT |ViewLayout.CW | ViewLayout.SLT);
	/**
	 * The four counters form a grid of two columns at x 6 and 544 and two rows at y 271 and 390,
	 * each cell 528 by 110 design units.
	 */
	private ViewLayout myMessageLayout = standardLayout.createChildLT(528, 110, 6, 271, ViewLayout.LEFT |ViewLayout.CW | ViewLayout.SLT);
	private ViewLayout myDownLoadLayout  = standardLayout.createChildLT(528, 110, 544, 271, ViewLayout.LEFT |ViewLayout.CW | ViewLayout.SLT);
	private ViewLayout myTopicLayout = standardLayout.createChildLT(528, 110, 6, 390, ViewLayout.LEFT |ViewLayout.CW | ViewLayout.SLT);
	private ViewLayout myCommentLayout = standardLayout.createChildLT(528, 110, 544, 390, ViewLayout.LEFT |ViewLayout.CW | ViewLayout.SLT);

	public ImageView userIconView;
	public ImageView userArrowImageView;
	public TextView userNameView;
	private TextView noteView;
	public NewMyItemView myMessageItemView;
	public NewMyItemView myDownLoadItemView;
	public NewMyItemView myTopicItemView;
	public  NewMyItemView myReplyItemView;
	private  NewMyItemView undownLoadMyItemView;

	/**
	 * Holds the listener set through setEventListener and carries each OpenEvent from onClick to
	 * it.
	 */
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	public HomeUserView(Context context) {
		super(context);

		// The view listens to its own clicks, so a tap on an empty part of the background is
		// handled in onClick like the avatar row.
		setBackgroundResource(R.mipmap.my_bg);
		setOnClickListener(this);

		userIconView = new ImageView(context);
		userIconView.setOnClickListener(this);
		userIconView.setImageResource(R.mipmap.face200);
		addView(userIconView);

		userArrowImageView = new ImageView(context);
		userArrowImageView.setOnClickListener(this);
		userArrowImageView.setImageResource(R.mipmap.btn_rightarrow);
		addView(userArrowImageView);

		userNameView = new TextView(context);
		userNameView.setSingleLine();
		userNameView.setOnClickListener(this);
		userNameView.setIncludeFontPadding(false);
		userNameView.setPadding(0,0,0,0);
		userNameView.setEllipsize(TextUtils.TruncateAt.END);
		userNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Text size is read from TextSizeManager once, here in the constructor, so a later size
		// change does not reach the name while this view lives.
		userNameView.setTextSize(TextSizeManager.getInstance().getTextSize(0));
		userNameView.setTextColor(getResources().getColor(R.color.default_text_color));
		addView(userNameView);

		undownLoadMyItemView = new NewMyItemView(context);
		undownLoadMyItemView.setOnClickListener(this);
		// Created for the logged-out state; its last flag is true, while the four logged-in items
		// pass false.
		undownLoadMyItemView.setValue(R.mipmap.icon_mydownload2, getResources().getString(R.string.wodelixian), 0,true);
		addView(undownLoadMyItemView);

		noteView = new TextView(context);
		noteView.setText(getResources().getString(R.string.wodehint));
		noteView.setMaxLines(1);
		noteView.setIncludeFontPadding(false);
		noteView.setGravity(Gravity.CENTER);
		noteView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
		noteView.setTextColor(getResources().getColor(R.color.messsage_background));
		// Hidden until setUser(null) shows it for the logged-out state.
		noteView.setVisibility(GONE);
		addView(noteView);

		myMessageItemView = new NewMyItemView(context);
		myMessageItemView.setOnClickListener(this);
		myMessageItemView.setValue(R.mipmap.icon_mymail2, getResources().getString(R.string.wodesixin), 0,false);
		addView(myMessageItemView);

		myDownLoadItemView = new NewMyItemView(context);
		myDownLoadItemView.setOnClickListener(this);
		myDownLoadItemView.setValue(R.mipmap.icon_mydownload2, getResources().getString(R.string.wodelixian), 0,false);
		addView(myDownLoadItemView);

		myTopicItemView = new NewMyItemView(context);
		myTopicItemView.setOnClickListener(this);
		myTopicItemView.setValue(R.mipmap.icon_mytopic2, getResources().getString(R.string.wodefatie), 0,false);
		addView(myTopicItemView);

		myReplyItemView = new NewMyItemView(context);
		myReplyItemView.setOnClickListener(this);
		myReplyItemView.setValue(R.mipmap.icon_myjoin2, getResources().getString(R.string.wocanyude), 0,false);
		addView(myReplyItemView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Scaling must run before any measureView call, since each child's size is read from its
		// scaled layout; the root scales userContainLayout first, and that row then scales its own
		// three children.
		standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(userContainLayout, unloginDownloadLayout, myTopicLayout, myCommentLayout,
				myMessageLayout,myDownLoadLayout);
		userContainLayout.scaleChildLayouts(userArrowLayout, userNameLayout, userIconLayout);

		userIconLayout.measureView(userIconView);
		// The name is measured with an exact spec from its layout and its measured width is saved
		// back, so the centring below works with the width the name actually took.
		userNameLayout.measureView(userNameView, 0, MeasureSpec.EXACTLY).saveMeasureWidth(userNameView);
		userArrowLayout.measureView(userArrowImageView);
		// center icon, name and arrow as one row, keeping the original gap between them
		int puffer = (userNameLayout.getLeft() - userIconLayout.getRight());
		// Half of what remains after the three widths and two gaps becomes the left margin; for
		// example with widths 1080, 200, 300 and 50 and a gap of 30, (1080 - 200 - 300 - 50 - 60)
		// / 2 = 235.
		userIconLayout.leftMargin = (standardLayout
				.getWidthMeasureSpec(0)
				- userIconLayout.getWidthMeasureSpec(0)
				- userNameLayout.getWidthMeasureSpec(0)
				- userArrowLayout.getWidthMeasureSpec(0) - puffer * 2) / 2;

		// Name and arrow are chained off the icon's new right edge, so the icon's margin has to be
		// set first and the name's before the arrow's.
		userNameLayout.leftMargin = userIconLayout.getRight() + puffer;
		userArrowLayout.leftMargin = userNameLayout.getRight() + puffer;

		myMessageLayout.measureView(myMessageItemView);
		myTopicLayout.measureView(myTopicItemView);
		myCommentLayout.measureView(myReplyItemView);
		myDownLoadLayout.measureView(myDownLoadItemView);
		// noteLayout is not among the children scaled above, so it is scaled against the root here
		// before it is measured.
		noteLayout.scaleToBounds(standardLayout).measureView(noteView);
		unloginDownloadLayout.measureView(undownLoadMyItemView);

		// The view reports the scaled root size whatever the modes of the incoming measure specs
		// are.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The row's three children get userContainLayout and then standardLayout as their parent
		// chain; the other items are direct children of standardLayout and need none.
		userIconLayout.layoutView(userIconView, new ViewLayout[] {userContainLayout, standardLayout});
		userArrowLayout.layoutView(userArrowImageView, new ViewLayout[] {userContainLayout, standardLayout});
		userNameLayout.layoutView(userNameView, new ViewLayout[] {userContainLayout, standardLayout});
		unloginDownloadLayout.layoutView(undownLoadMyItemView);
		myMessageLayout.layoutView(myMessageItemView);
		myDownLoadLayout.layoutView(myDownLoadItemView);
		myTopicLayout.layoutView(myTopicItemView);
		myCommentLayout.layoutView(myReplyItemView);
		noteLayout.layoutView(noteView);
	}

	/**
	 * 设置头像
	 *
	 * @param user
	 *            用户信息
	 */
	public void setIcon(User user) {
		// A missing or empty path returns without touching the view, so whatever image it showed
		// before stays.
		if (user == null || user.imgPath == null || user.imgPath.equalsIgnoreCase(""))
			return;

		// The image is cached on disk only, not in memory, and drawn with corners rounded by 180
		// pixels.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();
		// Paths that MatcherPattern recognises are rebuilt by AvatarUrl into a 200 by 200 jpg
		// request; any other path is loaded as given.
		if (MatcherPattern.isOssImage(user.imgPath)) {
			String imgUrl = AvatarUrl.avatarUrlBuild(user.imgPath, 200, 200, 70,"jpg");
			ImageLoader.getInstance().displayImage(imgUrl, userIconView, options);
		} else {
			ImageLoader.getInstance().displayImage(user.imgPath, userIconView, options);
		}

	}

	/**
	 * The same unplayed-audio count from the database goes to the logged-out item for a null user
	 * and to the logged-in download item otherwise; any exception is caught and the old number
	 * stays.
	 */
	public void setDownLoadNumber(User user){
		try {
			if (user == null) {
				undownLoadMyItemView.setNumber(DataBaseManager.getInstance(getContext()).getUnplayedAudioNumber());
			} else {
				myDownLoadItemView.setNumber(DataBaseManager.getInstance(getContext()).getUnplayedAudioNumber());
			}
		}catch (Exception e){

		}
	}

	// The user centre's bean, as the older home list hands it.
	public void setUser(com.example.ajhttp.retrofit.module.user.bean.User user) {
		// The other bean is copied by serialising it to JSON with Gson and reading that JSON into
		// the local User, so only fields with matching JSON names carry over; null passes through
		// as the logged-out state.
		setUser(user == null ? null : new Gson().fromJson(new Gson().toJson(user), User.class));
	}

	public void setDownLoadNumber(com.example.ajhttp.retrofit.module.user.bean.User user) {
		setDownLoadNumber(user == null ? null : new Gson().fromJson(new Gson().toJson(user), User.class));
	}

	/**
	 * A null user shows the logged-out state: the four counters hide, the note and the logged-out
	 * download item show, and the default face and a login prompt replace icon and name.
	 */
	public void setUser(User user) {
		try {
			if (user == null) {

				myMessageItemView.setVisibility(View.GONE);
				myDownLoadItemView.setVisibility(View.GONE);
				myTopicItemView.setVisibility(View.GONE);
				myReplyItemView.setVisibility(View.GONE);
				noteView.setVisibility(View.VISIBLE);
				undownLoadMyItemView.setVisibility(View.VISIBLE);
				userIconView.setImageResource(R.mipmap.face200);
				userNameView.setText("登录/注册");
			} else {

				myMessageItemView.setVisibility(View.VISIBLE);
				myDownLoadItemView.setVisibility(View.VISIBLE);
				myTopicItemView.setVisibility(View.VISIBLE);
				myReplyItemView.setVisibility(View.VISIBLE);
				noteView.setVisibility(View.GONE);
				undownLoadMyItemView.setVisibility(View.GONE);
				// Missing statistics count as zero for each of the three counters.
				myMessageItemView.setNumber(user.userStatInfo == null ? 0 : user.userStatInfo.myPM);
				myTopicItemView.setNumber(user.userStatInfo == null ? 0 : user.userStatInfo.myPost);
				myReplyItemView.setNumber(user.userStatInfo == null ? 0 : user.userStatInfo.myJoin);
				// The nickname comes from UserCenter's current simple user, not from the user
				// passed in; a null nick clears the name.
				if(UserCenter.getInstance().getSimpleUser().nick != null){
					userNameView.setText(UserCenter.getInstance().getSimpleUser().nick);
				}else if(UserCenter.getInstance().getSimpleUser().nick == null){
					userNameView.setText("");
				}
				setIcon(user);
			}
			// Runs for both states after the visibility switch, so the count lands on whichever
			// download item is visible; exceptions here and above are caught and dropped.
			setDownLoadNumber(user);
		}catch (Exception e){

		}
	}

	/**
	 * Replaces any earlier listener, so events go to one listener at most.
	 */
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	@Override
	public void onClick(View v) {
		// The icon, the name, the arrow and the background of the whole view all open code 3.
		if(v== userIconView || v == userNameView || v == userArrowImageView || v == this){
			listener.dispatchEvent("onOpen", new OpenEvent(this, 3, 0L, null));
		}else if(v == myTopicItemView){
			listener.dispatchEvent("onOpen", new OpenEvent(this, 5, 0L, null));
		}else if(v == myReplyItemView){
			listener.dispatchEvent("onOpen", new OpenEvent(this, 6, 0L, null));
		}else if(v == myMessageItemView){
			listener.dispatchEvent("onOpen", new OpenEvent(this, 12, 0L, null));
		}else if(v == myDownLoadItemView || v == undownLoadMyItemView){
			listener.dispatchEvent("onOpen", new OpenEvent(this, 13, 0L, null));
		}
	}
}
