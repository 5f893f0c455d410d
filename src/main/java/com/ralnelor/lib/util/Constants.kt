/*
 * Shared string constants: two update keys and three slash-separated paths for trainings.
 */
package com.ralnelor.lib.util

class Constants {
    companion object {
        const val UPDATE_TRAININGS = "UPDATE_TRAININGS"
        const val UPDATE_TRAINING = "UPDATE_TRAINING"

        const val PATH_TRAININGS_LIST = "/training/all"
        const val PATH_TRAINING_ID = "/training/id"

        const val PATH_TRAINING_FINISHED = "/training/finish"
    }
}
