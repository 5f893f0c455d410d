/*
 * Serializable training definition whose exercise and rest lengths default to 20 and 5, while
 * duration stays null unless given.
 */
package com.ralnelor.lib.dto

import java.io.Serializable

data class TrainingDto(
    val id: Long = 0,
    val name: String = "",
    val duration: Int? = null,
    val exercise: Int = 20,
    val rest: Int = 5,
    val exercises: MutableList<String> = mutableListOf(),
    val start: Long = 0,
    val finish: Long = 0
): Serializable
