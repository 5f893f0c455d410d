/*
 * Moves trainings and their exercises from shared preferences into the database on a background
 * coroutine, then notifies the listener on the main thread. The copy runs only when
 * preferencesUtil.migrateToDB() returns true. migrateTrainings walks 31 preference slots and
 * builds each Training with readTraining. It fixes up the name and duration, inserts the training,
 * and then inserts the slot's exercises under the returned id. When no slot holds data, one
 * default training is created instead.
 */
package com.ralnelor.helper

import android.content.Context
import com.ralnelor.R
import com.ralnelor.db.FmsDataBase
import com.ralnelor.model.Training
import com.ralnelor.util.PreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MigrateSharedPreferencesHelper(val context: Context) {

    private val preferencesUtil = PreferencesUtil(context)

    fun migrate(listener: OnMigrateListener) {
        CoroutineScope(Dispatchers.IO).launch {
            if (preferencesUtil.migrateToDB()) {
                migrateTrainings()
            }
            // The listener is called on the main thread whether or not the migration ran.
            withContext(Dispatchers.Main) {
                listener.onMigrateFinish()
            }
        }
    }

    private fun migrateTrainings() {
        var migratedAtLeastOne = false
        val dataBase = FmsDataBase.getInstance(context)
        for (i in 1..31) {
            // Slot 1 has no suffix and later slots use an underscore and number, so slot 3 reads
            // keys ending in "_3".
            val pos = if (i == 1) "" else "_" + i
            val training = readTraining(pos)
            val exercises = preferencesUtil.getExercises(pos)
            if (isNotEmpty(training) || exercises.isNotEmpty()) {
                migratedAtLeastOne = true
                var editTraining = checkTrainingName(training, pos)
                editTraining = checkTrainingDuration(editTraining)
                val editTrainingId = dataBase.trainingDao.insert(editTraining)
                exercises.forEach {
                    // Each exercise is re-linked to the id returned by the training insert, so the
                    // training must be inserted first.
                    val exercise = it.copy(trainingId = editTrainingId)
                    dataBase.exerciseDao.insertWithPosition(exercise)
                }
            }
        }
        if (!migratedAtLeastOne) {
            createDefaultTraining(dataBase)
        }
    }

    private fun readTraining(position: String): Training {
        return Training(
            name = preferencesUtil.getTrainingName(position),
            durationTime = preferencesUtil.getTrainingTime(position),
            exerciseTime = preferencesUtil.getExerciseTime(position),
            restTime = preferencesUtil.getRestTime(position)
        )
    }

    private fun isNotEmpty(training: Training): Boolean {
        // The values 20 and 5 match the defaults used in createDefaultTraining. A slot counts as
        // used only if its name is non-blank, its duration is positive, or a time differs from
        // those defaults.
        return training.name.isNotBlank() || (training.durationTime ?: 0) > 0 ||
                training.exerciseTime != 20 || training.restTime != 5
    }

    private fun checkTrainingName(training: Training, pos: String): Training {
        return if (training.name.isBlank()) {
            // A blank name in slot 3 becomes the training string followed by "_3".
            training.copy(name = context.getString(R.string.training) + pos)
        } else {
            training
        }
    }

    private fun checkTrainingDuration(training: Training): Training {
        // A stored duration of 0 becomes null.
        return if (training.durationTime != null && training.durationTime == 0) {
            training.copy(durationTime = null)
        } else {
            training
        }
    }

    private fun createDefaultTraining(dataBase: FmsDataBase) {
        dataBase.trainingDao.insert(
            Training(
                name = context.getString(R.string.default_training),
                exerciseTime = 20,
                restTime = 5
            )
        )
    }

    interface OnMigrateListener {
        fun onMigrateFinish()
    }
}
