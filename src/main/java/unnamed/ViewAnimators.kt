/*
 * Runs ValueAnimator-based animations. Each public method builds an animator from start and end
 * values, applies each frame's value through a private helper to a window alpha, a scroll offset,
 * view layout params or a caller callback, and attaches an end listener that calls the caller's
 * complete lambda and then drops its listeners. Only scrollView and resizeView store their
 * animator in the shared companion field currentAnimator, and storing a new one leaves any earlier
 * one running. So cancelCurrentAnimation reaches only the most recent of those two. ValueAnimator
 * requires these methods to be called on a thread with a Looper, usually the main thread.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

class ViewAnimators {
    companion object {
        /**
         * A shared instance; the class keeps no per-instance state, since its only state,
         * currentAnimator, lives in the companion.
         */
        val instance = ViewAnimators()

        /**
         * Holds the animator most recently started by scrollView or resizeView. It is null until
         * one of them runs, and again after cancelCurrentAnimation.
         */
        var currentAnimator: ValueAnimator? = null
    }

    /**
     * Cancelling makes the animator call onAnimationCancel and then onAnimationEnd, so a pending
     * scroll or resize still runs its complete lambda. The field is then cleared so later calls
     * find nothing to cancel.
     */
    fun cancelCurrentAnimation() {
        currentAnimator?.cancel()
        currentAnimator = null
    }

    /**
     * Animates the window's alpha from its present value to targetAlpha, for example 1.0 to 0.4
     * over 300 ms with ease-in-out, writing each frame through updateWindowAlpha.
     */
    fun fadeWindow(
            activity: Activity,
            targetAlpha: Float,
            duration: Long = 300,
            complete: () -> Unit = {}) {
        // This one LayoutParams object is read once and then mutated on every frame by
        // updateWindowAlpha.
        val params = activity.window.attributes
        val alpha = params.alpha
        ValueAnimator.ofFloat(alpha, targetAlpha)?.apply {
            duration?.let(::setDuration)
            setInterpolator(AccelerateDecelerateInterpolator())
        }?.also { animator ->
            animator.addUpdateListener { updateWindowAlpha(params, activity, it) }
            animator.addListener(FadeEndListener(complete))
        }?.start()
    }

    /**
     * Runs two linear animators side by side with the same duration and repeat settings. Only the
     * second calls valueCallback, pairing its own value with the first's latest value, and only
     * the first carries the completion listener, so complete follows the first animator's end.
     * Until the first animator has reported, callback1 is still 0f.
     */
    @SuppressLint("WrongConstant")
    fun animateTwoValues(
            fromValue1: Float,
            toValue1: Float,
            fromValue2: Float,
            toValue2: Float,
            valueCallback: (Float, Float) -> Unit = { _, _ -> },
            duration: Long = 200,
            repeatCount: Int = 0,
            repeatMode: Int = ValueAnimator.RESTART,
            complete: () -> Unit = {}) {
        // Latest value of the first animator, reported together with each value of the second one
        var callback1 = 0f
        ValueAnimator.ofFloat(fromValue1, toValue1)?.apply {
            duration?.let(::setDuration)
            setInterpolator(LinearInterpolator())
            repeatCount?.let(::setRepeatCount)
            repeatMode?.let(::setRepeatMode)
        }?.also { animator ->
            animator.addUpdateListener { callback1 = it.animatedValue.toString().toFloat() }
            animator.addListener(DualEndListener(complete))
        }?.start()
        ValueAnimator.ofFloat(fromValue2, toValue2)?.apply {
            duration?.let(::setDuration)
            setInterpolator(LinearInterpolator())
            repeatCount?.let(::setRepeatCount)
            repeatMode?.let(::setRepeatMode)
        }?.also { animator ->
            animator.addUpdateListener { valueCallback.invoke(callback1, it.animatedValue.toString().toFloat()) }
        }?.start()
    }

    /**
     * Interpolates linearly between two floats. With repeatCount 2 and REVERSE, 0 to 1 plays 0→1,
     * 1→0, 0→1; valueCallback sees every frame and complete runs once after the last pass. With
     * ValueAnimator.INFINITE the end is never reached on its own, so complete never runs.
     */
    @SuppressLint("WrongConstant")
    fun animateFloat(
            fromValue: Float,
            toValue: Float,
            valueCallback: (Float) -> Unit = {},
            duration: Long = 200,
            repeatCount: Int = 0,
            repeatMode: Int = ValueAnimator.RESTART,
            complete: () -> Unit = {}) {
        ValueAnimator.ofFloat(fromValue, toValue).apply {
            duration?.let(::setDuration)
            setInterpolator(LinearInterpolator())
            repeatCount?.let(::setRepeatCount)
            repeatMode?.let(::setRepeatMode)
        }.also { animator ->
            animator.addUpdateListener { invokeFloatCallback(valueCallback, it) }
            animator.addListener(FloatEndListener(complete))
        }.start()
    }

    /**
     * The array values become evenly spaced keyframes across the duration. For example, with [0,
     * 1, 0.5] and 200 ms, the value reaches 1 at 100 ms and 0.5 at 200 ms, moving linearly in
     * between.
     */
    @SuppressLint("WrongConstant")
    fun animateArray(
            array: FloatArray,
            valueCallback: (Float) -> Unit = {},
            duration: Long = 200,
            repeatCount: Int = 0,
            repeatMode: Int = ValueAnimator.RESTART,
            complete: () -> Unit = {}) {
        ValueAnimator.ofFloat(*array).apply {
            duration?.let(::setDuration)
            setInterpolator(LinearInterpolator())
            repeatCount?.let(::setRepeatCount)
            repeatMode?.let(::setRepeatMode)
        }.also { animator ->
            animator.addUpdateListener { invokeArrayCallback(valueCallback, it) }
            animator.addListener(ArrayEndListener(complete))
        }.start()
    }

    /**
     * Animates only the chosen axis from the view's current scroll offset to scrollPosition, for
     * example scrollY 100 to 400 over 200 ms. The other axis is re-read on each frame and kept as
     * it is.
     */
    fun scrollView(
            view: View,
            scrollPosition: Int,
            orientation: Orientation,
            duration: Long = 200,
            complete: () -> Unit = {}) {
        // The start offset is sampled once here; any scrolling by other code during the animation
        // is overwritten on the next frame.
        currentAnimator = if (orientation == Orientation.VERTICAL) {
            ValueAnimator.ofInt(view.scrollY, scrollPosition)
        } else ValueAnimator.ofInt(view.scrollX, scrollPosition)

        currentAnimator?.apply {
            duration?.let(::setDuration)
            setInterpolator(AccelerateDecelerateInterpolator())
            addUpdateListener { scrollToAnimatedValue(orientation, view, it) }
            addListener(ScrollEndListener(complete))
        }?.start()
    }

    /**
     * Animates one integer size, written on each frame to the width, the height or both of the
     * view's layout params; with both flags false the params are reassigned unchanged. For
     * example, startSize 0 and endSize 200 run from 1 to 200 with ease-in-out over 300 ms.
     */
    fun resizeView(
            v: View,
            startSize: Int,
            endSize: Int,
            resizeLayoutWidth: Boolean,
            resizeLayoutHeight: Boolean,
            duration: Long = 300,
            complete: () -> Unit = {}) {
        // A start size of 0 is animated from 1 instead
        currentAnimator = ValueAnimator.ofInt(if (startSize == 0) 1 else startSize, endSize).apply {
            duration?.let(::setDuration)
            setInterpolator(AccelerateDecelerateInterpolator())
            addUpdateListener { resizeToAnimatedValue(v, resizeLayoutWidth, resizeLayoutHeight, it) }
            addListener(ResizeEndListener(complete))
        }
        currentAnimator?.start()
    }

    /**
     * Setting window.attributes back is what applies the new alpha, because mutating params alone
     * does not reach the window.
     */
    private fun updateWindowAlpha(
            params: WindowManager.LayoutParams,
            activity: Activity,
            animator: ValueAnimator) {
        // animatedValue is typed as Any, so its string form is parsed back to a Float.
        params.alpha = animator.animatedValue.toString().toFloat()
        activity.window.attributes = params
    }

    private fun invokeFloatCallback(valueCallback: (Float) -> Unit, animator: ValueAnimator) {
        valueCallback.invoke(animator.animatedValue.toString().toFloat())
    }

    /**
     * Applies the same conversion as invokeFloatCallback, here to the keyframe values produced by
     * animateArray.
     */
    private fun invokeArrayCallback(valueCallback: (Float) -> Unit, animator: ValueAnimator) {
        valueCallback.invoke(animator.animatedValue.toString().toFloat())
    }

    /**
     * Orientation decides which axis takes the animated value, and the other axis stays at the
     * view's current offset.
     */
    private fun scrollToAnimatedValue(orientation: Orientation, view: View, animator: ValueAnimator) {
        val scrollTo = animator.animatedValue.toString().toInt()
        if (orientation == Orientation.VERTICAL) {
            view.scrollTo(view.scrollX, scrollTo)
        } else view.scrollTo(scrollTo, view.scrollY)
    }

    private fun resizeToAnimatedValue(
            view: View,
            resizeLayoutWidth: Boolean,
            resizeLayoutHeight: Boolean,
            animator: ValueAnimator) {
        // The value is an Integer because resizeView uses ofInt, so its string form has no decimal
        // point for toInt to reject.
        val resizeTo = animator.animatedValue.toString().toInt()
        // Reassigning layoutParams, even to the same object, makes the view request a new layout
        // with the changed size.
        view.layoutParams
                .apply {
                    if (resizeLayoutWidth) {
                        width = resizeTo
                    }
                    if (resizeLayoutHeight) {
                        height = resizeTo
                    }
                }.also { view.layoutParams = it }
    }

    /**
     * complete runs before the listeners are removed, so it fires once per end. onAnimationCancel
     * stays empty because a cancel is followed by onAnimationEnd anyway.
     */
    class FadeEndListener(val complete: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            complete.invoke()
            animator.removeAllListeners()
        }

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}

        override fun onAnimationStart(animator: Animator) {}
    }

    /**
     * Attached only to the first of the two animators in animateTwoValues.
     */
    class DualEndListener(val complete: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            complete.invoke()
            animator.removeAllListeners()
        }

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}

        override fun onAnimationStart(animator: Animator) {}
    }

    /**
     * onAnimationRepeat does nothing, so repeats never call complete; it runs once, after the
     * final repeat.
     */
    class FloatEndListener(val complete: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            complete.invoke()
            animator.removeAllListeners()
        }

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}

        override fun onAnimationStart(animator: Animator) {}
    }

    /**
     * Fires when animateArray reaches its last keyframe after all repeats.
     */
    class ArrayEndListener(val complete: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            complete.invoke()
            animator.removeAllListeners()
        }

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}

        override fun onAnimationStart(animator: Animator) {}
    }

    /**
     * Also fires after cancelCurrentAnimation, since cancel leads to onAnimationEnd.
     */
    class ScrollEndListener(val complete: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            complete.invoke()
            animator.removeAllListeners()
        }

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}

        override fun onAnimationStart(animator: Animator) {}
    }

    /**
     * After this runs, the animator stays in currentAnimator until it is replaced or cancelled.
     */
    class ResizeEndListener(val complete: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            complete.invoke()
            animator.removeAllListeners()
        }

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}

        override fun onAnimationStart(animator: Animator) {}
    }

    /**
     * A single-method completion contract, separate from the () -> Unit complete lambdas that the
     * animation methods take.
     */
    interface Completion {
        fun onComplete()
    }

    /**
     * Chooses between scrollY and scrollX in scrollView and scrollToAnimatedValue.
     */
    enum class Orientation {
        VERTICAL,
        HORIZONTAL
    }
}
