/*
 * Room result that embeds one training and loads every exercise whose training_id matches that
 * training's id.
 */
package com.ralnelor.model

import androidx.room.Embedded
import androidx.room.Relation
import java.io.Serializable

data class TrainingWithExercises(
    @Embedded
    var training: Training,
    @Relation(parentColumn = "training_id", entityColumn = "training_id")
    val exercises: List<Exercise>
) : Serializable
