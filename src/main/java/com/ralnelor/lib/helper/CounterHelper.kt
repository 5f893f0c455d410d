/*
 * Runs a workout timer that ticks once per second on a Handler and reports each number and phase
 * to its listener. run() first counts counterDown down to zero, then alternates between an
 * exercise count and a rest count. Each new length is read from listener.getPreferences() when the
 * previous phase reaches zero. start() posts the first tick, and pause() removes pending ticks but
 * keeps every counter, so start() resumes. stop() also resets the countdown, the exercise number
 * and the total time. updateTimes sets the training limit that can end a session when an exercise
 * finishes.
 */
package com.ralnelor.lib.helper

import android.content.Context
import android.os.Handler

import com.ralnelor.lib.model.CounterSettings

class CounterHelper(
    context: Context,
    private val listener: OnCounterHelperListener
) : Runnable {

    // Attributes
    private val handler = Handler()
    var context: Context = context
    private var counterDown: Int
    private var exerciseCounter: Int = 0
    private var restCounter: Int = 0
    private var running = false
    var totalTime: Long = 0
        private set
    var exerciseNumber = 0
        private set
    private var trainingTime: Int = 0

    interface OnCounterHelperListener {
        fun getPreferences(): CounterSettings
        fun showCounterTime(number: Int, type: Int)
        fun showTotalTime(value: Long)
        fun showScreenLayout(value: Int)
    }

    companion object {
        const val COUNTER_DOWN = 0
        const val COUNTER_REST = 1
        const val COUNTER_WORKOUT = 2
        const val COUNTER_REST_TIME_TRAINING = 3

        const val LAYOUT_START = 4
        const val LAYOUT_PAUSE = 5
        const val LAYOUT_STOP = 6
        const val LAYOUT_STOP_FORCED = 7
    }

    init {
        val preferences = listener.getPreferences()
        counterDown = preferences.counterDown
        // The total starts from the saved value rather than zero, so elapsed seconds carry over
        // until stop() clears them.
        totalTime = preferences.totalTime
        showScreenLayout(LAYOUT_STOP)
    }


    override fun run() {
        var isAlarm = false

        if (counterDown >= 0) {
            showCounterTime(counterDown, COUNTER_DOWN)

            // The reload happens on the tick that shows 0, so a countdown of 3 shows 3, 2, 1, 0
            // over four ticks before the exercise count begins.
            if (counterDown == 0) {
                exerciseCounter = listener.getPreferences().exerciseTime
            }
            counterDown--
        } else if (exerciseCounter >= 0) {
            if (exerciseCounter == 0) {
                exerciseNumber++
                restCounter = listener.getPreferences().restTime

                // totalTime counts seconds, so with trainingTime 20 the alarm fires at the first
                // exercise end after totalTime reaches 1200; the limit is checked only when an
                // exercise ends.
                isAlarm = (trainingTime > 0 && totalTime / 60 >= trainingTime)
            }
            showCounterTime(exerciseCounter, if (isAlarm) COUNTER_REST_TIME_TRAINING else COUNTER_WORKOUT)
            exerciseCounter--
        } else if (restCounter >= 0) {
            showCounterTime(restCounter, COUNTER_REST)

            if (restCounter == 0) {
                exerciseCounter = listener.getPreferences().exerciseTime
            }
            restCounter--
        }

        totalTime++
        if (isAlarm) {
            // An alarm ends the session without posting another tick.
            stop(LAYOUT_STOP)
        } else {
            handler.postDelayed(this, 1000)
            showTotalTime()
        }
    }

    fun start() {
        if (!running) {
            running = true
            showScreenLayout(LAYOUT_START)
            handler.post(this)
        }
    }

    fun pause() {
        if (running) {
            running = false
            showScreenLayout(LAYOUT_PAUSE)
            handler.removeCallbacksAndMessages(null)
        }
    }

    fun stop(state: Int = LAYOUT_STOP_FORCED) {
        running = false
        showScreenLayout(state)
        handler.removeCallbacksAndMessages(null)
        this.counterDown = listener.getPreferences().counterDown
        this.exerciseNumber = 0
        this.totalTime = 0
    }

    fun isRunning() = running

    fun updateTimes(counterSettings: CounterSettings) {
        this.trainingTime = counterSettings.trainingTime
    }

    private fun showCounterTime(number: Int, type: Int) {
        listener.showCounterTime(number, type)
    }

    private fun showTotalTime() {
        listener.showTotalTime(totalTime)
    }

    private fun showScreenLayout(value: Int) {
        listener.showScreenLayout(value)
    }
}
