/*
 * Robolectric tests for the preference screens: SettingsFragment reached from MainActivity's
 * drawer, and SettingsFragment and PreferenceFragment placed directly on InfoActivity. The edit
 * and pick helpers act as a user would. They click the preference, fill in or choose in the latest
 * AlertDialog, confirm, and idle the main looper so the change handling runs. The tests then check
 * both the summary shown and the value PreferencesUtil reads back. Several inputs are invalid
 * (zero, empty, decimal, below a minimum) and check whether the previous value stays or is reset.
 */
package com.ralnelor

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.ralnelor.activity.InfoActivity
import com.ralnelor.activity.MainActivity
import com.ralnelor.fragment.PreferenceFragment
import com.ralnelor.fragment.SettingsFragment
import com.ralnelor.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    @Before
    fun setUp() = resetState()

    @Test
    fun settingsFromDrawer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        drawer(activity, R.id.navSettings)
        // The nav host's child fragment manager holds the current destination as its
        // primaryNavigationFragment.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.primaryNavigationFragment as SettingsFragment
        val preferences = PreferencesUtil(activity)

        val progress = edit(fragment, "progress_time", "5")
        assertEquals("5 minutes", progress.summary)
        // "0" is refused: the summary and the stored value stay at 5.
        edit(fragment, "progress_time", "0")
        assertEquals("5 minutes", progress.summary)
        assertEquals(5, preferences.progressTime())

        val sound = fragment.findPreference<ListPreference>("counter_down_sound")!!
        // "Voice" is the summary before any pick. Choosing position 1 shows "Beep", and
        // PreferencesUtil reads it back as 2.
        assertEquals("Voice", sound.summary)
        pick(fragment, "counter_down_sound", 1)
        assertEquals("Beep", sound.summary)
        assertEquals(2, preferences.getCounterDownSound())
    }

    @Test
    fun settingsChecks() {
        val fragment = host(SettingsFragment())
        val preferences = PreferencesUtil(fragment.requireContext())
        // Before any edit the summary shows 10 minutes.
        assertEquals("10 minutes", fragment.findPreference<Preference>("progress_time")!!.summary)
        assertEquals("1 minute", edit(fragment, "progress_time", "1").summary)
        // Empty text and "1.5" are both refused, so 1 minute stays.
        assertEquals("1 minute", edit(fragment, "progress_time", "").summary)
        assertEquals("1 minute", edit(fragment, "progress_time", "1.5").summary)
        assertEquals(1, preferences.progressTime())

        assertEquals("Beep", pick(fragment, "start_rest_sound", 1).summary)
        assertEquals(2, preferences.getStartRestSound())
        // Each click flips a switch: vibration from on to off, and the exercise name from off to
        // on, as the asserts below show.
        fragment.findPreference<SwitchPreference>("vibrate_on")!!.performClick()
        fragment.findPreference<SwitchPreference>("say_name_exercise")!!.performClick()
        assertFalse(preferences.vibrateOn())
        assertEquals(true, preferences.exerciseNameOn())
    }

    @Test
    fun preferenceFragmentChecks() {
        val fragment = host(PreferenceFragment())
        val preferences = PreferencesUtil(fragment.requireContext())
        val training = fragment.findPreference<Preference>("training_time")!!
        // A training time of 0 is shown as "No time limit".
        assertEquals("No time limit", training.summary)
        assertEquals("15 minutes", edit(fragment, "training_time", "15").summary)
        // Unlike the other fields, invalid text here does not keep 15: the field falls back to no
        // limit, and trainingTime reads 0.
        assertEquals("No time limit", edit(fragment, "training_time", "1.5").summary)
        assertEquals("No time limit", edit(fragment, "training_time", "").summary)
        assertEquals(0, preferences.trainingTime)

        // 9 is refused and the default of 20 stays; 10 is accepted, and later "1.5" keeps it.
        assertEquals("20 seconds", edit(fragment, "workout_time", "9").summary)
        assertEquals("20 seconds", edit(fragment, "workout_time", "").summary)
        assertEquals("10 seconds", edit(fragment, "workout_time", "10").summary)
        assertEquals("10 seconds", edit(fragment, "workout_time", "1.5").summary)
        assertEquals(10, preferences.exerciseTime)

        // 4 is refused and the rest time stays at 5 seconds.
        assertEquals("5 seconds", edit(fragment, "rest_time", "4").summary)
        assertEquals("30 seconds", edit(fragment, "rest_time", "30").summary)
        assertEquals(30, preferences.restTime)

        // In this fragment "0" is refused too, leaving the 10-minute default.
        assertEquals("10 minutes", edit(fragment, "progress_time", "0").summary)
        assertEquals("1 minute", edit(fragment, "progress_time", "1").summary)
        assertEquals(1, preferences.progressTime())

        assertEquals("Beep", pick(fragment, "start_rest_sound", 1).summary)
        // Going back to position 0 stores 1, so the value is one more than the position.
        assertEquals("Voice", pick(fragment, "start_rest_sound", 0).summary)
        assertEquals(1, preferences.getStartRestSound())
    }

    /** The older screens have no place of their own for these fragments: one is put on InfoActivity. */
    private fun host(fragment: PreferenceFragmentCompat): PreferenceFragmentCompat {
        val activity = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its preferences can be looked up as soon as
        // it is returned.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Taps the preference, types the text into its dialog and presses OK. */
    private fun edit(fragment: PreferenceFragmentCompat, key: String, text: String): EditTextPreference {
        val preference = fragment.findPreference<EditTextPreference>(key)!!
        preference.performClick()
        idle()
        // The newest dialog is the one the click opened; its EditText has the id
        // android.R.id.edit.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return preference
    }

    /** Taps the list preference and the entry at the position in its dialog. */
    private fun pick(fragment: PreferenceFragmentCompat, key: String, position: Int): ListPreference {
        val preference = fragment.findPreference<ListPreference>(key)!!
        preference.performClick()
        idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // performItemClick gets a view from the adapter, as a real tap on that row would supply.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        idle()
        return preference
    }
}
