package com.ralnelor.helper

import android.content.Context
import com.ralnelor.R
import com.ralnelor.databinding.FragmentTrainingBinding
import com.ralnelor.lib.util.NumberUtil
import com.ralnelor.model.Training

class TrainingFragmentHelper(val binding: FragmentTrainingBinding, val context: Context) {

    /**
     * Returns null when validation fails, and the field errors are already shown at that point.
     */
    fun buildTraining(trainingId: Long): Training? {
        return if (validate()) {
            Training(
                trainingId,
                binding.tfTrainingName.editText!!.text.toString().trim(),
                NumberUtil.parseInt(binding.tfTrainingDuration.editText!!),
                binding.tfTrainingExerciseTime.editText!!.text.toString().toInt(),
                binding.tfTrainingRestTime.editText!!.text.toString().toInt()
            )
        } else {
            null
        }
    }

    /**
     * Every check runs, even after a failure, so all invalid fields show their errors together.
     * The name must be non-blank. The duration is optional but must be at least 1 if given. The
     * exercise time must be at least 10 and the rest time at least 5. A number past the Int range
     * fails its check.
     */
    private fun validate(): Boolean {
        var valid = true
        if (binding.tfTrainingName.editText!!.text.isNullOrBlank()) {
            valid = false
            binding.tfTrainingName.error = context.getString(R.string.name_error)
        } else {
            // Each passing field has its error cleared, so a fix on retry removes the old message.
            binding.tfTrainingName.error = null
        }
        if (binding.tfTrainingDuration.editText!!.text.isNotBlank() && (NumberUtil.parseInt(binding.tfTrainingDuration.editText!!) ?: 0) < 1) {
            valid = false
            binding.tfTrainingDuration.error = context.getString(R.string.training_duration_error)
        } else {
            binding.tfTrainingDuration.error = null
        }
        if (binding.tfTrainingExerciseTime.editText!!.text.isNullOrBlank() || (NumberUtil.parseInt(binding.tfTrainingExerciseTime.editText!!) ?: 0) < 10) {
            valid = false
            binding.tfTrainingExerciseTime.error = context.getString(R.string.training_exercise_error)
        } else {
            binding.tfTrainingExerciseTime.error = null
        }
        if (binding.tfTrainingRestTime.editText!!.text.isNullOrBlank() || (NumberUtil.parseInt(binding.tfTrainingRestTime.editText!!) ?: 0) < 5) {
            valid = false
            binding.tfTrainingRestTime.error = context.getString(R.string.training_rest_error)
        } else {
            binding.tfTrainingRestTime.error = null
        }
        return valid
    }
}
