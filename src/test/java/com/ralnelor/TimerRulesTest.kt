/*
 * Tests the phone timer under Robolectric: which training MainActivity's spinner selects and hands
 * to the started service, the phases TimerService broadcasts for a small training, its stop on a
 * start command with no intent, and the sounds and speech MediaHelper gives under each setting.
 * Every test first runs resetState and prepareSound. The phase test collects each broadcast
 * CounterSet through a receiver registered before the service starts. The cue test reads speech
 * from the newest TextToSpeech shadow, so when a helper is created decides which texts it sees.
 */
package com.ralnelor

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Vibrator
import android.widget.Spinner
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.ralnelor.activity.MainActivity
import com.ralnelor.db.FmsDataBase
import com.ralnelor.lib.dto.CounterSet
import com.ralnelor.lib.helper.MediaHelper
import com.ralnelor.lib.model.CounterStatus.EXERCISE
import com.ralnelor.lib.model.CounterStatus.REST
import com.ralnelor.lib.model.CounterStatus.START
import com.ralnelor.model.Exercise
import com.ralnelor.model.Training
import com.ralnelor.model.TrainingWithExercises
import com.ralnelor.service.TimerService
import com.ralnelor.util.PreferencesUtil
import org.junit.Assert.assertEquals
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
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class TimerRulesTest {

    /**
     * preferences is the application's default SharedPreferences, the store whose keys the cue
     * test edits to change what MediaHelper does.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val preferences = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun setUp() {
        resetState()
        prepareSound(app)
    }

    /**
     * This reads only the most recently created TextToSpeech instance, so each newly built
     * MediaHelper starts an empty list; that is why the progress check sees only its own two
     * phrases.
     */
    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList

    @Test
    fun spinnerShowsPlaceholderThenRemembersChoice() {
        // No trainings at all: the placeholder keeps the spinner usable
        preferences.edit().putBoolean("migrate_to_db", false).apply()
        // With "migrate_to_db" set to false before launch, no training is stored, and the spinner
        // holds the single placeholder named "Default training".
        var activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var spinner = activity.findViewById<Spinner>(R.id.spCounterTrainings)
        waitFor { spinner.count == 1 }
        assertEquals("Default training", (spinner.selectedItem as Training).name)
        // Waits until the countdown shows "003", which happens once the exercises are read,
        // presses start and returns the name of the training in the "training" extra of the next
        // started service intent.
        fun started(): String {
            waitFor { activity.findViewById<TextView>(R.id.tvCounterDown).text == "003" } // the exercises are read
            activity.findViewById<android.view.View>(R.id.ivCounterStart).performClick()
            idle()
            return (shadowOf(app).nextStartedService.getSerializableExtra("training") as TrainingWithExercises).training.name
        }
        assertEquals("Default training", started())

        var armsId = 0L
        // The rows are inserted on a worker thread that is joined before use; the join also makes
        // the armsId written inside the thread visible here.
        thread {
            val db = FmsDataBase.getInstance(app)
            db.trainingDao.insert(Training(name = "Legs"))
            armsId = db.trainingDao.insert(Training(name = "Arms", durationTime = 20))
            db.exerciseDao.insert(Exercise(name = "Curl", checked = false, trainingId = armsId))
            db.exerciseDao.insert(Exercise(name = "Press", trainingId = armsId))
        }.join()
        // The stored choice (the placeholder's) is gone: the first training is taken
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        spinner = activity.findViewById(R.id.spCounterTrainings)
        // The two stored trainings replace the placeholder, so the count is 2 rather than 3, and
        // with no stored choice the first one, Legs, is started.
        waitFor { spinner.count == 2 }
        assertEquals("Legs", started())
        // Storing Arms' id makes the next launch select Arms. Its first exercise is Press because
        // Curl is unchecked, and its duration of 20 shows as minutes.
        PreferencesUtil(app).setSelectedTraining(armsId)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        spinner = activity.findViewById(R.id.spCounterTrainings)
        waitFor { activity.findViewById<TextView>(R.id.tvCounterExerciseInfo).text == "First: Press" }
        assertEquals("Arms", (spinner.selectedItem as Training).name)
        assertEquals("Duration: 20 minutes", activity.findViewById<TextView>(R.id.tvCounterTrainingTime).text)
    }

    @Test
    fun phasesWrapNamesAndEndAfterDuration() {
        // sets keeps every CounterSet broadcast under "update_counter_action" in arrival order;
        // last() reads the newest status, countdown and exercise info.
        val sets = mutableListOf<CounterSet>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                sets += intent.getSerializableExtra("counter_set") as CounterSet
            }
        }, IntentFilter("update_counter_action"))
        // A one-minute training with 10 s exercises and 5 s rests over two exercises, given to the
        // service in the same "training" extra that the spinner test reads.
        val training = TrainingWithExercises(Training(name = "T", durationTime = 1, exerciseTime = 10, restTime = 5),
            listOf(Exercise(name = "A"), Exercise(name = "B")))
        val intent = Intent(app, TimerService::class.java).putExtra("training", training)
        Robolectric.buildService(TimerService::class.java, intent).create().startCommand(0, 1).get()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        fun last() = sets.last().let { Triple(it.status, it.counterDown, it.exerciseInfo) }
        idle()
        advance(2)
        assertEquals(0L, vibrator.milliseconds)
        advance(1)
        assertEquals(Triple(START, 0, "A"), last())
        assertEquals(200L, vibrator.milliseconds) // each phase change vibrates
        // Trace: after 3 ticks of START, each exercise shows 10 down to 0 and each rest shows 5
        // down to 0, so an exercise begins every 17 s (A at 4, B at 21, A at 38, B at 55). Each
        // rest names the exercise that comes next.
        advance(1)
        assertEquals(Triple(EXERCISE, 10, "A"), last())
        advance(11)
        assertEquals(Triple(REST, 5, "B"), last())
        advance(6)
        assertEquals(Triple(EXERCISE, 10, "B"), last())
        advance(11)
        assertEquals(Triple(REST, 5, "A"), last()) // names wrap
        // Past the minute, the training ends when the running exercise does (66 s)
        advance(33)
        // At 65 s the B that began at 55 reaches 0, with totalTime 65. Because the minute has
        // passed, the next tick ends the training instead of starting a rest.
        assertEquals(Triple(EXERCISE, 0, "B"), last())
        assertEquals(65L, sets.last().totalTime)
        advance(1)
        // The final set goes back to START with the training name "T", and the voice speaks the
        // completion phrase.
        assertEquals(CounterSet(1, "T", 0, 3, "A", START, false), sets.last())
        assertEquals("Training complete. Congratulations!", spoken().last())
        // Five more seconds add no set, so nothing is broadcast once the training has ended.
        val count = sets.size
        advance(5)
        assertEquals(count, sets.size)
    }

    @Test
    fun serviceRestartedWithoutIntentStops() {
        val service: Service = Robolectric.buildService(TimerService::class.java).create().get()
        // A null intent with START_FLAG_RETRY carries no training to run, and the service stops
        // itself.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 1)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun cuesFollowTheSettings() {
        // A new helper is built after the progress and sound settings change; the number and name
        // switches are changed on the existing helper.
        fun media() = MediaHelper(PreferencesUtil(app), app)
        var helper = media()
        // Voice by default: no cue during the starting countdown but its "Start"; countdown, start and rest
        for (down in 2 downTo 0) helper.playInfo(START, down, 3L - down, "A", 1)
        for (down in 3 downTo 0) helper.playInfo(EXERCISE, down, 20L - down, "B", 1)
        helper.playInfo(REST, 1, 25, "B", 2)
        helper.playInfo(REST, 0, 26, "B", 2)
        assertEquals(listOf("Start", "3", "2", "1", "Rest", "1", "Start"), spoken())

        // Exercise number and name take the rest cue's place
        preferences.edit().putBoolean("say_number_exercise", true).putBoolean("say_name_exercise", true).apply()
        // With both number and name on, exercise 1 gives "1 exercise:\nNext: B" and exercise 2 the
        // plural form. With the number off only the "Next" part remains; takeLast(3).take(2)
        // leaves out that last phrase.
        helper.playInfo(EXERCISE, 0, 40, "B", 1)
        helper.playInfo(EXERCISE, 0, 60, "A", 2)
        preferences.edit().putBoolean("say_number_exercise", false).apply()
        helper.playInfo(EXERCISE, 0, 80, "B", 3)
        assertEquals(listOf("1 exercise:\nNext: B", "2 exercises:\nNext: A"), spoken().takeLast(3).take(2))
        assertTrue(spoken().last().endsWith("Next: B") && !spoken().last().contains("exercise"))

        // Progress every minute, only while 9 s or more of an exercise remain
        preferences.edit().putString("progress_time", "1").apply()
        helper = media()
        // Trace with a one-minute interval: 59 s is before the minute; at 60 s only 8 s remain, so
        // it stays silent; 61 s with 10 s left speaks the minute; 62 s does not repeat it; 3720 s
        // is 62 minutes, spoken as 1 hour and 2 minutes.
        helper.playInfo(EXERCISE, 9, 59, null, 1)
        helper.playInfo(EXERCISE, 8, 60, null, 1)
        helper.playInfo(EXERCISE, 10, 61, null, 1)
        helper.playInfo(EXERCISE, 10, 62, null, 1)
        helper.playInfo(EXERCISE, 10, 3720, null, 1)
        assertEquals(listOf("Time:1 minute", "Time:1 hour and 2 minutes"), spoken())
        preferences.edit().putBoolean("progress_on", false).apply()
        helper.playInfo(EXERCISE, 10, 3720, null, 1)
        assertEquals(2, spoken().size)

        // Beeps: countdown, start and rest each play their own sound and nothing is spoken
        preferences.edit().putString("counter_down_sound", "2").putString("start_rest_sound", "2")
            .putBoolean("say_name_exercise", false).apply()
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every MediaPlayer the new helper creates is recorded in creation order, and playing()
        // reports which ones have been started.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        helper = media()
        fun playing() = players.map { it.state == ShadowMediaPlayer.State.STARTED }
        // Countdown ticks start the first player, the end of an exercise starts the third and the
        // end of a rest starts the second. Each stays started, and no speech is produced.
        helper.playInfo(EXERCISE, 2, 10, "A", 1)
        assertEquals(listOf(true, false, false), playing())
        helper.playInfo(EXERCISE, 0, 12, "A", 1)
        assertEquals(listOf(true, false, true), playing())
        helper.playInfo(REST, 0, 18, "A", 1)
        assertEquals(listOf(true, true, true), playing())
        assertTrue(spoken().isEmpty())

        // Countdown and start/rest switched off, or no speaker: silence
        preferences.edit().putString("counter_down_sound", "1").putString("start_rest_sound", "1")
            .putBoolean("counter_down_on", false).putBoolean("start_rest_on", false).apply()
        helper = media()
        helper.playInfo(EXERCISE, 2, 10, "A", 1)
        helper.playInfo(EXERCISE, 0, 12, "A", 1)
        // With the audio output feature turned off, turning the countdown back on still produces
        // no speech.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT, false)
        preferences.edit().putBoolean("counter_down_on", true).apply()
        helper.playInfo(EXERCISE, 2, 10, "A", 1)
        assertTrue(spoken().isEmpty())
    }
}
