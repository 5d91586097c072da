/*
 * Renders one vote option as a row with a shaped background, a Fresco-loaded avatar, a name line,
 * an optional subject line, a vote count and a mark for a selected option. setVoteTopicDetail
 * binds the data: it splits the item text on "//" into name and subject and builds a count label
 * with two colours and two sizes. onMeasure scales every child layout to the bounds, applies the
 * text sizes and, when the subject is hidden, gives its height to the name row. onLayout places
 * all children on each pass. Taps on the background dispatch an onOpen event with the option id.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.SpannableString;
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
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.VoteTopicDetail;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;

/**
 * 大的vote item view
 */
public class BigVoteTopicItemView extends ViewGroup implements View.OnClickListener {

    /**
     * Every child layout is scaled together with this one in onMeasure, so the child numbers only
     * have meaning relative to these bounds.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
            1080, 235, 1080, 235,
            0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
    );
    private ViewLayout backLayout = standardLayout.createChildLT(
            940, 200, 70, 35, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT
    );
    private ViewLayout avatarLayout = standardLayout.createChildLT(
            188, 188, 76, 41, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT
    );
    private ViewLayout nameLayout = standardLayout.createChildLT(
            418, 67, 284, 78, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT
    );
    private ViewLayout subjectLayout = standardLayout.createChildLT(
            418, 50, 284, 143, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT
    );
    private ViewLayout voteNumberLayout = standardLayout.createChildLT(
            500, 56, 430, 110, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT
    );
    private ViewLayout voteIconLayout = standardLayout.createChildLT(
            57, 57, 1010, 108, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT
    );

    private View backView;
    private AImageView avatarImageView;
    private ImageView voteIconImageView;
    private TextView nameTextView, subjectTextView, voteNumberTextView;
    private VoteTopicDetail voteTopicDetail;
    private EventListenerManager<OnOpenListener> listener;

    public BigVoteTopicItemView(Context context) {
        super(context);

        // Opaque light grey background.
        this.setBackgroundColor(0xfff4f4f4);

        listener = new EventListenerManager<>();

        backView = new View(context);
        backView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bigvoteshape));
        this.addView(backView);

        voteIconImageView = new ImageView(context);
        // Stays invisible until the first bind chooses between VISIBLE and GONE.
        voteIconImageView.setVisibility(View.INVISIBLE);
        voteIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        voteIconImageView.setImageResource(R.mipmap.vote_yes);
        this.addView(voteIconImageView);

        avatarImageView = new AImageView(context);
        avatarImageView.getHierarchy().setPlaceholderImage(R.mipmap.face200);
        avatarImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        avatarImageView.getHierarchy().setFailureImage(getResources().getDrawable(R.mipmap.face200));
        this.addView(avatarImageView);

        nameTextView = new TextView(context);
        nameTextView.setMaxLines(1);
        nameTextView.setSingleLine();
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        nameTextView.setTextColor(getResources().getColor(R.color.color_text_dark));
        nameTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.addView(nameTextView);

        subjectTextView = new TextView(context);
        subjectTextView.setMaxLines(1);
        subjectTextView.setSingleLine();
        subjectTextView.setEllipsize(TextUtils.TruncateAt.END);
        subjectTextView.setTextColor(getResources().getColor(R.color.color_text_brief));
        subjectTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.addView(subjectTextView);

        voteNumberTextView = new TextView(context);
        voteNumberTextView.setMaxLines(1);
        voteNumberTextView.setIncludeFontPadding(false);
        voteNumberTextView.setGravity(Gravity.RIGHT);
        this.addView(voteNumberTextView);

        nameTextView.setIncludeFontPadding(false);
        subjectTextView.setIncludeFontPadding(false);
        voteNumberTextView.setIncludeFontPadding(false);

        // Only the background view gets the listener; the group itself has none.
        backView.setOnClickListener(this);
    }

    public void setEventListener(OnOpenListener listener) {
        // Clears the manager before adding, so a reused row dispatches only to the latest
        // listener.
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    /**
     * 切割字符串
     */
    public String[] splite(String dataString) {
        // String.split drops trailing empty parts: "A//B" gives two parts, "A" and "A//" give one
        // each, and "A//B//C" gives three.
        return dataString.split("//");
    }

    public void setVoteTopicDetail(VoteTopicDetail topicDetail) {
        // A null argument is ignored, and the earlier binding stays, including the detail that
        // onClick sends.
        if (null != topicDetail) {
            voteTopicDetail = topicDetail;

            String nameString = topicDetail.item == null ? "" : topicDetail.item;

            String[] strings = splite(nameString);
            // Three or more parts match neither branch, so both text views keep their previous
            // text. A null or empty item gives one empty part and a blank name.
            if (strings.length == 2) {
                subjectTextView.setVisibility(View.VISIBLE);
                nameTextView.setText(strings[0]);
                subjectTextView.setText(strings[1]);
            } else if (strings.length == 1) {
                subjectTextView.setVisibility(View.GONE);
                nameTextView.setText(strings[0]);
            }

            // Any nonzero selected value shows the mark; only 0 hides it.
            if (voteTopicDetail.selected == 0) {
                voteIconImageView.setVisibility(View.GONE);
            } else {
                voteIconImageView.setVisibility(View.VISIBLE);
            }

            // For total_vote 12 the text is "12", a space and the unit character. The count's
            // length, 2, splits the spans: indices 0 to 2 get orange at size 2, and the space and
            // the unit, from 2 to the end, get the dark colour at size 4.
            SpannableString spannableString = new SpannableString(String.format("%s %s", String.valueOf(topicDetail.total_vote), "票"));
            //设置指定字符颜色
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange2)),
                    0, String.valueOf(topicDetail.total_vote).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_dark)),
                    String.valueOf(topicDetail.total_vote).length(), spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            //字体大小
            spannableString.setSpan(new AbsoluteSizeSpan(TextSizeManager.getInstance().getTextSizePX(2)),
                    0, String.valueOf(topicDetail.total_vote).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // AbsoluteSizeSpan with a single int is in pixels, so these spans take the pixel
            // sizes, unlike the sp sizes set in onMeasure.
            spannableString.setSpan(new AbsoluteSizeSpan(TextSizeManager.getInstance().getTextSizePX(4)),
                    String.valueOf(topicDetail.total_vote).length(), spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            voteNumberTextView.setText(spannableString);

            // Passing the old controller lets Fresco reuse it when a recycled row gets a new
            // avatar request.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(AvatarUrl.avatarUrlBuild(
                            voteTopicDetail.vote_imgPath, 200, 200, 70, "jpg"
                    ))).setOldController(avatarImageView.getController()).build();
            avatarImageView.setController(draweeController);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height).scaleChildLayouts(
                backLayout, avatarLayout, nameLayout, subjectLayout, voteNumberLayout, voteIconLayout
        );
        // setTextSize with a bare float is in sp, and these values are read from the size manager
        // again on every measure pass.
        nameTextView.setTextSize(TextSizeManager.getInstance().getTextSize(2));
        subjectTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
        voteNumberTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        backLayout.measureView(backView);
        avatarLayout.measureView(avatarImageView);
        subjectLayout.measureView(subjectTextView);
        // Reads the visibility set by the last bind; when the subject is gone, the name layout
        // takes the subject row's height as its heightOffset before it is measured.
        if(subjectTextView.getVisibility()==View.GONE){
            nameLayout.heightOffset=subjectLayout.getHeight();
        }
        nameLayout.measureView(nameTextView);
        voteNumberLayout.measureView(voteNumberTextView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(voteNumberTextView);
        voteIconLayout.measureView(voteIconImageView);

        // The row size comes from the scaled standard layout, not from the children.
        this.setMeasuredDimension(
                standardLayout.getWidth(),
                standardLayout.getHeight()
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs on every pass, not only when the bounds change, so children are placed again after
        // each measure.
        backLayout.layoutView(backView);
        avatarLayout.layoutView(avatarImageView);
        nameLayout.layoutView(nameTextView);
        subjectLayout.layoutView(subjectTextView);
        voteNumberLayout.layoutView(voteNumberTextView);
        voteIconLayout.layoutView(voteIconImageView);
    }

    @Override
    public void onClick(View v) {
        // Requires an earlier non-null bind, since voteTopicDetail stays null until then and its
        // id is read here; code 20 goes out with the id and the detail.
        if (v == backView) {
            if (null != listener) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 20,
                        voteTopicDetail.id, voteTopicDetail));
            }
        }
    }
}
