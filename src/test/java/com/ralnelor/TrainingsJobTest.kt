/*
 * Drives the trainings screens of MainActivity with Robolectric: creating, editing and deleting a
 * training through the form and list, exporting one to a file and importing it back, and the field
 * checks of TrainingFragmentHelper. Database access goes through io, which runs a block against
 * FmsDataBase on Dispatchers.IO and blocks until it returns. The screens are driven through small
 * helpers that type into TextInputLayouts, click list rows by name, read errors and snackbars, and
 * answer the document picker with a file Uri. The screen tests begin with start(), which waits for
 * the default training to be stored before opening the list.
 */
package com.ralnelor

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.ralnelor.activity.MainActivity
import com.ralnelor.databinding.FragmentTrainingBinding
import com.ralnelor.db.FmsDataBase
import com.ralnelor.fragment.TrainingsListFragment
import com.ralnelor.helper.TrainingFragmentHelper
import com.ralnelor.model.Exercise
import com.ralnelor.model.Training
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TrainingsJobTest {

    /**
     * The getter fetches the instance on every access instead of keeping one.
     */
    private val db get() = FmsDataBase.getInstance(RuntimeEnvironment.getApplication())

    /**
     * runBlocking holds the test thread until the block returns, so the next assertion sees the
     * finished write or read.
     */
    private fun <T> io(block: FmsDataBase.() -> T): T = runBlocking(Dispatchers.IO) { db.block() }

    @Before
    fun setUp() = resetState()

    /** Starts the app, waits for its default training, then opens the trainings list as the drawer does. */
    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { io { trainingDao.readAllValues() }.isNotEmpty() }
        drawer(activity, R.id.navTrainingsList)
        return activity
    }

    /**
     * The NavHostFragment's primary navigation fragment is the screen currently shown; tests check
     * its type to tell the list from the form.
     */
    private fun fragment(activity: MainActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun type(activity: Activity, id: Int, text: String) =
        activity.findViewById<TextInputLayout>(id).editText!!.setText(text)

    private fun error(activity: Activity, id: Int) = activity.findViewById<TextInputLayout>(id).error

    /**
     * Returns null while no snackbar is shown, so waitFor checks keep polling until one appears.
     */
    private fun snackbar(activity: Activity) =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * The save button reads "save" on a new training and "update" on an existing one, so its text
     * tells the tests that the form has loaded a row.
     */
    private fun saveText(activity: Activity) = activity.findViewById<TextView>(R.id.btTrainingSave)?.text

    /**
     * Only rows the RecyclerView has laid out are searched, and first throws if none of them shows
     * the name.
     */
    private fun clickRow(activity: Activity, name: String) {
        val list = activity.findViewById<RecyclerView>(R.id.rvTrainings)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvTrainingItemName).text == name }.performClick()
        idle()
    }

    /**
     * Checks that the last activity started for a result used the expected document action, then
     * answers it with RESULT_OK and the file's Uri in place of the picker.
     */
    private fun answer(activity: Activity, file: File, action: String) {
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(action, started.action)
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun createEditAndDeleteThroughTheScreens() {
        val activity = start()
        // The default training is deleted so that the empty view appears.
        io { trainingDao.readAllValues().forEach { trainingDao.delete(it) } }
        waitFor { activity.findViewById<View>(R.id.tvTrainingsEmpty).visibility == View.VISIBLE }

        activity.findViewById<View>(R.id.fabTrainingsNew).performClick(); idle()
        assertEquals(activity.getString(R.string.save), saveText(activity))
        // An exercise time of 5 is refused (the form test shows 10 is accepted), and the empty
        // name is flagged in the same save.
        type(activity, R.id.tfTrainingExerciseTime, "5")
        activity.findViewById<View>(R.id.btTrainingSave).performClick(); idle()
        assertEquals(activity.getString(R.string.name_error), error(activity, R.id.tfTrainingName))
        assertEquals(activity.getString(R.string.training_exercise_error), error(activity, R.id.tfTrainingExerciseTime))

        type(activity, R.id.tfTrainingName, "Legs"); type(activity, R.id.tfTrainingDuration, "10")
        type(activity, R.id.tfTrainingExerciseTime, "30"); type(activity, R.id.tfTrainingRestTime, "10")
        activity.findViewById<View>(R.id.btTrainingSave).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val legs = io { trainingDao.readAllValues() }.single()
        // The stored row is compared through toString against duration 10, exercise 30 and rest
        // 10, in the order they were typed.
        assertEquals(Training(legs.id, "Legs", 10, 30, 10).toString(), legs.toString())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { fragment(activity) is TrainingsListFragment }

        // Opening the row loads it into the form in update mode. Only the rest time changes, to
        // 15, and saving returns to the list with the update snackbar.
        clickRow(activity, "Legs")
        waitFor { saveText(activity) == activity.getString(R.string.update) }
        assertEquals("30", activity.findViewById<TextInputLayout>(R.id.tfTrainingExerciseTime).editText!!.text.toString())
        type(activity, R.id.tfTrainingRestTime, "15")
        activity.findViewById<View>(R.id.btTrainingSave).performClick()
        waitFor { fragment(activity) is TrainingsListFragment }
        assertEquals(activity.getString(R.string.update_training_message), snackbar(activity))
        assertEquals(15, io { trainingDao.read(legs.id) }.restTime)

        clickRow(activity, "Legs")
        waitFor { saveText(activity) == activity.getString(R.string.update) }
        // The delete menu item asks for confirmation, and the positive button removes the only
        // training, so the list shows empty again.
        shadowOf(activity).clickMenuItem(R.id.actionDelete)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.delete_training_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { fragment(activity) is TrainingsListFragment && activity.findViewById<View>(R.id.tvTrainingsEmpty).visibility == View.VISIBLE }
        assertTrue(io { trainingDao.readAllValues() }.isEmpty())
    }

    @Test
    fun exportThenImportGivesTheSameTrainingUnderNewIds() {
        val activity = start()
        // Legs gets one checked and one unchecked exercise; together with the default training the
        // list then has 2 rows.
        val legsId = io {
            trainingDao.insert(Training(name = "Legs", durationTime = 10, exerciseTime = 30, restTime = 10)).also {
                exerciseDao.insert(Exercise(name = "Squat", trainingId = it))
                exerciseDao.insert(Exercise(name = "Lunge", checked = false, trainingId = it))
            }
        }
        waitFor { activity.findViewById<RecyclerView>(R.id.rvTrainings).adapter!!.itemCount == 2 }
        clickRow(activity, "Legs")
        waitFor { saveText(activity) == activity.getString(R.string.update) }

        val file = File(RuntimeEnvironment.getApplication().filesDir, "legs.json")
        shadowOf(activity).clickMenuItem(R.id.actionExport)
        // The export writes into the file given to the picker; the "Squat" check shows that the
        // exercises are written too.
        answer(activity, file, Intent.ACTION_CREATE_DOCUMENT)
        waitFor { snackbar(activity) == activity.getString(R.string.training_exported_successful) }
        assertTrue(file.readText().contains("Squat"))

        activity.onSupportNavigateUp(); idle()
        // Legs and its exercises are removed, so that after the import the only training named
        // Legs is the imported one.
        io { exerciseDao.readValues(legsId).forEach { exerciseDao.delete(it) }; trainingDao.delete(Training(legsId)) }
        waitFor { fragment(activity) is TrainingsListFragment }
        // A file that cannot be read imports nothing and crashes nothing
        val crashes = mutableListOf<Throwable>()
        // The default handler is replaced with one that collects crashes during both imports and
        // is restored afterwards, so an exception thrown on another thread shows up in the crashes
        // list.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        shadowOf(activity).clickMenuItem(R.id.actionImport)
        // The missing file is answered first; the later success snackbar and the empty crash list
        // show that the failed read neither imported anything nor crashed.
        answer(activity, File(file.parent, "missing.json"), Intent.ACTION_OPEN_DOCUMENT)
        shadowOf(activity).clickMenuItem(R.id.actionImport)
        answer(activity, file, Intent.ACTION_OPEN_DOCUMENT)
        waitFor { snackbar(activity) == activity.getString(R.string.training_imported_successful) }
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(listOf<Throwable>(), crashes)

        val imported = io { trainingDao.readAllValues() }.single { it.name == "Legs" }
        // The import inserts a new row with a new id. It keeps the three times and each exercise's
        // checked flag, and the exercises come back in file order with positions 1 and 2.
        assertNotEquals(legsId, imported.id)
        assertEquals(listOf(10, 30, 10), listOf(imported.durationTime, imported.exerciseTime, imported.restTime))
        val exercises = io { exerciseDao.readValues(imported.id) }
        assertEquals(listOf("Squat" to true, "Lunge" to false), exercises.map { it.name to it.checked })
        assertEquals(listOf(1, 2), exercises.map { it.position })
        assertTrue(exercises.all { it.trainingId == imported.id && it.id > 2 })
    }

    @Test
    fun formChecksShowEveryErrorTogether() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The form binding is inflated on its own and checked through the helper without
        // navigating; buildTraining(7) returns null when any field fails and otherwise uses 7 as
        // the id.
        val binding = FragmentTrainingBinding.inflate(activity.layoutInflater)
        val helper = TrainingFragmentHelper(binding, activity)
        val fields = binding.run { listOf(tfTrainingName, tfTrainingDuration, tfTrainingExerciseTime, tfTrainingRestTime) }
        fun fill(name: String, duration: String, exercise: String, rest: String): Training? {
            fields.zip(listOf(name, duration, exercise, rest)).forEach { (field, text) -> field.editText!!.setText(text) }
            return helper.buildTraining(7)
        }

        // Trace: the blank name, duration 0, exercise 9 and rest 4 each fail, so all four fields
        // show an error at once.
        assertNull(fill(" ", "0", "9", "4"))
        assertTrue(fields.all { it.error != null })
        // An empty duration passes, while empty exercise and rest times fail.
        assertNull(fill("Legs", "", "", ""))
        assertEquals(listOf(false, false, true, true), fields.map { it.error != null })

        // Bounds are accepted, an empty duration means none, and every old error is cleared
        val training = fill(" Legs ", "", "10", "5")!!
        assertEquals(Training(7, "Legs", null, 10, 5).toString(), training.toString())
        assertFalse(fields.any { it.error != null })
        assertEquals(1, fill("Legs", "1", "10", "5")!!.durationTime)
    }
}
