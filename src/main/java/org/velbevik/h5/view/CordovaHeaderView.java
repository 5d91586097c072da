/*
 * A header bar for a Cordova web page that switches between three header variants stacked above
 * the page. Header 1 is built from a JSON settings string with left and right buttons, header 2 is
 * driven by URL parameters and carries back, close and share controls, and header 3 is a minimal
 * bar with remote back and close icons. All clicks go to one ViewListener, and each is also passed
 * to ClickTracker. The isShowHeader1/isShowHeader2 flags, set by showHeader1, hideHeader1 and
 * setHeader2, decide what doOnPageFinish shows and whether the last child web layout gets
 * status-bar top padding. Each header's top margin is also raised by the status bar height at
 * init.
 */
package org.velbevik.h5.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.h5.bean.ShareObject;
import com.belnoro.android.base.h5.cordova.CordovaLayout;
import com.belnoro.android.base.h5.util.RequestPackage;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.Map;

import org.velbevik.R;
import org.velbevik.h5.MenuPopupWindow;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaHeaderView extends LinearLayout {
    /**
     * Title text that turns a title tap into onClickHeader; changeTitleButton(true) puts it on
     * both titles, and the click handlers compare against it by exact text equality.
     */
    private static final String CLICK_BACK_TO_TOP = "点击回到顶部";
    private RelativeLayout rlHeader1;
    private TextView tvTitle1;
    private TextView tvSubtitle1;
    private LinearLayout llLeft1;
    private LinearLayout llRight1;

    private RelativeLayout rlHeader2;
    private TextView tvTitle2;
    private LinearLayout llLeft2;
    private LinearLayout llRight2;
    private ImageView ivBack;
    private TextView tvClose;

    private ImageView ivShare;
    private TextView tvShare;
    /**
     * onClickLeft and onClickRight get the button's position in the JSON "left" or "right" array;
     * onClickRight's second argument is -1 for a plain button and the chosen popup item index for
     * a menu button.
     */
    public static interface ViewListener {
        void onClickHeader();
        void onClickBack();
        void onClickClose();
        void onClickShare(ShareObject shareObject);
        void onClickLeft(int index);
        void onClickRight(int index1, int index2);
    }

    /**
     * Every callback checks this for null, so clicks before it is set are only tracked and
     * otherwise ignored.
     */
    private ViewListener viewListener;

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Which header doOnPageFinish keeps visible; showHeader1 and hideHeader1 set both, setHeader2
     * sets only the second.
     */
    private boolean isShowHeader1, isShowHeader2;
    /**
     * A single instance mutated by setHeader2 and handed as-is to onClickShare, so the listener
     * sees whatever fields the latest URL supplied.
     */
    private ShareObject shareObject;
    private LinearLayout llHeader3;
    private AImageView aivBack, aivClose;

    public CordovaHeaderView(Context context) {
        super(context);
        init();
    }

    public CordovaHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CordovaHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        shareObject = new ShareObject();
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout as children, which is why the later
        // findViewById calls on this also resolve.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cordova_header, this);
        rlHeader1 = view.findViewById(R.id.rl_header_1);
        tvTitle1 = view.findViewById(R.id.tv_title_1);
        tvSubtitle1 = view.findViewById(R.id.tv_subtitle_1);
        llLeft1 = view.findViewById(R.id.ll_left_1);
        llRight1 = view.findViewById(R.id.ll_right_1);
        rlHeader2 = view.findViewById(R.id.rl_header_2);
        tvTitle2 = view.findViewById(R.id.tv_title_2);
        llLeft2 = view.findViewById(R.id.ll_left_2);
        llRight2 = view.findViewById(R.id.ll_right_2);
        ivBack = view.findViewById(R.id.iv_back);
        tvClose = view.findViewById(R.id.tv_close);
        ivShare = view.findViewById(R.id.iv_share);
        tvShare = view.findViewById(R.id.tv_share);
        llHeader3 = (LinearLayout) findViewById(R.id.ll_header_3);
        aivBack = (AImageView) findViewById(R.id.aiv_back);
        aivClose = (AImageView) findViewById(R.id.aiv_close);
        // Fires onClickHeader only while header 1 is flagged shown and its title currently shows
        // the back-to-top text; otherwise the tap is just tracked.
        tvTitle1.setOnClickListener(v -> {
            if (isShowHeader1 && TextUtils.equals(CLICK_BACK_TO_TOP, tvTitle1.getText())) {
                if (viewListener != null) {
                    viewListener.onClickHeader();
                }
            }
            ClickTracker.trackViewOnClick(v);
        });
        tvTitle2.setOnClickListener(v -> {
            if (isShowHeader2 && TextUtils.equals(CLICK_BACK_TO_TOP, tvTitle2.getText())) {
                if (viewListener != null) {
                    viewListener.onClickHeader();
                }
            }
            ClickTracker.trackViewOnClick(v);
        });
        ivBack.setOnClickListener(v -> {
            if (viewListener != null) {
                viewListener.onClickBack();
            }
            ClickTracker.trackViewOnClick(v);
        });
        tvClose.setOnClickListener(v -> {
            if (viewListener != null) {
                viewListener.onClickClose();
            }
            ClickTracker.trackViewOnClick(v);
        });
        // The whole right container of header 2 acts as the share button; setHeader2 hides it
        // until subject and content are both non-empty.
        llRight2.setOnClickListener(v -> {
            if (viewListener != null) {
                viewListener.onClickShare(shareObject);
            }
            ClickTracker.trackViewOnClick(v);
        });
        ((LinearLayout.LayoutParams) rlHeader1.getLayoutParams()).topMargin += ScreenSize.getStatusHeight(getContext());
        ((LinearLayout.LayoutParams) rlHeader2.getLayoutParams()).topMargin += ScreenSize.getStatusHeight(getContext());
        ((LinearLayout.LayoutParams) llHeader3.getLayoutParams()).topMargin += ScreenSize.getStatusHeight(getContext());
    }

    /**
     * Acts only when the last child is a CordovaLayout wrapping a SystemWebView, giving it top
     * padding equal to the status bar height for when no header occupies that space.
     */
    private void showPadding() {
        if (getChildAt(getChildCount() - 1) instanceof CordovaLayout) {
            CordovaLayout cordovaLayout = (CordovaLayout) getChildAt(getChildCount() - 1);
            if (cordovaLayout.getView() instanceof SystemWebView) {
                cordovaLayout.setPadding(0, ScreenSize.getStatusHeight(getContext()), 0, 0);
            }
        }
    }

    /**
     * Same last-child check as showPadding, but clears the padding because a visible header
     * already sits below the status bar gap.
     */
    private void hidePadding() {
        if (getChildAt(getChildCount() - 1) instanceof CordovaLayout) {
            CordovaLayout cordovaLayout = (CordovaLayout) getChildAt(getChildCount() - 1);
            if (cordovaLayout.getView() instanceof SystemWebView) {
                cordovaLayout.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Each call installs new click listeners, replacing the previous ones, and reloads both icons
     * from fixed remote image URLs; it does not change the header 1/2 flags.
     */
    public void showSimpleHeader() {
        hidePadding();
        llHeader3.setVisibility(VISIBLE);
        aivBack.setImageUrl("https://m.radio-app.example/touch/themes/img/common/icon_back.png");
        aivBack.setOnClickListener(v -> {
            if (viewListener != null) {
                viewListener.onClickBack();
            }
            ClickTracker.trackViewOnClick(v);
        });
        aivClose.setImageUrl("https://m.radio-app.example/touch/themes/img/common/icon_close.png");
        aivClose.setOnClickListener(v -> {
            if (viewListener != null) {
                viewListener.onClickClose();
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    /**
     * Detaches headers 1 and 2 from this layout; the fields still reference them, and header 3 is
     * left in place.
     */
    public void hideAllHeader() {
        removeView(rlHeader1);
        removeView(rlHeader2);
    }

    /**
     * Sets the flags so a later doOnPageFinish keeps header 1 and hides header 2.
     */
    public void showHeader1() {
        hidePadding();
        isShowHeader1 = true;
        isShowHeader2 = false;
        rlHeader1.setVisibility(VISIBLE);
        rlHeader2.setVisibility(GONE);
    }

    /**
     * Clearing both flags means the next doOnPageFinish hides both headers and adds padding to the
     * web view.
     */
    public void hideHeader1() {
        isShowHeader1 = false;
        isShowHeader2 = false;
        rlHeader1.setVisibility(GONE);
        rlHeader2.setVisibility(GONE);
    }

    /**
     * Reads isShowHeader, subject, imgUrl, content and shareType from the map
     * RequestPackage.URLRequest builds from the URL, and the share URL from
     * RequestPackage.UrlPage.
     */
    public void setHeader2(String url) {
        Map map = RequestPackage.URLRequest(url);
        shareObject.setUrl(RequestPackage.UrlPage(url));
        // Only the value "true", case-insensitively, shows header 2; a missing key or any other
        // value such as "1" hides it.
        isShowHeader2 = map.get("isShowHeader") != null && String.valueOf(map.get("isShowHeader")).equalsIgnoreCase("true");
        rlHeader2.setVisibility(isShowHeader2 ? VISIBLE : GONE);
        if (isShowHeader2) hidePadding();
        // Share fields are overwritten only when present, so values from an earlier URL stay if a
        // later URL omits them.
        if (map.get("subject") != null) {
            shareObject.setSubject(String.valueOf(map.get("subject")));
        }
        if (map.get("imgUrl") != null) {
            shareObject.setImgUrl(String.valueOf(map.get("imgUrl")));
        }
        if (map.get("content") != null) {
            shareObject.setContent(String.valueOf(map.get("content")));
        }
        if (map.get("shareType") != null) {
            shareObject.setShareType(NumberUtil.stoi(String.valueOf(map.get("shareType"))));
        }
        // The share button is hidden when subject or content is empty, and shown again once both
        // are set.
        if (TextUtils.isEmpty(shareObject.getSubject()) || TextUtils.isEmpty(shareObject.getContent())) {
            llRight2.setVisibility(GONE);
        } else {
            llRight2.setVisibility(VISIBLE);
        }
    }

    private String title1;
    private String title2;
    /**
     * true shows the back-to-top text on both titles; false restores title1 from setSetting and
     * title2 from doOnPageFinish.
     */
    public void changeTitleButton(boolean backToTop) {
        tvTitle1.setText(backToTop ? CLICK_BACK_TO_TOP : StringUtils.getStringData(title1));
        tvTitle2.setText(!backToTop ? StringUtils.getStringData(title2) : CLICK_BACK_TO_TOP);
    }

    /**
     * The close button is only ever made visible here, never hidden again, and the given title
     * becomes title2 for changeTitleButton(false).
     */
    public void doOnPageFinish(boolean isHaveClose, String title) {
        if (isHaveClose && tvClose != null) {
            tvClose.setVisibility(VISIBLE);
        }
        title2 = title;
        if (tvTitle2 != null) {
            tvTitle2.setText(title);
        }
        // Visibility comes only from the flags, overriding whatever setSetting or doOnPageError
        // set directly on the header views.
        rlHeader1.setVisibility(isShowHeader1 ? VISIBLE : GONE);
        rlHeader2.setVisibility(isShowHeader2 ? VISIBLE : GONE);
        // With no header flagged, the web view gets status-bar padding; with either header
        // flagged, the padding is cleared.
        if (!isShowHeader1 && !isShowHeader2) showPadding();
        else hidePadding();
    }

    /**
     * Shows header 2 without touching the flags, so the next doOnPageFinish again decides from the
     * flags.
     */
    public void doOnPageError() {
        rlHeader1.setVisibility(GONE);
        rlHeader2.setVisibility(VISIBLE);
    }

    /**
     * Builds header 1 from a JSON string. Invalid JSON, or a missing "right" array, makes
     * getJSONArray or the constructor throw JSONException to the caller; a missing "left" array
     * just adds no left buttons. Padding has already been cleared and header 1 shown by then.
     */
    public void setSetting(String settings) throws JSONException {
        hidePadding();
        rlHeader1.setVisibility(VISIBLE);
        JSONObject jsonObject = new JSONObject(settings);
        if (!jsonObject.isNull("subtitle")) {
            String subtitle = jsonObject.getString("subtitle");
            tvSubtitle1.setText(subtitle);
            tvSubtitle1.setVisibility(VISIBLE);
        } else {
            tvSubtitle1.setVisibility(GONE);
        }
        if (!jsonObject.isNull("title")) {
            title1 = jsonObject.getString("title");
            tvTitle1.setText(title1);
            tvTitle1.setVisibility(VISIBLE);
        } else {
            tvTitle1.setVisibility(GONE);
        }
        // Clearing both sides first makes a repeated call replace the buttons instead of appending
        // to them.
        llLeft1.removeAllViews();
        llRight1.removeAllViews();
        JSONArray left = jsonObject.optJSONArray("left");
        if (left != null) {
            for (int i = 0; i < left.length(); i++) {
                JSONObject object = left.getJSONObject(i);
                // Any show_type other than "text", compared case-insensitively, builds an image
                // button; a missing show_type throws JSONException out of setSetting, leaving the
                // buttons added so far in place.
                if (object.getString("show_type").equalsIgnoreCase("text")) {
                    setText(i, object, true);
                } else {
                    setImage(i, object, true);
                }
            }
        }
        JSONArray right = jsonObject.getJSONArray("right");
        if (right != null) {
            for (int i = 0; i < right.length(); i++) {
                JSONObject object = right.getJSONObject(i);
                if (object.getString("show_type").equalsIgnoreCase("text")) {
                    setText(i, object, false);
                } else {
                    setImage(i, object, false);
                }
            }
        }
    }

    /**
     * Builds a fixed-size image button whose "content" is the image URI loaded with Fresco, scaled
     * with FIT_CENTER, and adds it to header 1's left or right side.
     */
    private void setImage(final int index, final JSONObject object, boolean isLeft) {
        try {
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.x_55_00),
                    getResources().getDimensionPixelSize(R.dimen.x_30_00)
            );
            linearLayoutParams.gravity = Gravity.CENTER;
            AImageView aImageView = new AImageView(getContext());
            aImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            aImageView.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(object.getString("content")))
                    .setOldController(aImageView.getController())
                    .build());


            int paddingX = getResources().getDimensionPixelSize(R.dimen.x_5_00);
            aImageView.setPadding(paddingX, paddingX, paddingX, paddingX);
            aImageView.setLayoutParams(linearLayoutParams);
            if (isLeft) {
                aImageView.setOnClickListener(v -> {
                    if (viewListener != null) {
                        viewListener.onClickLeft(index);
                    }
                    ClickTracker.trackViewOnClick(v);
                });
                llLeft1.addView(aImageView);
            } else {
                // "menu" defaults to false when absent or null; when true the click opens a popup
                // built from the item's "list" array instead of calling onClickRight directly.
                boolean isMenuList = !object.isNull("menu") ? object.getBoolean("menu") : false;
                if (isMenuList) {//带菜单选择
                    aImageView.setOnClickListener(v -> {
                        doOnClickRightMenu(v, object, index);
                        ClickTracker.trackViewOnClick(v);
                    });
                } else {
                    aImageView.setOnClickListener(v -> {
                        if (viewListener != null) {
                            viewListener.onClickRight(index, -1);
                        }
                        ClickTracker.trackViewOnClick(v);
                    });
                }
                llRight1.addView(aImageView);
            }
        } catch (Exception e) {
            // Any failure, such as a missing "content" or a non-boolean "menu", skips only this
            // button; setSetting continues with the next item.
            e.printStackTrace();
        }
    }

    /**
     * Builds a wrap-content text button from the item's "content" and attaches the same left,
     * right or menu click behavior as setImage.
     */
    private void setText(final int index, final JSONObject object, boolean isLeft) {
        try {
            String content = object.getString("content");
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.gravity = Gravity.CENTER;
            TextView textView = new TextView(getContext());
            textView.setTextColor(getResources().getColor(R.color.new_black2));
            // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a
            // second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.text_size_14));
            textView.setText(content);
            int paddingX = getResources().getDimensionPixelSize(R.dimen.x_15_00);
            int paddingY = getResources().getDimensionPixelSize(R.dimen.x_10_00);
            textView.setPadding(paddingX, paddingY, paddingX, paddingY);
            textView.setLayoutParams(linearLayoutParams);
            if (isLeft) {
                textView.setOnClickListener(v -> {
                    if (viewListener != null) {
                        viewListener.onClickLeft(index);
                    }
                    ClickTracker.trackViewOnClick(v);
                });
                llLeft1.addView(textView);
            } else {
                boolean isMenuList = !object.isNull("menu") ? object.getBoolean("menu") : false;
                if (isMenuList) {//带菜单选择
                    textView.setOnClickListener(v -> {
                        doOnClickRightMenu(v, object, index);
                        ClickTracker.trackViewOnClick(v);
                    });
                } else {
                    textView.setOnClickListener(v -> {
                        if (viewListener != null) {
                            viewListener.onClickRight(index, -1);
                        }
                        ClickTracker.trackViewOnClick(v);
                    });
                }
                llRight1.addView(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, with "right" set to
     * [{"show_type":"text","content":"A"},{"show_type":"img","content":uri,"menu":true,"list":[...]}],
     * tapping the second button opens this popup, and choosing item 2 calls onClickRight(1, 2).
     */
    private void doOnClickRightMenu(View view, JSONObject object, int index) {
        try {
            // object is the clicked item of the "right" array itself
            MenuPopupWindow menuPopupWindow = new MenuPopupWindow(getContext(),
                    getResources().getDimensionPixelSize(R.dimen.x_100_00), 1000,
                    object.getJSONArray("list")
            );
            // index is captured from the button that opened the popup, so the listener learns both
            // which right button and which menu entry were picked.
            menuPopupWindow.setListener(menuIndex -> {
                if (viewListener != null) {
                    viewListener.onClickRight(index, menuIndex);
                }
            });
            // The popup is shifted left by the image button width, and it drops lower when the
            // subtitle row is visible.
            if (tvSubtitle1.getVisibility() == VISIBLE) {
                menuPopupWindow.showAsDropDown(view, -getResources().getDimensionPixelSize(R.dimen.x_55_00), getResources().getDimensionPixelSize(R.dimen.x_15_00));
            } else {
                menuPopupWindow.showAsDropDown(view, -getResources().getDimensionPixelSize(R.dimen.x_55_00), getResources().getDimensionPixelSize(R.dimen.x_5_00));
            }
        } catch (JSONException e) {
            // Without a "list" array no popup is shown and no callback fires; the click is still
            // tracked by the caller.
            e.printStackTrace();
        }
    }
}
