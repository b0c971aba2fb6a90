/*
 * Small view animations that all go through start(), which sets the duration and repeat count and
 * always uses reverse mode, so each repeat plays the motion backwards.
 */
package com.torviria.russia.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    /** One hop up by half the view's height and back. */
    public static void jumpAnimation(View view) {
        // Y ends at -0.5 of the view's own height; one reversed repeat brings it back down, 200 ms
        // each way.
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.5f);
        start(view, a, 200, 1);
    }

    /** Fades out and back in. */
    public static void rotaAnimation(View view) {
        start(view, new AlphaAnimation(1f, 0f), 500, 1);
    }

    /** Endless pulse; stop it with view.getAnimation().cancel(). */
    public static void scaleAnimation(View view) {
        // A pivot of 0.5, 0.5 scales the view about its centre, from 100% to 120% and back.
        Animation a = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        start(view, a, 800, Animation.INFINITE);
    }

    private static void start(View view, Animation a, long duration, int repeat) {
        a.setDuration(duration);
        a.setRepeatCount(repeat);
        a.setRepeatMode(Animation.REVERSE);
        view.startAnimation(a);
    }
}
