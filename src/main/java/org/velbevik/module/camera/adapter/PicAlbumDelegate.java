/*
 * Binds each LocalMedia to a cell showing a downsized thumbnail, a GIF marker and a checkbox.
 * Every item matches this delegate, so it draws all rows. convert resets the checkbox and builds a
 * new image request each time a cell is bound, and its click listeners only report the click to
 * ClickAgent.
 */
package org.velbevik.module.camera.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ImageUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.camera.entity.LocalMedia;
import org.velbevik.utils.LocalImageHelper;
import org.velbevik.widget.FilterImageView;

public class PicAlbumDelegate implements ItemViewDelegate<LocalMedia> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.simple_list_item_layout;
    }

    @Override
    public boolean isForViewType(LocalMedia item, int position) {
        // Accepts every item.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final LocalMedia localMedia, int position) {

        // A null item returns early, leaving the recycled cell's earlier content in place.
        if (localMedia == null) {
            return;
        }

        holder.setVisible(R.id.gift_hint, ImageUtils.isGifTypeByType(localMedia.getPictureType()));

        // The tag ties the box to its current item. The checked state is reset on every bind
        // because cells are reused and would otherwise keep the previous item's check.
        holder.getView(R.id.checkbox).setTag(localMedia);
        ((CheckBox) holder.getView(R.id.checkbox)).setChecked(false);
        holder.setOnClickListener(R.id.checkbox_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);

            }
        });

        LogUtils.e("new path = " + localMedia.getPath());
        ImageRequest imageRequest = null;
        // The path is parsed as a URI. ResizeOptions bounds the decoded size to LOCAL_IMAGE_SIZE
        // on each side, and auto-rotate applies the image's EXIF orientation.
        imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(localMedia.getPath()))
                .setResizeOptions(new ResizeOptions(LocalImageHelper.LOCAL_IMAGE_SIZE, LocalImageHelper.LOCAL_IMAGE_SIZE))
                .setAutoRotateEnabled(true)
                .build();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(holder.getConvertView().getContext()).setDownsampleEnabled(true).build();

        FilterImageView filterImageView = holder.getView(R.id.image_view);

        // Passing the old controller lets Fresco reuse it for the recycled view.
        PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder().setOldController(filterImageView.getController()).setImageRequest(imageRequest);
        PipelineDraweeController controller = (PipelineDraweeController) pipelineDraweeControllerBuilder.build();
        filterImageView.setController(controller);
        filterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
            }
        });

    }


}
