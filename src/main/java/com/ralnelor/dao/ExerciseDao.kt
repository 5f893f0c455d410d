/*
 * Room data access for the exercises of one training. Each read comes either as LiveData for
 * observers or as a plain list for direct calls, and every list is sorted by the position column.
 * New exercises take their position from the current maximum.
 */
package com.ralnelor.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ralnelor.model.Exercise

@Dao
interface ExerciseDao {

    companion object {
        /**
         * Both queries sort by exercise_position, so callers see exercises in the order their
         * positions were assigned at insert.
         */
        const val SELECT_ALL = "SELECT * FROM exercises WHERE training_id = :trainingId ORDER BY exercise_position"
        const val SELECT_CHECKED = "SELECT * FROM exercises WHERE training_id = :trainingId AND exercise_checked = 1 ORDER BY exercise_position"
    }

    @Query(SELECT_ALL)
    fun read(trainingId: Long): LiveData<List<Exercise>>

    @Query(SELECT_ALL)
    fun readValues(trainingId: Long): List<Exercise>

    @Query(SELECT_CHECKED)
    fun readCheckedValues(trainingId: Long): List<Exercise>

    @Query(SELECT_CHECKED)
    fun readChecked(trainingId: Long): LiveData<List<Exercise>>

    /**
     * IFNULL turns a training with no exercises into 0, so its first exercise gets position 1;
     * with a maximum of 3 the next one gets 4.
     */
    @Query("SELECT IFNULL(MAX(exercise_position),0) FROM exercises WHERE training_id = :trainingId")
    fun readLastPosition(trainingId: Long): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWithPosition(exercise: Exercise): Long

    // Places the new exercise after the last one of its training
    fun insert(exercise: Exercise): Long = insertWithPosition (
        exercise.copy(position = (readLastPosition(exercise.trainingId) + 1))
    )

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(exercise: Exercise)

    @Delete
    fun delete(exercise: Exercise)
}
