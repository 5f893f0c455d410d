/*
 * Exposes the exercises of a training stored in the database's exerciseDao. Reads return the DAO's
 * LiveData directly. Saves, deletes and imports each start their own coroutine on the IO
 * dispatcher and return nothing, so callers get no completion or error signal.
 */
package com.ralnelor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.ralnelor.db.FmsDataBase
import com.ralnelor.model.Exercise
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExerciseViewModel(private val fmsDataBase: FmsDataBase) : ViewModel() {

    fun readExercises(trainingId: Long): LiveData<List<Exercise>>{
        return fmsDataBase.exerciseDao.read(trainingId)
    }

    fun readCheckedExercises(trainingId: Long): LiveData<List<Exercise>>{
        return fmsDataBase.exerciseDao.readChecked(trainingId)
    }

    fun saveExercise(exercise: Exercise){
        // Each call creates a new CoroutineScope that is never cancelled, so the write is not tied
        // to this ViewModel's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            // A zero id means the exercise has not been stored yet
            if (exercise.id == 0L) {
                fmsDataBase.exerciseDao.insert(exercise)
            } else {
                fmsDataBase.exerciseDao.update(exercise)
            }
        }
    }

    fun deleteExercise(exercise: Exercise){
        CoroutineScope(Dispatchers.IO).launch {
            fmsDataBase.exerciseDao.delete(exercise)
        }
    }

    fun importExercises(trainingIdToCopy: Long, trainingIdToSave: Long){
        // readValues runs inside the coroutine because its result is iterated directly rather than
        // observed.
        CoroutineScope(Dispatchers.IO).launch {
            // Copies are inserted as new rows under the target training
            fmsDataBase.exerciseDao.readValues(trainingIdToCopy).forEach {
                // With id reset to 0, the copy follows the same zero-id convention saveExercise
                // uses for unsaved rows. For example, importing from training 3 into training 7
                // re-inserts each exercise of 3 with trainingId 7.
                fmsDataBase.exerciseDao.insert(it.copy(id = 0, trainingId = trainingIdToSave))
            }
        }
    }
}
