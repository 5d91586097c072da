/*
 * Header view that lays out a program's background, avatar, play/pause button, message button and
 * three text rows. Every child's position and size is declared as a ViewLayout in units of a 1080
 * by 303 reference frame and rescaled in onMeasure from the measured size. setProgram swaps the
 * avatar only when the image path changes and rebuilds the texts; resetTextSize rebuilds them
 * again whenever TextSizeManager's setting differs from the one last used. onMeasure must scale
 * each parent layout before its children, and onLayout then places the views through the same
 * layout chain.
 */
package org.velbevik.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.Program;
import org.velbevik.framework.view.ViewLayout;

class CommunityHomeHeaderView extends ViewGroup {
    private Program program;

    /**
     * Root layout in reference units; all the other layouts hang off it, directly or through
     * programLayout.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 303, 1080, 303, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout programLayout = standardLayout.createChildLT(1080, 290, 0, 0, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    private ViewLayout iconLayout = programLayout.createChildLT(200, 200, 57, 50, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    /**
     * Same rectangle as iconLayout (200 by 200 at 57, 50), so the play button is drawn over the
     * avatar.
     */
    private ViewLayout playLayout = programLayout.createChildLT(200, 200, 57, 50, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    /**
     * Starts at x 287, which leaves a 30-unit gap after the icon's right edge at 57 + 200 = 257.
     */
    private ViewLayout infoLayout = programLayout.createChildLT(800, 200, 287, 50, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    /**
     * The three text rows use the vertical fractions 0.167, 0.5 and 0.833 of infoLayout, that is
     * one sixth, one half and five sixths of its height.
     */
    private ViewLayout presenterLayout = infoLayout.createChildBaseV(800, 60, 0, 0.167f, -0.5f, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    private ViewLayout timeLayout = infoLayout.createChildBaseV(800, 60, 0, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    private ViewLayout fansLayout = infoLayout.createChildBaseV(500,  60, 0, 0.833f, -0.5f, ViewLayout.CW | ViewLayout.LB | ViewLayout.SLB);
    /**
     * 188 by 80 at 869, 180, so its right and bottom edges reach 1057 and 260 inside the 1080 by
     * 290 program area.
     */
    private ViewLayout privateMessageLayout = programLayout.createChildLT(188, 80, 869, 180, ViewLayout.CW | ViewLayout.LB | ViewLayout.SLB);

    private ImageView programBGView;
    private ImageView iconView;
    /**
     * messageImageView and playButton are public so code outside this class can reach them.
     */
    public ImageView messageImageView;
    public final ImageButton playButton;
    private TextView presenterView;
    private TextView timeView;
    private TextView fansView;
    /**
     * Text-size setting last applied to the texts; a value that differs from TextSizeManager's
     * current one triggers a rebuild.
     */
    private int textSizeSet = Integer.MIN_VALUE;

    private boolean playing = false;

    public CommunityHomeHeaderView(Context context) {
        super(context);
        programBGView = new ImageView(context);
        programBGView.setScaleType(ImageView.ScaleType.FIT_START);
        programBGView.setBackgroundResource(R.drawable.main_bg);
        addView(programBGView);

        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.ic_program_avatar_default);
        addView(iconView);

        messageImageView = new ImageView(context);
        messageImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        messageImageView.setImageResource(R.drawable.btn_message);
        addView(messageImageView);

        playButton = new ImageButton(context);
        playButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setImageResource(R.drawable.btn_play_new);
        addView(playButton);

        presenterView = new TextView(context);
        presenterView.setLineSpacing(0, 1.0f);
        presenterView.setSingleLine();
        presenterView.setIncludeFontPadding(false);
        addView(presenterView);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setLineSpacing(0, 1.0f);
        timeView.setSingleLine();
        timeView.setIncludeFontPadding(false);
        addView(timeView);
        fansView = new TextView(context);
        fansView.setTextColor(Color.WHITE);
        fansView.setLineSpacing(0, 1.0f);
        fansView.setSingleLine();
        fansView.setIncludeFontPadding(false);
        addView(fansView);
    }

    public void setProgram(Program program) {
        // The old path is read before program is replaced, so the check below can compare old and
        // new.
        String url = (this.program == null) ? null : this.program.imgPath;
        this.program = program;
        // Matching is case-insensitive, and an unchanged path keeps the loaded image instead of
        // flashing the default one.
        if (url == null || !url.equalsIgnoreCase(this.program.imgPath)) {
            iconView.setImageResource(R.drawable.ic_program_avatar_default);
            // A null or empty path leaves the default avatar in place.
            if (this.program.imgPath != null && ! this.program.imgPath.equalsIgnoreCase("")) {
                ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuild(this.program.imgPath, 200, 200, 70, "jpg"), iconView);
            }
        }
        // Passes true so the texts are rebuilt for the new program even if the size setting is
        // unchanged.
        resetTextSize(true);
    }


    public void setPlaying(boolean playing)
    {
        // The icon is only changed when the state actually flips.
        if(this.playing != playing)
        {
            this.playing = playing;
            resetPlaying();
        }
    }

    public boolean isPlaying()
    {
        return playing;
    }

    private void resetPlaying() {
        playButton.setImageResource(playing ? R.drawable.btn_pause_new : R.drawable.btn_play_new);
    }

    private void resetTextSize() {
        resetTextSize(false);
    }

    /**
     * With changed false the texts are rebuilt only when the global size setting has moved;
     * nothing is shown until a program is set.
     */
    private void resetTextSize(boolean changed) {
        if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet() || changed) {
            textSizeSet = TextSizeManager.getInstance().getTextSizeSet();
            if (program != null) {
                // A null presenter or live time becomes an empty string, so the fixed prefix still
                // shows.
                String presenterText = String.format("主持：%s", program.presenter == null ? "" : program.presenter);
                String liveTimeText = String.format("播出：%s", program.liveTime == null ? "" : program.liveTime);
                String fansText = String.format("关注：%d", program.totalFans);

                SpannableString presenterSS = new SpannableString(presenterText);
                presenterSS.setSpan(new ForegroundColorSpan(Color.WHITE), 0, presenterSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The first three characters are the prefix "主持：" and get size level 5, while the
                // value after it gets level 3; for the presenter "ABC" the spans cover 0 to 3 and
                // 3 to 6.
                presenterSS.setSpan(new AbsoluteSizeSpan(TextSizeManager.getInstance().getTextSizePX(5)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                presenterSS.setSpan(new AbsoluteSizeSpan(TextSizeManager.getInstance().getTextSizePX(3)), 3, presenterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                presenterView.setText(presenterSS);
                timeView.setText(liveTimeText);
                fansView.setText(fansText);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height);

        // Called on each measure so a size setting changed elsewhere is picked up the next time
        // the view is laid out.
        resetTextSize();

        // Each parent is scaled before the layouts derived from it, because the children are
        // scaled against their parent's current bounds.
        standardLayout.scaleChildLayouts(programLayout);
        programLayout.measureView(programBGView);
        iconLayout.scaleToBounds(programLayout).measureView(iconView);
        playLayout.scaleToBounds(programLayout).measureView(playButton);
        infoLayout.scaleToBounds(programLayout);
        privateMessageLayout.scaleToBounds(programLayout).measureView(messageImageView);

        // These two rows take their size from level 5 on every measure, while the presenter row
        // relies on the spans set in resetTextSize.
        timeView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        fansView.setTextSize(TextSizeManager.getInstance().getTextSize(5));

        // Each text row gets an exact width; its measured height is then saved back into its
        // layout.
        presenterLayout.scaleToBounds(infoLayout).measureView(presenterView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(presenterView);
        timeLayout.scaleToBounds(infoLayout).measureView(timeView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(timeView);
        fansLayout.scaleToBounds(infoLayout).measureView(fansView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(fansView);

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        programLayout.layoutView(programBGView);
        iconLayout.layoutView(iconView, programLayout);
        playLayout.layoutView(playButton, programLayout);

        privateMessageLayout.layoutView(messageImageView, programLayout);

        // Text rows are positioned through both infoLayout and programLayout, because their
        // layouts are nested two levels below the program area.
        presenterLayout.layoutView(presenterView, new ViewLayout[]{infoLayout, programLayout});
        timeLayout.layoutView(timeView, new ViewLayout[]{infoLayout, programLayout});
        fansLayout.layoutView(fansView, new ViewLayout[]{infoLayout, programLayout});
    }
}
