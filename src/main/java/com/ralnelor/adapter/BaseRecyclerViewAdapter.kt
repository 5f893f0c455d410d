/*
 * Holds a RecyclerView's rows in one list that setItems replaces wholesale, and shows an optional
 * empty-state view only while that list is empty.
 */
package com.ralnelor.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<A: RecyclerView.ViewHolder, B>(private val emptyView: View? = null) : RecyclerView.Adapter<A>() {
    protected var list: ArrayList<B> = arrayListOf()

    override fun getItemCount(): Int = list.size

    open fun setItems(items: ArrayList<B>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
        handleEmptyView()
    }

    private fun handleEmptyView() {
        emptyView?.apply {
            // INVISIBLE keeps the view's layout space while it is hidden.
            if (list.isEmpty()) this.visibility = View.VISIBLE else this.visibility = View.INVISIBLE
        }
    }

    fun getItems() = list
}
