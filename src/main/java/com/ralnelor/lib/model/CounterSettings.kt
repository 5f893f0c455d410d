/*
 * Mutable timer settings; each count defaults to zero, with totalTime held as a Long.
 */
package com.ralnelor.lib.model

data class CounterSettings(
        var counterDown : Int = 0,
        var exerciseTime : Int = 0,
        var restTime : Int = 0,
        var trainingTime : Int = 0,
        var totalTime : Long = 0)
