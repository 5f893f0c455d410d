/*
 * Feeds the touches of a RecyclerView to a GestureDetector and reports taps and long presses to an
 * OnItemClickListener, along with the row view under the touch and its adapter position. Taps are
 * reported from onInterceptTouchEvent, and long presses come from the detector's own callback.
 */
package com.ralnelor.view

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports taps and long presses on the rows of a RecyclerView with the row's view and adapter
 * position.
 */
class OnRecyclerTouchListener(
    context: Context,
    recyclerView: RecyclerView,
    private val listener: OnItemClickListener
) : RecyclerView.OnItemTouchListener {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onLongItemClick(view: View, position: Int)
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // The detector returns this value for the up event of a tap, and onInterceptTouchEvent
        // reports a click on it.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true

        override fun onLongPress(e: MotionEvent) {
            // A long press that lands between rows finds no child and reports nothing.
            recyclerView.findChildViewUnder(e.x, e.y)?.let {
                listener.onLongItemClick(it, recyclerView.getChildAdapterPosition(it))
            }
        }
    })

    /**
     * Returns false, so the rows still receive every touch.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        // The detector only gets events that land on a row, so a gesture that starts between rows
        // is not tracked.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child))
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
