/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout, reading XML attributes
 * first and then applying them to the inflated children. The constructor chain runs initAttrs
 * before init, so every field init reads (visibility flags, image ids, colors, sizes) is already
 * filled when the children are configured. The clickable children send their clicks to this
 * class's onClick, which picks a caller-set listener by view id and then records the click with
 * the click tracker. Callers adjust the bar afterwards through chainable methods that return this,
 * such as the setTitle variants and the listener setters.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;

/**
 * @Desc :自定义toolbar显示顶部标题栏
 */
@SuppressWarnings("unused")
public class CustomToolBar extends RelativeLayout implements View.OnClickListener {
    /**
     * left 按钮
     */
    public ImageView leftBtn;
    /**
     * right根布局
     */
    public LinearLayout rightLayout;
    /**
     * right 按钮
     */
    public ImageView rightBtn;
    /**
     * right 文本
     */
    public ATextView rightText;
    /**
     * title布局
     */
    public LinearLayout titleLayout;
    /**
     * title icon
     */
    public AImageView icon;
    /**
     * title text
     */
    public TextView title;
    /**
     * title right 文本（收藏）
     */
    public TextView tvProgramFavorite;

    /**
     * self right 跟布局
     */
    public LinearLayout selfRightLayout;
    /**
     * self right 按钮
     */
    public ImageView selfRightBtn;

    /**
     * 智能语音按钮
     */
    public ImageView intelligentVoice;
    /**
     * 播放状态layout根布局
     */
    public RelativeLayout playStatusView;
    /**
     * 播放状态的layout view
     */
    public ImageView playImgView;
    /**
     * 加载layout view
     */
    public ImageView playLoadingView;

    /**
     * 搜索
     */
    public ImageView rightSearch;

    /**
     * Listeners supplied by callers. Each may stay null, in which case onClick runs no callback
     * for its views but still tracks the click.
     */
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener titleListener;
    private View.OnClickListener titleRightListener;
    private View.OnClickListener selfRightListener;
    private View.OnClickListener intelligentListener;

    /**
     * Returns this so calls can be chained. onClick reads the listener only when a click arrives,
     * so it can be set or replaced at any time after construction.
     */
    public CustomToolBar setLeftListener(OnClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public CustomToolBar setRightListener(OnClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    public CustomToolBar setTitleListener(OnClickListener titleListener) {
        this.titleListener = titleListener;
        return this;
    }

    public CustomToolBar setTitleRightListener(OnClickListener titleRightListener) {
        this.titleRightListener = titleRightListener;
        return this;
    }

    public CustomToolBar setSelfRightListener(OnClickListener selfRightListener) {
        this.selfRightListener = selfRightListener;
        return this;
    }

    public CustomToolBar setIntelligentListener(OnClickListener intelligentListener) {
        this.intelligentListener = intelligentListener;
        return this;
    }

    /**
     * left button image resource id
     */
    private int leftSrc;
    /**
     * right button image resource id
     **/
    private int rightSrc;
    /**
     * self right button image resource id
     **/
    private int selfRightSrc;

    /**
     * Visibility flags from XML. The left button and the title default to shown, while the right
     * button, the right text and the self right area default to hidden.
     */
    private boolean leftVisible;
    private boolean rightVisible;
    private boolean rightTextVisible;
    private boolean titleVisible;
    private boolean selfRightVisible;

    private int titleColor;
    private int rightTextColor;

    private String rightTextContent;
    private String titleText;

    /**
     * Pixel sizes from getDimension. A value of 0, the default when the attribute is absent, keeps
     * the size given by the inflated layout.
     */
    private float rightWidth;
    private float rightBtnWidth;
    private float rightBtnHeight;
    private float selfRightWidth;
    private float selfRightBtnWidth;
    private float selfRightBtnHeight;

    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before init, because init applies these fields to the children right
     * after inflating them.
     */
    public CustomToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs, defStyle);
        init();
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        //获取自定义属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomToolBar, defStyle, 0);
        leftVisible = typedArray.getBoolean(R.styleable.CustomToolBar_left_btn_visible, true);
        titleVisible = typedArray.getBoolean(R.styleable.CustomToolBar_title_visible, true);
        rightVisible = typedArray.getBoolean(R.styleable.CustomToolBar_right_btn_visible, false);
        rightTextVisible = typedArray.getBoolean(R.styleable.CustomToolBar_right_text_visible, false);
        selfRightVisible = typedArray.getBoolean(R.styleable.CustomToolBar_self_right_visible, false);

        // Default icons are back and more for the left and right buttons. The self right button
        // defaults to 0, which the > 0 check in init treats as no image to set.
        leftSrc = typedArray.getResourceId(R.styleable.CustomToolBar_left_btn_src, R.mipmap.ic_back_black);
        rightSrc = typedArray.getResourceId(R.styleable.CustomToolBar_right_btn_src, R.mipmap.ic_more_black);
        selfRightSrc = typedArray.getResourceId(R.styleable.CustomToolBar_self_right_btn_src, 0);

        // getString returns null when the attribute is absent. init passes these values through
        // StringUtils.getStringData before showing them.
        titleText = typedArray.getString(R.styleable.CustomToolBar_title_text);
        titleColor = typedArray.getColor(R.styleable.CustomToolBar_title_text_color, getResources().getColor(R.color.standard_2));

        rightTextContent = typedArray.getString(R.styleable.CustomToolBar_right_text);
        rightTextColor = typedArray.getColor(R.styleable.CustomToolBar_right_text_color, getResources().getColor(R.color.standard_2));

        rightWidth = typedArray.getDimension(R.styleable.CustomToolBar_right_width, 0);
        rightBtnWidth = typedArray.getDimension(R.styleable.CustomToolBar_right_btn_width, 0);
        rightBtnHeight = typedArray.getDimension(R.styleable.CustomToolBar_right_btn_height, 0);

        selfRightWidth = typedArray.getDimension(R.styleable.CustomToolBar_self_right_width, 0);
        selfRightBtnWidth = typedArray.getDimension(R.styleable.CustomToolBar_self_right_btn_width, 0);
        selfRightBtnHeight = typedArray.getDimension(R.styleable.CustomToolBar_self_right_btn_height, 0);

        // Recycling hands the TypedArray back to the framework, so every read has to happen before
        // this line.
        typedArray.recycle();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views as children of the bar, so
        // the findViewById calls below search within them.
        View inflate = inflate(getContext(), R.layout.layout_custom_tool_bar, this);
        leftBtn = inflate.findViewById(R.id.left_btn);
        rightLayout = inflate.findViewById(R.id.right_layout);
        rightBtn = inflate.findViewById(R.id.right_btn);
        rightText = inflate.findViewById(R.id.right_text);

        titleLayout = inflate.findViewById(R.id.title_layout);
        icon = inflate.findViewById(R.id.icon);
        title = inflate.findViewById(R.id.title);
        tvProgramFavorite = inflate.findViewById(R.id.tv_favorite);


        selfRightLayout = inflate.findViewById(R.id.self_right_layout);
        selfRightBtn = inflate.findViewById(R.id.self_right_btn);

        intelligentVoice = inflate.findViewById(R.id.intelligent_voice);

        playStatusView = inflate.findViewById(R.id.ll_playstatusview);
        playImgView = inflate.findViewById(R.id.atv_playstatus);
        playLoadingView = inflate.findViewById(R.id.atv_playloading);

        rightSearch = inflate.findViewById(R.id.right_search);

        // These views all share this class as their click listener, and onClick decides by view id
        // which caller listener runs.
        leftBtn.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        rightText.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        tvProgramFavorite.setOnClickListener(this);
        selfRightLayout.setOnClickListener(this);
        selfRightBtn.setOnClickListener(this);
        intelligentVoice.setOnClickListener(this);

        // A background set from XML or a style is kept. Only a bar that has no background gets the
        // white fill.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.white));
        }

        //左边按钮
        leftBtn.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        //右边按钮
        rightBtn.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        //右边文本
        rightText.setVisibility(rightTextVisible ? View.VISIBLE : View.GONE);
        //self 右边按钮
        selfRightLayout.setVisibility(selfRightVisible ? View.VISIBLE : View.GONE);
        //标题
        title.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        //收藏布局
        tvProgramFavorite.setVisibility(View.GONE);


        // The > 0 checks leave the image from the layout in place when the resource id is 0.
        if (leftSrc > 0) {
            leftBtn.setImageResource(leftSrc);
        }

        if (rightSrc > 0) {
            rightBtn.setImageResource(rightSrc);
        }

        if (selfRightSrc > 0) {
            selfRightBtn.setImageResource(selfRightSrc);
        }


        //右边按钮根布局的宽
        if (rightWidth > 0) {
            // Editing the existing LayoutParams without calling setLayoutParams takes effect
            // because the child has not been laid out yet, so the first layout pass uses the new
            // size. The (int) cast truncates, for example 47.6 becomes 47.
            rightLayout.getLayoutParams().width = (int) rightWidth;
        }
        //右边按钮的宽
        if (rightBtnWidth > 0) {
            rightBtn.getLayoutParams().width = (int) rightBtnWidth;
        }
        //右边按钮的高
        if (rightBtnHeight > 0) {
            rightBtn.getLayoutParams().height = (int) rightBtnHeight;
        }

        //self 右边按钮根布局的宽
        if (selfRightWidth > 0) {
            selfRightLayout.getLayoutParams().width = (int) selfRightWidth;
        }
        //self 右边按钮的宽
        if (selfRightBtnWidth > 0) {
            selfRightBtn.getLayoutParams().width = (int) selfRightBtnWidth;
        }
        //self 右边按钮的高
        if (selfRightBtnHeight > 0) {
            selfRightBtn.getLayoutParams().height = (int) selfRightBtnHeight;
        }

        //标题
        title.setTextColor(titleColor);
        title.setText(StringUtils.getStringData(titleText));

        //右侧文字
        rightText.setText(StringUtils.getStringData(rightTextContent));
        rightText.setTextColor(rightTextColor);

        // The title area gets equal left and right margins so it stays centred between the side
        // controls. With the self right area visible and no self_right_btn_width set, each margin
        // is the x_48_00 size counted twice. With that area hidden, each margin is x_48_00 alone.
        int selfRightBtnSize = 0;
        if (selfRightVisible) {
            selfRightBtnSize = (int) (selfRightBtnWidth == 0 ? getResources().getDimensionPixelOffset(R.dimen.x_48_00) : selfRightBtnWidth);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        lp.leftMargin = lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.x_48_00) + selfRightBtnSize;
        titleLayout.setLayoutParams(lp);
        // Caps the title text at the screen width minus both margins and a further x_80_00 offset.
        // If the screen is 1080 wide, each margin is 96 and the offset is 160, the cap is 1080 -
        // 96 - 96 - 160 = 728.
        title.setMaxWidth(ScreenSize.width - lp.leftMargin - lp.rightMargin - getResources().getDimensionPixelOffset(R.dimen.x_80_00));

        // Pushes the bar's content down by the status bar height as reported by ScreenSize, while
        // the background still fills the padded area.
        setPadding(0, ScreenSize.getStatusHeight(getContext()), 0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Dispatches by view id: right_btn and right_text go to the right listener, self_right_layout
     * and self_right_btn go to the self right listener, and tv_favorite goes to the title right
     * listener. An unmatched id or a null listener runs no callback, but the tracker call after
     * the chain runs for every click.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left_btn) {
            if (leftListener != null) {
                leftListener.onClick(view);
            }
        } else if (view.getId() == R.id.right_btn || view.getId() == R.id.right_text) {
            if (rightListener != null) {
                rightListener.onClick(view);
            }
        } else if (view.getId() == R.id.self_right_layout || view.getId() == R.id.self_right_btn) {
            if (selfRightListener != null) {
                selfRightListener.onClick(view);
            }
        } else if (view.getId() == R.id.title_layout) {
            if (titleListener != null) {
                titleListener.onClick(view);
            }
        } else if (view.getId() == R.id.tv_favorite) {
            if (titleRightListener != null) {
                titleRightListener.onClick(view);
            }
        } else if (view.getId() == R.id.intelligent_voice) {
            if (intelligentListener != null) {
                intelligentListener.onClick(view);
            }
        }
        ClickTracker.trackViewOnClick(view);
    }

    public void setRightBtn(ImageView rightBtn) {

    }

    /**
     * Shows the favorite view. The three-argument form is the way to hide it.
     */
    public CustomToolBar setTitle(String title, String titleUrl) {
        setTitle(title, titleUrl, false);
        return this;
    }

    /**
     * 设置智能语音内容组件
     */
    public CustomToolBar setIntelligentVoiceLayout() {
        //显示智能语音按钮
        intelligentVoice.setVisibility(View.VISIBLE);
        //标题修改为居左，左右留出一定间距
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // Replaces centring with a left-anchored title that ends to the left of the voice button.
        // The x_40_00 and x_10_00 margins replace the symmetric margins that init set, and calling
        // this again re-applies the same rules.
        titleLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayoutParams.addRule(RelativeLayout.LEFT_OF, intelligentVoice.getId());
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.x_10_00);
        titleLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.x_40_00);
        titleLayout.setLayoutParams(titleLayoutParams);
        return this;
    }

    public CustomToolBar setIntelligentVoiceIcon(int resId) {
        intelligentVoice.setImageResource(resId);
        return this;
    }

    /**
     * An empty titleUrl hides the icon, otherwise the icon shows it through showSmallImage.
     * titleUrl must be non-null because isEmpty is called on it directly. The title colour and
     * size set earlier are kept.
     */
    public CustomToolBar setTitle(String title, String titleUrl, boolean hideFavorite) {
        this.title.setVisibility(View.VISIBLE);
        tvProgramFavorite.setVisibility(hideFavorite ? View.GONE : View.VISIBLE);
        this.title.setText(StringUtils.getStringData(title));
        if (titleUrl.isEmpty()) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.showSmallImage(titleUrl);
        }
        return this;
    }

    /**
     * Unlike the url variants, this also resets the colour to standard_2 and the size, in pixels,
     * to text_size_14, which overrides the XML title colour. It always hides both the icon and the
     * favorite view.
     */
    public CustomToolBar setTitle(String title) {
        icon.setVisibility(View.GONE);
        this.title.setVisibility(View.VISIBLE);
        this.title.setTextColor(getResources().getColor(R.color.standard_2));
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_14));
        tvProgramFavorite.setVisibility(View.GONE);
        this.title.setText(StringUtils.getStringData(title));
        return this;
    }

    /**
     * Changes only the text. The visibility chosen from right_text_visible is left alone, so text
     * that is hidden stays hidden.
     */
    public CustomToolBar setRightText(String content) {
        if (rightText != null) {
            rightText.setText(content);
        }
        return this;
    }

    /**
     * The same drawable becomes both the placeholder and the failure image, centre-cropped. Ids of
     * 0 or less change nothing, and a missing resource is ignored so the caller still gets this
     * back.
     */
    public CustomToolBar setIconDefaultFailureImage(int drawableId) {
        try {
            if (drawableId > 0) {
                icon.getHierarchy().setPlaceholderImage(drawableId, ScalingUtils.ScaleType.CENTER_CROP);
                icon.getHierarchy().setFailureImage(drawableId, ScalingUtils.ScaleType.CENTER_CROP);
            }
        } catch (Resources.NotFoundException e) {
            // ignore
        }
        return this;
    }

    public ImageView getRightBtn() {
        return rightBtn;
    }

    public TextView getRightText() {
        return rightText;
    }

    public ImageView getLeftBtn() {
        return leftBtn;
    }

    public TextView getTitle() {
        return title;
    }
}
