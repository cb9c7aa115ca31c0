/*
 * Provides two static helpers that make a view visible and animate it, reporting progress through
 * ViewAnimationCallback. fadeIn turns alpha from 0 to 1 and lets the callback's return values
 * decide drawing-cache use. circularReveal expands a circle from near the right edge and passes
 * every lifecycle event straight to the callback.
 */
package com.briberel.comm.widget.seacher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewCompat;

public class ViewAnimator {

    public static void fadeIn(final View view, int animationDuration, final ViewAnimationCallback callback) {

        // The view is made visible at zero alpha before animating, so it appears fully transparent
        // at the start.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);


        // With no callback, the listener stays null, and setListener(null) removes any listener
        // left over from an earlier animation.
        ViewPropertyAnimatorListener listener = null;
        if (callback != null) {

            listener = new ViewPropertyAnimatorListener() {

                @Override
                public void onAnimationCancel(View view) {
                }

                @Override
                public void onAnimationEnd(View view) {
                    // Returning false from onEnd turns the drawing cache off, which undoes the
                    // onStart branch.
                    if (!callback.onEnd(view)) {
                        view.setDrawingCacheEnabled(false);
                    }

                }

                @Override
                public void onAnimationStart(View view) {
                    if (!callback.onStart(view)) {
                        view.setDrawingCacheEnabled(true);
                    }
                }
            };
        }
        ViewCompat.animate(view)
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(listener);
    }

    /**
     * The circle is centred 24dp in from the right edge at mid-height, and it grows from radius 0
     * to the larger of width and height. For example, a 1080px-wide view at density 3 gets a
     * centre x of 1008. It needs a view that is already laid out and a non-null callback.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void circularReveal(final View view, final ViewAnimationCallback callback) {
        Animator animator = ViewAnimationUtils.createCircularReveal(view,
                view.getWidth() - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 24,
                        view.getResources().getDisplayMetrics()), view.getHeight() / 2, 0,
                Math.max(view.getWidth(), view.getHeight()));
        view.setVisibility(View.VISIBLE);

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                callback.onStart(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // empty
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                callback.onCancel(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onEnd(view);
            }
        });

        animator.start();
    }


    /**
     * The boolean results only matter in fadeIn, and circularReveal ignores them.
     */
    public interface ViewAnimationCallback {
        public boolean onCancel(View view);

        public boolean onEnd(View view);

        public boolean onStart(View view);
    }
}
