/*
 * Supplies spinner rows from a list, leaving subclasses only to turn a position into display text.
 * The closed spinner and its drop-down list each inflate their own layout, keep a small holder in
 * the view's tag and reuse that holder when Android passes back a recycled view. The list given to
 * the constructor is the same one the base ArrayAdapter reads, so setItems refills it in place and
 * then requests a redraw.
 */
package com.ralnelor.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.ralnelor.R
import com.ralnelor.databinding.SpinnerItemBinding
import com.ralnelor.databinding.SpinnerListBinding

@Suppress("UNCHECKED_CAST")
abstract class BaseArrayAdapter<A>(context: Context, resource: Int, private val objects: ArrayList<A>)
    : ArrayAdapter<A>(context, resource, objects) {
    class SpinnerHolderSelectedItem(view: View) {
        private val binding = SpinnerItemBinding.bind(view)
        fun setData(value: String) {
            binding.tvSpinnerItem.text = value
        }
    }
    class SpinnerHolderListItem(view: View) {
        private val binding = SpinnerListBinding.bind(view)
        fun setData(value: String) {
            binding.tvSpinnerList.text = value
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: SpinnerHolderSelectedItem
        // A recycled view already carries a SpinnerHolderSelectedItem in its tag, so only a fresh
        // view needs inflating and tagging.
        return if (convertView == null) {
            val view = View.inflate(context, R.layout.spinner_item, null)
            holder = SpinnerHolderSelectedItem(view)
            view.tag = holder
            view
        } else {
            holder = convertView.tag as SpinnerHolderSelectedItem
            convertView
        }.also { holder.setData(getItemValue(position)) }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: SpinnerHolderListItem
        return if (convertView == null) {
            val view = View.inflate(context, R.layout.spinner_list, null)
            holder = SpinnerHolderListItem(view)
            view.tag = holder
            view
        } else {
            holder = convertView.tag as SpinnerHolderListItem
            convertView
        }.also { holder.setData(getItemValue(position)) }
    }

    /**
     * Subclasses supply the text shown both in the closed spinner and in its drop-down rows.
     */
    abstract fun getItemValue(position: Int): String

    fun setItems(items: ArrayList<A>) {
        objects.clear()
        objects.addAll(items)
        notifyDataSetChanged()
    }
    open fun getItems() = objects
}
