/*
 * Builds view models that take the shared database in their constructors, which ViewModelProvider
 * cannot create without a factory. create returns TrainingViewModel or ExerciseViewModel when the
 * requested class is assignable from one of them, and throws InvalidClassException for anything
 * else.
 */
package com.ralnelor.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ralnelor.db.FmsDataBase

import java.io.InvalidClassException

class ViewModelFactory(private val fmsDataBase: FmsDataBase): ViewModelProvider.Factory {


    override fun <T: ViewModel> create(modelClass: Class<T>) : T {

        if (modelClass.isAssignableFrom(TrainingViewModel::class.java)) {

            @Suppress("UNCHECKED_CAST")
            return TrainingViewModel(fmsDataBase) as T
        } else if (modelClass.isAssignableFrom(ExerciseViewModel::class.java)) {

            @Suppress("UNCHECKED_CAST")
            return ExerciseViewModel(fmsDataBase) as T
        } else {
            throw InvalidClassException("Invalid class")
        }

    }
}
