/*
 * Turns millisecond timestamps and Calendar values into display strings: a long locale date, a day
 * and month from the platform's date formatter, a zero-padded 24-hour time, and a minute count
 * that uses a singular resource for exactly one.
 */
package com.ralnelor.util

import android.content.Context
import android.text.format.DateUtils
import com.ralnelor.R
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

class DateUtil {

    companion object {

        fun getCompleteDate(time: Long): String {
            return DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(time)
        }

        /**
         * Day and month in the device's format, without the year, e.g. "June 9".
         */
        fun getDayMonth(context: Context, time: Long): String {
            return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR)
        }

        fun getHourMinute(time: Calendar): String {
            // HOUR_OF_DAY runs 0–23 and each part is padded, so 9:05 in the evening becomes
            // "21:05" and in the morning "09:05".
            return formatNumber(time.get(Calendar.HOUR_OF_DAY)) + ":" +
                    formatNumber(time.get(Calendar.MINUTE))
        }

        fun getMinutes(context: Context, minutes: Long): String {
            return if (minutes == 1L) {
                context.getString(R.string.format_minute)
            } else {
                String.format(context.getString(R.string.format_minutes), minutes)
            }
        }

        /**
         * Adds one leading zero below 10, so 7 becomes "07" and 12 stays "12".
         */
        private fun formatNumber(number: Int): String = if (number < 10) "0$number" else "$number"
    }
}
