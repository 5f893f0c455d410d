/*
 * Drives the phone side of the watch link under Robolectric: each watch message goes to a freshly
 * created MyWearableListenerService, and the answer is read back from MessageClient.sent and
 * decoded with Gson. The tests cover listing trainings and one training by id from FmsDataBase,
 * and saving a finished watch training to Google Fit. They also cover the InfoActivity summary and
 * its sync button, and how WearableHelper parses the pending-exercises string. The answers are
 * checked through the shared sent log, often only its last entry.
 */
package com.ralnelor

import android.widget.Button
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.gson.Gson
import com.ralnelor.activity.InfoActivity
import com.ralnelor.db.FmsDataBase
import com.ralnelor.helper.GoogleFitHelper
import com.ralnelor.lib.dto.TrainingDto
import com.ralnelor.lib.dto.TrainingsListDto
import com.ralnelor.lib.helper.WearableHelper
import com.ralnelor.lib.model.WearableExercise
import com.ralnelor.model.Exercise
import com.ralnelor.model.Training
import com.ralnelor.service.MyWearableListenerService
import com.ralnelor.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class WatchLinkJobTest {

    /**
     * A getter, so every use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * pendingExercisesParsing expects MessageClient.sent to be empty at its start, and the waitFor
     * count of 3 also relies on this per-test reset.
     */
    @Before
    fun setUp() = resetState()

    @Test
    fun phoneAnswersTheWatch() {
        // With nothing stored, the answer goes back on the same path and holds an empty list.
        receive("/training/all", "")
        assertEquals("/training/all", MessageClient.sent.last().path)
        assertTrue(lastAnswer<TrainingsListDto>().trainings.isEmpty())

        var legsId = 0L
        // The writes run on a worker thread and are joined, so all five rows exist before the next
        // message arrives.
        thread {
            val db = FmsDataBase.getInstance(app)
            // insert returns the new row's id, which links the exercises below and is the body of
            // the "/training/id" request.
            legsId = db.trainingDao.insert(Training(name = "Legs", exerciseTime = 30, restTime = 10))
            db.trainingDao.insert(Training(name = "Arms"))
            db.exerciseDao.insert(Exercise(name = "Squat", trainingId = legsId))
            // Lunge is unchecked, and the expected answer leaves it out: only checked exercises
            // are sent, in insertion order (Squat, Jump).
            db.exerciseDao.insert(Exercise(name = "Lunge", checked = false, trainingId = legsId))
            db.exerciseDao.insert(Exercise(name = "Jump", trainingId = legsId))
        }.join()
        receive("/training/all", "")
        // Arms has no exercises but is still listed, and trainings keep their insertion order.
        assertEquals(listOf("Legs", "Arms"), lastAnswer<TrainingsListDto>().trainings.map { it.name })

        receive("/training/id", legsId.toString())
        assertEquals("/training/id", MessageClient.sent.last().path)
        val legs = lastAnswer<TrainingDto>()
        // exerciseTime 30 and restTime 10 come back as the DTO's exercise and rest.
        assertEquals(listOf("Legs", 30, 10), listOf(legs.name, legs.exercise, legs.rest))
        assertEquals(listOf("Squat", "Jump"), legs.exercises)

        // The watch's finished training is kept only while Google Fit is connected, and from a minute on
        val start = 1_700_000_000_000
        PreferencesUtil(app).setGoogleFit(true)
        // Write and read access to TYPE_ACTIVITY_SEGMENT are both needed, because sessions() reads
        // back what the finish message writes.
        val options = FitnessOptions.builder()
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ).build()
        // The grant is stored at once, but the RESULT_OK callback to the activity is posted to the
        // main looper, so idle follows before the watch's message.
        GoogleSignIn.requestPermissions(Robolectric.buildActivity(InfoActivity::class.java).setup().get(), 1, null, options)
        idle()
        // finish minus start is 30 000 ms, which is 30 seconds, under the one-minute threshold, so
        // no session is expected.
        receive("/training/finish", Gson().toJson(TrainingDto(start = start, finish = start + 30_000)))
        assertEquals(0, sessions(start))
        // 1 200 000 ms is 20 minutes, so exactly one session is expected in the read window.
        receive("/training/finish", Gson().toJson(TrainingDto(start = start, finish = start + 1_200_000)))
        assertEquals(1, sessions(start))
    }

    @Test
    fun infoSummaryAndSync() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        // Pending exercises are stored as concatenated [start,end] pairs; there are two here.
        preferences.edit().putString("google_fit_data", "[1000,61000][2000,3000]").commit()
        val activity = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(R.id.tvSettings)
        // With only the pending data stored, the summary is expected to show 20 s exercise, 5 s
        // rest and Fit disabled.
        assertEquals("Training time:\n0 minutes\n\nExercise time:\n20 seconds\n\nRest time:\n5 seconds\n\n" +
            "Google Fit:\nDisabled", text.text.toString())

        // rest_time is stored as a string. The activity is expected to refresh its text after idle
        // without being recreated.
        preferences.edit().putString("rest_time", "30").putBoolean("google_fit", true).commit()
        idle()
        assertTrue(text.text.contains("Rest time:\n30 seconds"))
        assertTrue(text.text.endsWith("Google Fit:\nEnabled"))

        activity.findViewById<Button>(R.id.btSync).performClick()
        // The sync sends asynchronously, so the test polls until the settings message and one
        // message per pending pair have gone out.
        waitFor { MessageClient.sent.size == 3 }
        assertEquals(listOf("settings/all", "exercises/new", "exercises/new"), MessageClient.sent.map { it.path })
        assertEquals(WearableExercise(1000, 61000), Gson().fromJson(MessageClient.sent[1].text, WearableExercise::class.java))
        assertEquals(WearableExercise(2000, 3000), Gson().fromJson(MessageClient.sent[2].text, WearableExercise::class.java))
    }

    @Test
    fun pendingExercisesParsing() {
        val helper = WearableHelper(app)
        helper.checkPendingExercises("")
        assertTrue(MessageClient.sent.isEmpty())
        // The trailing comma in "[5,6,]" is tolerated, and each pair is sent as its own message.
        helper.checkPendingExercises("[5,6,][7,8]")
        assertEquals(listOf("[5,6]", "[7,8]"),
            MessageClient.sent.map { Gson().fromJson(it.text, WearableExercise::class.java).toString() })
        // A single number in a pair throws, and so does a non-numeric one. The unchanged count
        // below shows neither failure sent anything.
        assertThrows(IndexOutOfBoundsException::class.java) { helper.checkPendingExercises("[5]") }
        assertThrows(NumberFormatException::class.java) { helper.checkPendingExercises("[a,b]") }
        assertEquals(2, MessageClient.sent.size)
    }

    /** The paired watch's message, handed to the service off the main thread, as a listener service gets it. */
    private fun receive(path: String, text: String) {
        // Each message gets a new service, created through Robolectric so that onCreate has run.
        val service = Robolectric.buildService(MyWearableListenerService::class.java).create().get()
        val event = object : MessageEvent {
            override val path = path
            override val data = text.toByteArray()
        }
        // The join ensures the answer is already in MessageClient.sent when receive returns.
        thread { service.onMessageReceived(event) }.join()
    }

    /**
     * Decodes the newest sent message's text as T. reified is what makes T::class.java available
     * here.
     */
    private inline fun <reified T> lastAnswer(): T = Gson().fromJson(MessageClient.sent.last().text, T::class.java)

    private fun sessions(start: Long): Int {
        // -1 marks a callback that never ran.
        var count = -1
        GoogleFitHelper(app, object : GoogleFitHelper.OnGoogleFitHelperListener {
            override fun finishAddGoogleFitData(success: Boolean) {}
            override fun finishGetGoogleFitData(response: DataReadResponse?) {
                // Counts data points over all returned data sets; a null response would throw
                // here.
                count = response!!.dataSets.sumOf { it.dataPoints.size }
            }
        }).accessGoogleFit(start - 60_000, start + 3_600_000)
        // count is returned as soon as accessGoogleFit returns, so the result is valid only if
        // finishGetGoogleFitData ran before then; otherwise it is -1.
        return count
    }
}
