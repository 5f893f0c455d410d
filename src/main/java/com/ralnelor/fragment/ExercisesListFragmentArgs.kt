/*
 * Carries the trainingId navigation argument for ExercisesListFragment, writing it into a Bundle
 * under the key "trainingId" and reading it back out.
 */
package com.ralnelor.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class ExercisesListFragmentArgs(
    val trainingId: Long = 0L
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("trainingId", this.trainingId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExercisesListFragmentArgs {
            bundle.classLoader = ExercisesListFragmentArgs::class.java.classLoader
            val __trainingId : Long
            // A missing key yields 0L, the same default as the constructor, which the fragment
            // treats as no training.
            if (bundle.containsKey("trainingId")) {
                __trainingId = bundle.getLong("trainingId")
            } else {
                __trainingId = 0L
            }
            return ExercisesListFragmentArgs(__trainingId)
        }
    }
}
