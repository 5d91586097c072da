/*
 * Wraps the Fresco image pipeline with static helpers that guess an image type from a URL or MIME
 * type, pause, resume or clear the pipeline, look up cached images, and fetch images
 * asynchronously. Each fetch method builds an ImageRequest and asks the pipeline for either a
 * decoded bitmap or the encoded bytes. It then attaches a subscriber that turns pipeline results
 * into OnResponse callbacks, and returns the DataSource so the caller can close it. colorArt and
 * downloadGif build on download and downloadGifAction: they do their work on the delivering thread
 * and then post the results to the main thread through an RxAndroid worker.
 */
package com.belnoro.android.support.frame.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.thirdparty.colorart.ColorArt;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.CacheKey;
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
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    public static String getImageType(String imgUrl) {
        String type = "png";
        if (TextUtils.isEmpty(imgUrl)) {
            return type;
        } else {
            // Only the part after the last slash is split, so dots in the host name are never
            // taken as the extension.
            String[] nameList = imgUrl.substring(imgUrl.lastIndexOf('/') + 1).split("\\.");
            if (nameList.length >= 2 && nameList[nameList.length - 1] != null) {
                type = nameList[nameList.length - 1];
            }

            return type;
        }
    }

    /**
     * Expects a MIME type of exactly two slash-separated parts: image/gif and IMAGE/GIF give true,
     * while gif alone or an empty value give false.
     */
    public static boolean isGifTypeByType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        } else {
            String[] nameList = mimeType.split("/");
            return nameList.length == 2 && StringUtils.getStringData(nameList[1]).equalsIgnoreCase("gif");
        }
    }

    public static boolean isGifTypeByUrl(String imgUrl) {
        if (StringUtils.isEmptyData(imgUrl)) {
            return false;
        } else {
            // Unlike getImageType, this splits the whole URL on dots and checks the last piece, so
            // a.gif gives true but a.gif?x=1 ends in gif?x=1 and gives false.
            String[] nameList = imgUrl.split("\\.");
            return nameList.length >= 2 && StringUtils.getStringData(nameList[nameList.length - 1]).equalsIgnoreCase("gif");
        }
    }

    public static void pause() {
        // Both guards make this a no-op before the pipeline factory is initialized and when the
        // pipeline is already paused, so repeated calls are harmless.
        if (ImagePipelineFactory.hasBeenInitialized()) {
            if (!Fresco.getImagePipeline().isPaused()) {
                L.d("Fresco", "Image pipeline pause");
                Fresco.getImagePipeline().pause();
            }

        }
    }

    public static void resume() {
        // Mirrors pause: nothing happens before initialization or when the pipeline is already
        // running.
        if (ImagePipelineFactory.hasBeenInitialized()) {
            if (Fresco.getImagePipeline().isPaused()) {
                L.d("Fresco", "Image pipeline resume");
                Fresco.getImagePipeline().resume();
            }

        }
    }

    /**
     * Clears only the memory caches and leaves the disk cache intact; any exception is swallowed,
     * so callers such as trimMemory never see it.
     */
    public static void clearAllMemoryCaches() {
        try {
            if (ImagePipelineFactory.hasBeenInitialized()) {
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            }
        } catch (Exception e) {
        }

    }

    public static void trimMemory(int memoryLevel) {
        // Levels of 60 or above clear all memory caches, and lower levels leave them untouched, so
        // for example 40 does nothing.
        if (memoryLevel >= 60) {
            clearAllMemoryCaches();
        }

    }

    public static boolean isImageInMemory(String imageUrl) {
        // Checks only the decoded bitmap memory cache, so an image held only in the encoded or
        // disk cache reports false, as does any URL before Fresco is initialized.
        return !ImagePipelineFactory.hasBeenInitialized() ? false : Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(imageUrl));
    }

    /**
     * Looks up encoded bytes without a network fetch: first in the staging area, which holds
     * images queued for disk writes, then in the main disk cache, decoding whichever hits into a
     * Bitmap. Returns null for an empty URL, a miss in both, or a disk read that throws. The disk
     * read and the decoding both run on the calling thread.
     */
    public static Bitmap readFromCacheSync(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        } else {
            ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
            // The key comes from the same factory the pipeline uses for its encoded caches, so it
            // matches entries written by earlier fetches of this URL.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, (Object) null);
            EncodedImage cachedReference = StagingArea.getInstance().get(cacheKey);
            if (cachedReference != null) {
                InputStream inputStream = cachedReference.getInputStream();
                try {
                    return FormatUtils.inputStream2Bitmap(inputStream);
                } finally {
                    Closeables.closeQuietly(inputStream);
                    EncodedImage.closeSafely(cachedReference);
                }
            } else {
                try {
                    return readFromDiskCache(cacheKey);
                } catch (Exception e) {
                    return null;
                }
            }
        }
    }

    /**
     * Reads from the main file cache only; a missing entry or an IOException yields null, which
     * readFromCacheSync passes straight back.
     */
    private static Bitmap readFromDiskCache(CacheKey cacheKey) throws IOException {
        try {
            BinaryResource diskCacheResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            if (diskCacheResource == null) {
                FLog.v("ImageUtils", "Disk cache miss for %s", cacheKey.toString());
                return null;
            } else {
                InputStream inputStream = diskCacheResource.openStream();
                FLog.v("ImageUtils", "Successful read from disk cache for %s", cacheKey.toString());
                return FormatUtils.inputStream2Bitmap(inputStream);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Fetches and decodes the image, then delivers the Bitmap to listener on whatever thread the
     * pipeline completes on, because CallerThreadExecutor runs the subscriber inline. A null
     * bitmap triggers no callback at all, unlike downloadImageUI.
     */
    public static DataSource downloadImage(String imageUrl, final OnResponse<Bitmap> listener) {
        if (imageUrl == null) {
            // A null URL is turned into an empty string before the request is built.
            imageUrl = "";
        }

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(imageUrl), (Object) null);
        BaseBitmapDataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {
            protected void onNewResultImpl(Bitmap bitmap) {
                if (listener != null && bitmap != null) {
                    listener.onSuccess(bitmap);
                }

            }

            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    listener.onFailure();
                }

            }
        };
        dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
        // The caller can close this DataSource to cancel the fetch; this subscriber defines no
        // cancellation callback.
        return dataSource;
    }

    /**
     * Same fetch as downloadImage, with three differences: an empty URL returns null and fires no
     * callback, a null bitmap counts as a failure, and callbacks run on the UI thread.
     * UiThreadImmediateExecutorService runs them inline when the caller is already on the UI
     * thread and posts them otherwise.
     */
    public static DataSource downloadImageUI(String imageUrl, final OnResponse<Bitmap> listener) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        } else {
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(imageUrl), (Object) null);
            BaseBitmapDataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (listener != null) {
                        if (bitmap != null) {
                            listener.onSuccess(bitmap);
                        } else {
                            listener.onFailure();
                        }
                    }

                }

                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (listener != null) {
                        listener.onFailure();
                    }

                }
            };
            dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
            return dataSource;
        }
    }

    /**
     * Fetches the encoded bytes rather than a decoded bitmap and hands them to listener as an
     * InputStream over the pooled buffer, on the thread that delivers the result.
     */
    public static DataSource download(String imageUrl, final OnResponse<InputStream> listener) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        } else {
            ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
            DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest, (Object) null);
            BaseDataSubscriber<CloseableReference<PooledByteBuffer>> dataSubscriber = new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                    // A result that arrives before the data source is finished is reported as a
                    // failure rather than read.
                    if (!dataSource.isFinished()) {
                        if (listener != null) {
                            listener.onFailure();
                        }

                    } else {
                        CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
                        // A finished source with a null result triggers neither callback.
                        if (ref != null) {
                            try {
                                PooledByteBuffer pooledByteBuffer = ref.get();
                                InputStream is = new PooledByteBufferInputStream(pooledByteBuffer);
                                // The stream is closed after the listener returns, and the
                                // buffer reference is released in the finally block. The listener
                                // must therefore read the data synchronously.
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
                                CloseableReference.closeSafely(ref);
                            }
                        }

                    }
                }

                protected void onFailureImpl(DataSource dataSource) {
                    if (listener != null) {
                        listener.onFailure();
                    }

                }
            };
            dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
            return dataSource;
        }
    }

    /**
     * Works like download, but passes the stream and buffer reference to the two-argument
     * onSuccess without closing them. The reference travels in the map under the key ref, so the
     * receiver must close the stream and release the reference, as downloadGif does.
     */
    public static DataSource downloadGifAction(String imageUrl, final OnResponse<InputStream> listener) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        } else {
            ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
            DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest, (Object) null);
            BaseDataSubscriber<CloseableReference<PooledByteBuffer>> dataSubscriber = new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                    if (!dataSource.isFinished()) {
                        if (listener != null) {
                            listener.onFailure();
                        }

                    } else {
                        CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
                        // The map is built before the null check, so with a null result it is
                        // simply dropped and no callback fires.
                        HashMap<String, Object> hashMap = new HashMap();
                        hashMap.put("ref", ref);
                        if (ref != null) {
                            try {
                                PooledByteBuffer pooledByteBuffer = ref.get();
                                if (listener != null) {
                                    listener.onSuccess(new PooledByteBufferInputStream(pooledByteBuffer), hashMap);
                                }
                            } catch (Exception e) {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }

                        }
                    }
                }

                protected void onFailureImpl(DataSource dataSource) {
                    if (listener != null) {
                        listener.onFailure();
                    }

                }
            };
            dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
            return dataSource;
        }
    }

    /**
     * Downloads the encoded bytes, decodes them and builds a ColorArt from the bitmap, then posts
     * the bitmap to listener on the main thread with the ColorArt in the extras map under the key
     * ColorArt.
     */
    public static DataSource colorArt(String imageUrl, final OnResponse<Bitmap> listener) {
        return download(imageUrl, new OnResponse<InputStream>() {
            public void onSuccess(InputStream data) {
                super.onSuccess(data);
                // Decoding must happen here, synchronously, because download closes the stream and
                // releases the buffer as soon as this method returns.
                final Bitmap bitmap = BitmapFactory.decodeStream(data);
                ColorArt colorArt = new ColorArt(bitmap);
                final HashMap<String, Object> hashMap = new HashMap();
                hashMap.put("ColorArt", colorArt);
                // Decoding and the ColorArt work run on the download's delivering thread; only the
                // final callback moves to the main thread.
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    public void call() {
                        if (listener != null) {
                            listener.onSuccess(bitmap, hashMap);
                        }

                    }
                });
            }

            public void onFailure() {
                // Failures are also posted to the main thread, so listener sees both outcomes on
                // the same thread.
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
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
     * Downloads the encoded bytes and hands the stream to listener on the main thread, then closes
     * the stream and releases the buffer reference. Because the release follows the listener call,
     * listener must read everything it needs inside onSuccess.
     */
    public static DataSource downloadGif(String imageUrl, final OnResponse<InputStream> listener) {
        return downloadGifAction(imageUrl, new OnResponse<InputStream>() {
            // Overrides the two-argument onSuccess because that is the form downloadGifAction
            // calls, and it carries the buffer reference in the map.
            public void onSuccess(final InputStream data, final HashMap<String, Object> hashMap) {
                super.onSuccess(data);

                // The stream and the reference stay open across the thread switch and are closed
                // only inside the posted task.
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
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
                        } finally {
                            // Releasing the reference in finally returns the pooled buffer even
                            // when closing the stream throws.
                            CloseableReference.closeSafely((CloseableReference) hashMap.get("ref"));
                        }

                    }
                });
            }

            public void onFailure() {
                super.onFailure();
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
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
