/*
 * Wraps Fresco's SimpleDraweeView so callers can show resource images, network URLs, blurred
 * images and images sized to their own aspect ratio, each by building a new DraweeController and
 * installing it with setController. Most URL methods first pass the address with width, quality
 * and format through AvatarUrl.avatarUrlBuildSimple, then hand the result to a private controller
 * factory. mUrl is the state they share: the tagged and blur listeners set it on success and clear
 * it on failure, and setCheckedImageUrl and the five-argument setBlurImageUrl compare against it
 * to skip a reload. Placeholder and overlay resource ids come from XML in init and can be cleared
 * and restored around detach and attach.
 */
package com.dalvofen.ajframe.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dalvofen.ajframe.R;
import com.dalvofen.ajframe.listener.OnResponse;
import com.belnoro.android.support.frame.thirdparty.fresco.BlurPostprocessor;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * 图片控件
 * <p>
 * <p><strong>XML属性配置：</strong></p>
 * <p>定义占位图：{@code placeholderImage}</p>
 * <p>定义覆盖图：{@code overlayImage}</p>
 * <p>占位图/覆盖图随控件挂载与卸载加载和释放：{@code placeHolderImageRecyclable/overlayImageRecyclable}</p>
 * <p>
 * <p><strong>代码配置：</strong></p>
 * <p>设置占位图：{@link #setPlaceholderImage(int)}</p>
 * <p>显示网络图片：{@link #setImageUrl(String)}</p>
 * <p>显示图片边框：{@link #getHierarchy()} => {@code setRoundingParams(RoundingParams)}</p>
 */
public class AImageView extends SimpleDraweeView {

    /**
     * Passed to setAutoPlayAnimations by most controller builders in this class; it is read only
     * when a controller is built.
     */
    private boolean allowAni = true;

    /**
     * The address of the last image that finished loading through the tagged or blur paths. It is
     * null after a failure, after setLocalRes or setBlurImageResId, and before any load.
     */
    private String mUrl;
    //---------- 占位图资源ID ----------
    private int mPlaceHolderResId;
    //---------- 覆盖图资源ID ----------
    private int mOverlayResId;

    /**
     * When true, onDetach drops the placeholder or overlay drawable and onAttach sets it again
     * from the stored resource id. Both default to false.
     */
    private boolean mPlaceHolderRecyclable;
    private boolean mOverlayRecyclable;

    /**
     * Scale type read from the XML hierarchy attributes, reused by setPlaceholderImage so a
     * placeholder set in code scales like the XML one; it stays null when init did not run.
     */
    private ScalingUtils.ScaleType mPlaceHolderScaleType;

    /**
     * 构造Image
     *
     * @param context 上下文
     */
    public AImageView(Context context) {
        // init is not called here, so both resource ids stay 0, both recyclable flags stay false
        // and the placeholder scale type stays null.
        super(context);
    }

    /**
     * 构造Image
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public AImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    /**
     * 构造Image
     *
     * @param context   上下文
     * @param attrs     属性
     * @param defStyle 默认样式属性
     */
    public AImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, 0);
    }

    /**
     * 构造Image
     *
     * @param context         上下文
     * @param attrs           属性
     * @param defStyleAttr    默认样式属性
     * @param defStyleRes     默认样式资源
     */
    public AImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 构造Image
     *
     * @param context     上下文
     * @param hierarchy   GenericDraweeHierarchy
     */
    public AImageView(Context context, GenericDraweeHierarchy hierarchy) {
        // Like the single-argument constructor, this skips init, so attach and detach change
        // nothing unless the recyclable setters are called.
        super(context, hierarchy);
    }

    /**
     * Reads the XML attributes once at construction; it assumes attrs comes from the view's
     * inflation and is called only from the attribute-taking constructors.
     */
    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {

        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.GenericDraweeHierarchy,
                defStyle, defStyleRes);

        // A missing attribute yields 0, which setPlaceholderImage and setOverlayImageResId treat
        // as "clear" rather than as a resource.
        mPlaceHolderResId = arr.getResourceId(R.styleable.GenericDraweeHierarchy_placeholderImage, 0);

        mOverlayResId = arr.getResourceId(R.styleable.GenericDraweeHierarchy_overlayImage, 0);

        // The hierarchy builder is inflated again here only to learn the placeholder scale type.
        GenericDraweeHierarchyBuilder builder =
                GenericDraweeHierarchyInflater.inflateBuilder(getContext(), attrs);
        mPlaceHolderScaleType = builder.getPlaceholderImageScaleType();

        // Each TypedArray is recycled before the next is obtained, since the platform pools them.
        arr.recycle();

        // The same defStyle and defStyleRes apply to this class's own styleable, so theme defaults
        // work for the recyclable flags too.
        TypedArray aImageViewArr = getContext().obtainStyledAttributes(attrs, R.styleable.AImageView, defStyle, defStyleRes);
        mPlaceHolderRecyclable = aImageViewArr.getBoolean(R.styleable.AImageView_placeHolderImageRecyclable, false);
        mOverlayRecyclable = aImageViewArr.getBoolean(R.styleable.AImageView_overlayImageRecyclable, false);

        aImageViewArr.recycle();
    }

    /**
     * 设置是否允许自动播放动画
     *
     * @param allowAni
     */
    public void setAllowAni(boolean allowAni) {
        // Controllers already installed keep the value they were built with; the change shows up
        // on the next image call.
        this.allowAni = allowAni;
    }

    /**
     * 设置显示本地图片
     *
     * @param resId 本地图片资源ID
     */
    public void setLocalRes(int resId) {
        // Only positive ids are loaded; 0 or a negative id leaves the current controller and mUrl
        // untouched.
        if (resId > 0) {
            // Cleared first so a later checked URL call sees a mismatch and reloads, even for the
            // address shown before.
            mUrl = null;
            setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(getController())
                    .setAutoPlayAnimations(allowAni)
                    .setImageRequest(
                            ImageRequestBuilder.newBuilderWithSource(
                                    Uri.parse("res://" + getContext().getPackageName() + "/" + resId))
                                    .build()).build());
        }
    }

    /**
     * 设置显示网络图片，宽或高超过2048时按比例缩小解码尺寸
     *
     * @param url       图片地址
     * @param width     宽度
     * @param height    高度
     * @param quality   质量
     * @param format    格式
     */
    public void setImageUrl(String url, int width, int height, int quality, String format) {
        if (url != null) {
            // Only the larger path applies ResizeOptions; smaller sizes fall through to the
            // four-argument overload, which ignores height.
            if (width > 2048 || height > 2048) {
                // Scale factor that maps the longer side to 2048. For example 4096 x 3000 gives
                // 4096 / 2048 = 2.0, so decoding is resized to 2048 x 1500 and the aspect ratio is
                // kept.
                float coe = (float) (Math.max(width, height) / 2048.0);
                // The address is built from width alone (height passed as 0), as in every other
                // URL overload here.
                String newUrl = AvatarUrl.avatarUrlBuildSimple(url, width, 0, quality, format);
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(newUrl))
                        .setResizeOptions(new ResizeOptions((int) (width / coe), (int) (height / coe)))
                        .build();
                // No listener is attached on this path, so mUrl keeps whatever value it had
                // before.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(getController())
                        .setAutoPlayAnimations(allowAni)
                        .setImageRequest(imageRequest)
                        .build();
                setController(controller);
            } else {
                this.setImageUrl(url, width, quality, format);
            }
        }
    }

    /**
     * 设置显示网络图片
     *
     * @param url       图片地址
     * @param width     宽度
     * @param quality   质量
     * @param format    格式
     */
    public void setImageUrl(String url, int width, int quality, String format) {
        setImageUrl(url, width, quality, format, null);
    }

    /**
     * 设置显示网络图片
     *
     * @param url       图片地址
     * @param width     宽度
     * @param quality   质量
     * @param format    格式
     * @param onResp    图片请求监听器
     */
    public void setImageUrl(String url, int width, int quality, String format, OnResponse<ImageInfo> onResp) {
        if (url != null) {
            // The built address, not the raw one, reaches the tagged controller, so the mUrl
            // stored on success matches what setCheckedImageUrl builds for comparison.
            url = AvatarUrl.avatarUrlBuildSimple(url, width, 0, quality, format);
            setImageUrl(url, onResp);
        }
    }

    /**
     * 设置显示网络图片，地址与当前已显示的相同时不重新加载
     *
     * @param url           图片链接
     * @param width         宽度
     * @param quality       质量
     * @param format        格式
     */
    public void setCheckedImageUrl(String url, int width, int quality, String format) {
        if (url != null) {
            String newUrl = AvatarUrl.avatarUrlBuildSimple(url, width, 0, quality, format);
            // TextUtils.equals treats two nulls as equal and null versus a string as different, so
            // the first call or a call after a failure always loads.
            if (!TextUtils.equals(newUrl, mUrl)) {
                // The raw url is passed on, so the address is built a second time inside
                // setImageUrl with the same arguments.
                setImageUrl(url, width, quality, format);
            }
        }
    }

    /**
     * 设置显示网络图片
     *
     * @param url 图片地址
     */
    public void setImageUrl(String url) {
        setImageUrl(url, null);
    }

    /**
     * 设置显示网络图片
     *
     * @param url    图片地址
     * @param onResp 图片请求监听器
     */
    public void setImageUrl(String url, OnResponse<ImageInfo> onResp) {

        if (url != null) {
            // A null url is ignored and the current image stays.
            setController(getDraweeControllerWithSetTag(url, onResp));
        }
    }

    /**
     * 设置显示网络图片，加载成功后按图片原始宽高比显示
     *
     * @param uri 图片地址
     */
    public void setAutoImageUrl(Uri uri) {
        // Unlike the string overloads there is no null check on uri here.
        setController(getDraweeControllerWithOriginAspectRatio(uri, null));
    }

    public void setAutoImageUrl(String url, int width, int quality, String format) {
        if (url != null) {
            Uri uri = Uri.parse(AvatarUrl.avatarUrlBuildSimple(url, width, 0, quality, format));
            setAutoImageUrl(uri);
        }
    }

    public void setAutoImageUrl(String url, int width, int quality, String format, OnResponse<ImageInfo> onResp) {
        if (url != null) {
            Uri uri = Uri.parse(AvatarUrl.avatarUrlBuildSimple(url, width, 0, quality, format));
            setController(getDraweeControllerWithOriginAspectRatio(uri, onResp));
        }
    }

    /**
     * 设置显示网络图片，默认300px，品质60%
     *
     * @param path 图片地址
     */
    @Deprecated
    public void setAutoImageUrl(String path) {
        if (path != null) {
            // Fixed width 300, quality 60 and a null format are passed to the four-argument
            // overload.
            setAutoImageUrl(path, 300, 60, null);
        }
    }

    /**
     * 设置显示网络图片，地址为空时隐藏控件
     *
     * @param path 图片地址
     */
    public void setNoProcessImageUrl(String path) {
        // A null path hides the view without taking layout space; any non-null path, even an empty
        // one, makes it visible and starts a load.
        if (null == path) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            setAutoImageUrl(path);
        }
    }

    /**
     * Builds a controller whose listener records the loaded address in mUrl and forwards success
     * or failure to onResp when one is given; intermediate images are ignored.
     */
    private DraweeController getDraweeControllerWithSetTag(final String url, final OnResponse<ImageInfo> onResp) {
        ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Set only when the final image arrives, so a load still in progress does not yet
                // count as shown for the checked setters.
                mUrl = url;
                if (onResp != null) {
                    onResp.onSuccess(imageInfo);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                mUrl = null;
                if (onResp != null) {
                    onResp.onFailure();
                }
            }
        };
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setAutoPlayAnimations(allowAni)
                .setUri(Uri.parse(url))
                .build();
        return draweeController;
    }

    /**
     * Builds a controller whose listener resizes the view to the loaded image's width to height
     * ratio; it does not touch mUrl.
     */
    private DraweeController getDraweeControllerWithOriginAspectRatio(Uri uri, final OnResponse<ImageInfo> onResp) {
        ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo != null) {
                    // Float division gives the ratio; an 800 x 600 image gives 1.333, so the
                    // view's height becomes its width divided by 1.333.
                    float aspectRatio = (float) imageInfo.getWidth() / imageInfo.getHeight();
                    setAspectRatio(aspectRatio);

                    // onSuccess is called only when imageInfo is non-null, so a null image reports
                    // neither success nor failure.
                    if (onResp != null) {
                        onResp.onSuccess(imageInfo);
                    }
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load falls back to a square view before notifying the caller.
                setAspectRatio(1f);
                if (onResp != null) {
                    onResp.onFailure();
                }
            }
        };
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setAutoPlayAnimations(allowAni)
                .setUri(uri)
                .build();
        return draweeController;
    }

    /**
     * 设置显示模糊处理的网络图片
     */
    public void setBlurImageUrl(String url) {
        // Defaults to radius 25 with width 0, quality 0 and a null format, going through the
        // checked path so an already shown address is not reloaded.
        setBlurImageUrl(url, 25, 0, 0, null);
    }

    /**
     * 设置显示模糊处理的网络图片
     */
    public void setBlurImageUrl(String url, int width, int quality, String format) {
        setBlurImageUrl(url, 25, width, quality, format);
    }

    /**
     * 设置显示模糊处理的网络图片，地址与当前已显示的相同时不重新加载
     */
    public void setBlurImageUrl(String url, int radius, int width, int quality, String format) {
        if (url != null) {
            String newUrl = AvatarUrl.avatarUrlBuildSimple(url, width, 0, quality, format);
            // The built address is both compared with mUrl and handed on, so it is what the blur
            // listener stores on success.
            if (!TextUtils.equals(newUrl, mUrl)) {
                setBlurImageUrl(newUrl, radius);
            }
        }
    }

    /**
     * 设置显示模糊处理的网络图片
     */
    public void setBlurImageUrl(final String url, int radius) {
        // Loads url as given, with no address building; its listener keeps mUrl in step with
        // success and failure but reports to no caller.
        if (url != null) {
            ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    mUrl = url;
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    mUrl = null;
                }
            };

            // The builder is not given setAutoPlayAnimations, so allowAni does not affect blurred
            // images.
            PipelineDraweeController controller =
                    (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setControllerListener(listener)
                            .setImageRequest(getImageRequestWithUri(new BlurPostprocessor(getContext(), radius),
                                    Uri.parse(url)))
                            .build();
            setController(controller);
        }
    }

    /**
     * 设置显示模糊处理的本地图片
     */
    public void setBlurImageResId(int resourceId) {
        // Here any non-zero id is accepted, while setLocalRes requires a positive one; mUrl is
        // cleared as in setLocalRes.
        if (resourceId != 0) {
            mUrl = null;
            PipelineDraweeController controller =
                    (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(getImageRequestWithResourceId(new BlurPostprocessor(getContext(), 25),
                                    resourceId))
                            .build();
            setController(controller);
        }
    }

    /**
     * 设置显示模糊处理的网络图片
     */
    public void setBlurImageUrl(String url, int width, int quality, String format, OnResponse<ImageInfo> onResp) {
        if (url != null) {
            // Built once and captured as final so the listener stores exactly the loaded address.
            // Unlike the other five-argument overload, this one reloads even when the address
            // equals mUrl and always uses radius 25.
            final String newUrl = AvatarUrl.avatarUrlBuildSimple(url, width, 0, quality, format);
            ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    mUrl = newUrl;
                    if (onResp != null) {
                        onResp.onSuccess(imageInfo);
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    mUrl = null;
                    if (onResp != null) {
                        onResp.onFailure();
                    }
                }
            };

            PipelineDraweeController controller =
                    (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setControllerListener(listener)
                            .setImageRequest(getImageRequestWithUri(new BlurPostprocessor(getContext(), 25),
                                    Uri.parse(newUrl)))
                            .build();
            setController(controller);
        }
    }

    /**
     * Attaches the given postprocessor to a request for uri; used by the blur URL methods.
     */
    private ImageRequest getImageRequestWithUri(Postprocessor processor, Uri uri) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(processor)
                .build();
        return request;
    }

    /**
     * Same as getImageRequestWithUri but sources the image from a resource id.
     */
    private ImageRequest getImageRequestWithResourceId(Postprocessor processor, int resourceId) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(resourceId)
                .setPostprocessor(processor)
                .build();
        return request;
    }

    /**
     * 设置显示网络图片
     * <p>
     * 图片加载成功后显示控件，加载失败时隐藏控件（INVISIBLE）。
     *
     * @param url 图片地址
     */
    public void setImageUrlVisible(String url) {
        // Shows the view when the final image is set and makes it INVISIBLE on failure, so it
        // keeps its space; the url goes through StringUtils.getStringData before being parsed and
        // the method has no null check of its own.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        AImageView.this.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        AImageView.this.setVisibility(INVISIBLE);
                    }
                })
                .setAutoPlayAnimations(allowAni)
                .setUri(Uri.parse(StringUtils.getStringData(url)))
                .build();
        setController(controller);
    }

    public void setOverlayImageResId(int resOverlayRes) {
        // Any id of 0 or less clears the overlay drawable but leaves mOverlayResId unchanged,
        // which is what lets onAttach restore it after onDetach cleared it.
        if (resOverlayRes > 0) {
            try {
                getHierarchy().setOverlayImage(getResources().getDrawable(resOverlayRes));
                // Stored only after the drawable was found and applied; a missing resource is
                // swallowed and leaves both the overlay and the stored id as they were.
                mOverlayResId = resOverlayRes;
            } catch (Resources.NotFoundException e) {
            }
        } else {
            getHierarchy().setOverlayImage(null);
        }
    }

    public void setPlaceholderImage(int resPlaceholder) {
        // Same rules as setOverlayImageResId: positive ids are applied and remembered, anything
        // else clears the drawable and keeps the stored id.
        if (resPlaceholder > 0) {
            try {
                // Uses the scale type taken from XML in init, so code-set placeholders scale like
                // inflated ones.
                getHierarchy().setPlaceholderImage(resPlaceholder, mPlaceHolderScaleType);
                mPlaceHolderResId = resPlaceholder;
            } catch (Resources.NotFoundException e) {
            }
        } else {
            getHierarchy().setPlaceholderImage(null);
        }
    }

    /**
     * @param borderWidth 要设置的边框宽度
     * @description 设置边框宽度，仅在已设置圆角参数时生效
     */
    public void setBorderWidth(int borderWidth) {
        // Has an effect only when rounding params already exist; without them the call does
        // nothing.
        if (getHierarchy() != null) {
            if (getHierarchy().getRoundingParams() != null) {
                getHierarchy().getRoundingParams().setBorderWidth(borderWidth);
                // The mutated params object is passed back so the hierarchy applies the new border
                // width.
                getHierarchy().setRoundingParams(getHierarchy().getRoundingParams());
            }
        }
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // The super call runs first, then drawables cleared in onDetach are set again from the
        // stored ids; an id of 0 just clears again.
        if (mPlaceHolderRecyclable) {
            setPlaceholderImage(mPlaceHolderResId);
        }
        if (mOverlayRecyclable) {
            setOverlayImageResId(mOverlayResId);
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        if (mPlaceHolderRecyclable) {
            // Passing 0 takes the clearing branch, releasing the drawable while keeping
            // mPlaceHolderResId for the next onAttach.
            setPlaceholderImage(0);
        }
        if (mOverlayRecyclable) {
            setOverlayImageResId(0);
        }
    }

    /**
     * Takes effect on the next attach or detach; a placeholder already cleared stays cleared until
     * then.
     */
    public void setPlaceHolderRecyclable(boolean isRecycle) {
        mPlaceHolderRecyclable = isRecycle;
    }

    public void setOverlayRecyclable(boolean isRecycle) {
        mOverlayRecyclable = isRecycle;
    }
}
