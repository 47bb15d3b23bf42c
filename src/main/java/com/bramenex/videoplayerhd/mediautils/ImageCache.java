/*
 * Supplies video thumbnails for NetworkImageView. getImage returns a cached bitmap at once, or
 * returns null and queues a task that extracts a frame from the view's url. Tasks run one at a
 * time on a single-thread executor that is created on demand. Each finished frame goes into a
 * shared cache bounded by memory and is handed back on the main thread through the view's
 * setBitmap. stopThumbCreation discards pending work, and the next getImage starts a new executor.
 */
package com.bramenex.videoplayerhd.mediautils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.bramenex.videoplayerhd.callbacks.Downloadable;
import com.bramenex.videoplayerhd.views.NetworkImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageCache {
    /**
     * The limit is in bytes: an eighth of the heap ceiling, with sizeOf counting each bitmap's
     * bytes. With a 256 MB max memory, about 32 MB of thumbnails are kept before the least
     * recently used are evicted.
     */
    private static final LruCache<String, Bitmap> smThumbCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static ExecutorService smThumbExecutor;

    public static Bitmap getImage(Context inContext, NetworkImageView inView) {
        final String url = inView.getUrl();
        Bitmap thumb = smThumbCache.get(url);
        if (null == thumb) {
            if (null == smThumbExecutor) {
                smThumbExecutor = Executors.newSingleThreadExecutor();
            }
            // Nothing prevents several queued tasks for one url, so each task checks the cache
            // again before extracting.
            smThumbExecutor.execute(new ThumbTask(url, inView));
        }
        return thumb;
    }

    public static void stopThumbCreation() {
        if (null != smThumbExecutor) {
            smThumbExecutor.shutdownNow();
            smThumbExecutor = null;
        }
    }

    private static class ThumbTask implements Runnable {
        private final String mUrl;
        private final Downloadable mDownloadable;

        ThumbTask(String inUrl, Downloadable inDownloadable) {
            mUrl = inUrl;
            mDownloadable = inDownloadable;
        }

        @Override
        public void run() {
            Bitmap thumb = smThumbCache.get(mUrl);
            if (null == thumb) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(mUrl);
                    thumb = retriever.getFrameAtTime();
                } catch (RuntimeException e) {
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                    }
                }
                // A frame that fails to load is not cached, so a later getImage for the same url
                // tries again.
                if (null == thumb) {
                    return;
                }
                smThumbCache.put(mUrl, thumb);
            }
            final Bitmap result = thumb;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The view ignores this bitmap if it has since been given a different url.
                    mDownloadable.setBitmap(mUrl, result);
                }
            });
        }
    }
}
