package com.ralnelor.holder

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.ralnelor.R
import com.ralnelor.adapter.ExercisesAdapter
import com.ralnelor.lib.model.Exercise

class ExerciseHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Called on every bind. Both listeners capture the position passed here, so clicks and check
     * changes report this bind's index; the last bind's listener is dropped before the box is set.
     */
    fun setData(exercise: Exercise, position: Int, listener: ExercisesAdapter.OnExerciseItemListener) {
        view.findViewById<TextView>(R.id.exerciseName).text = exercise.name
        view.findViewById<CheckBox>(R.id.cbExercise).setOnCheckedChangeListener(null)
        view.findViewById<CheckBox>(R.id.cbExercise).isChecked = exercise.checked

        view.findViewById<CheckBox>(R.id.cbExercise).setOnCheckedChangeListener { checkBox, isChecked ->
            listener.exerciseCheckBoxChanged(position, isChecked)
        }

        view.setOnClickListener {
            listener.exerciseItemClick(position)
        }
    }

}
