/*
 * Fills TextViews with localized counter labels built from string resources of the given Context.
 * Both time setters share getTrainingTime, which picks singular or plural minute text, and hide
 * the view when the time is null; setExerciseInfo builds its text from the phase and an optional
 * exercise name.
 */
package com.ralnelor.lib.helper

import android.content.Context
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import com.ralnelor.lib.R
import com.ralnelor.lib.model.CounterStatus
import com.ralnelor.lib.model.CounterStatus.EXERCISE
import com.ralnelor.lib.model.CounterStatus.REST
import com.ralnelor.lib.model.CounterStatus.START

class CounterLabelHelper(val context: Context) {

    /**
     * Puts the minute text inside format_training_duration, so 5 becomes the plural minutes string
     * wrapped in that format.
     */
    fun setTrainingTimeWithLabel(trainingTime: Int?, textView: TextView) {
        val value = getTrainingTime(trainingTime)
        value?.let {
            val text = String.format(
                context.getString(R.string.format_training_duration), value
            )
            textView.text = text
            textView.visibility = VISIBLE
        } ?: run { textView.visibility = GONE }
    }

    fun setTrainingTime(trainingTime: Int?, textView: TextView) {
        val value = getTrainingTime(trainingTime)
        value?.let {
            textView.text = value
            textView.visibility = VISIBLE
        } ?: run { textView.visibility = GONE }
    }

    fun setExerciseInfo(exerciseInfo: String?, status: CounterStatus, textView: TextView) {
        // With no exercise name, START falls to the else branch and shows empty text; this method
        // never hides the view.
        val value: CharSequence = if (exerciseInfo == null) {
            when (status) {
                EXERCISE -> context.getString(R.string.exercise)
                REST -> context.getString(R.string.rest)
                else -> ""
            }
        } else {
            when (status) {
                START -> String.format(context.getString(R.string.first_exercise), exerciseInfo)
                EXERCISE -> exerciseInfo
                REST -> String.format(context.getString(R.string.next), exerciseInfo)
            }
        }
        textView.text = value
    }

    private fun getTrainingTime(trainingTime: Int?): String? =
        trainingTime?.let {
            // Only 1 uses the fixed singular string with no number; any other value, including 0,
            // goes through the plural format.
            if (it == 1) {
                context.getString(R.string.format_minute)
            } else {
                String.format(context.getString(R.string.format_minutes), it.toString())
            }
        }
}
