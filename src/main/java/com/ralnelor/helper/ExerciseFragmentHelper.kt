/*
 * Turns the exercise form into an Exercise. If the name field is not blank, it returns a copy of
 * the given exercise with only the name replaced by the trimmed text, for example "  Squat "
 * becomes "Squat"; otherwise it returns null.
 */
package com.ralnelor.helper

import android.content.Context
import com.ralnelor.R
import com.ralnelor.databinding.AlertExerciseFormBinding
import com.ralnelor.model.Exercise

class ExerciseFragmentHelper(val context: Context) {

  fun buildExercise(binding: AlertExerciseFormBinding, exercise: Exercise): Exercise? {
    return if (validate(binding)) {
      exercise.copy(
        name = binding.tfExerciseName.editText!!.text.toString().trim()
      )
    } else {
      null
    }
  }

  private fun validate(binding: AlertExerciseFormBinding): Boolean {
    binding.run {
      return if (tfExerciseName.editText!!.text.isNullOrBlank()) {
        tfExerciseName.error = context.getString(R.string.name_error)
        false
      } else {
        // Clearing the error removes a message left by an earlier failed check.
        tfExerciseName.error = null
        true
      }
    }
  }
}
