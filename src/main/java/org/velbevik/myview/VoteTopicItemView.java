/*
 * Renders one option row in a vote list: a background panel, a remote avatar, a name and optional
 * subject parsed from the option's item string, a colored vote count, and a mark shown when the
 * option is selected. setVoteTopicDetail fills the children from a VoteTopicDetail. onMeasure
 * rescales ViewLayout boxes from a 1080 by 198 reference frame and measures the children, and
 * onLayout places them in those boxes. A tap on the background panel becomes an onOpen event that
 * carries the bound detail and goes to the listener set through setEventListener. The row
 * therefore expects a detail to be bound before it is tapped.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.request.ImageRequest;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.VoteTopicDetail;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;

public class VoteTopicItemView extends ViewGroup implements View.OnClickListener {
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 198, 1080, 198, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout backLayout = standardLayout.createChildLT(940, 163, 70, 35, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    private ViewLayout avatarLayout = standardLayout.createChildLT(157, 157, 73, 38, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    private ViewLayout nameLayout = standardLayout.createChildLT(418, 67, 284, 67, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    private ViewLayout subjectLayout = standardLayout.createChildLT(418, 50, 284, 126, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    /**
     * The vote icon box starts at 1010, which is the right edge of the 940-wide panel that starts
     * at 70.
     */
    private ViewLayout voteNumberLayout = standardLayout.createChildLT(500, 56, 430, 100, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    private ViewLayout voteIconLayout = standardLayout.createChildLT(57, 57, 1010, 100, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    private EventListenerManager<OnOpenListener> listener;
    private TextView nameTextView;
    private AImageView avatarImageView;
    private TextView subjectTextView;
    private TextView voteNumberTextView;
    private View backView;
    private ImageView voteIconImageView;
    private VoteTopicDetail voteTopicDetail;


    public VoteTopicItemView(Context context) {
        super(context);
        setBackgroundColor(0xfff4f4f4);
        listener = new EventListenerManager<>();
        backView = new View(context);
        backView.setBackgroundDrawable(getResources().getDrawable(R.drawable.voteshape));
        addView(backView);
        voteIconImageView = new ImageView(context);
        // Hidden until a detail is bound; setVoteTopicDetail then switches it between GONE and
        // VISIBLE according to the selected flag.
        voteIconImageView.setVisibility(INVISIBLE);
        voteIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        voteIconImageView.setImageResource(R.mipmap.vote_yes);
        addView(voteIconImageView);
        avatarImageView = new AImageView(context);
        avatarImageView.getHierarchy().setPlaceholderImage(R.mipmap.face200);
        avatarImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        avatarImageView.getHierarchy().setFailureImage(getResources().getDrawable(R.mipmap.face200));
         addView(avatarImageView);
        nameTextView = new TextView(context);
        nameTextView.setMaxLines(1);
        nameTextView.setSingleLine();
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        nameTextView.setTextColor(getResources().getColor(R.color.color_text_dark));
        nameTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        addView(nameTextView);
        subjectTextView = new TextView(context);
        subjectTextView.setMaxLines(1);
        subjectTextView.setSingleLine();
        subjectTextView.setEllipsize(TextUtils.TruncateAt.END);
        subjectTextView.setTextColor(getResources().getColor(R.color.color_text_brief));
        subjectTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        addView(subjectTextView);

        voteNumberTextView = new TextView(context);
        voteNumberTextView.setMaxLines(1);
        voteNumberTextView.setIncludeFontPadding(false);
        voteNumberTextView.setGravity(Gravity.RIGHT);
        addView(voteNumberTextView);
        nameTextView.setIncludeFontPadding(false);
        subjectTextView.setIncludeFontPadding(false);
        voteNumberTextView.setIncludeFontPadding(false);
        // Only the background panel gets the click listener, which is why onClick checks for
        // backView.
        backView.setOnClickListener(this);
    }

    public void setEventListener(OnOpenListener l) {
        // Clearing first makes each call replace the earlier listener, so at most one listener
        // receives onOpen.
        listener.removeAllEventListener();
        listener.addEventListener(l);
    }

    /**
     * Splits on the literal two-slash separator, so "Anna//Green roofs" gives ["Anna", "Green
     * roofs"]. A string without the separator gives one element, and String.split drops trailing
     * empty parts.
     */
    public String[] splite(String data){
        String regex = "//";
        return data.split(regex);
    }

    public void setVoteTopicDetail(VoteTopicDetail voteTopicDetail) {
        if (voteTopicDetail != null) {
            this.voteTopicDetail = voteTopicDetail;
            // A null item is treated as empty, which splits into one empty element, so the row
            // shows a blank name and hides the subject. A string made only of separators splits
            // into an empty array; neither branch then runs, and the earlier texts and subject
            // visibility remain.
            String[] str=splite(voteTopicDetail.item==null?"":voteTopicDetail.item);
            // Parts after the second are ignored.
            if (str.length>=2) {
                subjectTextView.setVisibility(VISIBLE);
                nameTextView.setText(str[0]);
                subjectTextView.setText(str[1]);
            }else if (str.length==1) {
                subjectTextView.setVisibility(GONE);
                nameTextView.setText(str[0]);
            }

            if (this.voteTopicDetail.selected == 0) {
                voteIconImageView.setVisibility(GONE);
            } else {
                voteIconImageView.setVisibility(VISIBLE);
            }
            // Builds "<count> 票" and styles it in two runs split at the length of the digits. For
            // total_vote 128, the first three characters get the orange color and the level 2
            // pixel size. The rest, the space and the unit, get the dark text color and the level
            // 4 size.
            SpannableString spannableStringTopic = new SpannableString(String.format("%s 票", String.valueOf(voteTopicDetail.total_vote)));
            spannableStringTopic.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange2)), 0, String.valueOf(voteTopicDetail.total_vote).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringTopic.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_dark)), String.valueOf(voteTopicDetail.total_vote).length(), spannableStringTopic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringTopic.setSpan(new AbsoluteSizeSpan(TextSizeManager.getInstance().getTextSizePX(2)), 0, String.valueOf(voteTopicDetail.total_vote).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringTopic.setSpan(new AbsoluteSizeSpan(TextSizeManager.getInstance().getTextSizePX(4)), String.valueOf(voteTopicDetail.total_vote).length(), spannableStringTopic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            voteNumberTextView.setText(spannableStringTopic);
            // Passing the current controller as the old one lets Fresco reuse it when the row is
            // bound again, e.g. when a recycled row is given another option.
            avatarImageView.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(AvatarUrl.avatarUrlBuild(voteTopicDetail.vote_imgPath, 200, 200, 70, "jpg")))
                    .setOldController(avatarImageView.getController())
                    .build());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(width, height)
                .scaleChildLayouts(backLayout, avatarLayout, nameLayout, subjectLayout, voteNumberLayout, voteIconLayout);
        // Text sizes are read from TextSizeManager on each measure pass, so a changed size level
        // takes effect at the next layout. For the vote count, the spans set at bind time cover
        // the whole text and set its displayed sizes.
        nameTextView.setTextSize(TextSizeManager.getInstance().getTextSize(2));
        subjectTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
        voteNumberTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        backLayout.measureView(backView);
        avatarLayout.measureView(avatarImageView);
        subjectLayout.measureView(subjectTextView);
        // without a subject line, the name takes the subject's height as well
        if (subjectTextView.getVisibility() == GONE) {
            nameLayout.heightOffset = subjectLayout.getHeight();
        }
        nameLayout.measureView(nameTextView);
        voteNumberLayout.measureView(voteNumberTextView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(voteNumberTextView);
        voteIconLayout.measureView(voteIconImageView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed here in measure order, but they are drawn in addView order, so the
        // panel stays behind the avatar, the texts and the icon.
        backLayout.layoutView(backView);
        avatarLayout.layoutView(avatarImageView);
        nameLayout.layoutView(nameTextView);
        subjectLayout.layoutView(subjectTextView);
        voteNumberLayout.layoutView(voteNumberTextView);
        voteIconLayout.layoutView(voteIconImageView);

    }

    @Override
    public void onClick(View v) {
        // The event passes this view, the code 20, the option id and the bound detail to the
        // listener's onOpen handler.
        if (v == backView) {
            if (listener != null)
                listener.dispatchEvent("onOpen", new OpenEvent(this, 20, voteTopicDetail.id, voteTopicDetail));
        }
    }

}
