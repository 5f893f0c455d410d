/*
 * Shows a mutable list of Exercise items in a RecyclerView: each row is inflated from
 * exercise_item, and the holder gets the row's exercise, its position and the listener. Drag and
 * swipe callbacks reorder or remove entries directly in the inherited list and then notify the
 * view. A caller can also rename an item in place. The listener learns whether the list is empty
 * every time the item count is read.
 */
package com.ralnelor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralnelor.R
import com.ralnelor.holder.ExerciseHolder
import com.ralnelor.lib.model.Exercise
import com.ralnelor.view.SimpleItemTouchHelperCallback
import java.util.Collections

class ExercisesAdapter(private val listener: OnExerciseItemListener)
    :
        BaseRecyclerViewAdapter<ExerciseHolder, Exercise>(),
        SimpleItemTouchHelperCallback.OnRecyclerMoveListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.exercise_item, parent, false)
        return ExerciseHolder(view)
    }

    override fun getItemCount(): Int {
        // RecyclerView reads the count on every layout pass, so the listener gets this empty flag
        // repeatedly, not only when the size actually changes.
        listener.exercisesListSizeChanged(list.size == 0)
        return list.size
    }

    override fun onBindViewHolder(holder: ExerciseHolder, position: Int) = holder.setData(list[position], position, listener)

    /**
     * Adjacent swaps walk the dragged item one slot at a time so the items in between keep their
     * order; e.g. moving 1 to 3 swaps (1,2) then (2,3), which puts the old item 1 at 3 and shifts
     * the old items 2 and 3 down by one.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) Collections.swap(list, i, i + 1)
        } else for (i in fromPosition downTo toPosition + 1) Collections.swap(list, i, i - 1)
        // The list is already reordered at this point, so the move animation matches the data that
        // will be bound.
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemDismiss(position: Int) {
        // The position must be inside the list, or removeAt throws.
        list.removeAt(position)
        notifyItemRemoved(position)
    }

    fun updateExerciseName(position: Int, name: String) {
        list[position].name = name
        // Every visible row is rebound, even though only one item changed.
        notifyDataSetChanged()
    }

    /**
     * Row actions report the adapter position back to the host, which must map it onto the same
     * list order.
     */
    interface OnExerciseItemListener {
        fun exerciseItemClick(position: Int)
        fun exerciseCheckBoxChanged(position: Int, isChecked: Boolean)
        fun exercisesListSizeChanged(isEmpty: Boolean)
    }
}
