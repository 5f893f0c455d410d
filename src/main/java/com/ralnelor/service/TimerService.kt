/*
 * Runs a training timer in a started, unbound service: onStartCommand takes a
 * TrainingWithExercises from the intent and starts TimerHelper. TimerHelper then calls back
 * through OnTimerHelperListener to read training data, to redraw the notification on each loop, to
 * vibrate when a countdown reaches zero, and to stop. The notification created in onCreate is
 * rewritten with the current phase and count, and it is dismissed when training stops or the
 * service is destroyed. The listener getters read training, a lateinit set only in onStartCommand,
 * so they throw if used before a training extra has arrived.
 */
package com.ralnelor.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import com.ralnelor.R
import com.ralnelor.helper.GoogleFitHelper
import com.ralnelor.helper.NotificationHelper
import com.ralnelor.lib.helper.MediaHelper
import com.ralnelor.lib.helper.TimerHelper
import com.ralnelor.lib.model.CounterStatus
import com.ralnelor.model.TrainingWithExercises
import com.ralnelor.util.PreferencesUtil
import java.util.Calendar

class TimerService : Service(), TimerHelper.OnTimerHelperListener {

    private lateinit var notificationHelper: NotificationHelper
    private lateinit var googleFitHelper: GoogleFitHelper
    private lateinit var mediaHelper: MediaHelper
    private lateinit var timerHelper: TimerHelper
    private lateinit var preferences: PreferencesUtil
    private lateinit var training: TrainingWithExercises

    override fun onCreate() {
        super.onCreate()

        preferences = PreferencesUtil(this)
        mediaHelper = MediaHelper(preferences, this)
        timerHelper = TimerHelper(mediaHelper, this, this)
        notificationHelper = NotificationHelper(this)
        googleFitHelper = GoogleFitHelper(this)

        // A notification with the app name is shown at once, before any training has been
        // received.
        notificationHelper.showNotification(getString(R.string.app_name), this)

    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Without a "training" extra, or with the null intent of a sticky restart, the service
        // stops itself and no timer is started.
        intent?.getSerializableExtra("training")?.let {
            // The extra must be a TrainingWithExercises; any other Serializable type makes this
            // cast throw.
            training = it as TrainingWithExercises
            timerHelper.sendBroadcast()
            timerHelper.start()
        } ?: stopSelf()

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopHelpers()
        timerHelper.stop(true)
    }

    /**
     * public
     */

    override val trainingName: String get() = training.training.name

    override val exerciseTime: Int get() = training.training.exerciseTime

    override val restTime: Int get() = training.training.restTime

    override val trainingDuration: Int? get() = training.training.durationTime

    /**
     * Positions wrap around the exercise list: with 3 exercises, position 4 gives index 1. With no
     * exercises it returns null, so callers fall back to generic labels.
     */
    override fun getExerciseName(position: Int): String? =
        if (training.exercises.isNotEmpty()) training.exercises[getExercisePosition(position)].name else null

    /**
     * Logs the session and dismisses the notification but leaves the service running; stopping the
     * service is left to stopService.
     */
    override fun stopTraining() {
        addGoogleFit()
        stopHelpers()
    }

    override fun stopService() {
        stopSelf()
    }

    override fun counterDownAction() {
        vibrate()
    }

    override fun loopAction() {
        showNotification()
    }

    override fun trainingFinished() {}

    /**
     * private
     */

    private fun showNotification() {
        val text = when (timerHelper.status) {
            CounterStatus.START -> "${getString(R.string.start)}: ${timerHelper.counterDown}"

            CounterStatus.EXERCISE ->
                "${getExerciseName(timerHelper.exercise) ?: getString(R.string.exercise)}: ${timerHelper.counterDown}"

            // During rest the same exercise index is shown as the next exercise; with no exercises
            // the plain rest label is used instead.
            CounterStatus.REST -> {
                val nextExerciseName = getExerciseName(timerHelper.exercise)
                if (nextExerciseName != null) {
                    val next = String.format(getString(R.string.next), nextExerciseName)
                    "$next (${timerHelper.counterDown})"
                } else {
                    "${getString(R.string.rest)}: ${timerHelper.counterDown}"
                }
            }
        }
        notificationHelper.showNotification(text, this)
    }

    private fun addGoogleFit() {
        val calendar = Calendar.getInstance()
        // The start time is now minus lastCounter, taken as seconds: a lastCounter of 1800 logs a
        // session that began 30 minutes before now.
        calendar.add(Calendar.SECOND, -timerHelper.lastCounter.toInt())
        googleFitHelper.addGoogleFit(
            calendar.timeInMillis, Calendar.getInstance().timeInMillis
        )
    }

    /**
     * Divides by the list size, so it throws on an empty list; getExerciseName checks for that
     * before calling it.
     */
    private fun getExercisePosition(position: Int): Int =
        position % training.exercises.size

    private fun vibrate() {
        // Vibrates once for 200 ms, only when the countdown reaches zero and the vibrate
        // preference is on.
        if (timerHelper.counterDown == 0) {
            if (preferences.vibrateOn()) {
                val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //deprecated in API 26
                    v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    v.vibrate(200)
                }
            }
        }
    }

    private fun stopHelpers() {
        notificationHelper.dismissNotification()
    }

}
