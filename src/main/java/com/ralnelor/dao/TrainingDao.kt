/*
 * Room data access for trainings, with insert, update and delete plus reads of one training or all
 * of them, the full list coming either as LiveData or as a plain list.
 */
package com.ralnelor.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ralnelor.model.Training

@Dao
interface TrainingDao {

    @Insert
    fun insert(training: Training): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(training: Training)

    @Delete
    fun delete(training: Training)

    @Query("SELECT * FROM trainings WHERE training_id = :id")
    fun read(id: Long): Training

    @Query("SELECT * FROM trainings")
    fun readAll(): LiveData<List<Training>>

    @Query("SELECT * FROM trainings")
    fun readAllValues(): List<Training>

    /**
     * Returns every training except the one that already holds the exercise with the given id; if
     * no exercise has that id, the subquery is empty and all trainings come back.
     */
    @Query("SELECT * FROM trainings WHERE training_id NOT IN (SELECT T.training_id FROM trainings T JOIN exercises E ON T.training_id = E.training_id WHERE E.exercise_id = :id)")
    fun readTrainingsToImport(id: Long): List<Training>
}
