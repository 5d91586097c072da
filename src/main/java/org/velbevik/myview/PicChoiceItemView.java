/*
 * Shows one chosen local image or video as a tile: a rounded thumbnail loaded through Fresco, a
 * delete icon over its top-right corner, a GIF tag and, for videos, a duration badge. setPic
 * decides which overlays are visible and swaps in a new image request. onMeasure scales every box
 * from a 266×268 reference tile, and onLayout places the views from those boxes. Taps on the
 * thumbnail or the delete icon become onOpen events carrying the position and media info last
 * given to setPic.
 */
package org.velbevik.myview;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ImageUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.velbevik.R;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.camera.entity.ImageVideoInfo;
import org.velbevik.module.community.ui.adapter.PicChoiceAdapter;
import org.velbevik.utils.LocalImageHelper;

public class PicChoiceItemView extends ViewGroup implements View.OnClickListener {

    /**
     * Reference tile; the picture's box below starts 34 units down so the delete icon can stick
     * out above it.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 268, 266, 268, 0, 0, ViewLayout.CW);

    private ViewLayout picLayout = standardLayout.createChildLT(234, 234, 0, 34, ViewLayout.CW | ViewLayout.SAM);

    /**
     * Spans x 178–258 and y 0–80, so it overlaps the picture (x 0–234, y 34–268) by 56×46 units at
     * its top-right corner.
     */
    private ViewLayout removeLayout = standardLayout.createChildLT(80, 80, 178, 0, ViewLayout.CW | ViewLayout.SAM);

    /**
     * Sits 15 units in from the picture's left edge, level with the picture's top.
     */
    private ViewLayout gifHintLayout = standardLayout.createChildLT(80, 50, 15, 34, ViewLayout.CW | ViewLayout.SAM);

    /**
     * Horizontally centred on the picture: 57 + 120/2 = 117 = 234/2.
     */
    private ViewLayout timeLayout = standardLayout.createChildLT(120, 72, 57, 120, ViewLayout.CW | ViewLayout.LT
            | ViewLayout.SLT);

    private AImageView picImageView;

    private TextView gifHintText;

    private TextView timeTextView;

    private ImageView removeImageView;

    public PicChoiceItemView(Context context) {
        super(context);
        picImageView = new AImageView(context);
        addView(picImageView);
        removeImageView = new ImageView(context);
        removeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        removeImageView.setImageResource(R.mipmap.input_delete_topic);
        addView(removeImageView);

        gifHintText = new TextView(context);
        gifHintText.setTextColor(getResources().getColor(R.color.white));
        gifHintText.setGravity(Gravity.CENTER);
        gifHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x_10_00));
        gifHintText.setText("GIF");
        gifHintText.setBackgroundColor(getResources().getColor(R.color.deep_trans_black));
        addView(gifHintText);
        gifHintText.setVisibility(View.GONE);

        timeTextView = new TextView(context);
        timeTextView.setTextColor(getResources().getColor(R.color.white));
        timeTextView.setGravity(Gravity.CENTER);
        timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x_12_00));
        timeTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_black_solid_2));
        addView(timeTextView);
        timeTextView.setVisibility(View.GONE);

        picImageView.setOnClickListener(this);
        removeImageView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // All four boxes are scaled and their views measured whatever their visibility.
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(timeLayout, picLayout, removeLayout, gifHintLayout);
        picLayout.measureView(picImageView);
        removeLayout.measureView(removeImageView);
        gifHintLayout.measureView(gifHintText);
        timeLayout.measureView(timeTextView);

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    private EventListenerManager<OnOpenListener> mListener = new EventListenerManager<OnOpenListener>();

    /**
     * Replaces any earlier listener, so a single listener receives both the open and the delete
     * codes.
     */
    public void setEventListener(OnOpenListener listener) {
        mListener.removeAllEventListener();
        mListener.addEventListener(listener);
    }

    private ImageVideoInfo imageVideoInfo;

    /**
     * A null argument throws at getType, and nothing here catches it.
     */
    public void setPic(ImageVideoInfo imageVideoInfo) {
        this.imageVideoInfo = imageVideoInfo;

        // The duration uses integer division: a getTime of 2500 shows 2s, and 400 shows 1s.
        if (imageVideoInfo.getType() == PicChoiceAdapter.VIDEO) {
            timeTextView.setVisibility(View.VISIBLE);
            // shown in whole seconds, at least 1
            timeTextView.setText(String.format("%ds", imageVideoInfo.getTime() / 1000 == 0 ? 1
                    : imageVideoInfo.getTime() / 1000));
        } else {
            timeTextView.setVisibility(View.GONE);
        }
        imgPath = imageVideoInfo.getImgPath();
        // The GIF tag depends on the path alone, independently of the video check above.
        gifHintText.setVisibility(ImageUtils.isGifTypeByUrl(imgPath) ? View.VISIBLE : View.GONE);

        // The local path becomes a file URI. The request asks Fresco to resize toward
        // LOCAL_IMAGE_SMALL_SIZE on each side and to rotate by the image's orientation tag.
        Uri uri = Uri.parse(String.format("file://%s", imgPath));
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(LocalImageHelper.LOCAL_IMAGE_SMALL_SIZE, LocalImageHelper.LOCAL_IMAGE_SMALL_SIZE))
                .setAutoRotateEnabled(true).build();
        ImagePipelineConfig.newBuilder(getContext()).setDownsampleEnabled(true).build();
        PipelineDraweeControllerBuilder build = Fresco.newDraweeControllerBuilder();
        // Passing the current controller lets Fresco reuse that instance when the tile gets a new
        // picture.
        PipelineDraweeController controller = (PipelineDraweeController) build.setOldController(picImageView.getController())
                .setImageRequest(imageRequest).build();

        // The corner radius of 10 is in pixels and is not scaled with the tile.
        picImageView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(10));
        picImageView.setController(controller);
    }

    private String imgPath;

    /**
     * Set only by the two-argument setPic; the one-argument form leaves the previous value, which
     * is 0 if it was never set.
     */
    private int position;

    /** The older adapters' form: a local picture at a position, which the click events carry. */
    public void setPic(String imgPath, int position) {
        this.position = position;
        setPic(new ImageVideoInfo(PicChoiceAdapter.IMAGE, imgPath));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        picLayout.layoutView(picImageView);
        removeLayout.layoutView(removeImageView);
        gifHintLayout.layoutView(gifHintText);
        timeLayout.layoutView(timeTextView);
    }

    @Override
    public void onClick(View view) {
        ClickAgent.onClick(this, view);
        // Picture taps send code 16 and delete taps send code 15. Both carry position and
        // imageVideoInfo, which are 0 and null until setPic runs.
        if (picImageView == view) {
            mListener.dispatchEvent("onOpen", new OpenEvent(this, 16, position, imageVideoInfo));
        } else if (removeImageView == view) {
            mListener.dispatchEvent("onOpen", new OpenEvent(this, 15, position, imageVideoInfo));
        }
    }
}
