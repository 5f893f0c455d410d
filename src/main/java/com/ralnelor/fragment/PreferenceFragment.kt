/*
 * Builds the settings screen from R.xml.preference. For each of the six keys in the companion
 * object, it sets a summary from the stored value and registers this fragment as the change
 * listener. onPreferenceChange checks numeric entries against a minimum, refuses bad ones by
 * returning false, and refreshes the summary text when a value is accepted. The summary helpers
 * format text through string resources, using the context saved in onAttach, so the fragment must
 * be attached before they run.
 */
package com.ralnelor.fragment

import android.content.Context
import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import android.text.TextUtils
import com.ralnelor.R
import com.ralnelor.lib.util.PreferencesMedia

class PreferenceFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {

    /**
     * Set in onAttach and read with !! by the summary helpers, so calling them before attachment
     * throws.
     */
    private var fragmentContext: Context? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference)
        // The !! requires every key in the companion object to exist in R.xml.preference; a
        // missing key crashes the screen here.
        findPreference<EditTextPreference>(TRAINING_TIME)!!.run {
            summary = getTrainingSummary(text)
            onPreferenceChangeListener = this@PreferenceFragment
        }
        findPreference<EditTextPreference>(WORKOUT_TIME)!!.run {
            summary = getSecondSummary(text)
            onPreferenceChangeListener = this@PreferenceFragment
        }
        findPreference<EditTextPreference>(REST_TIME)!!.run {
            summary = getSecondSummary(text)
            onPreferenceChangeListener = this@PreferenceFragment
        }
        findPreference<EditTextPreference>(PROGRESS_TIME)!!.run {
            summary = getMinuteSummary(text)
            onPreferenceChangeListener = this@PreferenceFragment
        }
        findPreference<ListPreference>(COUNTER_DOWN_SOUND)!!.run {
            // entry is the display label of the currently selected list value, not the stored
            // value itself.
            summary = this.entry.toString()
            onPreferenceChangeListener = this@PreferenceFragment
        }
        findPreference<ListPreference>(START_REST_SOUND)!!.run {
            summary = this.entry.toString()
            onPreferenceChangeListener = this@PreferenceFragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        fragmentContext = context
    }

    /**
     * Returning true lets the preference save newValue; returning false drops it and keeps the
     * previous value and summary.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        when(preference?.key) {
            TRAINING_TIME -> {
                // Training time is accepted without a range check; an empty or zero value just
                // shows the no-time text.
                preference.summary = getTrainingSummary(newValue.toString())
                return true
            }
            WORKOUT_TIME -> {
                // Workout time must be at least 10 seconds, and an empty or non-integer entry is
                // refused.
                if (!TextUtils.isEmpty(newValue.toString()) &&
                        (newValue.toString().toIntOrNull() ?: 0) >= 10) {
                    preference.summary = getSecondSummary(newValue.toString())
                    return true
                } else {
                    return false
                }
            }
            REST_TIME -> {
                // Rest time must be at least 5 seconds, and an empty or non-integer entry is
                // refused.
                if (!TextUtils.isEmpty(newValue.toString()) &&
                        (newValue.toString().toIntOrNull() ?: 0) >= 5) {
                    preference.summary = getSecondSummary(newValue.toString())
                    return true
                } else {
                    return false
                }
            }
            PROGRESS_TIME -> {
                // Progress time must be a whole number of at least 1 minute.
                if (!TextUtils.isEmpty(newValue.toString()) &&
                        (newValue.toString().toIntOrNull() ?: 0) > 0) {
                    preference.summary = getMinuteSummary(newValue.toString())
                    return true
                } else {
                    return false
                }
            }
            // Both sound lists use integer-string values that are compared against the
            // PreferencesMedia constants.
            COUNTER_DOWN_SOUND,
            START_REST_SOUND -> {
                // Voice sets its label and returns early, and beep sets its label and falls
                // through to return true. Any other number is accepted with the summary left as it
                // was.
                when(newValue.toString().toInt()) {
                    PreferencesMedia.SOUND_VOICE -> {
                        preference.summary = getString(R.string.voice)
                        return true
                    }
                    PreferencesMedia.SOUND_BEEP -> {
                        preference.summary = getString(R.string.beep)
                    }
                }
                return true
            }
            else -> return true
        }
    }

    /**
     * An empty, zero or non-integer training time shows the no-time text instead of a minute
     * count, as PreferencesUtil reads it as 0. For example, "0" shows no_time and "5" uses
     * format_minutes.
     */
    private fun getTrainingSummary(value: String): String = when {
        TextUtils.isEmpty(value) ->  fragmentContext!!.getString(R.string.no_time)
        (value.toIntOrNull() ?: 0) == 0 -> fragmentContext!!.getString(R.string.no_time)
        else -> getMinuteSummary(value)
    }

    /**
     * Exactly 1 uses the singular format_minute string; any other value is inserted as the raw
     * string into format_minutes, e.g. "15" fills format_minutes with "15". The value must parse
     * as an integer, or toInt throws.
     */
    private fun getMinuteSummary(value: String) = if (value.toInt() == 1)
        fragmentContext!!.getString(R.string.format_minute)
    else
        String.format(fragmentContext!!.getString(R.string.format_minutes), value)

    /**
     * Same rule for seconds: "1" gives format_second, while "30" is inserted into format_seconds.
     */
    private fun getSecondSummary(value: String) = if (value.toInt() == 1)
        fragmentContext!!.getString(R.string.format_second)
    else
        String.format(fragmentContext!!.getString(R.string.format_seconds), value)

    /**
     * These keys must match the keys in R.xml.preference, because both findPreference and the when
     * branches in onPreferenceChange look them up by these strings.
     */
    companion object {
        const val TRAINING_TIME = "training_time"
        const val PROGRESS_TIME = "progress_time"
        const val WORKOUT_TIME = "workout_time"
        const val REST_TIME = "rest_time"
        const val COUNTER_DOWN_SOUND = "counter_down_sound"
        const val START_REST_SOUND = "start_rest_sound"
    }

}
