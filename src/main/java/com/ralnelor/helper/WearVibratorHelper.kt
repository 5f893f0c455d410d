/*
 * Turns timer countdown values into short vibrations, each gated by the wearer's stored vibration
 * preferences, and plays a fixed pulse pattern when a training ends. Both methods pick the
 * platform call by version: VibrationEffect on Android O and later, and the deprecated duration or
 * pattern overloads before that.
 */
package com.ralnelor.helper

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.ralnelor.util.WearPreferencesUtil

class WearVibratorHelper(context: Context) {

    @Suppress("DEPRECATION")
    private val vibrator: Vibrator =
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    private val preferencesUtil = WearPreferencesUtil(context)

    fun vibrate(counterDown: Int) {
        // Maps the countdown value to a length in ms. For example, 0 gives 500 if start-rest
        // vibration is on, and 2 gives 100 if countdown vibration is on. A value such as 5, or a
        // disabled preference, gives 0, and nothing vibrates.
        val duration = when (counterDown) {
            0 -> {
                if (preferencesUtil.vibrateStartRestOn()) 500 else 0
            }
            1, 2, 3 -> {
                if (preferencesUtil.vibrateCounterDownOn()) 100 else 0
            }
            else -> 0
        }
        if (duration > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        duration.toLong(),
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(duration.toLong())
            }
        }
    }

    fun vibrateFinish() {
        // The values alternate off and on times, starting with a 0 ms delay, so this plays three
        // 100 ms pulses separated by 100 ms gaps.
        val pattern = longArrayOf(0L, 100L, 100L, 100L, 100L, 100L, 100L)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // -1: play the pattern once, no repeat
            vibrator.vibrate(
                VibrationEffect.createWaveform(
                    pattern,
                    -1
                )
            )
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(pattern, -1)
        }
    }

}
