/*
 * Builds looping animations for views: a property animator that sweeps one float back and forth,
 * and a scale animation centred on the view. Both repeat forever in reverse and are returned
 * unstarted, so the caller must start and stop them.
 */
package com.ex.sputnikvpn.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

class AnimationHelpers {
    companion object {
        /**
         * propertyName must match a setter on the view, so "alpha" calls setAlpha. With 0f to 1f
         * and 500 ms the view fades in, then out, in a 1 s cycle.
         */
        fun createInfiniteFloatAnimation(view: View, propertyName: String, startValue: Float, endValue: Float, duration: Long): ObjectAnimator {
            val animationObj = ObjectAnimator.ofFloat(view, propertyName, startValue, endValue)
            animationObj.duration = duration
            animationObj.repeatCount = ValueAnimator.INFINITE
            animationObj.repeatMode = ValueAnimator.REVERSE
            animationObj.interpolator = AccelerateDecelerateInterpolator()
            return animationObj
        }

        fun createScaleAnimation(duration: Long, startScale: Float, endScale: Float): ScaleAnimation {
            val animationObj = ScaleAnimation(
                startScale, endScale, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            // A factor of 0.9 gives progress t^1.8, so halfway through the duration the scale has
            // covered about 29% of its range.
            animationObj.interpolator = AccelerateInterpolator(0.9f)
            animationObj.duration = duration
            animationObj.repeatMode = Animation.REVERSE
            animationObj.repeatCount = Animation.INFINITE
            return animationObj
        }
    }
}
