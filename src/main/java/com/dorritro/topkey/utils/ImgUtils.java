/*
 * Glide fetches and caches the picture off the main thread, sets it on the view, and ties the
 * request to the given context's lifecycle.
 */
package com.dorritro.topkey.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from its URL into an ImageView.
 */
public class ImgUtils {

    public static void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
