/*
 * Lays out the channel header and animates it between a base height, an expanded height and a
 * scrolled-away height. onFinishInflate pairs several children with a base and a full ScaleCalc in
 * transforms. The parent header passes a height range through setSizeRange. Each measure pass
 * turns the measured height into a scale value in [-1, 1], which drives the transformed children's
 * measuring and layout and the alpha fades. setHeaderInfo and changePlay fill in channel data and
 * the play state, and play clicks go to the listener from setViewListener.
 */
package org.velbevik.module.frequency.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.frequency.bean.ChannelInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.framework.view.scale.ScaleLayout;
import org.velbevik.framework.view.scale.ScaleTransform;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class FrequencyHeaderInfoView extends ScaleLayout {

    /**
     * 1080 by 641 design box created from sc. Its height is the base height that getScaleValue
     * maps to 0 and that measureChild and layoutChild compare against.
     */
    ScaleCalc baseLayout;

    ScaleCalc baseProgramBGLayout;
    ScaleCalc fullProgramBGLayout;
    private AImageView aivProgramBg;
    private ImageView ivProgramBgMask;

    ScaleCalc baseProgramLogoLayout;
    ScaleCalc fullProgramLogoLayout;
    private View programLogoContainerView;
    private AImageView aivProgramLogo;
    private ImageView ivProgramPlay;

    ScaleCalc basePullLayout;
    ScaleCalc fullPullLayout;
    private ImageView pullButton;

    private View sampleProgramInfoView;
    private View fullProgramInfoView;
    private TextView tvProgramName;
    private TextView tvProgramPresenter;
    private TextView tvFullProgramName;
    private TextView tvFullProgramPresenter;
    private TextView tvFullProgramProducer;
    private TextView tvFullProgramIntro;

    /**
     * Maps each animated child to the transform between its base and full layouts; only children
     * in this map get custom measuring and layout.
     */
    private HashMap<View, ScaleTransform> transforms = new HashMap<>();

    /**
     * May be null until setViewListener runs; the play click handler checks it.
     */
    private FrequencyView.ViewListener mListener;

    // 控制尺寸
    protected int minHeight = 0;
    /**
     * Together with minHeight, these are the heights getScaleValue maps to -1 and 1; both stay 0
     * until setSizeRange is called.
     */
    protected int maxHeight = 0;

    public FrequencyHeaderInfoView(Context context) {
        super(context);
    }

    public FrequencyHeaderInfoView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrequencyHeaderInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Created first because the full layouts below are created as its children.
        baseLayout = sc.createChildLT(1080, 641, 0, 0,
                ScaleCalc.WIDTH_SCALE | ScaleLayout.ScaleCalc.LT | ScaleCalc.SLT);

        aivProgramBg = (AImageView) findViewById(R.id.aiv_program_bg);
        ivProgramBgMask = (ImageView) findViewById(R.id.iv_program_bg_mask);
        // The base layout is built from the child's own ScaleCalc and set to scale with width and
        // float to the top; the full layout enlarges the background to 1080 by 973 design units.
        baseProgramBGLayout = new ScaleCalc(getScaleCalc(aivProgramBg), true);
        baseProgramBGLayout.setScaleFlag(ScaleCalc.WIDTH_SCALE | ScaleCalc.FLOAT_TOP);
        fullProgramBGLayout = baseLayout.createChildLT(1080, 973, 0, 0,
                ScaleCalc.WIDTH_SCALE | ScaleLayout.ScaleCalc.LT | ScaleCalc.SLT);
        // The mask shares the background's pair of layouts, so both are sized and placed the same
        // way.
        transforms.put(aivProgramBg, new ScaleTransform(baseProgramBGLayout, fullProgramBGLayout));
        transforms.put(ivProgramBgMask, new ScaleTransform(baseProgramBGLayout, fullProgramBGLayout));

        programLogoContainerView = findViewById(R.id.program_logo_container);
        aivProgramLogo = (AImageView) findViewById(R.id.aiv_program_logo);
        ivProgramPlay = (ImageView) findViewById(R.id.iv_program_play);
        // Only the icon reports to the listener; the text label forwards its clicks through
        // performClick, so both go through one handler and one statistics call.
        ivProgramPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this,view);
                if (mListener != null) {
                    mListener.onClickPlay();
                }
            }
        });
        findViewById(R.id.program_play_word).setOnClickListener(view -> ivProgramPlay.performClick());
        baseProgramLogoLayout = new ScaleCalc(
                getScaleCalc(programLogoContainerView), true);
        baseProgramLogoLayout.setScaleFlag(ScaleCalc.WIDTH_SCALE
                | ScaleCalc.FLOAT_TOP | ScaleCalc.VERTICAL_MARGIN_ON_WIDTH);
        // In the full state the logo is a 230 by 230 box at x 425, y 184; 425 + 230 + 425 = 1080,
        // so it sits centered horizontally.
        fullProgramLogoLayout = baseLayout.createChildLT(230, 230, 425, 184,
                ScaleCalc.WIDTH_SCALE | ScaleCalc.FLOAT_TOP
                        | ScaleCalc.VERTICAL_MARGIN_ON_WIDTH);
        transforms.put(programLogoContainerView, new ScaleTransform(
                baseProgramLogoLayout, fullProgramLogoLayout));

        pullButton = (ImageView) findViewById(R.id.pull_btn);
        // Left and top padding of 50 and 58 scaled pixels make the touch area larger than the
        // icon.
        pullButton.setPadding(ScreenSize.getScaleSizePx(50), ScreenSize.getScaleSizePx(58), 0, 0);
        basePullLayout = new ScaleCalc(getScaleCalc(pullButton), true);
        // Full size 100 by 116 at 940, 820 puts the right edge at 1040 and the bottom at 936,
        // inside the 973-high full background.
        fullPullLayout = baseLayout.createChildLT(100, 116, 940, 820,
                ScaleCalc.WIDTH_SCALE | ScaleCalc.RIGHT_TOP
                        | ScaleCalc.VERTICAL_MARGIN_ON_WIDTH);
        transforms.put(pullButton, new ScaleTransform(basePullLayout,
                fullPullLayout));


        sampleProgramInfoView = findViewById(R.id.sample_program_info);
        fullProgramInfoView = findViewById(R.id.full_program_info);

        tvProgramName = (TextView) findViewById(R.id.program_name);
        tvProgramPresenter = (TextView) findViewById(R.id.program_presenter);
        tvFullProgramName = (TextView) findViewById(R.id.full_program_name);
        tvFullProgramPresenter = (TextView) findViewById(R.id.full_program_presenter);
        tvFullProgramProducer = (TextView) findViewById(R.id.full_program_producer);
        tvFullProgramIntro = (TextView) findViewById(R.id.full_program_intro);
    }

    /**
     * The parent header passes one height below and one above the base height, once per measure
     * pass.
     */
    public void setSizeRange(int minHeight, int maxHeight) {
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
    }

    /**
     * Exact matches come first; otherwise the distance from base is divided by the distance from
     * base to the bound on that side. For base 641, max 1000 and measured 800: 159 / 359 ≈ 0.44.
     * For min 300 and measured 500: 141 / (300 - 641) ≈ -0.41.
     */
    protected float getScaleValue() {
        // 根据当前高度,来改变View的状态
        // 获取当前高度
        float scaleValue = 0;
        if (getMeasuredHeight() == baseLayout.getHeight()) {
            // 高度正常时
            scaleValue = 0;
        } else if (getMeasuredHeight() == maxHeight) {
            // 高度展开时
            scaleValue = 1;
        } else if (getMeasuredHeight() == minHeight) {
            // 高度滚动消失
            scaleValue = -1;
        } else {
            // 渐变时
            float dy = Math.abs(getMeasuredHeight() - baseLayout.getHeight());
            scaleValue = getMeasuredHeight() > baseLayout.getHeight() ? maxHeight
                    : minHeight;
            // dy is never negative, so the sign comes from the denominator and is negative only
            // when shrinking.
            scaleValue = dy / (scaleValue - baseLayout.getHeight());
        }
        return scaleValue;
    }

    /**
     * Bounds are rescaled before super.onMeasure, and the fades are computed after it, because
     * getScaleValue reads the height that super.onMeasure has just set.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        baseLayout.scaleToBounds(sc);

        for (Map.Entry<View, ScaleTransform> entry : transforms.entrySet()) {
            entry.getValue().scaleToBounds(baseLayout);
        }

        // Elevation follows the scaled width; a base width of 1080 gives about 14 pixels.
        ViewCompat.setElevation(programLogoContainerView, baseLayout.width / 75);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 将参数设置给子布局
        float scaleValue = getScaleValue();
        // Full info and the mask appear only when expanding, reaching 1 at s = 1. Short info is
        // opaque at 0 and gone at either end. Logo and pull button stay opaque while expanding and
        // fade out as s reaches -1. At s = 0.44, full info is 0.44 and short info 0.56.
        fullProgramInfoView.setAlpha((scaleValue > 0) ? scaleValue : 0);
        sampleProgramInfoView.setAlpha(1 - Math.abs(scaleValue));
        programLogoContainerView.setAlpha((scaleValue >= 0) ? 1 : 1 + scaleValue);

        pullButton.setAlpha((scaleValue >= 0) ? 1 : 1 + scaleValue);
        // The arrow switches to the up icon once the header is at least halfway expanded.
        pullButton.setImageResource(scaleValue >= 0.5f ? R.mipmap.pull_up_3x : R.mipmap.pull_down_3x);

        ivProgramBgMask.setAlpha((scaleValue >= 0) ? scaleValue : 0);
    }

    /**
     * Transformed children take their size from the transform only when the given height exceeds
     * the base height. At or below base, including the shrinking range, each child measures
     * normally.
     */
    protected void measureChild(View child, int parentWidthMeasureSpec,
                                int parentHeightMeasureSpec) {
        // 高度超过基础布局时,按缩放变换测量对应的子控件
        int heightMeasure = MeasureSpec.getSize(parentHeightMeasureSpec);
        if (heightMeasure > baseLayout.height
                && transforms.containsKey(child)) {
            ScaleTransform st = transforms.get(child);
            st.measureView(child, getScaleValue());
        } else {
            super.measureChild(child, parentWidthMeasureSpec,
                    parentHeightMeasureSpec);
        }
    }

    /**
     * Uses the same rule as measureChild, with the laid-out height b - t in place of the measure
     * spec.
     */
    protected void layoutChild(View child, boolean changed, int l, int t,
                               int r, int b) {
        // 高度超过基础布局时,按缩放变换布局对应的子控件
        int heightLayout = b - t;
        if (heightLayout > baseLayout.height
                && transforms.containsKey(child)) {
            ScaleTransform st = transforms.get(child);
            st.layoutView(child, getScaleValue());
        } else {
            super.layoutChild(child, changed, l, t, r, b);
        }
    }

    public void setViewListener(FrequencyView.ViewListener listener) {
        mListener = listener;
    }

    /**
     * ivProgramPlay stays null until onFinishInflate. The label text switches between pause and
     * play together with the icon.
     */
    public void changePlay(boolean isPlay) {
        if (ivProgramPlay != null) {
            ivProgramPlay.setImageResource(isPlay ? R.mipmap.community_pause : R.mipmap.community_play);
            ((TextView) findViewById(R.id.program_play_word)).setText(isPlay ? R.string.tb_pause : R.string.tb_play);
        }
    }

    /**
     * A null channel changes nothing. Otherwise it sets the play state as changePlay does, loads
     * both images as webp, and shows the name followed by the channel field in both the short and
     * the full block.
     */
    public void setHeaderInfo(final ChannelInfo channelInfo, boolean isPlay) {
        if (channelInfo != null) {
            ivProgramPlay.setImageResource(isPlay ? R.mipmap.community_pause : R.mipmap.community_play);
            ((TextView) findViewById(R.id.program_play_word)).setText(isPlay ? R.string.tb_pause : R.string.tb_play);
            ivProgramBgMask.setImageResource(R.color.black_mask);
            // The background is requested at 1080 design pixels times the screen scale, in line
            // with its width-scaled layout.
            aivProgramBg.setAutoImageUrl(channelInfo.getProgramSlider(), (int) (1080.0 * ScreenSize.scale), 80, "webp");
            aivProgramLogo.setAutoImageUrl(channelInfo.getImgpath(), 600, 100, "webp");

            tvProgramName.setText(channelInfo.getChanneName() + channelInfo.getChannel());
            tvFullProgramName.setText(channelInfo.getChanneName() + channelInfo.getChannel());
            tvFullProgramIntro.setText(String.format(Locale.CHINESE, "频率介绍：%s", channelInfo.getIntro()));

            // With zero fans the count line is hidden, though its text is still set below.
            tvProgramPresenter.setVisibility(channelInfo.getTotalFans() == 0 ? GONE : VISIBLE);

            tvProgramPresenter
                    .setText(String.format(Locale.CHINESE, "%s关注", NumberUtil.getFansNumber(channelInfo.getTotalFans())));
        }
    }
}
