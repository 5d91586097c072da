/*
 * Builds the signed-in user's home page from several parts: a round avatar, a translucent menu
 * panel with entries and separators, a logout button and a music player placeholder. All of them
 * are scaled from a 1080x1920 design. The avatar comes from a saved local file if one exists, and
 * otherwise from a remote 400-pixel image loaded by Universal Image Loader. onMeasure scales every
 * ViewLayout and measures each child. onLayout then stacks the avatar, menu and logout button
 * using the heights of m1Layout to m3Layout as vertical gaps. The avatar, menu entries and logout
 * button all send their clicks to onClick. It turns each one into an open id and sends an "onOpen"
 * OpenEvent to every registered OnOpenListener.
 */
package org.velbevik.widget;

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

public class SelfHomePageView extends ViewGroup implements View.OnClickListener {

    private User user;

    private ViewLayout standardLayout = ViewLayout
            .createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0,
                    ViewLayout.FILL | ViewLayout.SAM);

    /**
     * Zero-height placeholder area starting at y 1920 of the design. Its real height is taken from
     * the measured music placeholder.
     */
    private ViewLayout musicHolderLayout = standardLayout.createChildLT(1080,
            0, 0, 1920, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);

    private ViewLayout avatarLayout = standardLayout.createChildLT(400, 400,
            340, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
                    | ViewLayout.SVW);

    private ViewLayout menuLayout = standardLayout.createChildLT(680, 380, 200,
            400, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
                    | ViewLayout.SVW);
    private ViewLayout menuItemLayout = menuLayout.createChildLT(680, 190, 0,
            0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout menuSpLayout = menuLayout.createChildLT(680, 1, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.SW);

    private ViewLayout logoutLayout = standardLayout.createChildLT(680, 160,
            200, 970, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
                    | ViewLayout.SVW);
    /**
     * Content column. Its height is reduced by the music area in onMeasure, and m1Layout to
     * m4Layout are scaled inside it.
     */
    private ViewLayout cLayout = standardLayout.createChildLT(1080, 790, 0, 0,
            ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
    /**
     * Design heights 150, 150, 350 and 140. onLayout reads the scaled heights of m1Layout to
     * m3Layout as running vertical offsets; m4Layout only gets scaled.
     */
    private ViewLayout m1Layout = cLayout.createChildLT(1080, 150, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.SWH);
    private ViewLayout m2Layout = cLayout.createChildLT(1080, 150, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.SWH);
    private ViewLayout m3Layout = cLayout.createChildLT(1080, 350, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.SWH);
    private ViewLayout m4Layout = cLayout.createChildLT(1080, 140, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.SWH);

    private View musicHolderView;

    /**
     * Holds every listener that receives "onOpen". setEventListener replaces all of them, and
     * setOnOpenListener adds one more.
     */
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

    private ImageView avatarView;
    private View testView;

    private View menuView;
    private View sp1;
    private MenuItemView myTopicView;
    /**
     * These ids go in each OpenEvent sent by onClick. A click from any other view sends -1.
     */
    public static int OPEN_ID_MY_TOPIC = 0;
    private MenuItemView myReplyView;
    public static int OPEN_ID_MY_REPLY = 1;
    private MenuItemView myMessageView;
    public static int OPEN_ID_MY_MESSAGE = 2;
    private View sp2;
    private Button logoutView;
    public static int OPEN_ID_LOGOUT = 3;
    public static int OPEN_ID_SELFINFO = 4;

    @SuppressLint("DrawAllocation")
    public SelfHomePageView(Context context) {
        super(context);
        setBackgroundResource(R.mipmap.bg);

        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // UserCenter must hold a user when this view is built, because its username and userId are
        // read here. The stored value under "MyUserIcon" plus the username is used as a file path.
        // When a file exists there, it is decoded and rounded instead of loading from the network.
        if (new File(Myshareperference.getinstance(context).readsString(
                "MyUserIcon"
                        + UserCenter.getInstance().getUser().username))
                .exists()) {
            avatarView.setImageBitmap(RoundBitmapUtil
                    .toRoundBitmap(BitmapFactory.decodeFile(Myshareperference
                            .getinstance(context).readsString(
                                    "MyUserIcon"
                                            + UserCenter.getInstance()
                                                    .getUser().username))));
        } else {
            // Fallback: asks ImageUrlHelper for the user's avatar URL at size 400, matching the
            // 400x400 design avatar box.
            String avatar = ImageUrlHelper.buildImageUrl("avatar",
                    UserCenter.getInstance().getUser().userId, 400);
            // The default face image is shown when loading starts, fails or is cancelled. Only a
            // completed load replaces it, with a round copy of the bitmap.
            ImageLoader.getInstance().displayImage(avatar, avatarView,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                            avatarView.setImageResource(R.mipmap.btn_self_face);
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1,
                                FailReason arg2) {
                            avatarView.setImageResource(R.mipmap.btn_self_face);
                        }

                        @Override
                        public void onLoadingComplete(String arg0,
                                View arg1, Bitmap bitmap) {
                            avatarView.setImageBitmap(RoundBitmapUtil
                                    .toRoundBitmap(bitmap));
                        }

                        @Override
                        public void onLoadingCancelled(String arg0,
                                View arg1) {
                            avatarView.setImageResource(R.mipmap.btn_self_face);
                        }
                    }
            );
        }
        avatarView.setOnClickListener(this);
        addView(avatarView);

        menuView = new View(context);
        // Translucent white panel drawn behind the menu entries. sp1 and sp2 are faint dark
        // separator lines on top of it.
        menuView.setBackgroundColor(0x99FFFFFF);
        addView(menuView);
        sp1 = new View(context);
        sp1.setBackgroundColor(0x33000000);
        addView(sp1);
        sp2 = new View(context);
        sp2.setBackgroundColor(0x33000000);
        addView(sp2);
        myTopicView = new MenuItemView(context);
        myTopicView.setResource(R.mipmap.ic_menu_my_topic, "我的帖子");
        myTopicView.setOnClickListener(this);
        addView(myTopicView);
        myReplyView = new MenuItemView(context);
        myReplyView.setResource(R.mipmap.ic_menu_my_reply, "我参与的");
        myReplyView.setOnClickListener(this);
        addView(myReplyView);
        myMessageView = new MenuItemView(context);
        myMessageView.setResource(R.mipmap.ic_menu_my_message, "我的私信");
        myMessageView.setOnClickListener(this);

        logoutView = new Button(context);
        logoutView.setText("退　出");
        logoutView.setTextColor(0xffffffff);
        logoutView.setBackgroundColor(0x33000000);
        logoutView.setOnClickListener(this);
        addView(logoutView);

        musicHolderView = new MusicView.PlaceHolderView(context);
        addView(musicHolderView);

        testView = new View(context);
        addView(testView);

    }

    /**
     * Clears every registered listener first, so after this call only the given listener receives
     * events.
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
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The logout text size is read from TextSizeManager at level 1 on each measure, so a size
        // change takes effect at the next layout request.
        logoutView.setTextSize(TextSizeManager.getInstance().getTextSize(1));

        standardLayout.scaleToBounds(width, height);

        standardLayout.scaleChildLayouts(avatarLayout, menuLayout,
                logoutLayout, cLayout, musicHolderLayout);

        // The placeholder's measured height is saved into musicHolderLayout so that getHeight
        // below reports the real player height.
        musicHolderLayout.measureView(musicHolderView).saveMeasureSize(
                musicHolderView);
        // A negative offset shortens the content column by the player height, so the stacked items
        // share only the space above the player.
        cLayout.heightOffset = -musicHolderLayout.getHeight();
        // Minimum column height is one hundredth of its width. For example, a 1080-pixel-wide
        // column never drops below 10 pixels, even when the player takes most of the screen.
        if (cLayout.getHeight() < cLayout.getWidth() / 100) {
            cLayout.setRealHeight(cLayout.getWidth() / 100);
        }

        // m1Layout to m4Layout must be scaled after cLayout gets its final height, because
        // onLayout reads their heights as gaps.
        cLayout.scaleChildLayouts(m1Layout, m2Layout, m3Layout, m4Layout);

        avatarLayout.measureView(avatarView);

        menuLayout.measureView(menuView);

        logoutLayout.measureView(logoutView);
        // The separators and menu entries are scaled inside the menu panel, so each entry is 190
        // of the panel's 380 design units high.
        menuSpLayout.scaleToBounds(menuLayout).measureView(sp1)
                .measureView(sp2);
        menuItemLayout.scaleToBounds(menuLayout).measureView(myTopicView)
                .measureView(myReplyView).measureView(myMessageView);

        setMeasuredDimension(standardLayout.getWidth(),
                standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Offsets build up from the top. With design values before scaling, the avatar sits at y
        // 150, the menu and the topic entry at 300, the reply entry and sp1 at 490, and the logout
        // button at 650.
        int offset = m1Layout.getHeight();
        avatarLayout.layoutView(avatarView, 0, offset);
        offset += m2Layout.getHeight();
        menuLayout.layoutView(menuView, 0, offset);
        // The last argument places the entry relative to the menu panel's layout.
        menuItemLayout.layoutView(myTopicView, 0, offset, menuLayout);
        menuItemLayout.layoutView(myReplyView, 0,
                offset + menuItemLayout.getHeight(), menuLayout);
        // sp1 shares the reply entry's top edge, so it draws as a divider between the two entries.
        menuSpLayout.layoutView(sp1, 0, offset + menuItemLayout.getHeight(),
                menuLayout);
        offset += m3Layout.getHeight();
        logoutLayout.layoutView(logoutView, 0, offset);

        offset += m2Layout.getHeight();
        // The placeholder keeps the position given by its own layout, outside the offset stack.
        musicHolderLayout.layoutView(musicHolderView);
    }

    /**
     * Unlike setEventListener, this adds a listener without removing others, so every registered
     * listener gets each event.
     */
    public void setOnOpenListener(OnOpenListener listener) {
        this.listener.addEventListener(listener);
    }

    @Override
    public void onClick(View v) {
        int openId = -1;
        if (v == myTopicView) {
            openId = OPEN_ID_MY_TOPIC;
        } else if (v == myReplyView) {
            openId = OPEN_ID_MY_REPLY;
        } else if (v == myMessageView) {
            openId = OPEN_ID_MY_MESSAGE;
        } else if (v == logoutView) {
            openId = OPEN_ID_LOGOUT;
        } else if (v == avatarView) {
            openId = OPEN_ID_SELFINFO;
        }
        // An event is sent even when openId stays -1. The 0 and null arguments are the same on
        // every click.
        listener.dispatchEvent("onOpen", new OpenEvent(this, 0, openId, null));
    }

    /**
     * One menu entry: an icon and a label on a 680x190 design. Both are placed with
     * createChildBaseV, using x positions 140 and 250.
     */
    class MenuItemView extends ViewGroup {

        private ViewLayout standardLayout = ViewLayout
                .createViewLayoutWithBoundsLT(680, 190, 680, 190, 0, 0,
                        ViewLayout.FILL | ViewLayout.SAM);
        private ViewLayout iconLayout = standardLayout.createChildBaseV(56, 56,
                140, 0.5f, -0.5f,
                ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
        private ViewLayout titleLayout = standardLayout.createChildBaseV(200,
                50, 250, 0.5f, -0.5f,
                ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

        private ImageView iconView;
        private TextView titleView;

        public MenuItemView(Context context) {
            super(context);

            iconView = new ImageView(context);
            addView(iconView);

            titleView = new TextView(context);
            titleView
                    .setTextColor(context.getResources().getColor(
                            R.color.color_text_default));
            addView(titleView);
        }

        public void setResource(int iconId, String title) {
            iconView.setImageResource(iconId);
            titleView.setText(title);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // The label size is read from TextSizeManager at level 2 on each measure pass.
            titleView.setTextSize(TextSizeManager.getInstance().getTextSize(2));

            standardLayout.scaleToBounds(width, height);
            standardLayout.scaleChildLayouts(iconLayout, titleLayout);

            iconLayout.measureView(iconView);
            // The label's measured size is saved into titleLayout, so onLayout places it with its
            // real text size rather than the 200x50 design box.
            titleLayout.measureView(titleView, 0, 0).saveMeasureSize(titleView);

            setMeasuredDimension(standardLayout.getWidth(),
                    standardLayout.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {

            iconLayout.layoutView(iconView);
            titleLayout.layoutView(titleView);

        }

    }

}
