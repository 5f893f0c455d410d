/*
 * Robolectric tests of a training's exercise list. One test runs the full flow through
 * MainActivity: creating a training, then adding, renaming, checking, dragging, swiping and
 * importing exercises. Other tests call the adapters, the DAO position and import queries and the
 * view models directly. Database work goes through io, which blocks on Dispatchers.IO against the
 * FmsDataBase instance, and rows reads a training's exercises in the order the DAO returns them.
 * Each test starts from resetState.
 */
package com.ralnelor

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.ralnelor.activity.MainActivity
import com.ralnelor.adapter.ExercisesAdapter
import com.ralnelor.adapter.ExercisesListAdapter
import com.ralnelor.db.FmsDataBase
import com.ralnelor.model.Exercise
import com.ralnelor.model.Training
import com.ralnelor.viewmodel.ExerciseViewModel
import com.ralnelor.viewmodel.TrainingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ExercisesJobTest {

    /**
     * A getter, so each use calls getInstance again instead of keeping one instance in a field.
     */
    private val db get() = FmsDataBase.getInstance(RuntimeEnvironment.getApplication())

    /**
     * runBlocking waits for the DAO call, so its result is ready before the next assertion.
     */
    private fun <T> io(block: FmsDataBase.() -> T): T = runBlocking(Dispatchers.IO) { db.block() }

    private fun rows(trainingId: Long) = io { exerciseDao.readValues(trainingId) }

    @Before
    fun setUp() = resetState()

    /**
     * Inserts the training, then each exercise under the returned id in argument order, and
     * returns that id.
     */
    private fun addTraining(name: String, vararg exercises: String) = io {
        trainingDao.insert(Training(name = name)).also { id -> exercises.forEach { exerciseDao.insert(Exercise(name = it, trainingId = id)) } }
    }

    private fun holder(list: RecyclerView, name: String): RecyclerView.ViewHolder {
        val adapter = list.adapter as ExercisesListAdapter
        // Looks up the row by name in the adapter's items; the holder exists only for a row that
        // is laid out, and a missing one ends in an exception from the !!.
        return list.findViewHolderForAdapterPosition(adapter.getItems().indexOfFirst { it.name == name })!!
    }

    /**
     * Types the name into the latest exercise dialog, clicks its save button and returns the
     * dialog, so the caller can check whether it closed.
     */
    private fun saveInDialog(name: String): AlertDialog {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.findViewById<TextInputLayout>(R.id.tfExerciseName).editText!!.setText(name)
        dialog.findViewById<View>(R.id.btExerciseSave).performClick(); idle()
        return dialog
    }

    @Test
    fun addRenameCheckMoveSwipeAndImportThroughTheList() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Later steps wait until the activity has stored at least one training.
        waitFor { io { trainingDao.readAllValues() }.isNotEmpty() }
        // Arms exists before the list opens and serves later as the import source.
        val armsId = addTraining("Arms", "Curl", "Press")
        drawer(activity, R.id.navTrainingsList)
        activity.findViewById<View>(R.id.fabTrainingsNew).performClick(); idle()
        mapOf(R.id.tfTrainingName to "Legs", R.id.tfTrainingExerciseTime to "30", R.id.tfTrainingRestTime to "10")
            .forEach { (id, text) -> activity.findViewById<TextInputLayout>(id).editText!!.setText(text) }
        activity.findViewById<View>(R.id.btTrainingSave).performClick()
        // Saving the training brings up a dialog; pressing its positive button leads to that
        // training's exercise screen.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { activity.findViewById<TextView>(R.id.tvExercisesTrainingName)?.text == "Legs" }
        val legsId = io { trainingDao.readAllValues() }.single { it.name == "Legs" }.id
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvExercisesEmpty).visibility)
        val list = activity.findViewById<RecyclerView>(R.id.rvExercises)

        activity.findViewById<View>(R.id.fabExercisesNew).performClick(); idle()
        // A blank name keeps the dialog open and shows name_error on the field.
        val blank = saveInDialog(" ")
        assertTrue(blank.isShowing)
        assertEquals(activity.getString(R.string.name_error), blank.findViewById<TextInputLayout>(R.id.tfExerciseName).error)
        assertTrue(!saveInDialog("Squat").isShowing)
        listOf("Lunge", "Plank").forEach {
            activity.findViewById<View>(R.id.fabExercisesNew).performClick(); idle(); saveInDialog(it)
        }
        waitFor { list.adapter!!.itemCount == 3 }
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.tvExercisesEmpty).visibility)
        // New exercises get positions 1, 2 and 3 in the order they were added.
        assertEquals(listOf("Squat" to 1, "Lunge" to 2, "Plank" to 3), rows(legsId).map { it.name to it.position })

        holder(list, "Lunge").itemView.performClick(); idle()
        assertEquals("Lunge", (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)
            .findViewById<TextInputLayout>(R.id.tfExerciseName).editText!!.text.toString())
        saveInDialog("Lunges")
        waitFor { (list.adapter as ExercisesListAdapter).getItems().any { it.name == "Lunges" } }

        // The drag as ItemTouchHelper reports it: one move, then the end of the drag
        val touchHelper = list.getItemDecorationAt(0) as ItemTouchHelper
        // ItemTouchHelper is the list's first item decoration, and its private mCallback field is
        // read by reflection to reach the callback the screen installed.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(touchHelper) as ItemTouchHelper.Callback
        val plank = holder(list, "Plank")
        // The list order is Squat, Lunges, Plank, so moving index 2 to 0 gives Plank, Squat,
        // Lunges; clearView ends the drag, and that order is stored.
        callback.onMove(list, plank, holder(list, "Squat"))
        callback.clearView(list, plank)
        waitFor { rows(legsId).map { it.name } == listOf("Plank", "Squat", "Lunges") }

        // Clicking the checkbox leaves Lunges out of the checked query, while Plank and Squat stay
        // in it.
        holder(list, "Lunges").itemView.findViewById<CheckBox>(R.id.cbExercise).performClick()
        waitFor { io { exerciseDao.readCheckedValues(legsId) }.map { it.name } == listOf("Plank", "Squat") }

        // A swipe removes Squat from both the list and the table.
        callback.onSwiped(holder(list, "Squat"), ItemTouchHelper.START)
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Plank", "Lunges"), rows(legsId).map { it.name })

        shadowOf(activity).clickMenuItem(R.id.actionImport)
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true && ShadowAlertDialog.getLatestAlertDialog()
            ?.findViewById<Spinner>(R.id.spImportExercisesTrainings) != null }
        val import = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val spinner = import.findViewById<Spinner>(R.id.spImportExercisesTrainings)
        // The spinner offers the other trainings, here the default one and Arms, but not Legs
        // itself.
        val offered = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) as Training }
        assertEquals(listOf(activity.getString(R.string.default_training), "Arms"), offered.map { it.name })
        spinner.setSelection(offered.indexOfFirst { it.id == armsId }); idle()
        import.findViewById<View>(R.id.btImportExercises).performClick()
        waitFor { list.adapter!!.itemCount == 4 }
        // Imported rows are appended after the existing ones, and the source training keeps its
        // own rows.
        assertEquals(listOf("Plank", "Lunges", "Curl", "Press"), rows(legsId).map { it.name })
        assertEquals(listOf("Curl", "Press"), rows(armsId).map { it.name })

        shadowOf(activity).clickMenuItem(R.id.actionInfo)
        assertEquals(activity.getString(R.string.exercises_info),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun insertAppendsAndMovesReorder() {
        val first = addTraining("A", "a1", "a2", "a3")
        val second = addTraining("B", "b1")
        // Positions start at 1 and are counted separately for each training.
        assertEquals(listOf(1, 2, 3), rows(first).map { it.position })
        assertEquals(listOf(1), rows(second).map { it.position })

        val reported = mutableListOf<List<String>>()
        val removed = mutableListOf<String>()
        // An adapter around a bare View, with a listener that records moves and removals.
        val adapter = ExercisesListAdapter(View(RuntimeEnvironment.getApplication()), object : ExercisesListAdapter.OnExerciseListListener {
            override fun onExerciseChangeSelect(exercise: Exercise) {}
            override fun onExerciseItemClick(exercise: Exercise) {}
            override fun onExerciseRemove(exercise: Exercise) { removed.add(exercise.name) }
            override fun onExerciseMove(list: ArrayList<Exercise>) { reported.add(list.map { it.name }) }
        })
        adapter.setItems(ArrayList(rows(first)))
        // Moving index 0 to 2 shifts the rows in between up, so a1, a2, a3 becomes a2, a3, a1.
        adapter.onItemMove(0, 2)
        assertEquals(listOf("a2", "a3", "a1"), adapter.getItems().map { it.name })
        // Two more moves restore a1, a2, a3. onMoveFinish then reports the final order once, and
        // the single moves report nothing.
        adapter.onItemMove(2, 1); adapter.onItemMove(1, 0)
        adapter.onMoveFinish()
        assertEquals(listOf(listOf("a1", "a2", "a3")), reported)
        // In a1, a2, a3, dismissing index 1 hands a2 to onExerciseRemove.
        adapter.onItemDismiss(1)
        assertEquals(listOf("a2"), removed)
    }

    @Test
    fun olderAdapterRowBoundAgainReportsNoChange() {
        val changed = mutableListOf<Int>()
        val adapter = ExercisesAdapter(object : ExercisesAdapter.OnExerciseItemListener {
            override fun exerciseItemClick(position: Int) {}
            override fun exerciseCheckBoxChanged(position: Int, isChecked: Boolean) { changed.add(position) }
            override fun exercisesListSizeChanged(isEmpty: Boolean) {}
        })
        adapter.setItems(arrayListOf(com.ralnelor.lib.model.Exercise("a", false), com.ralnelor.lib.model.Exercise("b")))
        val holder = adapter.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        // Binding the same holder to row 0 and then to row 1 reports nothing; only the user's
        // click does, and it reports the position of the row bound last.
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        assertTrue(changed.isEmpty())
        holder.itemView.findViewById<CheckBox>(R.id.cbExercise).performClick()
        assertEquals(listOf(1), changed)
    }

    @Test
    fun importCopiesRowsUnderNewIds() {
        val from = addTraining("From", "x", "y")
        val to = addTraining("To", "z")
        // y, the second row of From, is unchecked first, so the copies must carry each row's own
        // checked state.
        io { exerciseDao.update(exerciseDao.readValues(from)[1].copy(checked = false)) }
        val sources = rows(from)
        ExerciseViewModel(db).importExercises(from, to)
        waitFor { rows(to).size == 3 }
        val copies = rows(to).drop(1)
        assertEquals(listOf("x" to true, "y" to false), copies.map { it.name to it.checked })
        // The copies follow z, which has position 1, as positions 2 and 3.
        assertEquals(listOf(2, 3), copies.map { it.position })
        // No copy reuses a source id, and the source rows are unchanged field by field, as their
        // toString shows.
        assertTrue(copies.none { copy -> sources.any { it.id == copy.id } })
        assertEquals(sources.map { it.toString() }, rows(from).map { it.toString() })
    }

    @Test
    fun trainingsToImportLeaveOutTheCurrentOne() {
        val a = addTraining("A", "a1", "a2")
        val b = addTraining("B", "b1")
        val empty = addTraining("C")
        // The query leaves out the training of the exercise whose id it is given
        assertEquals(listOf(a, empty), io { trainingDao.readTrainingsToImport(rows(b)[0].id) }.map { it.id })
        assertEquals(listOf(a, b, empty), io { trainingDao.readTrainingsToImport(0) }.map { it.id })

        val viewModel = TrainingViewModel(db)
        // The view model takes a training id and leaves that training out, including C, which has
        // no exercises.
        for ((current, others) in listOf(a to listOf(b, empty), empty to listOf(a, b))) {
            viewModel.readTrainingsToImport(current)
            waitFor { viewModel.trainingsToImport.value?.map { it.id } == others }
        }
    }
}
