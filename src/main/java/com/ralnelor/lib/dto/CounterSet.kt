/*
 * Immutable, serializable snapshot of countdown display state: remaining training time, name,
 * total time, pre-start countdown, exercise text, phase and running flag.
 */
package com.ralnelor.lib.dto

import com.ralnelor.lib.model.CounterStatus
import com.ralnelor.lib.model.CounterStatus.START
import java.io.Serializable

data class CounterSet(
    val trainingTime: Int? = null,
    val trainingName: String = "",
    val totalTime: Long = 0,
    val counterDown: Int = 3,
    val exerciseInfo: String? = null,
    val status: CounterStatus = START,
    val running: Boolean = false
): Serializable
