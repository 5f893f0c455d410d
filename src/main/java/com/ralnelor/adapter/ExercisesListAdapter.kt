/*
 * Shows exercises with a checkbox and reports taps, checkbox changes, swipes and drag reordering
 * to one listener. Drag events arrive through the touch helper callback: onItemMove reorders the
 * list step by step as a row passes each neighbour, and onMoveFinish hands the final order to the
 * listener. A swipe only reports the exercise; this adapter leaves its list unchanged.
 */
package com.ralnelor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralnelor.R
import com.ralnelor.databinding.ExerciseListItemBinding
import com.ralnelor.model.Exercise
import com.ralnelor.view.SimpleItemTouchHelperCallback
import java.util.Collections

class ExercisesListAdapter(emptyView: View, private val listener: OnExerciseListListener) : BaseRecyclerViewAdapter<ExercisesListAdapter.ExerciseViewHolder, Exercise>(emptyView), SimpleItemTouchHelperCallback.OnRecyclerMoveListener {

    interface OnExerciseListListener {
        fun onExerciseChangeSelect(exercise: Exercise)
        fun onExerciseItemClick(exercise: Exercise)
        fun onExerciseRemove(exercise: Exercise)
        fun onExerciseMove(list: ArrayList<Exercise>)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder {
        return ExerciseViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    override fun getItemId(position: Int): Long {
        return list[position].id
    }

    /**
     * Each distinct id becomes its own view type, so a holder is reused only for a row with the
     * same id.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].id.toInt()
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Adjacent swaps shift every item in between by one place: moving 1 to 3 swaps (1,2) then
        // (2,3), and moving 3 to 1 swaps (3,2) then (2,1).
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(list, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(list, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onMoveFinish() {
        listener.onExerciseMove(list)
    }

    override fun onItemDismiss(position: Int) {
        listener.onExerciseRemove(list[position])
    }

    class ExerciseViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = ExerciseListItemBinding.bind(view)
        companion object {
            fun from(parent: ViewGroup): ExerciseViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.exercise_list_item, parent, false)
                return ExerciseViewHolder(view)
            }
        }

        fun bind(exercise: Exercise, listener: OnExerciseListListener) {
            binding.tvExerciseName.text = exercise.name
            binding.cbExercise.isChecked = exercise.checked
            // This listener is attached after the checked state is set, so the assignment above
            // does not report through it; a user toggle updates the exercise object before
            // notifying.
            binding.cbExercise.setOnCheckedChangeListener { _, isChecked ->
                exercise.checked = isChecked
                listener.onExerciseChangeSelect(exercise)
            }
            binding.root.setOnClickListener {
                listener.onExerciseItemClick(exercise)
            }
        }
    }
}
