/*
 * Plain holder pairing a training's name and durations with its exercises.
 */
package com.ralnelor.model

data class ExportTraining(
    var name: String,
    var time: Int?,
    var exerciseDuration: Int,
    var restDuration: Int,
    var exercises: List<Exercise>
)
