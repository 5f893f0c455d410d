/*
 * Builds the navigation action from the training screen to the exercises list, carrying trainingId
 * in a Bundle under "trainingId". The action class is private, so callers get it only as
 * NavDirections from the companion factory, whose id defaults to 0.
 */
package com.ralnelor.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralnelor.R

class TrainingFragmentDirections private constructor() {
    private data class ActionNavTrainingToNavExercisesList(
        val trainingId: Long = 0
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionNavTrainingToNavExercisesList
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A new Bundle is built on every read of arguments.
                result.putLong("trainingId", this.trainingId)
                return result
            }
    }

    companion object {
        fun actionNavTrainingToNavExercisesList(trainingId: Long = 0): NavDirections =
            ActionNavTrainingToNavExercisesList(trainingId)
    }
}
