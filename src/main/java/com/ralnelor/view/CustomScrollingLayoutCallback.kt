/*
 * A WearableLinearLayoutManager layout callback whose per-child hook does nothing, so children are
 * not adjusted after layout.
 */
package com.ralnelor.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.wear.widget.WearableLinearLayoutManager

class CustomScrollingLayoutCallback : WearableLinearLayoutManager.LayoutCallback() {

    override fun onLayoutFinished(child: View, parent: RecyclerView) {
    }
}
