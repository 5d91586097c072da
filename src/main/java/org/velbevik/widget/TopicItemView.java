/*
 * Renders one topic card in a list: setTopic binds a Topic's author, time, counters, subject and
 * content, optional picture grid and latest reply into child views that the constructor builds
 * once. Every child is placed through ViewLayout objects declared in a 1080-by-728 reference
 * space. onMeasure rescales these to the given size and then stacks the variable parts: the
 * picture grid follows the text height, the author and counter row follows the grid, and the card
 * height follows that row. onLayout places children from the offsets onMeasure left. Clicks, long
 * clicks, blank-grid taps and picture events from the adapter become OpenEvents sent to the single
 * registered OnOpenListener. setTopic must run before the first measure, because onMeasure and the
 * click handlers read the stored topic.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.adapter.HomeListPicAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.ImageOptions;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.myview.HomePicGridView;
import org.velbevik.myview.lvcView;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;

public class TopicItemView extends ViewGroup implements View.OnClickListener, HomePicGridView.OnTouchBlankPositionListener, OnOpenListener, View.OnLongClickListener {
    /**
     * Root layout in a 1080-by-728 reference space; every child below is declared in the same
     * units and is rescaled with it in onMeasure, so these numbers set proportions rather than
     * pixels.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 728, 1080, 728, 0, 0, ViewLayout.LT
            | ViewLayout.SLT |ViewLayout.CW);

    private ViewLayout bgLayout = standardLayout.createChildLT(1032, 696, 24, 22, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);

    private ViewLayout topicStateLayout = standardLayout.createChildLT(62, 62, 10, 13, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);

    /**
     * The topic text's height is measured from its content in onMeasure, and the rows below are
     * moved down by that measured height rather than by the fixed numbers here.
     */
    private ViewLayout topicLayout = standardLayout.createChildLT(930, 60, 75, 60, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
    /**
     * Declared with zero height; it gains height only when top and topicType are both 1 and the
     * content line is visible, and otherwise is forced back to zero on each measure.
     */
    private ViewLayout oldTopicLayout = standardLayout.createChildLT(930, 0, 75, 135, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);

    /**
     * Its vertical position and height are recomputed on every onMeasure from the text above and
     * from hasImage, so the declared top and height are only starting values.
     */
    private ViewLayout imageContainLayout = standardLayout.createChildLT(880, 300, 75, 140, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);

    /**
     * Tap target for the author; onMeasure sets its width to the wider of the user name and time
     * rows.
     */
    private ViewLayout clickLayout = standardLayout.createChildLT(120, 91, 868, 499, ViewLayout.RT | ViewLayout.SRT |ViewLayout.CW);
    private ViewLayout avatarContainLayout = standardLayout.createChildLT(159, 159, 868, 465, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
    /**
     * Avatar and identification badge are children of avatarContainLayout and are scaled against
     * it in onMeasure, not against the root.
     */
    private ViewLayout avatarLayout = avatarContainLayout.createChildBase(91, 91, 0.5f, -0.5f, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
    private ViewLayout userIdentificationLayout = avatarContainLayout.createChildBase(159, 159, 0.5f, -0.5f, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);

    private ViewLayout userNameLayout = standardLayout.createChildLT(873, 50, 0, 508, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);
    private ViewLayout userLevelLayout = standardLayout.createChildLT(210, 80, 0, 500, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);

    private ViewLayout timeLayout = standardLayout.createChildLT(873, 40, 0, 547, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);

    private ViewLayout viewLineLayout = standardLayout.createChildLT(3, 77, 75, 500, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
    private ViewLayout commentLineLayout = standardLayout.createChildLT(3, 77, 255, 500, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
    private ViewLayout praiseLineLayout = standardLayout.createChildLT(3, 77, 435, 500, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);

    private ViewLayout viewLayout = standardLayout.createChildLT(100, 80, 75, 503, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
    private ViewLayout commentLayout = standardLayout.createChildLT(100, 80, 255, 503, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
    private ViewLayout praiseLayout = standardLayout.createChildLT(100, 80, 435, 503, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);

    private ViewLayout bottomLineLayout = standardLayout.createChildLT(930, 2, 75, 615, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
    private ViewLayout newReplyLayout = standardLayout.createChildLT(930, 80, 75, 640, ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);

    /**
     * Set by setTopic and read by onMeasure to decide whether the picture grid gets any space.
     */
    private boolean hasImage = false;

    private EventListenerManager<OnOpenListener> listener;

    private HomeListPicAdapter homeListPicAdapter;

    private TopicItemBGView bgView;
    private View clickView;

    private ImageView topicStateView;
    private TextView oldTopicTextView;
    private TextView topicView;
    private HomePicGridView gridView;

    private TextView userView;
    private ImageView avatarView;
    private ImageView userLevelImageview;
    private ImageView userIdentificationView;


    private lvcView viewView;
    private lvcView commentView;
    private lvcView praiseView;

    private TextView timeView;

    private View viewLineView;
    private View commentLineView;
    private View praiseLineView;
    private View lineView;

    private TextView newReplyView;
    /**
     * Adapter position from setTopic; it is sent as the id of the type 25 event.
     */
    private int position;
    private Topic topic;
    /**
     * Parsed attachment of the current topic, shared by setTopic, onMeasure (picture count) and
     * onOpen (image URLs for the pager).
     */
    ContentAttach contentAttach;

    /**
     * Builds all children once, so a recycled card only rebinds data in setTopic; the card
     * registers itself for clicks and long clicks on its whole area.
     */
    public TopicItemView(Context context) {
        super(context);
        setOnClickListener(this);
        setOnLongClickListener(this);
        listener = new EventListenerManager<>();
        homeListPicAdapter = new HomeListPicAdapter(context, 6);
        // Picture taps in the grid come back to onOpen through this registration.
        homeListPicAdapter.setEventListener(this);

        bgView = new TopicItemBGView(context);
        // Added first, so it draws beneath every later child.
        addView(bgView);

        clickView = new View(context);
        // Uses the same handler as the card itself; onClick tells the two apart by the view passed
        // in.
        clickView.setOnClickListener(this);
        addView(clickView);

        topicStateView = new ImageView(context);
        topicStateView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(topicStateView);

        oldTopicTextView = new TextView(context);
        oldTopicTextView.setTextColor(context.getResources().getColor(R.color.text_colors2));
        oldTopicTextView.setIncludeFontPadding(false);
        oldTopicTextView.setLineSpacing(0, 1.1f);
        oldTopicTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        oldTopicTextView.setMaxLines(2);
        oldTopicTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(oldTopicTextView);

        topicView = new TextView(context);
        topicView.setTextColor(context.getResources().getColor(R.color.text_colors2));
        topicView.setIncludeFontPadding(false);
        topicView.setLineSpacing(0, 1.1f);
        topicView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        topicView.setMaxLines(4);
        topicView.setEllipsize(TextUtils.TruncateAt.END);
        addView(topicView);

        gridView = new HomePicGridView(context);
        gridView.setOnTouchBlankPositionListener(this);
        gridView.setNumColumns(3);
        //noinspection deprecation
        gridView.setSelector(new ColorDrawable(00000000));
        gridView.setAdapter(homeListPicAdapter);
        addView(gridView);

        userView = new TextView(context);
        userView.setIncludeFontPadding(false);
        userView.setLineSpacing(0, 1.0f);
        userView.setTextColor(getResources().getColor(R.color.greens));
        userView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        addView(userView);

        avatarView = new ImageView(context);
        avatarView.setImageResource(R.mipmap.face130);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView);

        userLevelImageview = new ImageView(context);
        userLevelImageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(userLevelImageview);

        userIdentificationView = new ImageView(context);
        userIdentificationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(userIdentificationView);

        viewView = new lvcView(context);
        viewView.setType(R.mipmap.icon_view);
        addView(viewView);

        commentView = new lvcView(context);
        commentView.setType(R.mipmap.icon_reply);
        addView(commentView);

        praiseView = new lvcView(context);
        praiseView.setType(R.mipmap.sub_icon_prase_s);
        addView(praiseView);

        timeView = new TextView(context);
        timeView.setIncludeFontPadding(false);

        timeView.setLineSpacing(0, 1.0f);
        timeView.setTextColor(getResources().getColor(R.color.color_text_info));
        timeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        addView(timeView);

        viewLineView = new View(context);
        viewLineView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
        addView(viewLineView);

        commentLineView = new View(context);
        commentLineView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
        addView(commentLineView);

        praiseLineView = new View(context);
        praiseLineView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
        addView(praiseLineView);

        lineView = new View(context);
        lineView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
        addView(lineView);

        newReplyView = new TextView(context);
        newReplyView.setIncludeFontPadding(false);
        newReplyView.setSingleLine();
        newReplyView.setEllipsize(TextUtils.TruncateAt.END);
        newReplyView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        addView(newReplyView);
    }

    /**
     * Replaces any earlier listener, so rebinding a recycled card never stacks listeners.
     */
    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    /**
     * Rebinds every child for the given topic. All work runs inside a try that swallows
     * exceptions, so a failure part way through leaves the remaining children showing whatever the
     * previous binding left.
     */
    public void setTopic(Topic topic, int position) {
        try {

            this.position = position;
            this.topic = topic;
            // The grid is cleared and the avatar reset to the placeholder first, so a recycled
            // card never shows the previous topic's pictures or face while new images load.
            homeListPicAdapter.removeAll();
            avatarView.setImageResource(R.mipmap.face130);
            if (this.topic.user != null) {
                userView.setText(topic.user.username == null ? "" : topic.user.username);
                // The latest reply time wins over the post time whenever it is non-empty.
                if (this.topic.replyTime == null || this.topic.replyTime.equalsIgnoreCase("")) {
                    timeView.setText(TimeUtils.timeFromNowWithStringTime(this.topic.postTime));
                } else {
                    timeView.setText(TimeUtils.timeFromNowWithStringTime(this.topic.replyTime));
                }
            } else {
                userView.setText("");
                timeView.setText("");
            }

            // A missing or empty avatar path keeps the placeholder set above.
            if (topic.user == null || topic.user.imgPath == null || topic.user.imgPath.equalsIgnoreCase("")) {
            } else {
                String avatar = AvatarUrl.avatarUrlBuild(topic.user.imgPath, 131, 131, NetCheck.PIC_SIZE_WIFI, "jpg");
                // Disk caching only, with rounded corners of radius 90 pixels on the loaded
                // bitmap.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true) .displayer(new RoundedBitmapDisplayer(90)).build();
                ImageLoader.getInstance().displayImage(avatar, avatarView, options);
            }

            viewView.setValue(String.valueOf(this.topic.viewCount));
            commentView.setValue(String.valueOf(this.topic.replyCount));
            praiseView.setValue(String.valueOf(this.topic.likeCount));

            // When top and topicType are both 1, the subject gets at most two lines, the content
            // goes to a separate line and a state icon is shown; every other topic hides that line
            // and icon and merges subject and content into one text of up to four lines.
            if (topic.top == 1 && topic.topicType == 1) {
                if (topic.content == null) {
                    oldTopicTextView.setVisibility(GONE);
                } else {
                    oldTopicTextView.setVisibility(VISIBLE);
                    oldTopicTextView.setText(topic.content);
                }
                topicView.setText(topic.subject == null ? "" : topic.subject);
                topicView.setMaxLines(2);
                topicStateView.setImageResource(R.mipmap.icon_live2);
            } else {
                topicView.setMaxLines(4);
                oldTopicTextView.setVisibility(GONE);
                topicStateView.setImageResource(android.R.color.transparent);

                // Worked cases: subject A with content B gives A, a line break, then B; an empty
                // subject gives B; empty content gives A; both empty give an empty text.
                if (this.topic.subject == null || this.topic.subject.equalsIgnoreCase("")) {
                    if (this.topic.content == null || this.topic.content.equalsIgnoreCase("")) {
                        topicView.setText("");
                    } else {
                        topicView.setText(topic.content);
                    }
                } else {
                    if (this.topic.content == null || this.topic.content.equalsIgnoreCase("")) {
                        topicView.setText(topic.subject);
                    } else {
                        topicView.setText(topic.subject + "\n" + topic.content);
                    }
                }
            }


            // Only html topics with a non-empty attachment string are parsed; any other topic
            // leaves hasImage false, and contentAttach keeps its old value, which onMeasure then
            // skips.
            if (topic.contentType.equals("html") && !topic.contentAttach.equalsIgnoreCase("")) {
                Type type = new TypeToken<ContentAttach>() {
                }.getType();
                try {
                    Gson gson = new GsonBuilder().create();
                    contentAttach = gson.<ContentAttach>fromJson(topic.contentAttach, type);
                } catch (Exception e) {
                    // A parse failure becomes an empty attachment rather than null, so later reads
                    // of files see an empty list.
                    contentAttach = new ContentAttach("", new ArrayList<>());
                }

                // Pictures are shown only for an attachment of type img with at least one file;
                // anything else is replaced by the empty attachment.
                if (contentAttach != null && "img".equals(contentAttach.t) && contentAttach.files != null && contentAttach.files.size() > 0) {
                    homeListPicAdapter.setData(contentAttach.files);
                    hasImage = true;
                } else {
                    contentAttach = new ContentAttach("", new ArrayList<>());
                    hasImage = false;
                }
            } else {
                hasImage = false;
            }


            // Hidden up front and shown only inside onLoadingComplete when a bitmap arrives, so
            // failed or cancelled loads and users without utpath leave it hidden.
            userIdentificationView.setVisibility(GONE);
            if (topic.user != null && topic.user.utpath != null) {
                ImageLoader.getInstance().displayImage(topic.user.utpath, userIdentificationView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            view.setVisibility(VISIBLE);
                            ((ImageView) view).setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }

            // The reply row and its divider are hidden unless the last reply has a user with a
            // name.
            if (topic.lastReply == null || topic.lastReply.user == null || topic.lastReply.user.username == null) {
                lineView.setVisibility(GONE);
                newReplyView.setVisibility(GONE);
            } else {
                lineView.setVisibility(VISIBLE);
                newReplyView.setVisibility(VISIBLE);
                String lastReply;
                if (topic.lastReply.reply == null) {
                    lastReply = "";
                } else {
                    lastReply = topic.lastReply.reply;
                }
                String lastReplyUserName;
                if (topic.lastReply.user == null || topic.lastReply.user.username == null) {
                    lastReplyUserName = "";
                } else {
                    lastReplyUserName = topic.lastReply.user.username;
                }
                // The text is the name, then a space, colon and space, then the R.string.kongge
                // text, then the reply.
                String replyText = lastReplyUserName + " : " + getResources().getString(R.string.kongge) + lastReply;
                SpannableString userStr = new SpannableString(replyText);

                // An empty name with an empty or missing reply hides the row again instead of
                // showing a lone separator.
                if (lastReply.equalsIgnoreCase("") && lastReplyUserName.equalsIgnoreCase("")) {
                    lineView.setVisibility(GONE);
                    newReplyView.setVisibility(GONE);
                } else {
                    // The name part covers the name plus the three separator characters; for the
                    // name Ann and the reply hi, width1 is 6 and width2 is 2, so the first span
                    // runs from 0 to 6 and the second from 6 to the end of the string.
                    int width1 = lastReplyUserName.length() + 3;
                    int width2 = lastReply.length();
                    int length1 = width1;
                    // The end of the reply span adds to the name part and the reply the length of
                    // the R.string.kongge text placed between " : " and the reply.
                    int length2 = width1 + getResources().getString(R.string.kongge).length() + width2;
                    // The name part is drawn in the greens color at size step 7 and the reply part
                    // in color_text_brief at size step 5, both sizes coming from TextSizeManager.
                    userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greens)), 0, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_brief)), length1, length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userStr.setSpan(new AbsoluteSizeSpan(TextSizeManager.getInstance().getTextSizePX(7)), 0, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userStr.setSpan(new AbsoluteSizeSpan(TextSizeManager.getInstance().getTextSizePX(5)), length1, length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    newReplyView.setText(userStr);
                }
            }

            // A new layout is requested so that the changed text and picture count are measured
            // again.
            gridView.requestLayout();
            timeView.requestLayout();
            userView.requestLayout();
        } catch (Exception e) {
        }
    }

    /**
     * Measures in dependency order: rescale every layout to the given size, measure the topic
     * text, then stack the optional old-topic line, the picture grid, the shared author and
     * counter row and the card height, each from the one above. Reordering these steps would read
     * offsets that are not yet set. The stored topic must be set before the first pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The requested size is taken as is, whatever the spec mode, and all child layouts are
        // rescaled from the 1080-by-728 reference before any child is measured.
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(userLevelLayout, oldTopicLayout, viewLineLayout, commentLineLayout, praiseLineLayout, clickLayout, avatarContainLayout, bottomLineLayout, newReplyLayout, topicLayout, topicStateLayout, bgLayout, commentLayout, praiseLayout, viewLayout, timeLayout, userNameLayout, imageContainLayout);
        avatarContainLayout.scaleChildLayouts(avatarLayout, userIdentificationLayout);
        bgLayout.measureView(bgView);
        userLevelLayout.measureView(userLevelImageview);
        topicStateLayout.measureView(topicStateView);
        // Text sizes are applied before the text views are measured, since their measured heights
        // depend on them.
        topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(3));
        oldTopicTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(3));
        userView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
        // Exact width with the height taken from the text; the measured height is saved into the
        // layout, whose heightOffset then feeds the offsets below.
        topicLayout.measureView(topicView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(topicView);
        if (topic.top == 1 && topic.topicType == 1 && oldTopicTextView.getVisibility() == VISIBLE) {
            oldTopicLayout.measureView(oldTopicTextView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(oldTopicTextView);
            // Shifts the old-topic line down by the topic text's heightOffset.
            oldTopicLayout.topOffset = topicLayout.heightOffset;
        } else {
            oldTopicLayout.setRealHeight(0);
            oldTopicLayout.heightOffset = 0;
        }

        if (hasImage) {
            imageContainLayout.measureView(gridView);
            // The grid is shifted down by the combined heightOffsets of the two text rows above
            // it.
            imageContainLayout.topOffset = topicLayout.heightOffset + oldTopicLayout.heightOffset;
            // more than one row of pictures needs double height
            if (contentAttach.files.size() > 3) {
                imageContainLayout.setRealHeight(imageContainLayout.getHeight() * 2);
            }
        } else {
            // Without pictures the grid collapses to zero height, and the following row is pulled
            // up a further 20 reference units scaled by ScreenSize.scale.
            imageContainLayout.topOffset = (int) (topicLayout.heightOffset + oldTopicLayout.heightOffset - 20.0 * ScreenSize.scale);
            imageContainLayout.setRealHeight(0);
        }

        clickLayout.measureView(clickView);
        commentLayout.measureView(commentView);
        praiseLayout.measureView(praiseView);
        viewLayout.measureView(viewView);

        avatarLayout.measureView(avatarView);
        userIdentificationLayout.measureView(userIdentificationView);

        bottomLineLayout.measureView(lineView);
        newReplyLayout.measureView(newReplyView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(newReplyView);

        // Every element of the author and counter row, the divider and the reply row shares one
        // vertical shift, the grid's shift plus its heightOffset, so they move together as the
        // text and pictures grow or shrink.
        userLevelLayout.topOffset = viewLineLayout.topOffset = praiseLineLayout.topOffset = commentLineLayout.topOffset = clickLayout.topOffset = bottomLineLayout.topOffset = newReplyLayout.topOffset = userIdentificationLayout.topOffset = avatarLayout.topOffset = userNameLayout.topOffset = timeLayout.topOffset = viewLayout.topOffset = praiseLayout.topOffset = commentLayout.topOffset = imageContainLayout.topOffset + imageContainLayout.heightOffset;

        // With no last reply the card is also shortened by 90 scaled units; the same value goes to
        // the background so that it matches the card.
        if (topic.lastReply == null) {
            bgLayout.heightOffset = standardLayout.heightOffset = (int) ((imageContainLayout.topOffset + imageContainLayout.heightOffset) - 90.0 * ScreenSize.scale);
        } else {
            bgLayout.heightOffset = standardLayout.heightOffset = imageContainLayout.topOffset + imageContainLayout.heightOffset;
        }

        viewLineLayout.measureView(viewLineView);
        commentLineLayout.measureView(commentLineView);
        praiseLineLayout.measureView(praiseLineView);

        // Time and name are measured at their natural size, then clamped below so they do not
        // reach left past the praise counter.
        timeLayout.measureView(timeView, 0, 0).saveMeasureSize(timeView);
        userNameLayout.measureView(userView, 0, 0).saveMeasureSize(userView);
        // Example: a time row with right edge 1000 and left edge 500, next to a praise counter
        // ending at 535, gets a width of 1000 minus 535, that is 465.
        if (timeLayout.getLeft() <= praiseLayout.getRight()) {
            timeLayout.setRealWidth(timeLayout.getRight() - praiseLayout.getRight());
        }
        if (userNameLayout.getLeft() <= praiseLayout.getRight()) {
            userNameLayout.setRealWidth(userNameLayout.getRight() - praiseLayout.getRight());
        }
        // The level badge sits to the left of the user name with a gap of 10 reference units
        // scaled by ScreenSize.scale.
        userLevelLayout.leftMargin = (int) (userNameLayout.getLeft() - userLevelImageview.getWidth() - 10.0 * ScreenSize.scale);

        // Example: a name 200 wide and a time 150 wide give the author tap target a widthOffset of
        // 200.
        clickLayout.widthOffset = userNameLayout.getWidth() > timeLayout.getWidth() ? userNameLayout.getWidth() : timeLayout.getWidth();

        // The card reports the root layout's size after the heightOffset above has been applied.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    /**
     * Places each child at the position its layout computed in onMeasure; the avatar and badge are
     * positioned within avatarContainLayout, which itself sits in the root.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are positioned on every layout pass, so a rebind that keeps the same measured
        // size still moves children whose offsets changed.
        {
            bgLayout.layoutView(bgView);
            oldTopicLayout.layoutView(oldTopicTextView);
            clickLayout.layoutView(clickView);
            topicStateLayout.layoutView(topicStateView);
            topicLayout.layoutView(topicView);
            commentLayout.layoutView(commentView);
            userLevelLayout.layoutView(userLevelImageview);
            praiseLayout.layoutView(praiseView);
            viewLayout.layoutView(viewView);
            timeLayout.layoutView(timeView);
            userNameLayout.layoutView(userView);
            avatarLayout.layoutView(avatarView, avatarContainLayout, standardLayout);
            userIdentificationLayout.layoutView(userIdentificationView, avatarContainLayout, standardLayout);

            imageContainLayout.layoutView(gridView);

            bottomLineLayout.layoutView(lineView);
            newReplyLayout.layoutView(newReplyView);

            viewLineLayout.layoutView(viewLineView);
            commentLineLayout.layoutView(commentLineView);
            praiseLineLayout.layoutView(praiseLineView);
        }
    }

    /**
     * A tap on the author area sends type 3 with the user's id and user, but only when the topic
     * has a user; a tap elsewhere on the card sends type 5 with the topic id and topic.
     */
    @Override
    public void onClick(View v) {
        if (v == clickView) {
            if (listener != null && topic.user != null) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 3, topic.user.userId, topic.user));
            }
        } else if (this == v) {
            if (listener != null) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 5, topic.topicId, topic));
            }
        }
    }

    /**
     * A touch on an empty part of the picture grid opens the topic like a card tap and is reported
     * as handled.
     */
    @Override
    public boolean onTouchBlankPosition() {
        if (listener != null) {
            listener.dispatchEvent("onOpen", new OpenEvent(this, 5, topic.topicId, topic));
        }
        return true;
    }

    /**
     * Handles events from the picture adapter, whose data must be an ImageOptions; a wrong data
     * type, or a context that is not a NavigateCallback, throws inside the try and is only logged.
     */
    @Override
    public void onOpen(OpenEvent event) {
        try {
            ImageOptions imageOptions = (ImageOptions) event.getData();
            // Type 17 on an empty cell opens the topic; on a picture it opens ImagePagerFragment,
            // with the event's id as the start index over the current attachment's files.
            if (event.getType() == 17) {
                if (imageOptions.isEmpty) {
                    if (listener != null) {
                        listener.dispatchEvent("onOpen", new OpenEvent(this, 5, topic.topicId, topic));
                    }
                } else {
                    ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("image_index", (int) event.getId());
                    bundle.putSerializable("image_urls", contentAttach.files);
                    imagePagerFragment.setArguments(bundle);
                    ((NavigateCallback) (getContext())).pushFragment(imagePagerFragment, "照片");
                }
            } else if (event.getType() == 18) {
                // Type 18 acts only on an empty cell, and then only as onLongClick does: for
                // topicType 0, when the logged-in user wrote the topic and
                // TimeUtils.isFiveMinuteTime accepts postTime, it sends type 25 with the card's
                // position.
                if (imageOptions.isEmpty) {
                    if (listener != null) {
                        if (topic.topicType == 0) {
                            if(UserCenter.getInstance().isLogin() && topic.user != null && UserCenter.getInstance().getUser() != null && UserCenter.getInstance().getUser().userId == topic.user.userId) {
                                if(TimeUtils.isFiveMinuteTime(topic.postTime)) {
                                    listener.dispatchEvent("onOpen", new OpenEvent(this, 25, position, topic));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same owner check as the type 18 case in onOpen; returning false leaves the long
     * press unconsumed, so the framework can still perform a click when the finger lifts, which
     * sends the type 5 event.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == this) {
            if (listener != null) {
                if(topic.topicType == 0) {
                    if (UserCenter.getInstance().isLogin() && topic.user != null && UserCenter.getInstance().getUser() != null && UserCenter.getInstance().getUser().userId == topic.user.userId) {
                        if (TimeUtils.isFiveMinuteTime(topic.postTime)){
                            listener.dispatchEvent("onOpen", new OpenEvent(this, 25, position, topic));
                        }
                    }
                }
            }
        }
        return false;
    }
}
