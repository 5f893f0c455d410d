/*
 * Exposes stored trainings to the UI through LiveData, running each DAO call in an IO coroutine
 * and posting results on the main thread. The full list comes straight from the DAO's query, while
 * single trainings, import candidates and operation outcomes go into private mutable holders read
 * through read-only views. flowState reports which save or delete finished, and resetState sets it
 * back to NONE.
 */
package com.ralnelor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralnelor.db.FmsDataBase
import com.ralnelor.model.FlowState
import com.ralnelor.model.Training

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrainingViewModel(private val fmsDataBase: FmsDataBase): ViewModel() {

    var trainings: LiveData<List<Training>> = fmsDataBase.trainingDao.readAll()

    private val _training = MutableLiveData<Training>()
    val training: LiveData<Training> = _training

    private val _trainingsToImport = MutableLiveData<ArrayList<Training>>()
    val trainingsToImport: LiveData<ArrayList<Training>> = _trainingsToImport

    private val _flowState = MutableLiveData<FlowState>()
    val flowState: LiveData<FlowState> = _flowState

    fun resetState() {
        _flowState.value = FlowState.NONE
    }

    fun saveTraining(training: Training) {
        CoroutineScope(Dispatchers.IO).launch {
            // An id of 0 marks an unsaved training, so insert supplies the new row id; otherwise
            // it is updated and keeps its id. For example, a new training stored as row 5 is
            // published as a copy with id 5 and CREATE.
            val id: Long = if (training.id == 0L) {
                fmsDataBase.trainingDao.insert(training)
            } else {
                fmsDataBase.trainingDao.update(training)
                training.id
            }
            withContext(Dispatchers.Main) {
                // This tests the argument's original id, which the write did not change, so the
                // branch matches the one taken above.
                if (training.id == 0L) {
                    _training.value = training.copy(id = id)
                    _flowState.value = FlowState.CREATE
                } else {
                    _training.value = training
                    _flowState.value = FlowState.UPDATE
                }
            }
        }
    }

    fun readTraining(trainingId: Long) {
        // Ids of zero or below are ignored and training keeps its last value.
        if (trainingId > 0L) {
            CoroutineScope(Dispatchers.IO).launch {
                val training = fmsDataBase.trainingDao.read(trainingId)
                withContext(Dispatchers.Main) {
                    _training.value = training
                }
            }
        }

    }

    fun deleteTraining(training: Training) {
        CoroutineScope(Dispatchers.IO).launch {
            fmsDataBase.trainingDao.delete(training)
            withContext(Dispatchers.Main) {
                // Only the state changes; training still holds the deleted item.
                _flowState.value = FlowState.DELETE
            }
        }
    }

    fun readTrainingsToImport(trainingId: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            // The query takes the id of one of this training's exercises and leaves its training out;
            // a training with no exercises yet is left out by its own id.
            val exerciseId = fmsDataBase.exerciseDao.readValues(trainingId).firstOrNull()?.id ?: 0L
            val list = fmsDataBase.trainingDao.readTrainingsToImport(exerciseId).filter { it.id != trainingId }
            withContext(Dispatchers.Main) {
                _trainingsToImport.value = list as ArrayList<Training>
            }
        }
    }

}
