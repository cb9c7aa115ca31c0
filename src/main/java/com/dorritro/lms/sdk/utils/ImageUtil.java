/*
 * Empties the Glide caches of the SDK's context, and does nothing while LMS.mContext is unset.
 */
package com.dorritro.lms.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.dorritro.lms.sdk.LMS;

public class ImageUtil {

    /**
     * Clears the image caches: memory on the main thread, disk on a worker thread.
     */
    public static void clearCache() {
        if (LMS.mContext == null) {
            return;
        }
        Glide glide = Glide.get(LMS.mContext);
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the
        // Handler post and the new Thread.
        new Handler(Looper.getMainLooper()).post(glide::clearMemory);
        new Thread(glide::clearDiskCache).start();
    }
}
