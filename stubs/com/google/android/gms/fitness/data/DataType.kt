// Stand-in for com.google.android.gms.fitness.data.DataType (Google Fit): a data type's name and
// the Fit scope that grants access to it.
package com.google.android.gms.fitness.data

class DataType private constructor(val name: String, internal val scope: String) {

    companion object {
        @JvmField
        val TYPE_ACTIVITY_SEGMENT = DataType("com.google.activity.segment", "fitness.activity")

        @JvmField
        val TYPE_ACTIVITY_SAMPLES = DataType("com.google.activity.samples", "fitness.activity")

        @JvmField
        val TYPE_WORKOUT_EXERCISE = DataType("com.google.activity.exercise", "fitness.activity")
    }
}
