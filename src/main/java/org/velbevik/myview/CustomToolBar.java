/*
 * Toolbar that inflates custom_tool_bar_layout into itself and configures it from XML attributes.
 * Every constructor ends in the three-argument one, which first reads the styled attributes into
 * private fields (initAttrs) and then inflates, binds and applies them (init). Clicks arrive
 * through the generated binder in onViewClicked, which passes each one to at most one of four
 * optional listeners. The setTitle overloads switch the title between plain text and text with a
 * remote icon.
 */
package org.velbevik.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;

import org.velbevik.R;

public class CustomToolBar extends RelativeLayout{

    @Bind(R.id.left_btn)
    public ImageView leftBtn;
    @Bind(R.id.right_layout)
    public LinearLayout rightLayout;
    @Bind(R.id.right_btn)
    public ImageView rightBtn;
    @Bind(R.id.right_text)
    public ATextView rightText;
    @Bind(R.id.title)
    public TextView title;
    @Bind(R.id.title_layout)
    public LinearLayout titleLayout;
    @Bind(R.id.self_right_layout)
    public LinearLayout selfRightLayout;
    @Bind(R.id.self_right_btn)
    public ImageView selfRightBtn;
    @Bind(R.id.icon)
    public AImageView icon;
    /**
     * These attribute values are read in initAttrs and used only once, in init; changing them
     * later has no effect.
     */
    private boolean leftVisible;
    private boolean rightVisible;
    private boolean rightTextVisible;
    private boolean titleVisible;
    private boolean selfRightVisible;
    private int leftSrc;
    private int rightSrc;
    private int selfRightSrc;
    private int toolBarBg;
    private float rightWidth;
    private float rightBtnWidth;
    private float rightBtnHeight;
    private String titleText;
    private String rightTextContent;
    private float selfRightWidth;
    private float selfRightBtnWidth;
    private float selfRightBtnHeight;
    /**
     * Every listener may be null; a click whose listener is null is ignored.
     */
    private OnToolBarLeftListener leftListener;
    private OnToolBarRightListener rightListener;
    private OnToolBarSelfRightListener selfRightListener;
    private OnToolBarTitleListener titleListener;

    /**
     * Returns this so that setters can be chained, e.g.
     * bar.setLeftListener(a).setRightListener(b).
     */
    public CustomToolBar setLeftListener(OnToolBarLeftListener listener) {
        this.leftListener = listener;
        return this;
    }

    public CustomToolBar setRightListener(OnToolBarRightListener listener) {
        this.rightListener = listener;
        return this;
    }

    public CustomToolBar setTitleListener(OnToolBarTitleListener listener) {
        this.titleListener = listener;
        return this;
    }

    public CustomToolBar setSelfRightListener(OnToolBarSelfRightListener listener) {
        this.selfRightListener = listener;
        return this;
    }

    public CustomToolBar(Context context) {
        // Null attrs falls back to every default in initAttrs.
        this(context,null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs,defStyleAttr);
        init(context);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // Values are read by raw index, so each index must match the attribute's position in
        // R.styleable.CustomToolBar. Defaults: the left button and the title are shown, while the
        // right button, the right text and the self-right group are hidden.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomToolBar, defStyleAttr, 0);
        leftVisible = a.getBoolean(0,true);
        titleVisible = a.getBoolean(9,true);
        rightVisible = a.getBoolean(3,false);
        rightTextVisible = a.getBoolean(7,false);
        selfRightVisible = a.getBoolean(13,false);
        leftSrc = a.getResourceId(1, R.mipmap.community_back_black);
        rightSrc = a.getResourceId(4,  R.mipmap.topic_tools_icon_black);
        // A default of 0 means no image is set; init only applies ids greater than 0.
        selfRightSrc = a.getResourceId(15,  0);
        toolBarBg = a.getColor(11, getResources().getColor(R.color.white));
        titleText = a.getString(10);
        rightTextContent = a.getString(8);
        // A dimension of 0 means the size from the layout XML is kept.
        rightWidth = a.getDimension(2, 0);
        rightBtnWidth = a.getDimension(5, 0);
        rightBtnHeight = a.getDimension(6, 0);
        selfRightWidth = a.getDimension(14, 0);
        selfRightBtnWidth = a.getDimension(16, 0);
        selfRightBtnHeight = a.getDimension(17, 0);
        // Every read happens before recycle; the TypedArray must not be touched after it.
        a.recycle();
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children directly to the toolbar, and the
        // returned view is the toolbar itself.
        View view = inflate(getContext(), R.layout.custom_tool_bar_layout, this);
        // Every @Bind field is null until this call, so all of the setup below must follow it.
        ButterKnife.bind(this,view);
        setBackgroundColor(toolBarBg);
        leftBtn.setVisibility(leftVisible ? VISIBLE:GONE);
        rightBtn.setVisibility(rightVisible ? VISIBLE:GONE);
        rightText.setVisibility(rightTextVisible ? VISIBLE:GONE);
        selfRightLayout.setVisibility(selfRightVisible ? VISIBLE:GONE);
        title.setVisibility(titleVisible ? VISIBLE:GONE);
        if(leftSrc > 0){
            leftBtn.setImageResource(leftSrc);
        }
        if(rightSrc > 0){
            rightBtn.setImageResource(rightSrc);
        }
        if(selfRightSrc > 0){
            selfRightBtn.setImageResource(selfRightSrc);
        }
        if(rightWidth > 0){
            // Layout params are changed in place without setLayoutParams; this works here because
            // it runs during construction, before the first measure.
            rightLayout.getLayoutParams().width = (int) rightWidth;
        }
        if(rightBtnWidth > 0){
            rightBtn.getLayoutParams().width = (int) rightBtnWidth;
        }
        if(rightBtnHeight > 0){
            rightBtn.getLayoutParams().height = (int) rightBtnHeight;
        }

        if(selfRightWidth > 0){
            selfRightLayout.getLayoutParams().width = (int) selfRightWidth;
        }
        if(selfRightBtnWidth > 0){
            selfRightBtn.getLayoutParams().width = (int) selfRightBtnWidth;
        }
        if(selfRightBtnHeight > 0){
            selfRightBtn.getLayoutParams().height = (int) selfRightBtnHeight;
        }

        // titleText and rightTextContent are null when their attribute is absent.
        title.setText(StringUtils.getStringData(titleText));
        rightText.setText(StringUtils.getStringData(rightTextContent));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the bound fields are null and are not bound again on reattach, so the
        // setters below must not be called then.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.left_btn, R.id.right_btn, R.id.right_text, R.id.self_right_layout,R.id.title_layout,R.id.icon})
    public void onViewClicked(View view) {
        // right_btn and right_text share the right listener. self_right_layout uses its own
        // listener, and title clicks come from title_layout.
        switch (view.getId()) {
            case R.id.left_btn:
                if(leftListener != null){
                    leftListener.OnLeftClick();
                }
                break;
            case R.id.right_btn:
            case R.id.right_text:
                if(rightListener != null){
                    rightListener.OnRightClick();
                }
                break;
            case R.id.title_layout:
                if(titleListener != null){
                    titleListener.OnTitleClick();
                }
                break;
            case R.id.self_right_layout:
                if(selfRightListener != null){
                    selfRightListener.OnSelfRightClick();
                }
                break;
        }
    }
    /**
     * Shows the icon, loads it from url, and replaces any listener set with setTitleListener. Only
     * taps on title_layout reach that listener; taps on the icon do not.
     */
    public  void setTitle(String message,String url,OnToolBarTitleListener listener) {
        icon.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText(StringUtils.getStringData(message));
        icon.setImageUrl(url);
        this.titleListener = listener;
    }
    /**
     * Hides the icon but keeps the current title listener.
     */
    public  void setTitle(String message) {
        icon.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        title.setText(StringUtils.getStringData(message));
    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * Each of the four listener interfaces has one callback, and onViewClicked invokes it.
     */
    public interface OnToolBarTitleListener{
        void OnTitleClick();
    }

    public interface OnToolBarSelfRightListener{
        void OnSelfRightClick();
    }

    public interface OnToolBarRightListener{
        void OnRightClick();
    }

    public interface OnToolBarLeftListener{
        void OnLeftClick();
    }
}
