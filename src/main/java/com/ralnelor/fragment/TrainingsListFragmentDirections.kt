/*
 * Builds the navigation request from the trainings list to the training screen, carrying
 * trainingId in the argument bundle under the key "trainingId", or 0 when no id is given; only the
 * companion factory creates it.
 */
package com.ralnelor.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralnelor.R

class TrainingsListFragmentDirections private constructor() {
  private data class ActionNavTrainingsListToNavTraining(
    val trainingId: Long = 0
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.actionNavTrainingsListToNavTraining

    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putLong("trainingId", this.trainingId)
      return result
    }
  }

  companion object {
    fun actionNavTrainingsListToNavTraining(trainingId: Long = 0): NavDirections =
        ActionNavTrainingsListToNavTraining(trainingId)
  }
}
