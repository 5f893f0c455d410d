/*
 * Reads and writes app settings in the default shared preferences, serving the media-cue settings
 * PreferencesMedia requires plus selected training, ad, interstitial and fit flags. Numeric
 * settings are stored as strings and go through parseSafeInt. Per-training values come from keys
 * formed by appending a position string to a base key. Two one-shot flags, for copying a voice
 * setting and for a database migration, are consumed the first time they are checked.
 */
package com.ralnelor.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.preference.PreferenceManager
import com.ralnelor.lib.util.PreferencesMedia
import com.ralnelor.model.Exercise
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

class PreferencesUtil(context: Context) : PreferencesMedia {

    /**
     * Every getter and setter shares this one store; writes use apply, so later reads see them at
     * once while saving happens in the background.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun setSelectedTraining(trainingId: Long) {
        preferences.edit().putLong("selected_training_id", trainingId).apply()
    }

    fun getSelectedTraining(): Long = preferences.getLong("selected_training_id", 0)

    override fun counterDownOn(): Boolean = preferences.getBoolean("counter_down_on", true)
    /**
     * A stored value such as "abc" falls back to 1 rather than throwing.
     */
    override fun getCounterDownSound(): Int =
        parseSafeInt(preferences.getString("counter_down_sound", "1")!!, 1)

    override fun startRestOn(): Boolean = preferences.getBoolean("start_rest_on", true)
    override fun getStartRestSound(): Int =
        parseSafeInt(preferences.getString("start_rest_sound", "1")!!, 1)

    override fun progressOn(): Boolean = preferences.getBoolean("progress_on", true)
    override fun progressTime(): Int =
        parseSafeInt(preferences.getString(PROGRESS_TIME, "10")!!, 10)

    override fun exerciseNumberOn(): Boolean = preferences.getBoolean("say_number_exercise", false)
    override fun exerciseNameOn(): Boolean = preferences.getBoolean("say_name_exercise", false)

    fun vibrateOn(): Boolean = preferences.getBoolean("vibrate_on", true)

    fun setRemoveAds(remove: Boolean) {
        preferences.edit().putBoolean("remove_ads", remove).apply()
    }

    fun removeAds(): Boolean = preferences.getBoolean("remove_ads", false)

    /**
     * Stores the current wall-clock time in milliseconds; getLastInterstitial returns 0 until this
     * is first called.
     */
    fun setLastInterstitial() {
        preferences.edit().putLong("last_interstitial", Date().time).apply()
    }

    fun getLastInterstitial(): Long = preferences.getLong("last_interstitial", 0)

    fun setGoogleFit(fit: Boolean) {
        preferences.edit().putBoolean("google_fit", fit).apply()
    }

    val isGoogleFitEnabled get() = preferences.getBoolean("google_fit", false)

    /**
     * Pending exercise sets kept for the wearable, e.g. "[12,30][15,45]".
     */
    val googleFitData get() = preferences.getString("google_fit_data", "")!!

    /**
     * The legacy training kept in the first slot, whose keys have no suffix.
     */
    val trainingTime get() = getTrainingTime("")
    val exerciseTime get() = getExerciseTime("")
    val restTime get() = getRestTime("")

    fun getTrainingName(position: String) = preferences.getString("training_name" + position, "")!!

    /**
     * position is appended as is, so "" reads "training_time" and "2" reads "training_time2".
     */
    fun getTrainingTime(position: String) =
        parseSafeInt(preferences.getString("training_time" + position, "0")!!, 0)

    fun getExerciseTime(position: String) =
        parseSafeInt(preferences.getString("workout_time" + position, "20")!!, 20)

    fun getRestTime(position: String) =
        parseSafeInt(preferences.getString("rest_time" + position, "5")!!, 5)

    /**
     * Returns an empty list when the key is missing or holds an empty string; otherwise Gson
     * parses the JSON into Exercise objects.
     */
    fun getExercises(position: String): ArrayList<Exercise> {
        val exercisesJson = preferences.getString("exercises" + position, "")
        var exercises = arrayListOf<Exercise>()
        if (!TextUtils.isEmpty(exercisesJson)) {
            val listType = object : TypeToken<List<Exercise>>() {}.type
            exercises = Gson().fromJson<ArrayList<Exercise>>(
                exercisesJson,
                listType
            )
        }
        return exercises
    }

    /**
     * Runs once: while replace_voice_on is unset or true, it copies voice_on (default true) into
     * start_rest_on, then clears the flag so later calls do nothing.
     */
    fun replaceVoiceOnPreference() {
        val replaceVoiceOn = preferences.getBoolean("replace_voice_on", true)
        if (replaceVoiceOn) {
            val voiceOn = preferences.getBoolean("voice_on", true)
            preferences.edit()
                .putBoolean("start_rest_on", voiceOn)
                .apply()
            preferences.edit().putBoolean("replace_voice_on", false).apply()
        }
    }

    /**
     * Returns true only on the first call, clearing the flag before returning, so every later call
     * returns false.
     */
    fun migrateToDB(): Boolean {
        val migrateToDB = preferences.getBoolean("migrate_to_db", true)
        if (migrateToDB) {
            preferences.edit().putBoolean("migrate_to_db", false).apply()
            return true
        }
        return false
    }

    /**
     * Any parse failure is caught, so "12" gives 12, while "12s" or a number beyond Int range
     * gives defaultValue.
     */
    private fun parseSafeInt(value: String, defaultValue: Int): Int {
        if (TextUtils.isEmpty(value)) {
            return defaultValue
        }
        var result = defaultValue
        try {
            result = Integer.parseInt(value)
        } catch (ignore: Exception) {
        }
        return result
    }

    companion object {

        const val PROGRESS_TIME = "progress_time"
    }
}
