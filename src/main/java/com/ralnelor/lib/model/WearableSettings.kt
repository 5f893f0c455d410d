/*
 * Mutable wearable settings: timings, a googleFit flag and a list of exercises.
 */
package com.ralnelor.lib.model

import java.util.ArrayList

/**
 * The exercises default is evaluated on each construction, so every instance gets its own empty
 * list.
 */
data class WearableSettings(
        var trainingTime : Int = 0,
        var startTime : Int = 0,
        var exerciseTime : Int = 0,
        var restTime : Int = 0,
        var googleFit : Boolean = false,
        var exercises : ArrayList<Exercise> = ArrayList())
