/*
 * Loads the settings screen and keeps each preference's summary in step with its value. The
 * minutes field and the two sound lists get their summary once at creation and register this
 * fragment as their change listener. That listener validates the minutes and rewrites summaries
 * before a change is stored.
 */
package com.ralnelor.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.ralnelor.R
import com.ralnelor.lib.util.PreferencesMedia

class SettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings)

        initEditTextPreferenceWithMinutes("progress_time")
        initListPreference("counter_down_sound")
        initListPreference("start_rest_sound")
    }

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean =
        when (preference?.key) {
            "progress_time" -> {
                // Empty, non-integer or non-positive minute values are rejected.
                if (TextUtils.isEmpty(newValue.toString()) || (newValue.toString()
                        .toIntOrNull() ?: 0) <= 0
                ) {
                    // Returning false rejects the change, so the stored value and summary stay as
                    // they were; for example "0" and "abc" both end here.
                    false
                } else {
                    preference?.setSummary(getMinuteSummary(newValue.toString()))
                    true
                }
            }
            "counter_down_sound", "start_rest_sound" -> {
                // Values other than the voice and beep constants are still accepted but leave the
                // summary unchanged.
                when (newValue.toString().toInt()) {
                    PreferencesMedia.SOUND_VOICE -> preference?.setSummary(getString(R.string.voice))
                    PreferencesMedia.SOUND_BEEP -> preference?.setSummary(getString(R.string.beep))
                }
                true
            }
            else -> true
        }

    private fun initEditTextPreferenceWithMinutes(key: String) {
        val editTextPreference: EditTextPreference = findPreference(key)!!
        editTextPreference.summary = getMinuteSummary(editTextPreference.text)
        editTextPreference.onPreferenceChangeListener = this
    }

    private fun initListPreference(key: String) {
        val listPreference: ListPreference = findPreference(key)!!
        // The summary shows the displayed entry for the current value, not the stored value
        // itself.
        listPreference.summary = listPreference.entry.toString()
        listPreference.onPreferenceChangeListener = this
    }

    /**
     * Example: "1" gives the singular format, while "5" fills the plural format with "5".
     */
    private fun getMinuteSummary(value: String): String = if (value.toInt() == 1) {
        requireContext().getString(R.string.format_minute)
    } else {
        String.format(requireContext().getString(R.string.format_minutes), value)
    }
}
