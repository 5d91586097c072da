/*
 * Draws a program's header card (background with mask, logo with play button, pull button, and
 * short and full text info) and morphs it as the parent changes its height. onFinishInflate
 * stores, for the background, mask, logo container and pull button, a base layout and a full
 * layout as a ScaleTransform in the transforms map. Each measure pass turns the measured height
 * into a scale value using the base height and the bounds given by setSizeRange: 0 at base, 1 at
 * the maximum and -1 at the minimum. Mapped children are interpolated by that value only while the
 * view is taller than its base, and onMeasure fades the two info panels, the logo, the pull button
 * and the mask by the same value. setProgram fills the texts and images, and changePlay swaps only
 * the play state.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.framework.view.scale.ScaleLayout;
import org.velbevik.framework.view.scale.ScaleTransform;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class CommunityProgramHeaderInfoView extends ScaleLayout {
    private ATextView atvProgramName;
    private TextView tvProgramPresenter;
    private View sampleProgramInfoView, fullProgramInfoView;
    private TextView tvFullProgramName, tvFullProgramPresenter;
    private TextView tvFullProgramProducer, tvFullProgramIntro;

    private ImageView pullButton;

    private AImageView aivProgramLogo;
    private View programLogoContainerView;
    private ImageView ivProgramPlay;

    private AImageView aivProgramBg;
    private ImageView ivProgramBgMask;

    private CommunityHomeView.ViewListener mListener;

    /**
     * Design frame of 1080 by 641, scaled by width. Its height is where the scale value is 0, and
     * it is the threshold above which mapped children are interpolated.
     */
    ScaleCalc baseLayout;

    ScaleCalc baseProgramLogoLayout, fullProgramLogoLayout;
    ScaleCalc basePullLayout, fullPullLayout;
    ScaleCalc baseProgramBGLayout, fullProgramBGLayout;

    // 各子视图在普通与完整两种布局之间的变换
    private HashMap<View, ScaleTransform> transforms = new HashMap<>();


    public CommunityProgramHeaderInfoView(Context context) {
        super(context);
    }

    public CommunityProgramHeaderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommunityProgramHeaderInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        baseLayout = sc.createChildLT(1080, 641,
                0, 0,
                ScaleCalc.WIDTH_SCALE | ScaleCalc.LT | ScaleCalc.SLT);


        /**
         * 背景
         */
        aivProgramBg = (AImageView) findViewById(R.id.aiv_program_bg);
        ivProgramBgMask = (ImageView) findViewById(R.id.iv_program_bg_mask);

        // Each base layout is built from the child's own ScaleCalc, so the transform starts from
        // the inflated placement. Each full layout is a fixed design rectangle, here 1080 by 973.
        baseProgramBGLayout = new ScaleCalc(ScaleLayout.getScaleCalc(aivProgramBg), true);
        baseProgramBGLayout.setScaleFlag(ScaleCalc.WIDTH_SCALE | ScaleCalc.FLOAT_TOP);
        fullProgramBGLayout = baseLayout.createChildLT(1080, 973,
                0, 0,
                ScaleCalc.WIDTH_SCALE | ScaleCalc.LT | ScaleCalc.SLT);

        // Background and mask share one pair of layouts, so the mask tracks the image as it grows.
        transforms.put(aivProgramBg, new ScaleTransform(baseProgramBGLayout, fullProgramBGLayout));
        transforms.put(ivProgramBgMask, new ScaleTransform(baseProgramBGLayout, fullProgramBGLayout));


        programLogoContainerView = findViewById(R.id.program_logo_container);
        aivProgramLogo = (AImageView) findViewById(R.id.aiv_program_logo);
        ivProgramPlay = (ImageView) findViewById(R.id.iv_program_play);

        baseProgramLogoLayout = new ScaleCalc(ScaleLayout.getScaleCalc(programLogoContainerView), true);
        baseProgramLogoLayout.setScaleFlag(ScaleCalc.WIDTH_SCALE | ScaleCalc.FLOAT_TOP | ScaleCalc.VERTICAL_MARGIN_ON_WIDTH);
        // In the full state the logo becomes a 230 by 230 square at (425, 184). Since 425 + 230 /
        // 2 = 540, it is centred in the 1080 width.
        fullProgramLogoLayout = baseLayout.createChildLT(230, 230,
                425, 184,
                ScaleCalc.WIDTH_SCALE | ScaleCalc.FLOAT_TOP | ScaleCalc.VERTICAL_MARGIN_ON_WIDTH);

        transforms.put(programLogoContainerView, new ScaleTransform(baseProgramLogoLayout, fullProgramLogoLayout));

        /**
         * 下拉按钮
         */
        pullButton = (ImageView) findViewById(R.id.pull_btn);
        // Pads the button's left and top by 50 and 58 design units converted to pixels, which
        // enlarges its hit area.
        pullButton.setPadding(ScreenSize.getScaleSizePx(50),
                ScreenSize.getScaleSizePx(58),
                0,
                0);
        basePullLayout = new ScaleCalc(ScaleLayout.getScaleCalc(pullButton), true);
        // The full pull button is a 100 by 116 box at (940, 820), near the bottom right of the
        // 973-high full background.
        fullPullLayout = baseLayout.createChildLT(100, 116,
                940, 820,
                ScaleCalc.WIDTH_SCALE | ScaleCalc.RIGHT_TOP | ScaleCalc.VERTICAL_MARGIN_ON_WIDTH);
        transforms.put(pullButton, new ScaleTransform(basePullLayout, fullPullLayout));

        /**
         * 信息布局
         */
        sampleProgramInfoView = findViewById(R.id.sample_program_info);
        fullProgramInfoView = findViewById(R.id.full_program_info);

        atvProgramName = (ATextView) findViewById(R.id.program_name);
        tvProgramPresenter = (TextView) findViewById(R.id.program_presenter);
        tvFullProgramName = (TextView) findViewById(R.id.full_program_name);
        tvFullProgramPresenter = (TextView) findViewById(R.id.full_program_presenter);
        tvFullProgramProducer = (TextView) findViewById(R.id.full_program_producer);
        tvFullProgramIntro = (TextView) findViewById(R.id.full_program_intro);

        // The tap goes to ClickAgent first and then to the listener, which stays null until
        // setViewListener is called.
        ivProgramPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onClickPlay();
                }
            }
        });


    }

    /**
     * Height bounds supplied by the parent header. Both are 0 until setSizeRange is called.
     */
    protected int minHeight = 0;
    protected int maxHeight = 0;

    public void setSizeRange(int min, int max) {
        this.minHeight = min;
        this.maxHeight = max;
    }


    /**
     * Exact matches are checked first, then the value is linear. Above base the distance runs
     * toward maxHeight, and below base toward minHeight. Because minHeight is below base,
     * totalDistance is negative there, so the result is negative. Example: with base 641 and max
     * 1000, a height of 820 gives 179 / 359 ≈ 0.5. With min 300, a height of 470 gives 171 / -341
     * ≈ -0.5.
     */
    protected float getScaleValue() {
        float scaleValue = 0;
        if (getMeasuredHeight() == baseLayout.getHeight()) {
            scaleValue = 0;
        } else if(getMeasuredHeight() == maxHeight){
            scaleValue = 1;
        } else if(getMeasuredHeight() == minHeight){
            scaleValue = -1;
        } else {
            float diff = Math.abs(getMeasuredHeight() - baseLayout.getHeight());
            //总距离
            int totalDistance = getMeasuredHeight() > baseLayout.getHeight() ? maxHeight : minHeight ;
            totalDistance -= baseLayout.getHeight();
            scaleValue = diff / totalDistance;
        }

        return scaleValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rescales the base frame against sc first and then every transform against that frame, so
        // the interpolation in measureChild and layoutChild uses the current pixel sizes.
        baseLayout.scaleToBounds(sc);
        for (Map.Entry<View, ScaleTransform> entry : transforms.entrySet()) {
            entry.getValue().scaleToBounds(baseLayout);
        }

        // Logo elevation is a seventy-fifth of the scaled base width, which keeps the shadow
        // proportional to screen width.
        ViewCompat.setElevation(programLogoContainerView, baseLayout.width / 75);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Alphas are set after super.onMeasure so that getMeasuredHeight reflects this pass. At
        // 0.5, the full info, short info and mask are each at 0.5. At -0.5, the full info and mask
        // are hidden, and the short info, logo and pull button are at 0.5.
        float scaleValue = getScaleValue();
        // 若为完整[大]=1f，若为本身[小]=0f
        fullProgramInfoView.setAlpha(scaleValue > 0f ? scaleValue : 0f);
        // 若完整[大]=0f ，本身[小]=1f
        sampleProgramInfoView.setAlpha(1 - Math.abs(scaleValue));
        // 若收起[最小]=0f ，本身及完整=1f
        programLogoContainerView.setAlpha(scaleValue >= 0 ? 1f : scaleValue + 1f);
        // 若收起[最小]=0f ，本身及完整=1f
        pullButton.setAlpha(scaleValue >= 0 ? 1f : scaleValue + 1f);

        // The icon flips to pull-up once the view is at least halfway toward its maximum height.
        pullButton.setImageResource(scaleValue >= 0.5f ? R.mipmap.pull_up_3x : R.mipmap.pull_down_3x);

        // 遮挡背景
        ivProgramBgMask.setAlpha(scaleValue >= 0 ? scaleValue : 0);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Mapped children are interpolated only when the parent offers more than the base height.
        // At or below base, including while shrinking toward minHeight, default scaling applies
        // and only the alphas change.
        int heightMeasure = MeasureSpec.getSize(parentHeightMeasureSpec);
        if (heightMeasure > baseLayout.height && transforms.containsKey(child)) {
            ScaleTransform st = transforms.get(child);
            st.measureView(child, getScaleValue());
        } else {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        }
    }

    @Override
    protected void layoutChild(View child, boolean parentChanged, int parentLeft, int parentTop, int parentRight, int parentBottom) {
        // Mirrors measureChild, using the height between parentTop and parentBottom to choose
        // between the transform and default layout.
        int heightLayout = parentBottom - parentTop;
        if (heightLayout > baseLayout.height && transforms.containsKey(child)) {
            ScaleTransform st = transforms.get(child);
            st.layoutView(child, getScaleValue());
        } else {
            super.layoutChild(child, parentChanged, parentLeft, parentTop, parentRight, parentBottom);
        }
    }

    public void setViewListener(CommunityHomeView.ViewListener listener) {
        this.mListener = listener;
    }

    /**
     * The null check covers calls made before inflation finishes. The label is looked up as a
     * sibling through the play button's parent on every call.
     */
    public void changePlay(boolean isPlay) {
        if (ivProgramPlay != null) {
            ivProgramPlay.setImageResource(isPlay ? R.mipmap.community_pause : R.mipmap.community_play);
            ((TextView) ((View) ivProgramPlay.getParent()).findViewById(R.id.iv_program_play_word)).setText(isPlay ? R.string.tb_pause : R.string.screens_play);
        }
    }


    /**
     * A null program changes nothing. The first slider image becomes the background, requested at
     * 1080 times ScreenSize.scale pixels wide. With an empty slider list, the previous background
     * stays.
     */
    public void setProgram(Program program, boolean isPlay) {
        if (program != null) {
            ivProgramBgMask.setImageResource(R.color.black_mask);
            if (program.getProgramSlider().size() > 0) {
                aivProgramBg.setAutoImageUrl(program.getProgramSlider().get(0), (int) (1080.0 * ScreenSize.scale), 80, "jpg");
            }

            atvProgramName.setText(program.getName());
            if (program.hasChannelProgram()) {
                atvProgramName.setRightDrawable(R.mipmap.ic_rightarrow, 45, 45);
                // This listener is only attached when hasChannelProgram() is true. A later program
                // without one has the listener and arrow cleared.
                atvProgramName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (mListener != null) {
                            mListener.onClickFrequency();
                        }
                    }
                });
            } else {
                atvProgramName.setCompoundDrawables(null, null, null, null);
                atvProgramName.setOnClickListener(null);
                atvProgramName.setClickable(false);
            }

            aivProgramLogo.setAutoImageUrl(program.getImgPath(), 600, 100, "jpg");

            tvFullProgramName.setText(program.getName());
            tvFullProgramPresenter.setText(program.getPresenter());


            // The producer line reads "producer / short channel", or just the producer when the
            // short channel is empty.
            StringBuilder builder = new StringBuilder(program.getProducer());
            if (!TextUtils.isEmpty(program.getShortChannel())) {
                builder.append(" / ").append(program.getShortChannel());
            }

            tvFullProgramProducer.setText(builder);

            tvFullProgramIntro.setText(String.format(Locale.CHINESE, "节目介绍：%s", program.getIntroduction()));

            ivProgramPlay.setImageResource(isPlay ? R.mipmap.community_pause : R.mipmap.community_play);
            ((TextView) ((View) ivProgramPlay.getParent()).findViewById(R.id.iv_program_play_word)).setText(isPlay ? R.string.tb_pause : R.string.screens_play);

            // The short info line shows the fan count formatted by NumberUtil, then the presenter,
            // in a fixed Chinese template.
            tvProgramPresenter.setText(String.format(Locale.CHINESE, "%s关注 / 主播：%s",
                    NumberUtil.getFansNumber(program.totalFans), program.presenter));
        }
    }
}
