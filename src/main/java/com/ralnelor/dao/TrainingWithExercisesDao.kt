/*
 * Loads one training together with its exercises inside a single transaction, so both reads see
 * the same data.
 */
package com.ralnelor.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.ralnelor.model.TrainingWithExercises

@Dao
interface TrainingWithExercisesDao {

    @Transaction
    @Query("SELECT * FROM trainings WHERE training_id = :id")
    fun read(id: Long): TrainingWithExercises
}
