/*
 * Stores the watch's timer settings in the default SharedPreferences and serves them through the
 * shared PreferencesMedia interface. Each setting pairs a getter, which returns true when nothing
 * is stored, with a setter that writes through apply(). The current training is kept as a Gson
 * JSON string under one key. The media options that have no stored key return fixed values.
 */
package com.ralnelor.util

import android.content.Context
import androidx.preference.PreferenceManager
import com.ralnelor.lib.dto.TrainingDto
import com.ralnelor.lib.util.PreferencesMedia
import com.google.gson.Gson

class WearPreferencesUtil(context: Context): PreferencesMedia {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun counterDownOn() = preferences.getBoolean("counter_down_on", true)
    fun counterDownOn(on: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after returns the new value.
        preferences.edit().putBoolean("counter_down_on", on).apply()
    }

    override fun startRestOn() = preferences.getBoolean("start_rest_on", true)
    fun startRestOn(on: Boolean) {
        preferences.edit().putBoolean("start_rest_on", on).apply()
    }


    fun vibrateCounterDownOn() = preferences.getBoolean("vibrate_counter_down_on", true)
    fun vibrateCounterDownOn(vibrate: Boolean) {
        preferences.edit().putBoolean("vibrate_counter_down_on", vibrate).apply()
    }

    fun vibrateStartRestOn() = preferences.getBoolean("vibrate_start_rest_on", true)
    fun vibrateStartRestOn(vibrate: Boolean) {
        preferences.edit().putBoolean("vibrate_start_rest_on", vibrate).apply()
    }

    fun currentTraining(trainingDto: TrainingDto) {
        preferences.edit().putString(
            "current_training",
            Gson().toJson(trainingDto)
        ).apply()
    }

    fun currentTraining(): TrainingDto? {
        // Returns null when no training has been saved; otherwise it parses the JSON written by
        // the setter overload.
        val trainingJson = preferences.getString("current_training", null)
        return trainingJson?.let {
            Gson().fromJson(trainingJson, TrainingDto::class.java)
        }
    }



    /**
     * These options are fixed: progress, exercise number and exercise name are off, and both
     * sounds return SOUND_VOICE.
     */
    override fun progressOn() = false
    override fun progressTime() = 0
    override fun exerciseNumberOn() = false
    override fun exerciseNameOn() = false
    override fun getCounterDownSound() = PreferencesMedia.SOUND_VOICE
    override fun getStartRestSound() = PreferencesMedia.SOUND_VOICE
}
