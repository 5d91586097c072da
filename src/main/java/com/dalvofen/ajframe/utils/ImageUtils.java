/*
 * Static helpers around the Fresco image pipeline: guessing an image's type from a name, pausing,
 * resuming and trimming the pipeline, prefetching, reading a cached image synchronously, and
 * fetching images asynchronously into an OnResponse. Synchronous reads check the staging area
 * first and then the main disk cache, decoding on the calling thread. The download methods
 * subscribe to a DataSource; those using CallerThreadExecutor call the listener on whichever
 * thread delivers the result. colorArt and downloadGif wrap download and downloadGifAction and
 * re-post results to the main thread through RxJava's AndroidSchedulers.
 */
package com.dalvofen.ajframe.utils;

import com.belnoro.android.support.frame.utils.L;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.dalvofen.ajframe.listener.OnResponse;
import com.belnoro.android.support.frame.thirdparty.colorart.ColorArt;
import com.belnoro.android.support.frame.utils.FormatUtils;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Closeables;
import com.facebook.common.logging.FLog;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.StagingArea;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Returns the extension of the last path segment, or "png" for empty input or a name with no
     * extension.
     */
    public static String getImageType(String fileName) {
        String imageType;
        if (StringUtils.isEmptyData(fileName)) {
            imageType = "png";
        } else {
            // Only the text after the last '/' is split, so "/x.y/photo" yields ["photo"] and the
            // fallback; "a." also falls back because split drops trailing empty strings.
            String[] temp = fileName.substring(fileName.lastIndexOf('/') + 1).split("\\.");
            // The text after the last dot of the file name is its extension: "a.b.png" gives
            // "png"; a name with no dot, such as "a", falls back to "png".
            if (temp != null && temp.length >= 2 && temp[temp.length - 1] != null) {
                imageType = temp[temp.length - 1];
            } else {
                imageType = "png";
            }
        }
        return imageType;
    }

    /**
     * Expects a MIME-style value: true only for exactly two '/'-separated parts whose second is
     * "gif" in any case, so "image/GIF" is true while "gif" and "a/b/gif" are false.
     */
    public static boolean isGifTypeByType(String imageType) {
        boolean result = false;
        if (StringUtils.isEmptyData(imageType)) {
        } else {
            String[] temp = imageType.split("/");
            if (temp == null || temp.length != 2) {
            } else {
                if (StringUtils.getStringData(temp[1]).equalsIgnoreCase("gif")) {
                    result = true;
                } else {
                }
            }
        }
        return result;
    }

    /**
     * True when the text after the last dot is "gif" in any case; "a.GIF" matches, but "a.gif?x=1"
     * does not, because its last piece is "gif?x=1".
     */
    public static boolean isGifTypeByUrl(String url) {
        boolean result = false;
        if (StringUtils.isEmptyData(url)) {
        } else {
            String[] temp = url.split("\\.");
            if (temp == null || temp.length < 2) {
            } else {
                if (StringUtils.getStringData(temp[temp.length - 1]).equalsIgnoreCase("gif")) {
                    result = true;
                } else {
                }
            }
        }
        return result;
    }

    public static void pause() {
        // Checking the state first makes a repeated call do nothing and logs only on a real
        // change; resume mirrors this.
        if (!Fresco.getImagePipeline().isPaused()) {
            L.d("Fresco", "Image pipeline pause");
            Fresco.getImagePipeline().pause();
        }
    }

    public static void resume() {
        if (Fresco.getImagePipeline().isPaused()) {
            L.d("Fresco", "Image pipeline resume");
            Fresco.getImagePipeline().resume();
        }
    }

    /**
     * 清理
     */
    public static void clearAllMemoryCaches() {
        // Empties the pipeline's memory caches; disk caches keep their entries.
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
    }

    /**
     * 清理缓存图片,根据OS回调的trimLevel来清理
     */
    public static void trimMemory(int level) {
        // 60 is ComponentCallbacks2.TRIM_MEMORY_MODERATE, so MODERATE and COMPLETE (80) clear
        // memory, while BACKGROUND (40), UI_HIDDEN (20) and the running-state levels do not; any
        // exception is swallowed so the trim callback never throws.
        if (level >= 60) {
            try {
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            }catch (Exception e){}
        }
    }

    /**
     * 预加载图片
     */
    public static void preLoadImg(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // FULL_FETCH lets the request go to the network; the two prefetches warm the decoded
            // memory cache and the disk cache separately, and the returned DataSources are not
            // kept.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .build();
            imagePipeline.prefetchToBitmapCache(imageRequest, null);
            imagePipeline.prefetchToDiskCache(imageRequest, null);
        }
    }

    /**
     * 预加载多个图片
     */
    public static void preLoadImgs(String url) {
        // Each piece returned by StringUtils.splitomma goes through preLoadImg, which skips empty
        // pieces.
        String[] strings = StringUtils.splitomma(url);
        for (String string : strings) {
            preLoadImg(string);
        }
    }

    /**
     * Looks only in the decoded bitmap memory cache and starts no fetch, so an image held only on
     * disk reports false.
     */
    public static boolean isImageInMemory(String desc) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse(desc);
        return imagePipeline.isInBitmapMemoryCache(uri);
    }

    /**
     * Reads a cached image without fetching, doing disk I/O on the calling thread, and returns
     * null on a miss or a failed read.
     */
    public static Bitmap readFromCacheSync(String imageUrl) {
        Bitmap bitmap = null;
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(imageUrl), null);

        // The staging area holds encoded images not yet written to disk, so it is checked before
        // the disk cache.
        StagingArea stagingArea = StagingArea.getInstance();
        EncodedImage encodedImage = stagingArea.get(cacheKey);
        if (encodedImage != null) {
            try {
                bitmap = FormatUtils.inputStream2Bitmap(encodedImage.getInputStream());
            } finally {
                // The encoded image taken from the staging area is released even if decoding
                // throws.
                EncodedImage.closeSafely(encodedImage);
            }
        } else {
            try {
                bitmap = readFromDiskCache(cacheKey);
            } catch (Exception e) {
                // no-op
            }
        }
        return bitmap;
    }

    /**
     * Reads only the main file cache; a miss logs at verbose level and returns null, and an
     * IOException gives the same null.
     */
    private static Bitmap readFromDiskCache(final CacheKey key) throws IOException {
        Bitmap bitmap = null;
        try {
            FileCache fileCache = ImagePipelineFactory.getInstance().getMainFileCache();
            BinaryResource diskCacheResource = fileCache.getResource(key);
            if (diskCacheResource == null) {
                FLog.v(TAG, "Disk cache miss for %s", key.toString());
            } else {
                InputStream is = diskCacheResource.openStream();
                FLog.v(TAG, "Successful read from disk cache for %s", key.toString());
                bitmap = FormatUtils.inputStream2Bitmap(is);
            }
        } catch (IOException ioe) {
            // no-op
        }
        return bitmap;
    }

    /**
     * 直接下载图片
     */
    public static DataSource downloadImage(final String imgUrl, final OnResponse<Bitmap> listener) {
        DataSource<CloseableReference<CloseableImage>> dataSource = null;
        if (!StringUtils.isEmptyData(imgUrl)) {
            ImageRequest imageRequest = ImageRequest.fromUri(imgUrl);
            dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
            // CallerThreadExecutor runs these callbacks on the thread that delivers the result,
            // which need not be the main thread; downloadImageUI differs only in this executor.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    // A null bitmap triggers neither callback.
                    if (listener != null && bitmap != null) {
                        listener.onSuccess(bitmap);
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }, CallerThreadExecutor.getInstance());
        }
        // Null for an empty URL, since no request was started.
        return dataSource;
    }

    /**
     * 在UI线程中下载图片
     */
    public static DataSource downloadImageUI(final String imgUrl, final OnResponse<Bitmap> listener) {
        DataSource<CloseableReference<CloseableImage>> dataSource = null;
        if (!StringUtils.isEmptyData(imgUrl)) {
            ImageRequest imageRequest = ImageRequest.fromUri(imgUrl);
            dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (listener != null && bitmap != null) {
                        listener.onSuccess(bitmap);
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
        return dataSource;
    }

    /**
     * 图片数据量返回
     */
    public static DataSource download(final String imgUrl, final OnResponse<InputStream> listener) {
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = null;
        if (!StringUtils.isEmptyData(imgUrl)) {
            ImageRequest imageRequest = ImageRequest.fromUri(imgUrl);
            dataSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest, null);
            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                    // Only the final result is read; a non-final one is reported through onFailure
                    // and skipped.
                    if (!dataSource.isFinished()) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        return;
                    }
                    CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
                    // A null result calls neither callback.
                    if (ref != null) {
                        try {
                            PooledByteBuffer result = ref.get();
                            InputStream is = new PooledByteBufferInputStream(result);
                            // The stream is closed and the reference is released in finally once
                            // the listener returns, so listeners must read the bytes synchronously.
                            if (listener != null) {
                                listener.onSuccess(is);
                            }
                            is.close();
                            Closeables.closeQuietly(is);
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onFailure();
                            }
                        } finally {
                            // getResult hands back a reference this subscriber owns, so it is
                            // released here on every path.
                            CloseableReference.closeSafely(ref);
                        }
                    }
                }

                @Override
                protected void onFailureImpl(DataSource dataSource) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }, CallerThreadExecutor.getInstance());
        }
        return dataSource;
    }

    /**
     * gif 图片数据量返回
     */
    public static DataSource downloadGifAction(final String imgUrl, final OnResponse<InputStream> listener) {
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = null;
        if (!StringUtils.isEmptyData(imgUrl)) {
            ImageRequest imageRequest = ImageRequest.fromUri(imgUrl);
            dataSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest, null);

            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                    if (!dataSource.isFinished()) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        return;
                    }
                    CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
                    // The map is built before the null check; a null result runs no callback.
                    HashMap<String,Object> param = new HashMap<>();
                    param.put("ref",ref);
                    if (ref != null) {
                        try {
                            PooledByteBuffer result = ref.get();
                            if (listener != null) {
                                listener.onSuccess(new PooledByteBufferInputStream(result),param);
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    }
                }

                @Override
                protected void onFailureImpl(DataSource dataSource) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }, CallerThreadExecutor.getInstance());
        }
        return dataSource;
    }


    /**
     * Downloads the bytes, then decodes them and builds a ColorArt on the delivering thread. It
     * posts onSuccess(bitmap, meta), with the ColorArt under "ColorArt", or onFailure to the main
     * thread, so callers must override the two-argument onSuccess.
     */
    public static DataSource colorArt(final String imgUrl, final OnResponse<Bitmap> listener) {
        return download(imgUrl, new OnResponse<InputStream>() {
            @Override
            public void onSuccess(InputStream data) {
                // The base onSuccess has an empty body, so this call does nothing.
                super.onSuccess(data);
                // Decoding must finish inside this callback because download closes the stream
                // once onSuccess returns; decodeStream gives null for bytes it cannot decode.
                final Bitmap bitmap = BitmapFactory.decodeStream(data);
                ColorArt colorArt = new ColorArt(bitmap);
                final HashMap<String, Object> meta = new HashMap<>();
                meta.put("ColorArt", colorArt);

                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        if (listener != null) {
                            listener.onSuccess(bitmap, meta);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * Gives the listener a GIF's encoded bytes on the main thread through onSuccess(T), then
     * closes the stream and releases the buffer reference after the listener returns, so the
     * stream must be read before returning.
     */
    public static DataSource downloadGif(final String imgUrl, final OnResponse<InputStream> listener) {
        return downloadGifAction(imgUrl, new OnResponse<InputStream>() {
            @Override
            public void onSuccess(final InputStream data,final HashMap<String, Object> meta) {
                super.onSuccess(data);
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                        try {
                            if (data != null) {
                                data.close();
                                Closeables.closeQuietly(data);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }finally {
                            // Releases the buffer reference that downloadGifAction stored under
                            // "ref", even when closing the stream throws.
                            CloseableReference.closeSafely((CloseableReference<PooledByteBuffer>) meta.get("ref"));
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                // The base call is empty; the failure is then posted to the main thread like the
                // success path.
                super.onFailure();
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
            }
        });
    }
}
