/*
 * Static helpers that read an integer from a text field and zero-pad numbers for display.
 */
package com.ralnelor.lib.util

import android.widget.EditText

class NumberUtil {
    companion object {
        /**
         * Returns null instead of throwing when the text is empty or not a whole number.
         */
        fun parseInt(editText: EditText): Int? {
            return try {
                Integer.parseInt(editText.text.toString())
            } catch (e: NumberFormatException) {
                null
            }
        }

        fun formatThreeDigitsNumber(number: Int) : String {
            return when {
                number < 10 -> "00$number"
                number < 100 -> "0$number"
                else -> number.toString()
            }
        }

        private fun formatTwoDigitsNumber(number: Long) : String {
            return when {
                number < 10 -> "0$number"
                else -> number.toString()
            }
        }

        /**
         * Splits a count of seconds into hours, minutes and seconds, so 3725 gives 01:02:05, and
         * hours above 99 keep all their digits.
         */
        fun formatHour(time: Long): String{
            val hours = formatTwoDigitsNumber(time / 3600)
            val minutes = formatTwoDigitsNumber(time % 3600 / 60)
            val seconds = formatTwoDigitsNumber(time % 60)

            return "$hours:$minutes:$seconds"
        }
    }
}
