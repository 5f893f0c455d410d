/*
 * Robolectric tests that run a timed training through MainActivity and TimerService, and check
 * that starting waits until the chosen training's exercises are loaded. prepareSound is run before
 * each test so the timer's sound and speech cues can play. Robolectric records started services
 * without running them. The first test therefore takes the intent the activity started and feeds
 * it to a service it built itself. advance() then drives the one-second ticks, and the test reads
 * the counter views, the foreground notification, the spoken text and the background drawable. The
 * second test gives Room a queue as its query executor, so it decides when each query runs.
 */
package com.ralnelor

import android.app.Application
import android.app.Notification
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.room.Room
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.result.DataReadResponse
import com.ralnelor.activity.MainActivity
import com.ralnelor.db.FmsDataBase
import com.ralnelor.helper.GoogleFitHelper
import com.ralnelor.model.Exercise
import com.ralnelor.model.Training
import com.ralnelor.model.TrainingWithExercises
import com.ralnelor.service.TimerService
import com.ralnelor.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

/** Gives the device a speaker, a speech engine and the raw sounds, as the timer's cues need. */
fun prepareSound(app: Application) {
    // Declares FEATURE_AUDIO_OUTPUT so that code checking for a speaker finds one.
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT, true)
    for (sound in listOf(R.raw.beep_counterdown, R.raw.beep_start, R.raw.beep_rest)) {
        // ShadowMediaPlayer needs media info registered for each data source, here 300 ms long
        // with no preparation delay. The URI is built from the package name and the raw resource
        // id.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/$sound"),
            ShadowMediaPlayer.MediaInfo(300, 0))
    }
}

@RunWith(RobolectricTestRunner::class)
class TimerJobTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        resetState()
        prepareSound(app)
    }

    @Test
    fun legsRunsThroughMainActivity() {
        // Google Fit connected; the training "Legs" with two checked exercises
        PreferencesUtil(app).setGoogleFit(true)
        var legsId = 0L
        // Room's inserts run on a worker thread and are joined before the activity starts, so the
        // rows exist when it first reads them.
        thread {
            val db = FmsDataBase.getInstance(app)
            legsId = db.trainingDao.insert(Training(name = "Legs", exerciseTime = 10, restTime = 5))
            db.exerciseDao.insert(Exercise(name = "Squat", trainingId = legsId))
            db.exerciseDao.insert(Exercise(name = "Lunge", trainingId = legsId))
        }.join()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Grants the fitness options for reading and writing activity segments, so the finished
        // session can be written to Google Fit.
        GoogleSignIn.requestPermissions(activity, 1, null, FitnessOptions.builder()
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ).build())
        val spinner = activity.findViewById<Spinner>(R.id.spCounterTrainings)
        val info = activity.findViewById<TextView>(R.id.tvCounterExerciseInfo)
        val down = activity.findViewById<TextView>(R.id.tvCounterDown)
        val total = activity.findViewById<TextView>(R.id.tvCounterTotalTime)
        val start = activity.findViewById<View>(R.id.ivCounterStart)
        val pause = activity.findViewById<View>(R.id.ivCounterPause)
        // The spinner is filled from Room asynchronously, so the test waits for "Legs" to appear
        // before choosing it.
        waitFor { (0 until spinner.count).any { (spinner.getItemAtPosition(it) as Training).name == "Legs" } }
        spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as Training).name == "Legs" })
        // "First: Squat" appears once the chosen training's exercises have been read.
        waitFor { info.text == "First: Squat" }
        assertEquals(legsId, PreferencesUtil(app).getSelectedTraining())

        start.performClick()
        idle()
        val intent = shadowOf(app).nextStartedService
        // The intent the activity started is handed to a service built here, with flags 0 and
        // start id 1.
        val controller = Robolectric.buildService(TimerService::class.java, intent).create().startCommand(0, 1)
        val service = controller.get()
        idle()
        fun notification() = shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT)
        fun background() = shadowOf(activity.findViewById<View>(R.id.counterBackground).background).createdFromResId
        assertEquals(View.VISIBLE, pause.visibility)
        assertEquals(View.GONE, start.visibility)
        // The run opens with a 3-second lead-in.
        assertEquals("003", down.text)

        // After four ticks the lead-in is over and the 10 s exercise shows its full 10. The total
        // of 4 s includes the lead-in.
        advance(4)
        assertEquals("Squat", info.text)
        assertEquals("010", down.text)
        assertEquals("00:00:04", total.text)
        assertEquals("Squat: 10", notification())
        assertEquals(R.drawable.background_counter_exercise, background())
        assertFalse(spinner.isEnabled)
        assertTrue(shadowOf(activity.window).getFlag(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON))

        // At 15 s the 10 s of Squat are done and the 5 s rest begins, naming the next exercise.
        advance(11)
        assertEquals("Next: Lunge", info.text)
        assertEquals("005", down.text)
        assertEquals("00:00:15", total.text)
        assertEquals("Next: Lunge (5)", notification())
        assertEquals(R.drawable.background_counter_rest, background())
        val spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList
        assertEquals(listOf("Start", "3", "2", "1", "Rest"), spoken)

        // At 21 s the 5 s rest and one more tick have passed, so Lunge is running.
        advance(6)
        assertEquals("Lunge", info.text)
        assertEquals("Lunge: 10", notification())
        // 17 more seconds cover the rest of Lunge and a 5 s rest, after which the list starts
        // again at Squat.
        advance(17)
        assertEquals("Squat", info.text) // the names wrap around

        // Pause in mid-second and start again at once: one tick a second still
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        pause.performClick()
        idle()
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        idle()
        // The restart's intent goes to the same service controller, with start id 2.
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        idle()
        advance(30)
        // 38 s before the pause plus 30 s after it make 68 s (00:01:08), so the pause and restart
        // added no extra tick.
        assertEquals("00:01:08", total.text)
        pause.performClick()
        idle()
        advance(3)
        // While paused, 3 more seconds leave the total unchanged.
        assertEquals("00:01:08", total.text)

        activity.findViewById<View>(R.id.ivCounterStop).performClick()
        idle()
        assertEquals("00:00:00", total.text)
        assertEquals("First: Squat", info.text)
        assertTrue(spinner.isEnabled)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // The session of 68 s went to Google Fit
        var response: DataReadResponse? = null
        val now = java.util.Calendar.getInstance().timeInMillis
        GoogleFitHelper(app, object : GoogleFitHelper.OnGoogleFitHelperListener {
            override fun finishAddGoogleFitData(success: Boolean) {}
            override fun finishGetGoogleFitData(response2: DataReadResponse?) { response = response2 }
        }).accessGoogleFit(now - 86_400_000, now + 86_400_000)
        waitFor { response != null }
        // Exactly one data point, the 68 s session written when the timer stopped.
        assertEquals(1, response!!.dataSets[0].dataPoints.size)
    }

    @Test
    fun startWaitsForTheChosenTrainingsExercises() {
        // Room's queries wait here until the test runs them
        val queries = LinkedBlockingQueue<Runnable>()
        // Drains the queue on a worker thread until it is empty, then idles the main looper so the
        // LiveData results are delivered.
        fun runQueries() { thread { while (true) (queries.poll() ?: break).run() }.join(); idle() }
        val db = Room.databaseBuilder(app, FmsDataBase::class.java, "fms_database").setQueryExecutor { queries.add(it) }.build()
        // Installs this database as the singleton, so the activity uses the queued executor.
        FmsDataBase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, db)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("migrate_to_db", false).apply()
        thread { db.exerciseDao.insert(Exercise(name = "Squat", trainingId = db.trainingDao.insert(Training(name = "Legs")))) }.join()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val start = activity.findViewById<View>(R.id.ivCounterStart)

        // The first drain lets the training list load and Legs be selected, while its exercises
        // are still waiting in the queue.
        runQueries() // Legs is chosen; its exercises are not read yet
        assertEquals("Legs", (activity.findViewById<Spinner>(R.id.spCounterTrainings).selectedItem as Training).name)
        start.performClick()
        idle()
        // The tap before the exercises are read started no service.
        assertNull(shadowOf(app).nextStartedService)
        runQueries()
        start.performClick()
        idle()
        // After the exercises load, the started intent carries the training with them as the
        // Serializable extra "training".
        val training = shadowOf(app).nextStartedService.getSerializableExtra("training") as TrainingWithExercises
        assertEquals(listOf("Squat"), training.exercises.map { it.name })
    }
}
