/*
 * Mutable holder of two text lines and a flag for the next arrow.
 */
package com.ralnelor.dto

data class PeriodSet (
    var info: String = "",
    var subInfo: String = "",
    var nextArrowEnabled: Boolean = false
)
