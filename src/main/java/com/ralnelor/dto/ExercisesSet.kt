/*
 * Mutable holder of a count, hours, minutes and a list of exercise names.
 */
package com.ralnelor.dto

data class ExercisesSet (
    var qtt: Int = 0,
    var hours: Int = 0,
    var minutes: Int = 0,
    var exercises: ArrayList<String>? = arrayListOf()
)
