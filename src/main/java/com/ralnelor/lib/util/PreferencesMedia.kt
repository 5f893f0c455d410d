/*
 * Interface for media settings: on/off flags, sound choices and a progress time. The companion
 * holds two preference key strings and two sound type codes.
 */
package com.ralnelor.lib.util

interface PreferencesMedia {
    fun exerciseNumberOn(): Boolean
    fun counterDownOn(): Boolean
    fun getCounterDownSound(): Int
    fun startRestOn(): Boolean
    fun getStartRestSound(): Int
    fun progressOn(): Boolean
    fun progressTime(): Int
    fun exerciseNameOn(): Boolean

    companion object {
        const val START_REST_SOUND = "start_rest_sound"
        const val COUNTER_DOWN_SOUND = "counter_down_sound"
        const val SOUND_VOICE = 1
        const val SOUND_BEEP = 2
    }
}
