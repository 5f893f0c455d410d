/*
 * Drives a training session as a once-per-second loop on the main thread: each tick advances an
 * elapsed counter and a per-phase countdown, moving from START into alternating EXERCISE and REST
 * phases whenever the countdown runs out. Phase lengths, names and end-of-training handling come
 * from OnTimerHelperListener, audio cues are delegated to MediaHelper, and each tick and state
 * change is broadcast as a CounterSet under UPDATE_COUNTER_ACTION. Other components steer the loop
 * with pause, stop and request broadcasts, which are received only between start and stop.
 */
package com.ralnelor.lib.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper

import com.ralnelor.lib.dto.CounterSet
import com.ralnelor.lib.model.CounterStatus

class TimerHelper(
    private val mediaHelper: MediaHelper,
    private val listener: OnTimerHelperListener,
    private val context: Context
) : Runnable {

    /**
     * Main looper, so run and the listener callbacks it makes execute on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    var status: CounterStatus = CounterStatus.START
        private set

    private var counter = 0L

    /**
     * Keeps the counter of the run ended by the latest reset, since initValues clears counter.
     */
    var lastCounter = 0L
        private set

    /**
     * Seconds left in the current phase; START begins at 3, giving a three-second lead-in.
     */
    var counterDown: Int = 3
        private set

    /**
     * Number of exercise phases completed so far; the one under way or coming next is exercise +
     * 1.
     */
    var exercise: Int = 0
        private set

    private var running: Boolean = false

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                when (action) {
                    PAUSE_COUNTER_ACTION -> pause()
                    STOP_COUNTER_ACTION -> stop()
                    // Lets another component get the current state without waiting for the next
                    // tick.
                    REQUEST_COUNTER_ACTION -> sendBroadcast()
                }
            }
        }
    }

    init {
        initValues()
    }

    fun start() {
        context.registerReceiver(broadcastReceiver, IntentFilter(PAUSE_COUNTER_ACTION))
        context.registerReceiver(broadcastReceiver, IntentFilter(STOP_COUNTER_ACTION))
        context.registerReceiver(broadcastReceiver, IntentFilter(REQUEST_COUNTER_ACTION))
        running = true
        sendBroadcast()
        // The first tick runs one second after start, matching the interval run reposts itself
        // with.
        handler.postDelayed(this, 1000)
    }

    /**
     * The pending tick is dropped, so a start right after a pause runs a single loop.
     */
    fun pause() {
        running = false
        handler.removeCallbacks(this)
        sendBroadcast()
    }

    fun stop(forced: Boolean = false) {
        try {
            // unregisterReceiver throws when the receiver is not registered, as after a second
            // stop or a stop without start, hence the catch.
            handler.removeCallbacksAndMessages(null)
            context.unregisterReceiver(broadcastReceiver)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // A forced stop keeps the counters and sends no final broadcast, only releasing audio; a
        // normal stop resets state and notifies the listener.
        if (!forced) {
            initValues()
            sendBroadcast()
            listener.stopTraining()
        } else mediaHelper.forceResumeMusic()
        listener.stopService()
    }

    override fun run() {
        if (running) {
            counter++
            if (--counterDown < 0) {
                when (status) {
                    CounterStatus.START -> initExerciseValues()
                    CounterStatus.EXERCISE -> {
                        exercise++
                        listener.trainingDuration.let {
                            // trainingDuration is compared in minutes against elapsed seconds, and
                            // only when an exercise ends: with 10, the session ends at the first
                            // exercise end after counter 600.
                            if (it != null && counter > it * 60) {
                                initValues()
                                sendBroadcast()
                                mediaHelper.playTrainingComplete()
                                listener.trainingFinished()
                                listener.stopTraining()
                                // Returning skips the repost, so the loop ends here; initValues
                                // has also cleared running.
                                return
                            }
                        }
                        initRestValues()
                    }
                    CounterStatus.REST -> initExerciseValues()
                    else -> {}
                }
            } else {
                mediaHelper.playInfo(
                    status, counterDown,
                    counter,
                    listener.getExerciseName(exercise + 1),
                    exercise + 1
                )
                listener.counterDownAction()
            }
            listener.loopAction()
            sendBroadcast()
            // Reposting at the end of every running tick keeps the loop alive; pause and stop
            // remove the pending post.
            handler.postDelayed(this, 1000)
        }
    }

    fun sendBroadcast() {
        val updateIntent = Intent(UPDATE_COUNTER_ACTION)
        val trainingName = listener.trainingName
        val trainingDuration = listener.trainingDuration
        updateIntent.putExtra(
            COUNTER_SET_PARAM, CounterSet(
                trainingDuration, trainingName, counter, counterDown, listener.getExerciseName(
                    exercise
                ), status, running
            )
        )
        context.sendBroadcast(updateIntent)
    }

    /**
     * Returns to the pre-start state; with running cleared, a tick that still fires does nothing.
     */
    private fun initValues() {
        lastCounter = counter
        counter = 0
        exercise = 0
        counterDown = 3
        running = false
        status = CounterStatus.START
    }

    private fun initExerciseValues() {
        status = CounterStatus.EXERCISE
        counterDown = listener.exerciseTime
    }

    private fun initRestValues() {
        status = CounterStatus.REST
        counterDown = listener.restTime
    }

    /**
     * exerciseTime and restTime are counted in one-second ticks; trainingDuration, when not null,
     * in minutes.
     */
    interface OnTimerHelperListener {
        fun loopAction()
        fun counterDownAction()
        fun getExerciseName(position: Int): String?
        val trainingName: String
        val trainingDuration: Int?
        val exerciseTime: Int
        val restTime: Int
        fun stopService()
        fun stopTraining()
        fun trainingFinished()
    }

    companion object {
        const val COUNTER_SET_PARAM = "counter_set"
        const val TRAINING_PARAM = "training"
        const val UPDATE_COUNTER_ACTION = "update_counter_action"
        const val PAUSE_COUNTER_ACTION = "pause_counter_action"
        const val REQUEST_COUNTER_ACTION = "request_counter_action"
        const val STOP_COUNTER_ACTION = "stop_counter_action"
    }

}
