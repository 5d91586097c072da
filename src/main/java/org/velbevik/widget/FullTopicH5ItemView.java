/*
 * Shows one topic's detail header: an HTML body inside an embedded Cordova web view, plus the
 * author's avatar, name and rank, badges, view and reply counts, a lock marker, an activity
 * countdown, and a row of four action buttons. The constructor builds child layouts on a 1080×964
 * design frame and adds the views. initWebView then sets up Cordova, copies login cookies and tags
 * the user agent. setTopic fills the views, writes the decoded HTML to a local file and loads it.
 * onMeasure rescales the frame and pushes every row below the web view down by its measured
 * height, and onLayout places each view by its layout. Taps on the author area, and events passed
 * into onOpen, are re-sent through a single-listener EventListenerManager.
 */
package org.velbevik.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import cn.trinea.android.common.util.FileUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.cordova.plugin.BelnoroPlayer;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.ImageOptions;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.net.HTTPConnection;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.myview.ReplyHeaderItemView;
import org.velbevik.myview.lvcView;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.ResetContentAttach;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.PluginEntry;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * Registers itself as the click listener of clickView in the constructor, so onClick below
 * receives taps on the author area.
 */
public class FullTopicH5ItemView extends BaseFullTopicItemView {
	
	/**
	 * Parsed from the topic's contentAttach JSON in setTopic, and only for "html" topics. If
	 * parsing throws, it becomes an empty ContentAttach; for other topics it keeps its previous
	 * value.
	 */
	ContentAttach contentAttach;
	int praiseCount;
	/**
	 * The images found in the decoded HTML by ResetContentAttach.name. CordovaContext.onMessage
	 * reads this list to open the image pager. It stays null until a topic that has a name has
	 * been loaded.
	 */
	ArrayList<ImageOptions> strings;
	/**
	 * The last non-null topic given to setTopic. onMeasure reads it to choose offsets and widths,
	 * and onClick reads its user; it is null before the first setTopic.
	 */
	private Topic topic;
    /**
     * The root design frame, 1080 units wide and 964 tall. Every child layout is created relative
     * to it, and onMeasure scales them all to the real width and height. Its heightOffset later
     * adds the web content's height to the total.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 964, 1080, 964, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private ViewLayout secondTopicStateLayout;
    
    private ViewLayout topicStateLayout;
    
    private ViewLayout timeLeftLayout;

    private ViewLayout subjectLayout;
    
    private ViewLayout contentLayout;
    
    private ViewLayout userNameLayout;
    
    private ViewLayout userLevelLayout;

    private ViewLayout timeLayout;
    
    private ViewLayout lockLayout;
    
    private ViewLayout viewLineLayout;
    private ViewLayout commentLineLayout;
    private ViewLayout praiseLineLayout;

    private ViewLayout viewLayout;
    private ViewLayout commentLayout;
    private ViewLayout praiseLayout;
    
    /**
     * The tappable area over the author block. onMeasure sets its width to the wider of the name
     * and time texts.
     */
    private ViewLayout clickLayout;
    
	private ViewLayout userIconLayout;
	
	private ViewLayout userIdentificationLayout;
	
	/**
	 * The background strip behind the four action buttons. Like them, it starts at design y 837
	 * and is shifted down by the content height.
	 */
	private ViewLayout containLayout;
    
    private ViewLayout orderLayout;
    
    private ViewLayout dianzanLayout;
    
    private ViewLayout refreshLayout;
    
    private ViewLayout reportLayout;
    
    private ViewLayout firstDivideLineLayout;
    
    private ViewLayout secondDivideLineLayout;
    
    private ViewLayout thirdDivideLineLayout;
    
    /**
     * Set only when the context is an Activity. initWebView, loadConfig and CordovaContext all use
     * it, so any other context leaves it null.
     */
    private Activity activity;
    
    /**
     * Holds the open listener. setEventListener clears it first, so at most one listener is
     * registered after that call.
     */
    private EventListenerManager<OnOpenListener> listener;
    private View clickView;
    
    private ImageView topicStateView;
    
    private ImageView secondTopicStateView;
    
    private TextView subjectView;
    
    private TextView timeLeftTextView;
    
    private ImageView userIconView;
    
    private ImageView userIdentificationView;
    
    private TextView userView;
    
    private ImageView userLevelImageview;
    
    private TextView timestateView;
    
    public lvcView lockView;
    public lvcView viewView;
    public lvcView commentView;
    
    private View viewLineView;
    private View commentLineView;
    private View praiseLineView;
    
    private View containView;
    
    private View firstDivideLineView;
    
    private View secondDivideLineView;
    
    private View thirdDivideLineView;
    
	/**
	 * Creates all layouts before any view, because onMeasure and onLayout need every layout in
	 * place. The order of addView calls sets the drawing order: clickView is added first, so it
	 * draws beneath the views placed over its area.
	 */
	public FullTopicH5ItemView(Context context) {
		super(context);
		if (context instanceof Activity) {
			activity = (Activity)context;
		}
		// Arguments are width, height, left and top in design units of the 1080-wide frame. For
		// example, the action cells below are 264 wide at left 0, 272, 544 and 816, with 8-wide
		// dividers at 270, 540 and 810.
		secondTopicStateLayout = standardLayout.createChildLT(192, 72, 5, 5, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
		topicStateLayout = standardLayout.createChildLT(62, 62, 5, 5, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		timeLeftLayout = standardLayout.createChildLT(280, 55, 800, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		subjectLayout = standardLayout.createChildLT(960, 55, 60, 75, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		contentLayout = standardLayout.createChildLT(1080, 420, 0, 180, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		// Unlike most siblings, the name and time layouts use the right-top flags, and they keep a
		// negative left value.
		userNameLayout = standardLayout.createChildLT(910, 50, -36, 687, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);
		userLevelLayout = standardLayout.createChildLT(95, 36, 0, 690, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		timeLayout = standardLayout.createChildLT(910, 40, -36, 737, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);
		lockLayout = standardLayout.createChildLT(100, 80, 460, 697, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		viewLineLayout = standardLayout.createChildLT(3, 77, 60, 700, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		commentLineLayout = standardLayout.createChildLT(3, 77, 210, 700, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		praiseLineLayout = standardLayout.createChildLT(3, 77, 360, 700, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		viewLayout = standardLayout.createChildLT(100, 80, 63, 697, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		commentLayout = standardLayout.createChildLT(100, 80, 213, 697, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		praiseLayout = standardLayout.createChildLT(100, 80, 363, 697, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		clickLayout = standardLayout.createChildBaseV(135, 111, 869, (float)0.753, (float)-0.5, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);
		userIconLayout = standardLayout.createChildBase(111, 111, (float)0.753, (float)-0.5, (float)0.88, (float)-0.5, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		userIdentificationLayout = standardLayout.createChildBase(194, 194, (float)0.753, (float)-0.5, (float)0.88, (float)-0.5, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		// Everything from design y 687 downward (name, counts, action row) gets the same topOffset
		// in onMeasure, so these rows move together below the web content.
		containLayout = standardLayout.createChildLT(1080, 130, 0, 837, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		orderLayout = standardLayout.createChildLT(264, 130, 0, 837, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		dianzanLayout = standardLayout.createChildLT(264, 130, 272, 837, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		refreshLayout = standardLayout.createChildLT(264, 130, 544, 837, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		reportLayout = standardLayout.createChildLT(264, 130, 816, 837, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		firstDivideLineLayout = standardLayout.createChildLT(8, 125, 270, 842, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		secondDivideLineLayout = standardLayout.createChildLT(8, 125, 540, 842, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		thirdDivideLineLayout = standardLayout.createChildLT(8, 125, 810, 842, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		listener = new EventListenerManager<OnOpenListener>();
		clickView = new View(context);
		clickView.setOnClickListener(this);
		addView(clickView);
		
		topicStateView = new ImageView(context);
		topicStateView.setScaleType(ScaleType.CENTER_CROP);
		addView(topicStateView);
		
		secondTopicStateView = new ImageView(context);
		secondTopicStateView.setScaleType(ScaleType.CENTER_CROP);
		addView(secondTopicStateView);
		
		subjectView = new TextView(context);
		subjectView.setTextColor(context.getResources().getColor(R.color.color_text_brief));
        // Line spacing of 18 design pixels, scaled by ScreenSize.scale so it matches the scaled
        // layout.
        subjectView.setLineSpacing((float)(18.0*ScreenSize.scale),(float)1.0);
        subjectView.getPaint().setFakeBoldText(true);
        subjectView.setIncludeFontPadding(false);
        subjectView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(subjectView);
        
      timeLeftTextView = new TextView(context);
      timeLeftTextView.setTextColor(context.getResources().getColor(R.color.messsage_background));
      timeLeftTextView.setSingleLine();
      timeLeftTextView.setBackgroundResource(R.mipmap.gift_time);
      timeLeftTextView.setGravity(Gravity.CENTER);
      // Hidden by default. setTopic shows it only for unlocked topics with an active or upcoming
      // activity.
      timeLeftTextView.setVisibility(View.GONE);
      addView(timeLeftTextView);
		
		// Called here so the web view's child sits between the subject and the author views. It
		// needs activity to be non-null.
		initWebView();
		
		userIconView = new ImageView(context);
		// Placeholder avatar. setTopic sets it again before each new load.
		userIconView.setImageResource(R.mipmap.face130);
		userIconView.setScaleType(ScaleType.CENTER_CROP);
		addView(userIconView);
		
		userIdentificationView = new ImageView(context);
		userIdentificationView.setScaleType(ScaleType.CENTER_CROP);
		addView(userIdentificationView);
		
		userView = new TextView(context);
		userView.setIncludeFontPadding(false);
        userView.setLineSpacing(0,1);
        userView.setEllipsize(TruncateAt.END);
        userView.setTextColor(getResources().getColor(R.color.color_username));
        userView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(userView);
        
        userLevelImageview = new ImageView(context);
        userLevelImageview.setScaleType(ScaleType.CENTER_CROP);
		addView(userLevelImageview);
        
        timestateView = new TextView(context);
        timestateView.setEllipsize(TruncateAt.END);
        timestateView.setIncludeFontPadding(false);
        timestateView.setLineSpacing(0,1);
        timestateView.setTextColor(getResources().getColor(R.color.color_text_info));
        timestateView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(timestateView);
        
        lockView = new lvcView(context);
        lockView.setTypeAndValue(R.mipmap.icon_key, "已锁贴");
        // Hidden until setTopic sees a locked topic.
        lockView.setVisibility(View.GONE);
        addView(lockView);
        
        viewView = new lvcView(context);
        viewView.setType(R.mipmap.icon_view);
        addView(viewView);
        
        commentView = new lvcView(context);
        commentView.setType(R.mipmap.icon_reply);
        addView(commentView);
        
        praiseView = new lvcView(context);
        praiseView.setType(R.mipmap.sub_icon_prase_s);
        addView(praiseView);
        
        viewLineView = new View(context);
        viewLineView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
        addView(viewLineView);
        
        commentLineView = new View(context);
        commentLineView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
        addView(commentLineView);
        
        praiseLineView = new View(context);
        praiseLineView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
        addView(praiseLineView);
        
        containView = new View(context);
        containView.setBackgroundColor(getResources().getColor(R.color.f7f7f7));
        addView(containView);
        
        orderHeaderItemView = new ReplyHeaderItemView(context);
        orderHeaderItemView.setText("正序显示");
        orderHeaderItemView.setIcon(R.mipmap.btn_sort);
        addView(orderHeaderItemView);
        
        dianzanHeaderItemView = new ReplyHeaderItemView(context);
        dianzanHeaderItemView.setText("点赞");
        addView(dianzanHeaderItemView);
        
        refresHeaderItemView = new ReplyHeaderItemView(context);
        // The tab inside these labels spaces the two characters apart.
        refresHeaderItemView.setText("分\t享");
        refresHeaderItemView.setIcon(R.mipmap.btn_detailshare);
        addView(refresHeaderItemView);
        
        reportHeaderItemView = new ReplyHeaderItemView(context);
        reportHeaderItemView.setText("举\t报");
        reportHeaderItemView.setIcon(R.mipmap.btn_report);
        addView(reportHeaderItemView);
        
        firstDivideLineView = new View(context);
        firstDivideLineView.setBackgroundColor(getResources().getColor(R.color.default_text_color));
        addView(firstDivideLineView);
        
        secondDivideLineView = new View(context);
        secondDivideLineView.setBackgroundColor(getResources().getColor(R.color.default_text_color));
        addView(secondDivideLineView);
        
        thirdDivideLineView = new View(context);
        thirdDivideLineView.setBackgroundColor(getResources().getColor(R.color.default_text_color));
        addView(thirdDivideLineView);
	}
	
    @Override
    public void setAudioChanged(int position, int phid) {

    }

    @Override
    public void setAudioChanged(int phid) {

    }
	
    /**
     * Filled by loadConfig and initWebView. setTopic later overwrites launchUrl with the local
     * HTML file path.
     */
    protected CordovaContext cordovaInterface;
    protected CordovaPreferences preferences;
    protected String launchUrl;
    protected ArrayList<PluginEntry> pluginEntries;

    /**
     * The steps must run in this order. loadConfig has to come before createEngine, which reads
     * the preferences. init runs only on an engine that is not yet initialised. onCordovaInit
     * receives the plugin manager before any page loads. initUserAgent runs last because it needs
     * the engine's view.
     */
    public void initWebView() {
    	cordovaInterface = new CordovaContext(activity);
		loadConfig();
		webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(activity, preferences));
		if (!webView.isInitialized()) {
			webView.init(cordovaInterface, pluginEntries, preferences);
		}
		cordovaInterface.onCordovaInit(webView.getPluginManager());
		
		ICordovaCookieManager cookieManager = webView.getCookieManager();
		// Cookies are copied only for a logged-in user, and flush writes them to the cookie
		// manager's store.
		if (UserCenter.getInstance().isLogin()) {
			// resetCookieDomain returns "name=value;" pairs, so splitting on ";" gives one pair
			// per cookie. For example, "a=1;b=2;" gives ["a=1","b=2"], because String.split drops
			// the trailing empty string. Each pair is then set for both hosts.
			for (String cookie : this.resetCookieDomain(HTTPConnection.getCookie("cookie")).split(";")) {
				cookieManager.setCookie("a.sample-radio.example", cookie);
				cookieManager.setCookie("m.sample-radio.example", cookie);
			}
			cookieManager.flush();
		}
		// contentView is given the engine's view, which is also the view that contentLayout
		// measures and places.
		contentView = webView.getView();
		addView(webView.getView());
		initUserAgent();
	}
    
	/**
	 * Cordova's ConfigXmlParser reads the app's config.xml for preferences, the launch URL and
	 * plugin entries. The activity's intent extras are then attached as the preferences bundle, so
	 * the activity must have an intent.
	 */
	protected void loadConfig() {
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(activity);
		preferences = parser.getPreferences();
		preferences.setPreferencesBundle(activity.getIntent().getExtras());
		launchUrl = parser.getLaunchUrl();
		pluginEntries = parser.getPluginEntries();
	}
	
	/**
	 * Despite the name, this changes no domain. It only joins each cookie's name and value, so two
	 * cookies a=1 and b=2 give "a=1;b=2;". Every other cookie attribute is dropped, and a null
	 * store yields an empty string.
	 */
	public String resetCookieDomain(CookieStore cookieStore) {
		StringBuilder stringBuilder = new StringBuilder();
		if (cookieStore == null)
			return stringBuilder.toString();
		List<Cookie> cookies = cookieStore.getCookies();
		for (Iterator<Cookie> iter = cookies.iterator(); iter.hasNext();) {
			Cookie c = iter.next();
			stringBuilder.append(c.getName() + "=" + c.getValue() + ";");
		}
		return stringBuilder.toString();
	}
    
	/**
	 * Cordova interface that can open an image pager when the page navigates to an image.
	 */
	class CordovaContext extends CordovaInterfaceImpl {

		public CordovaContext(Activity activity) {
			// The cast throws ClassCastException unless the activity is an androidx
			// AppCompatActivity.
			super((androidx.appcompat.app.AppCompatActivity) activity);
		}

		/**
		 * Intercepts "onPageStarted" messages whose URL contains jpg, jpeg or png. It finds that
		 * image's index in strings and pushes an ImagePagerFragment through the host context,
		 * which must implement NavigateCallback. Any exception, such as strings being null, is
		 * swallowed and no pager opens. Every message still goes on to super.
		 */
		@Override
		public Object onMessage(String id, Object data) {
			if (id.equalsIgnoreCase("onPageFinished")) {
			}
			if (id.equalsIgnoreCase("onPageStarted")) {
				String url = String.valueOf(data);
				// A substring test, so ".../a.png?x=1" matches, and so does any URL that merely
				// contains one of these letter groups.
				if (url.contains("jpg") || url.contains("jpeg")
						|| url.contains("png")) {
					int index = 0;
					try {
						// Keeps the last entry whose url equals the page URL, ignoring case. With
						// no match, the index stays 0 and the pager opens at the first image.
						for (int i = 0; i < strings.size(); i++) {

							if (strings.get(i).url
									.equalsIgnoreCase(url))
								index = i;
						}
						ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
						Bundle bundle = new Bundle();
						bundle.putInt("image_index", index);
						// Passes the whole list to the pager, together with the start index.
						bundle.putSerializable("image_urls", strings);
						imagePagerFragment.setArguments(bundle);
						((NavigateCallback)(FullTopicH5ItemView.this.getContext())).pushFragment(
								imagePagerFragment, "照片");
					} catch (Exception e) {
					}
				}
			}
			return super.onMessage(id, data);
		}
	}
	
	/**
	 * Only applies when the engine's view is an android WebView. It appends the " belnoro_android"
	 * token to the default user agent. Wide viewport and overview mode make the page lay out at
	 * its declared width and zoom out to fit.
	 */
	private void initUserAgent() {
		if (!(webView.getView() instanceof WebView))
			return;
		String userAgentString = ((WebView) webView.getView())
				.getSettings().getUserAgentString();
		userAgentString += " belnoro_android";
		((WebView) webView.getView()).getSettings().setUseWideViewPort(
				true);
		((WebView) webView.getView()).getSettings()
				.setLoadWithOverviewMode(true);
		((WebView) webView.getView()).getSettings().setUserAgentString(
				userAgentString);
	}
	
	/**
	 * Looks up the plugin by the name "BelnoroPlayer". The lookup gives null when no such plugin
	 * is registered, and then nothing happens.
	 */
	@Override
	public void onViewStop()
	{
		BelnoroPlayer player = (BelnoroPlayer)webView.getPluginManager().getPlugin("BelnoroPlayer");
		if(player != null)
		{
			player.onStop();
		}
	}
	
	@Override
	public void onViewStart()
	{
		BelnoroPlayer player = (BelnoroPlayer)webView.getPluginManager().getPlugin("BelnoroPlayer");
		if(player != null)
		{
			player.onStart();
		}
	}
	
	/**
	 * Lets Cordova tear down the engine and its plugins.
	 */
	@Override
	public void onViewDestroy() {
		if(webView != null) {
			webView.handleDestroy();
		}
	}

	/**
	 * A null topic is ignored, so the view keeps its previous content. The whole update runs
	 * inside one try with an empty catch, so an exception stops it part way: earlier views are
	 * updated and later ones are left as they were.
	 */
	@Override
	public void setTopic(Topic topic) {
		if (topic == null) {
			return;
		}
		try{
			this.topic = topic;
			// Resets to the placeholder first, so the previous avatar does not stay when the new
			// user has no imgPath or while the new image loads.
			userIconView.setImageResource(R.mipmap.face130);
			if (this.topic.user != null) {
				userView.setText(topic.user.username == null ? "" : topic.user.username);
				if (topic.user.imgPath != null
						&& !topic.user.imgPath.equalsIgnoreCase("")) {
					// Requests a 111×111 avatar, matching userIconLayout's design size. The
					// options skip the memory cache, keep the disk cache and round the corners
					// with radius 90.
					String avatar = AvatarUrl.avatarUrlBuild(topic.user.imgPath, 111,
							111, NetCheck.PIC_SIZE_WIFI, "jpg");
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(false).cacheOnDisk(true)
							.considerExifParams(true)
							.displayer(new RoundedBitmapDisplayer(90))
							.build();
					ImageLoader.getInstance().displayImage(avatar, userIconView,
							options);
				}
			} else {
				userView.setText("");
			}
			// Only topics whose contentType is exactly "html" get their contentAttach parsed.
			if ("html".equals(this.topic.contentType)) {
				if (topic.contentAttach != null
						&& !topic.contentAttach.equalsIgnoreCase("")) {
					// 解析ContentAttach字段
					final Type type = new TypeToken<ContentAttach>() {
					}.getType();

					try {
						final GsonBuilder gb = new GsonBuilder(); // 获得gson建造者
						final Gson gson = gb.create(); // 获得gson;

						contentAttach = gson.fromJson(topic.contentAttach,
								type);
					} catch (final Exception e) {
						contentAttach = new ContentAttach("",
								new ArrayList<>());
					}
				}
			}
			// The rank image is shown only when rankimgPath is non-empty; otherwise the view is
			// removed from layout with GONE.
			if (topic.user != null && topic.user.rankimgPath != null && !topic.user.rankimgPath.equalsIgnoreCase(""))
			{
				ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuild(topic.user.rankimgPath, 80, 210,
						100, "jpg"), userLevelImageview);
				userLevelImageview.setVisibility(View.VISIBLE);
			}
			else
			{
				userLevelImageview.setVisibility(View.GONE);
			}
			
			// The subject is always hidden here. onMeasure then gives it zero height and pulls the
			// content up by 50 scaled pixels.
			subjectView.setVisibility(View.GONE);
			// Must run before measuring, because the wide badge's visibility changes the subject
			// offset in onMeasure.
			setImage(topic);
	
				// With empty content the web view is set to GONE, and onMeasure gives
				// contentLayout zero height, so the author row moves up.
				if (topic.content != null
						&& !topic.content.equalsIgnoreCase("")) {
					webView.getView().setVisibility(View.VISIBLE);
					// One file per topic, named after its id. For example, topicId 42 gives
					// "<filesDir>/caizh/42.html".
					launchUrl = getContext().getFilesDir()
							.getAbsolutePath() + "/caizh/" + topic.topicId + ".html";
					if (topic.name != null) {

						// When the topic has a name, the Base64 content is decoded with the
						// platform charset and its links are rewritten by HtmlUtil. It is written
						// to the file, scanned for images into strings, and loaded. Otherwise an
						// existing file is reloaded as it is, and strings is not refreshed.
						String html = HtmlUtil.HtmlReplaceA(new String(Base64.decode(
								topic.content, Base64.DEFAULT)));
						String css_version = Myshareperference.getinstance(getContext()).readsString("topic_css_version");
						// Appends the stored css version as a query string to every "topic.css"
						// reference, so a version change gives the stylesheet a new URL.
						html = html.replace("topic.css", "topic.css?v=" + css_version);
						FileUtils.writeFile(launchUrl, html);
						strings = ResetContentAttach.name(html);
						webView.loadUrl("file:///" + launchUrl);
					} else {
						File htmlFile = new File(launchUrl);
						if (htmlFile.exists()) {
							webView.loadUrl("file:///" + launchUrl);
						}
					}
					
				}
				else
				{
					webView.getView().setVisibility(View.GONE);
				}
	
			viewView.setValue(String.valueOf(this.topic.viewCount));
			commentView.setValue(String.valueOf(this.topic.replyCount));
			timestateView.setText(TimeUtils.timeFromNowWithStringTime(this.topic.postTime));
	
			// The locked flag also decides, in onMeasure, whether the name and time are clipped
			// against the lock marker or the reply count.
			if (topic.locked != 0) {
				lockView.setVisibility(View.VISIBLE);
			} else {
				lockView.setVisibility(View.GONE);
			}
			// 用户认证标识
			userIdentificationView.setVisibility(View.GONE);
			if (topic.user!=null&&topic.user.utpath!=null){
				ImageLoader.getInstance().displayImage(topic.user.utpath,  userIdentificationView, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String s, View view) {
					}
					
					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
					}
					
					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						if (bitmap != null) {
							view.setVisibility(View.VISIBLE);
							((ImageView)view).setImageBitmap(bitmap);
						}
					}
					
					@Override
					public void onLoadingCancelled(String s, View view) {
					}
				});
				
			}
		
			// activityleft is in seconds. For example, 90000 gives ceil(1.04)=2, so "<2" days;
			// 7200 gives "<2" hours. 86000 gives ceil(23.9)=24 hours, which is shown as "<1" day.
			// 3600 or less is always "<1" hour.
			if (topic.locked == 0) {
				if (topic.activity_state == 1
						&& topic.activity_active == 1) {
					timeLeftTextView.setVisibility(View.VISIBLE);
					if (topic.activityleft > 86400) {
						long p = (long) Math.ceil(topic.activityleft / 86400.0);
						String tempDay = "<" + p;
						timeLeftTextView.setText("活动剩余" + tempDay + "天");
					}
					else if(topic.activityleft > 3600) {
						long p = (long) Math.ceil(topic.activityleft / 3600.0);
						if (p == 24) {
							String tempDay = "<1";
							timeLeftTextView.setText("活动剩余" + tempDay + "天");
						} else {
							String tempDay = "<" + p;
							timeLeftTextView.setText("活动剩余" + tempDay + "小时");
						}
					}
					else {
						String tempDay = "<1";
						timeLeftTextView.setText("活动剩余" + tempDay + "小时");
					}
				}
				else if(topic.activity_state == 1
						&& topic.activity_active == 0 && topic.activityleft > 0.0)
				{
					timeLeftTextView.setVisibility(View.VISIBLE);
					timeLeftTextView.setText("活动未开始^_^");
				}
				else
				{
					timeLeftTextView.setVisibility(View.GONE);
				}
			} else {
				timeLeftTextView.setVisibility(View.GONE);
			}
			// Visibility and content changes alter the view's total height, so a new measure pass
			// is requested.
			requestLayout();
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * The height offset is reset before scaling, so the previous content height is not added
	 * twice. Child layouts are scaled to the real width, and text sizes come from TextSizeManager
	 * levels. Then the subject and web view are measured at exact width, and their heights feed
	 * the offsets of every row below.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(width, height);
        standardLayout.scaleChildLayouts(userLevelLayout,viewLineLayout,commentLineLayout,praiseLineLayout,clickLayout,containLayout,
        		secondTopicStateLayout,topicStateLayout,timeLeftLayout,subjectLayout,contentLayout,lockLayout,viewLayout,commentLayout,praiseLayout,
        		userNameLayout,timeLayout,userIconLayout,orderLayout,dianzanLayout,refreshLayout,
        		firstDivideLineLayout,secondDivideLineLayout,thirdDivideLineLayout,reportLayout,userIdentificationLayout);
        timeLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
		timestateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
		userView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(5));
		subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(10));
		subjectLayout.measureView(subjectView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(subjectView);
		// A hidden subject or web view still gets measured, but its height is forced to 0 so it
		// takes no space.
		if (subjectView.getVisibility() != View.VISIBLE) {
			subjectLayout.setRealHeight(0);
		}
        clickLayout.measureView(clickView);
        containLayout.measureView(containView);
        timeLeftLayout.measureView(timeLeftTextView);
        orderLayout.measureView(orderHeaderItemView);
        dianzanLayout.measureView(dianzanHeaderItemView);
        refreshLayout.measureView(refresHeaderItemView);
        reportLayout.measureView(reportHeaderItemView);
        firstDivideLineLayout.measureView(firstDivideLineView);
        secondDivideLineLayout.measureView(secondDivideLineView);
        thirdDivideLineLayout.measureView(thirdDivideLineView);
        viewLineLayout.measureView(viewLineView);
        commentLineLayout.measureView(commentLineView);
        praiseLineLayout.measureView(praiseLineView);
        topicStateLayout.measureView(topicStateView);
        secondTopicStateLayout.measureView(secondTopicStateView);
		contentLayout.measureView(webView.getView(), MeasureSpec.EXACTLY, 0).saveMeasureHeight(webView.getView());
		if (webView.getView().getVisibility() != View.VISIBLE) {
			contentLayout.setRealHeight(0);
		}
		if (topic != null) {
			// Leaves room for the 72-tall wide badge: 22 scaled pixels for type 3 and 32 for the
			// other wide badges. The offset is 0 when no wide badge shows.
			subjectLayout.topOffset = (int)(secondTopicStateView.getVisibility() == View.VISIBLE ? (topic.topic_type == 3 ? 22.0*ScreenSize.scale :32.0*ScreenSize.scale) : 0);
		}
		// For example, at scale 1 with a type-4 badge and the subject GONE, the offset is 0 + 32 −
		// 50 = −18, so the content starts 18 pixels above its design top.
		contentLayout.topOffset = subjectLayout.heightOffset + subjectLayout.topOffset + (subjectView.getVisibility() == View.GONE ? (int) (-50 * ScreenSize.scale) : 0);
        timeLayout.measureView(timestateView,0,0).saveMeasureSize(timestateView);
        userNameLayout.measureView(userView,0,0).saveMeasureSize(userView);
        
        // If the right-aligned name or time would reach past the reply count (or the lock marker
        // on locked topics), its width is cut to end at that edge. Both texts ellipsize at the end
        // instead of overlapping.
        if (topic != null && topic.locked == 0) {
			if (timeLayout.getLeft() <= commentLayout.getRight()) {
				timeLayout.setRealWidth(timeLayout.getRight() - commentLayout.getRight());
			}
			if (userNameLayout.getLeft() <= commentLayout.getRight()) {
				userNameLayout.setRealWidth(userNameLayout.getRight() - commentLayout.getRight());
			}
		} else {
			if (timeLayout.getLeft() <= lockLayout.getRight()) {
				timeLayout.setRealWidth(timeLayout.getRight() - lockLayout.getRight());
			}
			if (userNameLayout.getLeft() <= lockLayout.getRight()) {
				userNameLayout.setRealWidth(userNameLayout.getRight() - lockLayout.getRight());
			}
		}
        userIconLayout.measureView(userIconView);
        userIdentificationLayout.measureView(userIdentificationView);
        lockLayout.measureView(lockView);
        commentLayout.measureView(commentView);
        viewLayout.measureView(viewView);
        praiseLayout.measureView(praiseView);
        userLevelLayout.measureView(userLevelImageview);
        // Places the rank image just left of the name, with an 8-pixel scaled gap.
        userLevelLayout.leftMargin = (int) (userNameLayout.getLeft()-userLevelLayout.getWidth() - 8*ScreenSize.scale);
        // The click area spans the wider of the name and time texts.
        clickLayout.widthOffset = userNameLayout.getWidth() > timeLayout.getWidth() ? userNameLayout.getWidth() : timeLayout.getWidth(); 
        // The frame's height and every row below the content move by the content height plus its
        // top offset. For example, a 600-pixel page with offset −18 moves them all down by 582.
        standardLayout.heightOffset = contentLayout.heightOffset + contentLayout.topOffset;
        userNameLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        userLevelLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        clickLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        userIconLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        userIdentificationLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        reportLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        refreshLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        orderLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        dianzanLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        secondDivideLineLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        thirdDivideLineLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        firstDivideLineLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        timeLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        lockLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        viewLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        commentLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        praiseLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        containLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        viewLineLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        commentLineLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
        praiseLineLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		// The measured size includes the added content height, so the parent sees the full height.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	/**
	 * Relies on the offsets from the last onMeasure. Each view is placed at its own layout's
	 * scaled rectangle.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		subjectLayout.layoutView(subjectView);
		topicStateLayout.layoutView(topicStateView);
		clickLayout.layoutView(clickView);
		secondTopicStateLayout.layoutView(secondTopicStateView);
		timeLeftLayout.layoutView(timeLeftTextView);
		contentLayout.layoutView(webView.getView());
		userIconLayout.layoutView(userIconView);
		userNameLayout.layoutView(userView);
		userLevelLayout.layoutView(userLevelImageview);
		timeLayout.layoutView(timestateView);
		orderLayout.layoutView(orderHeaderItemView);
		dianzanLayout.layoutView(dianzanHeaderItemView);
		refreshLayout.layoutView(refresHeaderItemView);
		reportLayout.layoutView(reportHeaderItemView);
    	firstDivideLineLayout.layoutView(firstDivideLineView);
    	secondDivideLineLayout.layoutView(secondDivideLineView);
    	thirdDivideLineLayout.layoutView(thirdDivideLineView);
    	viewLineLayout.layoutView(viewLineView);
    	commentLineLayout.layoutView(commentLineView);
    	praiseLineLayout.layoutView(praiseLineView);
    	userIdentificationLayout.layoutView(userIdentificationView);
    	userIdentificationLayout.layoutView(userIdentificationView);
    	lockLayout.layoutView(lockView);
    	viewLayout.layoutView(viewView);
    	commentLayout.layoutView(commentView);
    	containLayout.layoutView(containView);
    	praiseLayout.layoutView(praiseView);
	}

	/**
	 * Only clickView sends an event: type 3, with the author's id and user object. If topic or
	 * topic.user is null, the exception is caught and printed.
	 */
	@Override
	public void onClick(View v) {
		try{
			if (v == clickView && listener != null) {
            	listener.dispatchEvent("onOpen", new OpenEvent(this, 3, topic.user.userId, topic.user));
            }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces every existing listener, so only the latest one gets open events.
	 */
	@Override
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	  /**
	   * Badges show only for top topics. Types 3, 4 and 5 use the wide 192×72 badge; types 0, 1
	   * and 2 use the small 62×62 icon; any other type shows neither. For non-top topics, both
	   * badges are hidden.
	   */
	  public void setImage(Topic topic) {
	        if (topic.top == 1) {
	      	  if (topic.topic_type == 5) {
			        	topicStateView.setVisibility(View.GONE);
			        	secondTopicStateView.setVisibility(View.VISIBLE);
			        	secondTopicStateView.setImageResource(R.mipmap.icon_detail_vote);
			        }
		      else if (topic.topic_type == 4) {
			        	topicStateView.setVisibility(View.GONE);
			        	secondTopicStateView.setVisibility(View.VISIBLE);
			        	secondTopicStateView.setImageResource(R.mipmap.icon_detail_hot);
			        } 
		      else if (topic.topic_type == 3) {
			        	topicStateView.setVisibility(View.GONE);
			        	secondTopicStateView.setVisibility(View.VISIBLE);
			        	secondTopicStateView.setImageResource(R.mipmap.icon_detail_today);
			        }
		      else if (topic.topic_type == 2) {
			        	topicStateView.setVisibility(View.VISIBLE);
			        	secondTopicStateView.setVisibility(View.GONE);
		                topicStateView.setImageResource(R.mipmap.icon_gift);
			        }
		      else if (topic.topic_type == 1) {
		                topicStateView.setVisibility(View.VISIBLE);
		                secondTopicStateView.setVisibility(View.GONE);
	                	topicStateView.setImageResource(R.mipmap.icon_live2);
	                }
	          else if (topic.topic_type == 0) {
	                topicStateView.setVisibility(View.VISIBLE);
	                secondTopicStateView.setVisibility(View.GONE);
                	topicStateView.setImageResource(R.mipmap.icon_up2);
                }
	          else if (topic.topic_type == 7 || topic.topic_type == 8) {
	                topicStateView.setVisibility(View.GONE);
	                secondTopicStateView.setVisibility(View.GONE);
                }
              else {
            	  	topicStateView.setVisibility(View.GONE);
            	  	secondTopicStateView.setVisibility(View.GONE);
                }   
	        }
	        else {
	        	topicStateView.setVisibility(View.GONE);
	        	secondTopicStateView.setVisibility(View.GONE);
	        }
		}
    
    /**
     * Returns true for top topics of type 0–5, 7 or 8, and for non-top topics of type 7 or 8.
     * Every other combination, such as type 6, returns false.
     */
    public boolean getImage(Topic topic)
    {
    	if (topic.top == 1) {
    		if (topic.topic_type ==8 ||topic.topic_type ==7 ||topic.topic_type == 5 || topic.topic_type == 4 || topic.topic_type == 3
                   || topic.topic_type == 2 || topic.topic_type == 1
                   || topic.topic_type == 0) {
    			return true;
            } else {
				return false;
            }
        }
    	else
    	{
    		if (topic.topic_type ==7 || topic.topic_type ==8 ) {
    			return true;
			}
			else {
				return false;
			}
    	}
    }
    
	/**
	 * Re-sends an open event with this view as its source, keeping the type, id and data.
	 */
	@Override
	public void onOpen(OpenEvent event) {
		listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(), event.getId(), event.getData()));
	}
}
