/*
 * Drives a day or month view of activity sessions read through GoogleFitHelper. The current date
 * and period choose a time range, the helper is asked for that range, and its callback turns the
 * returned data points into HTML entries and duration totals that are posted to exercises.
 * Construction sets the date to now, registers this class as the helper's listener and calls
 * update at once, so the first request is sent before any observer attaches. Every period change
 * or navigation click changes currentPeriod or currentDate and then calls update, which publishes
 * a new header to period and requests fresh data.
 */
package com.ralnelor.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralnelor.dto.ExercisesSet
import com.ralnelor.dto.PeriodSet
import com.ralnelor.helper.GoogleFitHelper
import com.ralnelor.model.Period
import com.ralnelor.util.DateUtil
import com.google.android.gms.fitness.result.DataReadResponse
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class GoogleFitViewModel(application: Application) : AndroidViewModel(application),
    GoogleFitHelper.OnGoogleFitHelperListener {

    private val context = application.applicationContext

    /**
     * Chooses both the range that update requests and the entry format built in
     * finishGetGoogleFitData. Only DAY and MONTH produce entries.
     */
    private var currentPeriod = Period.DAY

    /**
     * The date the view is centred on. adjustDate moves it but never leaves it later than the
     * present moment.
     */
    private lateinit var currentDate : Calendar
    private lateinit var googleFitHelper: GoogleFitHelper

    val exercises: LiveData<ExercisesSet>
        get() = _exercises
    private val _exercises = MutableLiveData<ExercisesSet>()

    val period: LiveData<PeriodSet>
        get() = _period
    private val _period = MutableLiveData<PeriodSet>()

    init {
        currentDate = Calendar.getInstance()
        googleFitHelper = GoogleFitHelper(context, this)
        update()
    }

    fun changeSelectedPeriod(period: Period){
        currentPeriod = period
        update()
    }

    fun previousClick() {
        adjustDate(
            SIMPLE_CLICK,
            PREVIOUS_CLICK
        )
    }

    fun previousLongClick() {
        adjustDate(
            LONG_CLICK,
            PREVIOUS_CLICK
        )
    }

    fun nextClick() {
        adjustDate(
            SIMPLE_CLICK,
            NEXT_CLICK
        )
    }

    fun nextLongClick() {
        adjustDate(
            LONG_CLICK,
            NEXT_CLICK
        )
    }

    /**
     * Sums the duration of every data point and adds one formatted entry per point. A null
     * response posts nothing, so observers keep the previous result.
     */
    override fun finishGetGoogleFitData(response: DataReadResponse?) {
        val result = ExercisesSet()
        if (response == null) {
            result.exercises?.clear()
        } else {
            var totalTime: Long = 0
            for (dataSet in response.dataSets)
                for (dp in dataSet.dataPoints)
                {
                    val startTime = getCalendar(dp.getStartTime(TimeUnit.MILLISECONDS))
                    val endTime = getCalendar(dp.getEndTime(TimeUnit.MILLISECONDS))

                    // getCalendar has already dropped seconds, so each duration is measured
                    // between whole minutes.
                    totalTime += endTime.timeInMillis - startTime.timeInMillis

                    result.qtt++

                    when(currentPeriod){
                        Period.DAY ->  result.exercises?.add(createTimeHtml(startTime, endTime))
                        Period.MONTH -> result.exercises?.add(createMonthInfo(startTime, endTime))
                        else -> {}
                    }
                }

            // Example: 5,400,000 ms becomes 5400 s, which gives hours 1 and minutes 90 % 60 = 30.
            if (result.qtt > 0) {
                totalTime /= 1000
                result.hours =
                    (totalTime / 3600).toInt()
                result.minutes =
                    (totalTime / 60 % 60).toInt()
            }
            // First entry is a placeholder for the list header
            result.exercises?.add(0, "header")
            // LiveData.setValue must be called on the main thread, so this relies on the helper
            // invoking its callback there.
            _exercises.value = result
        }
    }

    /**
     * Required by the listener interface; nothing happens when an add completes.
     */
    override fun finishAddGoogleFitData(success: Boolean) {}

    /**
     * Puts a line with the zero-padded day of month and the capitalised weekday above the time
     * range, for example 05 Monday.
     */
    private fun createMonthInfo(startCalendar: Calendar, endCalendar: Calendar): String {
        return "<a>&#x1F4C6; " + formatNumber(
            startCalendar.get(Calendar.DAY_OF_MONTH)
        ) + " " + getDayName(
            startCalendar
        ) + "</a><br>" + createTimeHtml(
            startCalendar,
            endCalendar
        )
    }

    /**
     * Zeroes the seconds of both Calendars in place, which changes the caller's objects, then
     * reports whole minutes between them. For example, 10:05 to 10:47 gives 42.
     */
    private fun createTimeHtml(startTime: Calendar, endTime: Calendar): String {
        startTime.set(Calendar.SECOND, 0)
        startTime[Calendar.MILLISECOND] = 0
        endTime.set(Calendar.SECOND, 0)
        endTime[Calendar.MILLISECOND] = 0
        val minuteTime = TimeUnit.MILLISECONDS
            .toSeconds(endTime.timeInMillis - startTime.timeInMillis) / 60
        val start = DateUtil.getHourMinute(startTime)
        val end = DateUtil.getHourMinute(endTime)
        return "<a>&#x1F550; " + start + " - " + end + " (" + DateUtil.getMinutes(
            context,
            minuteTime
        ) + ")</a>"
    }

    // Day view steps by day (long click: month); month view steps by month (long click: year)
    private fun adjustDate(clickType: Int, typeNext: Int) {
        // PREVIOUS_CLICK steps back by one unit; any other value steps forward.
        var actionTime = if (typeNext == PREVIOUS_CLICK) -1 else 1
        var field: Int =
            if (currentPeriod == Period.DAY) {
                if (clickType == SIMPLE_CLICK) Calendar.DAY_OF_MONTH else Calendar.MONTH
            } else {
                if (clickType == SIMPLE_CLICK) Calendar.MONTH else Calendar.YEAR
            }
        currentDate.add(field, actionTime)
        // Example: in month view on the 20th of last month, with today being the 10th, next lands
        // on the 20th of this month. That is in the future, so the date becomes now.
        if (currentDate.timeInMillis > Calendar.getInstance().timeInMillis) {
            currentDate = Calendar.getInstance()
        }
        update()
    }

    /**
     * Publishes the header before requesting data. Day view shows the full date and weekday. Month
     * view shows the month name and year and spans day 1 to the month's last day.
     */
    private fun update() {
        if (currentPeriod == Period.DAY) {
            _period.value = PeriodSet(DateUtil.getCompleteDate(currentDate.timeInMillis), getDayName(currentDate), true)
            getGoogleFit(0,0)
        } else {
            _period.value = PeriodSet(getMonthName(), getYear(), true)
            // getActualMaximum follows currentDate's month, for example 29 for February in a leap
            // year.
            getGoogleFit(1, currentDate.getActualMaximum(Calendar.DAY_OF_MONTH))
        }
    }

    // A day value of 0 keeps the day of the current date
    private fun getGoogleFit(startDay: Int, endDay: Int) {
        // Works on clones so that computing the range never changes currentDate. The range runs
        // from 00:00:00 to 23:59:59 of the chosen start and end days.
        val beginCalendar = currentDate.clone() as Calendar
        beginCalendar[Calendar.HOUR_OF_DAY] = 0
        beginCalendar[Calendar.MINUTE] = 0
        beginCalendar[Calendar.SECOND] = 0
        if (startDay > 0) beginCalendar[Calendar.DAY_OF_MONTH] = startDay

        val endCalendar = currentDate.clone() as Calendar
        endCalendar[Calendar.HOUR_OF_DAY] = 23
        endCalendar[Calendar.MINUTE] = 59
        endCalendar[Calendar.SECOND] = 59
        if (endDay > 0) endCalendar[Calendar.DAY_OF_MONTH] =
            endDay

        googleFitHelper.accessGoogleFit(
            beginCalendar.timeInMillis,
            endCalendar.timeInMillis
        )
    }

    /**
     * Upper-cases only the first character, using Locale.ROOT, and returns an empty string when
     * the calendar has no display name.
     */
    private fun getDayName(calendar: Calendar): String {
        var dayName = calendar.getDisplayName(
            Calendar.DAY_OF_WEEK,
            Calendar.LONG,
            Locale.getDefault()
        )
        if (dayName != null) {
            if (dayName.isNotEmpty()) {
                dayName = dayName.substring(0, 1).toUpperCase(Locale.ROOT) + dayName.substring(1)
            }
        } else {
            dayName = ""
        }
        return dayName
    }

    /**
     * Applies the same capitalisation and empty-name rule as getDayName to the month of
     * currentDate.
     */
    private fun getMonthName(): String {
        var monthName = currentDate.getDisplayName(
            Calendar.MONTH,
            Calendar.LONG,
            Locale.getDefault()
        )
        if (monthName != null) {
            if (monthName.isNotEmpty()) {
                monthName = monthName.substring(0, 1).toUpperCase(Locale.ROOT) + monthName.substring(1)
            }
        } else {
            monthName = ""
        }
        return monthName
    }

    private fun getYear(): String{
        return currentDate.get(Calendar.YEAR).toString()
    }

    /**
     * Creates the Calendar in the default time zone and truncates it to the minute, so 10:05:40
     * becomes 10:05:00.
     */
    private fun getCalendar(timeInMillis: Long): Calendar {
        val result: Calendar = Calendar.getInstance()
        result.timeInMillis = timeInMillis
        result[Calendar.SECOND] = 0
        result[Calendar.MILLISECOND] = 0
        return result
    }

    private fun formatNumber(number: Int): String {
        // Pads single digits only, so 7 becomes 07 and 12 stays 12.
        return if (number < 10) "0$number" else number.toString()
    }

    /**
     * Two separate pairs: the first two choose the step size in adjustDate and the last two choose
     * the direction. They are only compared against each other, never combined.
     */
    companion object {
        const val SIMPLE_CLICK = 0
        const val LONG_CLICK = 1
        const val PREVIOUS_CLICK = 2
        const val NEXT_CLICK = 3
    }
}
