/*
 * Item view for an ad-style topic row: a background drawable, a large image, a dark overlay for
 * topics already seen, a one-line title and a label box below the image at its right edge.
 * setTopic fills the texts and checks a cached read list to dim seen topics. It also parses the
 * topic's attachment JSON and loads the first image through Fresco, whose aspect ratio then sizes
 * the image. onMeasure scales a set of ViewLayouts and measures the image. The image's height
 * change then pushes the title and label down and stretches the background and the row; onLayout
 * places every child from those layouts.
 */
package org.velbevik.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.services.communuty.model.topiclist.ContentAttach;
import com.example.ajhttp.services.communuty.model.topiclist.ImageOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.db.ACache;
import org.velbevik.entity.Topic;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.IsReadFuli;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class NewAdTopicItemView extends ViewGroup {
    /** 大布局 */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 551, 1080, 551, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /** 新的中间布局 */
    private ViewLayout bgLayout = standardLayout.createChildLT(1056, 516, 12, 35, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
    /** 新的广告图片布局 */
    private ViewLayout adImageLayout = standardLayout.createChildLT(1016, 385, 32, 56, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /** 标题布局 */
    private ViewLayout topicLayout = standardLayout.createChildLT(850, 50, 32, 460, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /** 作者名布局 */
    private ViewLayout userNameLayout = standardLayout.createChildLT(200, 50, 0, 460, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    /** 新布局的背景 */
    private View bgView;
    /** 广告背景图片 */
    private AImageView adImageView;
    /** 标题文本 */
    private TextView topicView;
    /** 用户名 */
    private TextView userView;
    /** 已读 */
    private View bankView;
    /**
     * Per-context cache that holds the read-list object setTopic checks under a fixed key.
     */
    private ACache cache;

    /**
     * Set on every setTopic call, before any later step can throw.
     */
    private Topic topic;

    /**
     * Children are added in drawing order: background, title, image, overlay, label. The overlay
     * shares the image box and so covers the image.
     */
    public NewAdTopicItemView(Context context) {
        super(context);

        cache = ACache.get(context);

        // 背景
        bgView = new View(context);
        bgView.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_fragment_shape));
        addView(bgView);

        // 标题文本
        topicView = new TextView(context);
        topicView.setTextColor(context.getResources().getColor(R.color.topic_name_color));
        topicView.setIncludeFontPadding(false);
        topicView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        topicView.setMaxLines(1);
        topicView.setEllipsize(TextUtils.TruncateAt.END);
        addView(topicView);

        // 使用Fresco加载图片
        adImageView = new AImageView(context);
        GenericDraweeHierarchy hierarchy = adImageView.getHierarchy();
        // The placeholder shows while loading and the same drawable shows on failure. Centre crop
        // fills the image box without distorting it.
        hierarchy.setPlaceholderImage(R.mipmap.pic_default_m);
        hierarchy.setFailureImage(getResources().getDrawable(R.mipmap.pic_default_m));
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        adImageView.setHierarchy(hierarchy);
        addView(adImageView);

        // Black at 30% alpha to dim topics already read. Only setTopic sets its visibility.
        bankView = new View(context);
        bankView.setBackgroundColor(getResources().getColor(R.color.black));
        bankView.setAlpha(0.3f);
        addView(bankView);

        userView = new TextView(context);
        userView.setSingleLine();
        userView.setTextColor(getResources().getColor(R.color.search_item_background));
        userView.setBackgroundColor(getResources().getColor(R.color.deepgreen));
        userView.setGravity(Gravity.CENTER);
        userView.setIncludeFontPadding(false);
        // The padding is multiplied by ScreenSize.scale, so the label's inner spacing follows the
        // screen scale.
        userView.setPadding((int)(20*ScreenSize.scale), (int)(5*ScreenSize.scale), (int)(20*ScreenSize.scale), (int)(5*ScreenSize.scale));
        addView(userView);
    }

    /**
     * 绑定话题数据并加载首张图片
     */
    public void setTopic(Topic t) {
        // Missing resources and malformed attachment JSON are caught, so the row stays partly
        // filled instead of crashing. On a JSON error the grey default image is shown.
        try {
            topic = t;
            topicView.setText(topic.getSubject() == null ? "" : topic.getSubject());
            userView.setText(topic.getPush_user() == null ? "" : topic.getPush_user());
            // The label's final text and its visibility both follow pushType. With no pushType the
            // label is hidden and cleared.
            if (topic.getPushType() != null){
                userView.setVisibility(VISIBLE);
            }else {
                userView.setVisibility(GONE);
            }
            userView.setText(topic.getPushType() == null ? "" : topic.getPushType());

            // A seen topic gets the hint colour on its title and the dimming overlay. Any other
            // topic gets a dark title and no overlay.
            boolean isSaw = IsReadFuli.isReadFuli(cache.getAsObject("is_read_fulis"), t.getActId());
            if (isSaw) {
                topicView.setTextColor(getResources().getColor(R.color.text_hint_color22));
                bankView.setVisibility(VISIBLE);
            } else {
                bankView.setVisibility(GONE);
                topicView.setTextColor(getResources().getColor(R.color.new_black5));
            }
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            ContentAttach contentAttach;
            // An empty attachment string counts as having no files and is never passed to Gson.
            if (!t.getContentAttach().equals("")) {
                contentAttach = gson.fromJson(t.getContentAttach(), ContentAttach.class);
            } else {
                contentAttach = new ContentAttach("", new ArrayList<ImageOptions>());
            }
            final ArrayList<ImageOptions> images = contentAttach.files;
            //有图片时加载第一张
            if (images != null && images.size() != 0) {
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                // When the final image arrives its width-to-height ratio goes onto the view. For
                // example, a 1200 by 600 image gives 2.0, so the view's height becomes half its
                // width.
                builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null) {
                            adImageView.setAspectRatio((float) imageInfo.getWidth() / (float) imageInfo.getHeight());
                        }
                    }
                });
                DraweeController dc = builder.setImageRequest(ImageRequest.fromUri(AvatarUrl.avatarUrlBuild(images.get(0).url, (int) (1016 * ScreenSize.scale), 0, 70, "jpg")))
                        .setOldController(adImageView.getController())
                        .build();
                adImageView.setController(dc);
            } else {
                // Without files the grey default image replaces any previous image.
                adImageView.setImageResource(R.mipmap.pic_defaultgrey);
            }
            // Both texts may have changed length, so both views are measured and laid out again.
            topicView.requestLayout();
            userView.requestLayout();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            adImageView.setImageResource(R.mipmap.pic_defaultgrey);
        }
    }

    /**
     * Only spec sizes are used. The standard layout is scaled first and its four child layouts
     * with it, so every box has the same scale before measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpec = View.MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(widthSpec, heightSpec).scaleChildLayouts(userNameLayout, topicLayout, bgLayout, adImageLayout);
        topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (TextSizeManager.getInstance().getTextSizePX(4)));
        userView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (TextSizeManager.getInstance().getTextSizePX(5)));
        // The title is measured with an exact width. The label uses mode 0 (UNSPECIFIED), so it
        // takes its natural text width.
        topicLayout.measureView(topicView, View.MeasureSpec.EXACTLY, 0).saveMeasureSize(topicView);
        userNameLayout.measureView(userView, 0, 0).saveMeasureSize(userView);
        // The width is exact and the height is left open, so the aspect ratio set in setTopic
        // decides the height that is saved.
        adImageLayout.measureView(adImageView,  View.MeasureSpec.EXACTLY, 0).saveMeasureHeight(adImageView);
        // The overlay is measured from the same box right after the image, so it covers the same
        // area.
        adImageLayout.measureView(bankView);
        //用户名布局调整
        userNameLayout.leftMargin = adImageLayout.getRight() - userNameLayout.getWidth();
        // The title gets the space left of the label minus a gap of 60 scaled. With the title at
        // 32, the label at 848 and scale 1, it is 848 - 32 - 60 = 756 wide.
        topicLayout.setRealWidth((int)(userNameLayout.getLeft() - topicLayout.getLeft() - 30*2*ScreenSize.scale));
        //图片高度变化后，标题和用户名下移，背景和整体加高
        standardLayout.heightOffset = bgLayout.heightOffset = topicLayout.topOffset = userNameLayout.topOffset = adImageLayout.heightOffset;
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, so a content-only remeasure at the same
        // size moves them as well.
        bgLayout.layoutView(bgView);
        topicLayout.layoutView(topicView);
        adImageLayout.layoutView(adImageView);
        adImageLayout.layoutView(bankView);
        userNameLayout.layoutView(userView);
    }
}
