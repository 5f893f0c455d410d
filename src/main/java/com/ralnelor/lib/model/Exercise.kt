/*
 * A named exercise with a checked flag that defaults to true.
 */
package com.ralnelor.lib.model

data class Exercise(var name: String,
                    var checked: Boolean = true) : Comparable<Exercise> {

    /**
     * Orders by the checked flag alone, so checked sorts before unchecked; equal flags return 0
     * even when the names differ, unlike equals.
     */
    override fun compareTo(other: Exercise): Int {
        if (checked && !other.checked)
            return -1
        else if (!checked && other.checked)
            return 1
        else
            return 0
    }

}
