/*
 * Checks the watch side under Robolectric. The first test covers the vibration length
 * WearVibratorHelper picks for each countdown value under the two WearPreferencesUtil switches.
 * The second covers WearTimerService stopping itself after a restart with a null intent. The third
 * covers WearMessageListenerService re-sending the phone's list and single-training answers as
 * broadcasts limited to the app's package, with the decoded DTOs as extras.
 */
package com.ralnelor

import android.app.Service
import android.content.Context
import android.os.Vibrator
import com.google.android.gms.wearable.MessageEvent
import com.google.gson.Gson
import com.ralnelor.helper.WearVibratorHelper
import com.ralnelor.lib.dto.TrainingDto
import com.ralnelor.lib.dto.TrainingsListDto
import com.ralnelor.service.WearMessageListenerService
import com.ralnelor.service.WearTimerService
import com.ralnelor.util.WearPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The watch's rules: which tick vibrates by which setting, and how the phone's answers are read. */
@RunWith(RobolectricTestRunner::class)
class WatchRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetState()

    @Test
    fun vibratorFollowsTickAndSettings() {
        // The shadow exposes whether the vibrator is running and for how long.
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        val prefs = WearPreferencesUtil(app)
        val helper = WearVibratorHelper(app)
        // The vibrator shadow is reset before each call, so a tick that does not vibrate reads as
        // 0 rather than the previous tick's length.
        fun vibrates(counterDown: Int): Long {
            org.robolectric.shadows.ShadowVibrator.reset()
            helper.vibrate(counterDown)
            return if (vibrator.isVibrating) vibrator.milliseconds else 0
        }
        // With the default settings, tick 0 vibrates 500 ms, ticks 1 to 3 vibrate 100 ms each, and
        // tick 4 stays silent.
        assertEquals(listOf(500L, 100L, 100L, 100L, 0L), listOf(0, 1, 2, 3, 4).map { vibrates(it) })
        prefs.vibrateStartRestOn(false)
        // Turning off the start-rest switch silences only tick 0.
        assertEquals(listOf(0L, 100L), listOf(0, 3).map { vibrates(it) })
        prefs.vibrateStartRestOn(true)
        prefs.vibrateCounterDownOn(false)
        // With only the countdown switch off, tick 0 still gives 500 ms and tick 3 gives nothing.
        assertEquals(listOf(500L, 0L), listOf(0, 3).map { vibrates(it) })
    }

    @Test
    fun timerRestartedWithoutIntentStops() {
        prepareSound(app)
        val service = Robolectric.buildService(WearTimerService::class.java).create().get()
        // A null intent with START_FLAG_RETRY is what a service gets when the system restarts it.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 1)
        advance(2)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun listenerTurnsPhoneAnswersIntoBroadcasts() {
        val service = Robolectric.buildService(WearMessageListenerService::class.java).create().get()
        // Unlike the phone test, events are delivered directly on the test thread.
        fun receive(path: String, json: String) = service.onMessageReceived(object : MessageEvent {
            override val path = path
            override val data = json.toByteArray()
        })
        receive("/training/all", Gson().toJson(TrainingsListDto(arrayListOf(TrainingDto(1, "Legs"), TrainingDto(2, "Arms")))))
        receive("/training/id", Gson().toJson(TrainingDto(2, "Arms", null, 30, 15, mutableListOf("Curl"))))
        // A finish answer is expected to broadcast nothing, which is why only two actions are
        // listed below.
        receive("/training/finish", "{}")
        val sent = shadowOf(app).broadcastIntents
        assertEquals(listOf("UPDATE_TRAININGS", "UPDATE_TRAINING"), sent.map { it.action })
        assertTrue(sent.all { it.`package` == app.packageName })
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val trainings = sent[0].getSerializableExtra("UPDATE_TRAININGS") as ArrayList<TrainingDto>
        assertEquals(listOf(1L to "Legs", 2L to "Arms"), trainings.map { it.id to it.name })
        @Suppress("DEPRECATION")
        val training = sent[1].getSerializableExtra("UPDATE_TRAINING") as TrainingDto
        // The whole DTO is compared, so every field must survive the round trip through JSON and
        // the serializable extra.
        assertEquals(TrainingDto(2, "Arms", null, 30, 15, mutableListOf("Curl")), training)
    }
}
