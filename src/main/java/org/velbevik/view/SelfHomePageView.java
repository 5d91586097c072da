/*
 * Builds the signed-in user's own home screen on a 1080x1920 reference layout: an avatar, a
 * translucent menu panel with item rows and separators, a logout button, and a music placeholder
 * pinned to the bottom. The constructor creates and adds the child views and starts the avatar
 * load. onMeasure scales every ViewLayout to the given size, and onLayout stacks the avatar, menu
 * and logout vertically using the heights of the m1 to m3 spacer layouts. Taps on the avatar, the
 * menu items and logout become OpenEvents that carry one of the OPEN_ID constants and go to the
 * registered OnOpenListeners.
 */
package org.velbevik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.data.ImageUrlHelper;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.User;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.myview.MusicView;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.utils.RoundBitmapUtil;

public class SelfHomePageView extends ViewGroup  implements View.OnClickListener{
    /**
     * These values go into the dispatched OpenEvent to say which control was tapped; onClick uses
     * -1 for any other view.
     */
    public static int OPEN_ID_MY_TOPIC = 0;
    public static int OPEN_ID_MY_REPLY = 1;
    public static int OPEN_ID_MY_MESSAGE = 2;
    public static int OPEN_ID_LOGOUT = 3;    
    public static int OPEN_ID_SELFINFO = 4;

    private User user;

    /**
     * Root layout in 1080x1920 reference units; every other layout here is created as its child
     * and scaled from it in onMeasure.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0,
            ViewLayout.FILL | ViewLayout.SAM);

    /**
     * Zero reference height at the bottom edge; its height is taken from the measured placeholder
     * view in onMeasure.
     */
    private ViewLayout musicHolderLayout = standardLayout.createChildLT(1080, 0, 0, 1920,
            ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);

    private ViewLayout avatarLayout = standardLayout.createChildLT(400, 400, 340, 0, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.CW| ViewLayout.SVW);

    private ViewLayout menuLayout = standardLayout.createChildLT(680, 380, 200, 400, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.CW| ViewLayout.SVW);
    private ViewLayout menuItemLayout = menuLayout.createChildLT(680, 190, 0, 0, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.CW);
    private ViewLayout menuSpLayout = menuLayout.createChildLT(680, 1, 0, 0, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.SW);
    private ViewLayout logoutLayout = standardLayout.createChildLT(680, 160, 200, 970, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.CW| ViewLayout.SVW);

    /**
     * Content area whose height is reduced by the music bar's height in onMeasure; the four m
     * layouts are scaled from it.
     */
    private ViewLayout cLayout = standardLayout.createChildLT(1080, 790, 0, 0, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
    /**
     * These layouts are never attached to a view; onLayout reads the heights of m1, m2 and m3 as
     * vertical offsets.
     */
    private ViewLayout m1Layout = cLayout.createChildLT(1080, 150, 0, 0, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.SWH);
    private ViewLayout m2Layout = cLayout.createChildLT(1080, 150, 0, 0, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.SWH);
    private ViewLayout m3Layout = cLayout.createChildLT(1080, 350, 0, 0, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.SWH);
    private ViewLayout m4Layout = cLayout.createChildLT(1080, 140, 0, 0, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.SWH);

    private View musicHolderView;
    private ImageView avatarView;
    private View menuView;
    private MenuItemView myTopicView;
    private MenuItemView myReplyView;
    private MenuItemView myMessageView;
    private View sp1;
    private View sp2;
    private Button logoutView;
    private View testView;

    @SuppressLint("DrawAllocation")
    public SelfHomePageView(Context context) {
        super(context);

        setBackgroundResource(R.drawable.bg);

        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        // A locally saved avatar, whose path is stored in the preferences under MyUserIcon plus
        // the current username, takes precedence over the network copy and is passed through
        // RoundBitmapUtil.toRoundBitmap directly.
        if(new File(Myshareperference.getinstance(context).readsString("MyUserIcon"+UserCenter.getInstance().getUser().username)).exists()){
        	avatarView.setImageBitmap(RoundBitmapUtil.toRoundBitmap(BitmapFactory.decodeFile(Myshareperference.getinstance(context).readsString("MyUserIcon"+UserCenter.getInstance().getUser().username))));
        }else{
        	// Otherwise the avatar URL is built from the user id with size 400, the same figure as
        	// the avatar slot's reference size.
        	String url = ImageUrlHelper.buildImageUrl("avatar", UserCenter.getInstance().getUser().userId, 400);
            ImageLoader.getInstance().displayImage(url, avatarView, new ImageLoadingListener() {
    			@Override
    			public void onLoadingStarted(String arg0, View arg1) {
    				// The default face image is shown while loading and whenever the load fails or
    				// is cancelled; only a completed bitmap replaces it.
    				avatarView.setImageResource(R.drawable.btn_self_face);
    			}

    			@Override
    			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
    				avatarView.setImageResource(R.drawable.btn_self_face);
    			}

    			@Override
    			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
    				avatarView.setImageBitmap(RoundBitmapUtil.toRoundBitmap(arg2));
    			}

    			@Override
    			public void onLoadingCancelled(String arg0, View arg1) {
    				avatarView.setImageResource(R.drawable.btn_self_face);
    			}
    		});
        }
        avatarView.setOnClickListener(this);
        addView(avatarView);

        menuView = new View(context);
        // ARGB white at alpha 0x99 for the translucent panel; the separators and the logout
        // background below use black at alpha 0x33.
        menuView.setBackgroundColor(0x99ffffff);
        addView(menuView);

        sp1 = new View(context);
        sp1.setBackgroundColor(0x33000000);
        addView(sp1);

        sp2 = new View(context);
        sp2.setBackgroundColor(0x33000000);
        addView(sp2);

        // Menu rows and the logout button send clicks to onClick here, which tells the source
        // apart by reference.
        myTopicView = new MenuItemView(context);
        myTopicView.setResource(R.drawable.ic_menu_my_topic, "我的帖子");
        myTopicView.setOnClickListener(this);
        addView(myTopicView);

        myReplyView = new MenuItemView(context);
        myReplyView.setResource(R.drawable.ic_menu_my_reply, "我参与的");
        myReplyView.setOnClickListener(this);
        addView(myReplyView);

        myMessageView = new MenuItemView(context);
        myMessageView.setResource(R.drawable.ic_menu_my_message, "我的私信");
        myMessageView.setOnClickListener(this);

        logoutView = new Button(context);
        logoutView.setText("退　出");
        logoutView.setTextColor(0xffffffff);
        logoutView.setBackgroundColor(0x33000000);
        logoutView.setOnClickListener(this);
        addView(logoutView);

        // Reserves the music bar's space at the bottom; its measured height is subtracted from
        // cLayout.
        musicHolderView = new MusicView.PlaceHolderView(context);
        addView(musicHolderView);

        testView = new View(context);
        addView(testView);
    }

    /**
     * Holds the OnOpenListeners that onClick dispatches to.
     */
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

    /**
     * Replaces every registered listener with this one, unlike setOnOpenListener, which adds to
     * them.
     */
    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The text size is read again from TextSizeManager on each measure pass, so a changed
        // setting applies at the next layout.
        logoutView.setTextSize(TextSizeManager.getInstance().getTextSize(1));

        standardLayout.scaleToBounds(specWidth, specHeight);
        // Children are scaled after the root, and the music holder is measured before cLayout's
        // offset is derived from its height.
        standardLayout.scaleChildLayouts(avatarLayout, menuLayout, logoutLayout, cLayout, musicHolderLayout);
        musicHolderLayout.measureView(musicHolderView).saveMeasureSize(musicHolderView);
        // The music bar's height is applied as a negative offset to cLayout before cLayout's
        // children are scaled from it.
        cLayout.heightOffset = -musicHolderLayout.getHeight();
       
        // The clamp keeps cLayout at least a hundredth of its width tall, for example 10 px for a
        // width of 1080 px.
        if(cLayout.getHeight()<cLayout.getWidth()/100)
        	   cLayout.setRealHeight(cLayout.getWidth()/100);
        cLayout.scaleChildLayouts(m1Layout, m2Layout, m3Layout, m4Layout);

        avatarLayout.measureView(avatarView);
        menuLayout.measureView(menuView);
        logoutLayout.measureView(logoutView);
        // The separator and item layouts scale from menuLayout, so they must come after menuLayout
        // is scaled above.
        menuSpLayout.scaleToBounds(menuLayout).measureView(sp1).measureView(sp2);
        menuItemLayout.scaleToBounds(menuLayout).measureView(myTopicView)
                .measureView(myReplyView).measureView(myMessageView);

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Offsets accumulate: with the reference heights 150, 150 and 350, the avatar is offset
        // 150, the menu 300 and logout 650, before scaling.
        int offset = m1Layout.getHeight();
        avatarLayout.layoutView(avatarView, 0, offset);

        offset += m2Layout.getHeight();
        menuLayout.layoutView(menuView, 0, offset);
        menuItemLayout.layoutView(myTopicView, 0, offset,new ViewLayout[]{menuLayout});
        // The second row sits one item height below the first, and sp1 shares its top edge, so the
        // line falls between the two rows.
        menuItemLayout.layoutView(myReplyView, 0, offset + menuItemLayout.getHeight(),new ViewLayout[]{menuLayout});
        menuSpLayout.layoutView(sp1, 0, offset + menuItemLayout.getHeight(),new ViewLayout[]{menuLayout});

        offset += m3Layout.getHeight();
        logoutLayout.layoutView(logoutView, 0, offset);
        offset += m2Layout.getHeight();
        
        // The music holder is placed by its own bottom-anchored layout, not by the running offset.
        musicHolderLayout.layoutView(musicHolderView);
    }

    /**
     * Adds a listener alongside any that are already registered.
     */
    public void setOnOpenListener(OnOpenListener listener) {
        this.listener.addEventListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Stays -1 for a view that none of the branches match.
        int openId = -1;
        if (v == myTopicView) {
            openId = OPEN_ID_MY_TOPIC;
        } else if (v == myReplyView) {
            openId = OPEN_ID_MY_REPLY;
        } else if (v == myMessageView) {
            openId = OPEN_ID_MY_MESSAGE;
        } else if (v == logoutView) {
            openId = OPEN_ID_LOGOUT;
        }else if(v==avatarView){
        	openId = OPEN_ID_SELFINFO;
        }
        // Every registered OnOpenListener receives an onOpen event with this view as the source
        // and the chosen id.
        this.listener.dispatchEvent("onOpen",new OpenEvent(this, 0,openId, null));
    }

    /**
     * One menu row, with an icon and a title inside a 680x190 reference layout, the same size as
     * menuItemLayout, scaled to whatever size the parent measures it at.
     */
    class MenuItemView extends ViewGroup {
        private ViewLayout standardLayout = ViewLayout
                .createViewLayoutWithBoundsLT(680, 190, 680, 190, 0, 0, ViewLayout.FILL | ViewLayout.SAM);

        private ViewLayout iconLayout = standardLayout.createChildBaseV(56, 56, 140, 0.5f, -0.5f,
                ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
        private ViewLayout titleLayout = standardLayout.createChildBaseV(200, 50, 250, 0.5f, -0.5f,
                ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

        private ImageView iconView;
        private TextView titleView;

        public MenuItemView(Context context) {
            super(context);

            iconView = new ImageView(context);
            addView(iconView);

            titleView = new TextView(context);
            titleView.setTextColor(context.getResources().getColor(R.color.color_text_default));
            addView(titleView);
        }

        public void setResource(int icon, String title) {
            iconView.setImageResource(icon);
            titleView.setText(title);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            int specHeight = MeasureSpec.getSize(heightMeasureSpec);
            // The title size follows TextSizeManager level 2 and is refreshed on every measure
            // pass.
            titleView.setTextSize(TextSizeManager.getInstance().getTextSize(2));

            standardLayout.scaleToBounds(specWidth, specHeight);
            standardLayout.scaleChildLayouts(iconLayout, titleLayout);

            iconLayout.measureView(iconView);
            titleLayout.measureView(titleView, 0, 0).saveMeasureSize(titleView);

            setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Layout uses the positions computed in onMeasure, so a measure pass must come first.
            iconLayout.layoutView(iconView);
            titleLayout.layoutView(titleView);
        }

    }
}
