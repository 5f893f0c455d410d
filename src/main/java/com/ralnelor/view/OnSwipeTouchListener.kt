/*
 * Turns raw touch events into four swipe callbacks. A view sets an instance as its touch listener,
 * and onTouch passes every event to a GestureDetector that reports back to this same object.
 * onFling then picks the direction, and subclasses supply only the four swipe handlers.
 */
package com.ralnelor.view

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

abstract class OnSwipeTouchListener constructor(context: Context) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {

    companion object {
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }

    private val gestureDetector = GestureDetector(context, this)

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Returning true makes onTouch claim ACTION_DOWN, so the view keeps receiving the rest of the
     * gesture that a fling needs.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        var result = false
        try {
            // Null events throw here, are caught below, and give false.
            val diffY = e2!!.y - e1!!.y
            val diffX = e2.x - e1.x
            // The larger axis wins. For example, dx=150 and dy=-40 count as horizontal, and with a
            // speed over 100 that calls onSwipeRight. Positive dy means downward movement, because
            // screen y grows downward.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight()
                    } else {
                        onSwipeLeft()
                    }
                    result = true
                }
            } else {
                if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    result = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    abstract fun onSwipeRight()

    abstract fun onSwipeLeft()

    abstract fun onSwipeTop()

    abstract fun onSwipeBottom()
}
