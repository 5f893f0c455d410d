/*
 * Robolectric tests for MainActivity's startup and navigation: moving the old SharedPreferences
 * training slots into Room through MigrateSharedPreferencesHelper, reaching each drawer screen and
 * returning with the toolbar up arrow, and locking the drawer from the counter broadcast. Database
 * reads block on Dispatchers.IO against FmsDataBase.getInstance, so they see what the app wrote.
 * Meanwhile waitFor polls and idles the main looper until the app's background work has landed.
 * start() builds the activity and waits for the progress overlay to go, which every UI test needs
 * before it taps anything.
 */
package com.ralnelor

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.ralnelor.activity.MainActivity
import com.ralnelor.adapter.TrainingsListAdapter
import com.ralnelor.db.FmsDataBase
import com.ralnelor.helper.MigrateSharedPreferencesHelper
import com.ralnelor.lib.dto.CounterSet
import com.ralnelor.model.Training
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainJobTest {

    /**
     * Getters, so each access reaches the current application and database singleton, which
     * resetState drops between tests.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val db get() = FmsDataBase.getInstance(context)

    @Before
    fun setUp() = resetState()

    /**
     * Room rejects queries on the main thread unless allowed, so the read is moved to
     * Dispatchers.IO and blocked on.
     */
    private fun trainings() = runBlocking(Dispatchers.IO) { db.trainingDao.readAllValues() }
    private fun exerciseNames(training: Training) =
        runBlocking(Dispatchers.IO) { db.exerciseDao.readValues(training.id) }.map { it.name }

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.findViewById<View>(R.id.rlProgress).visibility == View.GONE }
        return activity
    }

    /**
     * The up arrow is the toolbar's navigation ImageButton. It has no id, so the children are
     * scanned for the first ImageButton.
     */
    private fun up(activity: MainActivity) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
    }

    @Test
    fun startMigratesTwoOldSlotsAndListsThem() {
        // Two old slots: the unsuffixed one is complete, while "_2" has no name and no rest time.
        // An exercise with checked false is still expected to be carried over.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("training_name", "Legs").putString("training_time", "30")
            .putString("workout_time", "40").putString("rest_time", "10")
            .putString("exercises", """[{"name":"Squat","checked":true},{"name":"Lunge","checked":false}]""")
            .putString("workout_time_2", "30")
            .putString("exercises_2", """[{"name":"Plank"}]""")
            .commit()
        val activity = start()

        drawer(activity, R.id.navTrainingsList)
        val list = activity.findViewById<RecyclerView>(R.id.rvTrainings)
        // Room delivers the migrated rows asynchronously, so the adapter is polled until it holds
        // both.
        waitFor { (list.adapter as TrainingsListAdapter).getItems().size == 2 }
        assertEquals(listOf("Legs", "Training_2"), (list.adapter as TrainingsListAdapter).getItems().map { it.name })
        // The destructuring relies on readAllValues returning Legs first.
        val (legs, second) = trainings()
        assertEquals(listOf(30, 40, 10), listOf(legs.durationTime, legs.exerciseTime, legs.restTime))
        assertEquals(listOf("Squat", "Lunge"), exerciseNames(legs))
        // Slot 2 takes its exercise time from workout_time_2 and falls back to 5 s of rest; its
        // name "Training_2" comes from the slot number.
        assertEquals(listOf(30, 5), listOf(second.exerciseTime, second.restTime))
        assertEquals(listOf("Plank"), exerciseNames(second))
    }

    @Test
    fun migrationRules() {
        // An empty store gets one default training, and the migration runs only once
        val helper = MigrateSharedPreferencesHelper(context)
        // Counts onMigrateFinish calls; waiting on exact counts shows that each migrate call
        // reports its end.
        var finished = 0
        val listener = object : MigrateSharedPreferencesHelper.OnMigrateListener {
            override fun onMigrateFinish() { finished++ }
        }
        helper.migrate(listener)
        waitFor { finished == 1 }
        // The second call still reports finishing, yet single() below proves it added no second
        // default training.
        helper.migrate(listener)
        waitFor { finished == 2 }
        val default = trainings().single()
        assertEquals(context.getString(R.string.default_training), default.name)
        // The default training has no duration limit (null), 20 s of exercise and 5 s of rest.
        assertEquals(listOf(null, 20, 5), listOf(default.durationTime, default.exerciseTime, default.restTime))

        // Slots holding only defaults are empty; the last slot is read; a zero duration becomes null
        resetState()
        // resetState has already closed and dropped the singleton, so deleting the file makes the
        // next migration start from an empty database.
        context.deleteDatabase("fms_database")
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear()
            .putString("training_time_4", "0").putString("workout_time_4", "20")
            .putString("rest_time_31", "7").commit()
        helper.migrate(listener)
        waitFor { finished == 3 }
        val only = trainings().single()
        assertEquals("Training_31", only.name)
        assertEquals(listOf(null, 20, 7), listOf(only.durationTime, only.exerciseTime, only.restTime))
    }

    @Test
    fun drawerReachesEveryScreenWithUpArrowAndLock() {
        val activity = start()
        val nav = activity.findNavController(R.id.navHostFragment)
        // Each of these four destinations is opened from the drawer and then left with the up
        // arrow.
        for (id in listOf(R.id.navTrainingsList, R.id.navSettings, R.id.navGoogleFitLogin, R.id.navAbout)) {
            drawer(activity, id)
            assertEquals(id, nav.currentDestination!!.id)
            // The up arrow of a drawer screen goes back to a single home entry
            up(activity)
            assertEquals(R.id.navHome, nav.currentDestination!!.id)
            // No previous entry means home is alone on the back stack.
            assertNull(nav.previousBackStackEntry)
        }
        // The training form goes up to the list it came from
        drawer(activity, R.id.navTrainingsList)
        // The list's floating button opens the training form on top of the list.
        activity.findViewById<View>(R.id.fabTrainingsNew).performClick()
        idle()
        assertEquals(R.id.navTraining, nav.currentDestination!!.id)
        up(activity)
        assertEquals(R.id.navTrainingsList, nav.currentDestination!!.id)
        up(activity)
        assertEquals(R.id.navHome, nav.currentDestination!!.id)

        // A running timer locks the drawer; a stopped one unlocks it. The home screen's own preview
        // (drawn once its exercises are read) comes first, so it cannot overwrite the running state.
        waitFor { activity.findViewById<TextView>(R.id.tvCounterDown).text == "003" }
        val drawerLayout = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        fun update(running: Boolean) {
            // The broadcast is limited to the app's own package and carries the CounterSet under
            // "counter_set".
            activity.sendBroadcast(Intent("update_counter_action").setPackage(activity.packageName)
                .putExtra("counter_set", CounterSet(running = running)))
            idle()
        }
        update(true)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLayout.getDrawerLockMode(android.view.Gravity.START))
        update(false)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout.getDrawerLockMode(android.view.Gravity.START))
    }
}
