/*
 * Room database holding trainings and exercises, with one DAO per access pattern. getInstance
 * builds it once and caches it in a volatile field inside a synchronized block, so every caller
 * gets the same database.
 */
package com.ralnelor.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ralnelor.dao.ExerciseDao
import com.ralnelor.dao.TrainingDao
import com.ralnelor.dao.TrainingWithExercisesDao
import com.ralnelor.model.Exercise
import com.ralnelor.model.Training

@Database(entities = [Training::class, Exercise::class], version = 1, exportSchema = false)
abstract class FmsDataBase : RoomDatabase () {
    abstract val trainingDao: TrainingDao
    abstract val exerciseDao: ExerciseDao
    abstract val trainingWithExercisesDao: TrainingWithExercisesDao

    companion object {
        @Volatile
        private var INSTANCE: FmsDataBase? = null

        fun getInstance(context: Context): FmsDataBase {
            synchronized(this) {
                var instance = INSTANCE

                if(instance == null) {
                    // Using the application context keeps the database from holding on to an
                    // activity.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        FmsDataBase::class.java,
                        "fms_database"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
