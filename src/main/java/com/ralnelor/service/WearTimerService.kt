/*
 * Runs a training timer as a service. The starting intent carries a serialized TrainingDto, which
 * the service keeps and exposes to TimerHelper through the listener properties and
 * getExerciseName. onCreate builds the helpers in dependency order: MediaHelper needs the
 * preferences, and TimerHelper needs MediaHelper and this listener. onStartCommand then broadcasts
 * and starts the timer. Countdown and finish callbacks drive the vibrations, and stopTraining
 * sends the training's start and finish times to the paired device. Every listener property reads
 * training, so it must be assigned before TimerHelper asks for it.
 */
package com.ralnelor.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.ralnelor.helper.WearVibratorHelper
import com.ralnelor.lib.dto.TrainingDto
import com.ralnelor.lib.helper.MediaHelper
import com.ralnelor.lib.helper.TimerHelper
import com.ralnelor.util.WearPreferencesUtil
import com.ralnelor.util.WearableCommunicationUtil
import com.google.gson.Gson
import java.util.Calendar

class WearTimerService: Service(), TimerHelper.OnTimerHelperListener {

    private val handler = Handler(Looper.getMainLooper())

    private lateinit var timerHelper: TimerHelper
    private lateinit var mediaHelper: MediaHelper
    private lateinit var vibratorHelper: WearVibratorHelper
    private lateinit var preferences: WearPreferencesUtil
    private lateinit var wearableCommunicationUtil: WearableCommunicationUtil
    private lateinit var training: TrainingDto

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        preferences = WearPreferencesUtil(this)
        mediaHelper = MediaHelper(preferences, this)
        timerHelper = TimerHelper(
            mediaHelper,
            this,
            this
        )
        vibratorHelper = WearVibratorHelper(this)

        wearableCommunicationUtil = WearableCommunicationUtil(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A null intent keeps the previous training; if none was ever assigned, as after a sticky
        // restart, the service stops itself and no timer is started.
        if (intent != null) {
            // Requires the intent to carry a TrainingDto under the "training" extra; a newer
            // intent replaces the training kept from an earlier start.
            training = intent.getSerializableExtra("training") as TrainingDto
        } else if (!::training.isInitialized) {
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }

        timerHelper.sendBroadcast()
        timerHelper.start()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()

        timerHelper.stop(true)
        stopHelpers()
    }


    override val trainingName: String get() = training.name

    override val exerciseTime: Int get() = training.exercise

    override val restTime: Int get() = training.rest

    override val trainingDuration: Int? get() = training.duration

    override fun getExerciseName(position: Int): String? {
        // An empty list returns null here, which also keeps getExercisePosition from taking a
        // remainder by zero.
        if (training.exercises.isEmpty()) return null

        return training.exercises[getExercisePosition(position)]
    }


    private fun getExercisePosition(position: Int): Int {
        // Wraps past the end of the list; with 3 exercises, position 4 maps to index 1.
        return position % training.exercises.size
    }

    override fun counterDownAction() {
        // Passes the timer's current countdown value, which WearVibratorHelper maps to a vibration
        // length.
        vibratorHelper.vibrate(timerHelper.counterDown)
    }

    override fun loopAction() {
    }

    override fun trainingFinished() {
        vibratorHelper.vibrateFinish()
    }

    override fun stopService() {
    }

    override fun stopTraining() {
        addGoogleFit()
        stopHelpers()
    }

    private fun addGoogleFit() {
        val startTime = Calendar.getInstance()
        // Start is now minus lastCounter seconds; at 10:01:30 with lastCounter 90, start becomes
        // 10:00:00.
        startTime.add(Calendar.SECOND, -timerHelper.lastCounter.toInt())
        val endTime = Calendar.getInstance()

        // Only start and finish, in epoch milliseconds, are set; every other TrainingDto field
        // takes its constructor default before Gson serializes it.
        wearableCommunicationUtil.sendMessage(
            "/training/finish",
            Gson().toJson(
                    TrainingDto(
                        start = startTime.timeInMillis,
                        finish = endTime.timeInMillis
                    )
            )
        )
    }

    private fun stopHelpers() {
        // A null token removes every pending callback and message on this main-looper handler.
        handler.removeCallbacksAndMessages(null)
    }


}
