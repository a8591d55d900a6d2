/*
 * Stand-in for the image loader Picasso (com.squareup.picasso.Picasso), bundled with the maker's
 * image-cache library and not served in the form the app calls. A small loader of its own:
 * downloads each URL on a background thread, decodes it and sets it on the ImageView on the main
 * thread, with a small memory cache. Only the members the app calls are here.
 */
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class Picasso {

    private static Picasso sInstance;

    final Handler mMainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Download threads never keep the process alive by themselves.
            Thread thread = new Thread(r, "Picasso");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** Decoded images by URL and target size; requests that skip the memory cache bypass it. */
    final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    /** The request each view is waiting for; touched on the main thread only. */
    final Map<ImageView, RequestBuilder> mPending = new WeakHashMap<ImageView, RequestBuilder>();
    private final Map<ImageView, Future<?>> mRunning = new WeakHashMap<ImageView, Future<?>>();

    private Picasso() {
    }

    public static synchronized Picasso with(Context context) {
        if (sInstance == null) {
            sInstance = new Picasso();
        }
        return sInstance;
    }

    public RequestBuilder load(String path) {
        return new RequestBuilder(this, path);
    }

    /** Drops the pending load of this view, so its result is never set. */
    public void cancelRequest(ImageView view) {
        mPending.remove(view);
        Future<?> running = mRunning.remove(view);
        if (running != null) {
            running.cancel(true);
        }
    }

    void submit(final ImageView view, final RequestBuilder request) {
        cancelRequest(view);
        mPending.put(view, request);
        mRunning.put(view, mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = request.fetch();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view that was cancelled or given another request meanwhile is left alone.
                        if (mPending.get(view) != request) {
                            return;
                        }
                        mPending.remove(view);
                        mRunning.remove(view);
                        request.deliver(view, bitmap);
                    }
                });
            }
        }));
    }
}
