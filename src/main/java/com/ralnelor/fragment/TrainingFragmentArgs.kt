/*
 * Holds the trainingId navigation argument for TrainingFragment and moves it to and from a Bundle
 * under the key "trainingId". A missing key reads back as 0, the same as the constructor default.
 */
package com.ralnelor.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class TrainingFragmentArgs(
    val trainingId: Long = 0
) : NavArgs {
    @SuppressWarnings("unchecked")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("trainingId", this.trainingId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TrainingFragmentArgs {
            // The class loader is set to this class's loader before the Bundle is read.
            bundle.classLoader = TrainingFragmentArgs::class.java.classLoader
            return TrainingFragmentArgs(
                if (bundle.containsKey("trainingId")) bundle.getLong("trainingId") else 0L
            )
        }
    }
}
