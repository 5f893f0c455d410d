/*
 * Shows a list of strings in a RecyclerView by inflating one fit_exercise_item row per entry and
 * handing the string at each position to FitExerciseHolder, with no listener, reordering or
 * removal.
 */
package com.ralnelor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralnelor.R
import com.ralnelor.holder.FitExerciseHolder

class FitExercisesAdapter : BaseRecyclerViewAdapter<FitExerciseHolder, String>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FitExerciseHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fit_exercise_item, parent, false)
        return FitExerciseHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: FitExerciseHolder, position: Int)
            = holder.setData(list[position])
}
