/*
 * Holds a list of TrainingDto entries in one object, starting empty.
 */
package com.ralnelor.lib.dto

import java.util.ArrayList

data class TrainingsListDto(
    val trainings: ArrayList<TrainingDto> = arrayListOf()
)
