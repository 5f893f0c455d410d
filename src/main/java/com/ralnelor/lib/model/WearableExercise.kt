/*
 * Holds one start and end time pair as Longs.
 */
package com.ralnelor.lib.model

data class WearableExercise(
        var startTime : Long,
        var endTime : Long) {

    /**
     * Prints as a bracketed pair, e.g. start 5 and end 9 give [5,9].
     */
    override fun toString(): String {
        return "[$startTime,$endTime]"
    }
}
