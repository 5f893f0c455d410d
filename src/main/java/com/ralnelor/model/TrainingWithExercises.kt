package com.ralnelor.model

import java.io.Serializable

/**
 * Java serialization also needs the exercises list instance to be serializable.
 */
data class TrainingWithExercises(
    var training: Training,
    val exercises: List<Exercise>
) : Serializable
