/*
 * Turns a selected calendar period (a day, week or month, shifted back by counters) into a
 * millisecond range and reports a label for it to the listener. It then asks GoogleFitHelper to
 * read activity in that range, and the result returns through finishGetGoogleFitData, which totals
 * durations and builds one HTML line per data point. selectPeriod and the three shift counters are
 * shared state: each navigation method updates them, recomputes startTime and endTime through a
 * setXPeriodInfo method, and only then calls getGoogleFitData. Shifts count periods back from the
 * current one and never drop below zero.
 */
package com.ralnelor.helper

import com.ralnelor.activity.FitActivity
import com.ralnelor.dto.ExercisesSet
import com.ralnelor.dto.PeriodSet
import com.ralnelor.util.DateUtil
import com.google.android.gms.fitness.result.DataReadResponse
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class FitHelper(private val activity: FitActivity, private val listener: OnFitHelperListener) :
    GoogleFitHelper.OnGoogleFitHelperListener {
    companion object {
        const val PERIOD_DAY = 1
        const val PERIOD_WEEK = 2
        const val PERIOD_MONTH = 3
    }

    interface OnFitHelperListener {
        fun updatePeriod(period: PeriodSet)
        fun updateExercises(exercises: ExercisesSet)
    }

    private val googleFitHelper: GoogleFitHelper = GoogleFitHelper(activity, this)

    /**
     * Epoch milliseconds from 00:00:00 of the first day to 23:59:59 of the last day of the
     * selected period.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0

    private var selectPeriod = PERIOD_DAY
    private var weekShift = 0
    private var dayShift = 0
    private var monthShift = 0

    /**
     * This runs after googleFitHelper is created and already calls listener.updatePeriod, so the
     * listener must be usable during construction.
     */
    init {
        setDayPeriodInfo()
    }

    /**
     * Seconds and milliseconds are dropped, so summed durations count whole minutes.
     */
    private fun getCalendar(timeInMillis: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    override fun finishAddGoogleFitData(success: Boolean) {
        // Nothing to do
    }

    override fun finishGetGoogleFitData(dataReadResponse: DataReadResponse?) {
        val exerciseSet = ExercisesSet()

        // A null response leaves exercises null, which the listener can tell apart from a period
        // that has no entries.
        if (dataReadResponse == null) {
            exerciseSet.exercises = null
        } else {
            var totalMilliseconds: Long = 0
            for (dataSet in dataReadResponse.dataSets) {
                for (dp in dataSet.dataPoints) {
                    val start: Calendar = getCalendar(dp.getStartTime(TimeUnit.MILLISECONDS))
                    val end: Calendar = getCalendar(dp.getEndTime(TimeUnit.MILLISECONDS))

                    val difMilliseconds = end.timeInMillis - start.timeInMillis
                    totalMilliseconds += difMilliseconds
                    exerciseSet.qtt++

                    when (selectPeriod) {
                        PERIOD_DAY -> exerciseSet.exercises?.add(createTimeHtml(start, end))
                        PERIOD_WEEK -> exerciseSet.exercises?.add(createWeekInfo(start, end))
                        PERIOD_MONTH -> exerciseSet.exercises?.add(createMonthInfo(start, end))
                    }
                }
            }

            // Example: 5,400,000 ms is 5400 s, giving hours 1 and minutes 30; minutes wrap at 60.
            if (exerciseSet.qtt > 0) {
                val totalSeconds = totalMilliseconds / 1000
                exerciseSet.hours = (totalSeconds / 3600).toInt()
                exerciseSet.minutes = (totalSeconds / 60 % 60).toInt()
            }
        }
        listener.updateExercises(exerciseSet)
    }

    fun changeSelectedPeriod(period: Int) {
        selectPeriod = period
        when (selectPeriod) {
            PERIOD_DAY -> setDayPeriodInfo()
            PERIOD_WEEK -> setWeekPeriodInfo()
            PERIOD_MONTH -> setMonthPeriodInfo()
        }
        getGoogleFitData()
    }

    /**
     * There is no lower bound, so earlier periods can be reached without limit.
     */
    fun showPrevious() {
        when (selectPeriod) {
            PERIOD_DAY -> {
                dayShift++
                setDayPeriodInfo()
            }

            PERIOD_WEEK -> {
                weekShift++
                setWeekPeriodInfo()
            }

            PERIOD_MONTH -> {
                monthShift++
                setMonthPeriodInfo()
            }
        }
        getGoogleFitData()
    }

    /**
     * At shift 0 nothing changes and no data is fetched.
     */
    fun showNext() {
        if (selectPeriod == PERIOD_DAY && dayShift > 0) {
            dayShift--
            setDayPeriodInfo()
            getGoogleFitData()
        } else if (selectPeriod == PERIOD_WEEK && weekShift > 0) {
            weekShift--
            setWeekPeriodInfo()
            getGoogleFitData()
        } else if (selectPeriod == PERIOD_MONTH && monthShift > 0) {
            monthShift--
            setMonthPeriodInfo()
            getGoogleFitData()
        }
    }

    fun showCurrent() {
        if (selectPeriod == PERIOD_DAY && dayShift > 0) {
            dayShift = 0
            setDayPeriodInfo()
            getGoogleFitData()
        } else if (selectPeriod == PERIOD_WEEK && weekShift > 0) {
            weekShift = 0
            setWeekPeriodInfo()
            getGoogleFitData()
        } else if (selectPeriod == PERIOD_MONTH && monthShift > 0) {
            monthShift = 0
            setMonthPeriodInfo()
            getGoogleFitData()
        }
    }

    fun getGoogleFitData() {
        googleFitHelper.accessGoogleFit(startTime, endTime)
    }

    private fun setDayPeriodInfo() {
        val date = Calendar.getInstance()
        date.add(Calendar.DAY_OF_MONTH, -dayShift)
        // The same calendar is mutated twice, so after setEndTime it holds 23:59:59 of that day,
        // and that value feeds the label.
        setStarTime(date, false)
        setEndTime(date, false)

        listener.updatePeriod(
            PeriodSet(
                DateUtil.getCompleteDate(date.timeInMillis),
                getDayWeekName(date),
                dayShift != 0
            )
        )
    }

    private fun setWeekPeriodInfo() {
        val periodSet = PeriodSet()
        periodSet.nextArrowEnabled = weekShift != 0

        val dateStart = Calendar.getInstance(Locale.getDefault())
        dateStart.add(Calendar.WEEK_OF_YEAR, -weekShift)

        // Steps back one day at a time to the locale's first day of the week.
        while (dateStart[Calendar.DAY_OF_WEEK] != dateStart.firstDayOfWeek) {
            dateStart.add(Calendar.DATE, -1)
        }
        val month: Int = dateStart[Calendar.MONTH] + 1
        val year: Int = dateStart[Calendar.YEAR]

        val dateEnd = Calendar.getInstance(Locale.getDefault())
        dateEnd.time = dateStart.time
        dateEnd.add(Calendar.DAY_OF_MONTH, 6)
        // In the same month the label is the end date's day-month text with its day number
        // replaced by the start-end range.
        if (month == dateEnd[Calendar.MONTH] + 1) { // Same month
            val endDay = dateEnd[Calendar.DAY_OF_MONTH]
            periodSet.info = DateUtil.getDayMonth(activity, dateEnd.timeInMillis)
                .replace(
                    endDay.toString(),
                    dateStart[Calendar.DAY_OF_MONTH].toString() + " - " + endDay,
                    false
                )
            periodSet.subInfo = year.toString()
        } else { // Different month
            val endYear: Int = dateEnd[Calendar.YEAR]
            periodSet.info = (DateUtil.getDayMonth(activity, dateStart.timeInMillis)
                    + " - "
                    + DateUtil.getDayMonth(activity, dateEnd.timeInMillis))

            if (year == endYear) {
                periodSet.subInfo = year.toString()
            } else {
                // For a week that spans two years, both years are shown.
                periodSet.subInfo = "$year - $endYear"
            }
        }
        setStarTime(dateStart, false)
        setEndTime(dateEnd, false)

        listener.updatePeriod(periodSet)
    }

    private fun setMonthPeriodInfo() {
        val dateStart = Calendar.getInstance()
        dateStart.add(Calendar.MONTH, -monthShift)
        // With setDay true, start moves to day 1 and end to getActualMaximum, e.g. 29 for February
        // in a leap year.
        setStarTime(dateStart, true)
        setEndTime(dateStart, true)

        val monthName = dateStart.getDisplayName(
            Calendar.MONTH, Calendar.LONG, Locale.getDefault()
        )
        val year = dateStart[Calendar.YEAR].toString()
        val enableNext = monthShift != 0

        listener.updatePeriod(PeriodSet(monthName, year, enableNext))
    }

    private fun setStarTime(calendar: Calendar, setDay: Boolean) {
        // A day of 0 leaves the calendar's day unchanged; it is used for the day and week ranges.
        startTime = getTime(calendar, 0, 0, if (setDay) 1 else 0)
    }

    private fun setEndTime(calendar: Calendar, setDay: Boolean) {
        endTime = getTime(
            calendar,
            23,
            59,
            if (setDay) calendar.getActualMaximum(Calendar.DAY_OF_MONTH) else 0
        )
    }

    private fun getTime(calendar: Calendar, hour: Int, minute: Int, dayOfMonth: Int): Long {
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        // Seconds take the minute argument, so the start time lands on :00:00 and the end time on
        // :59:59.
        calendar[Calendar.SECOND] = minute
        if (dayOfMonth > 0) {
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        }
        return calendar.timeInMillis
    }

    /**
     * A calendar line with the day, month and weekday, followed by the time line.
     */
    private fun createWeekInfo(start: Calendar, end: Calendar): String {
        return ("<a>&#x1F4C6; " + DateUtil.getDayMonth(activity, start.timeInMillis)
                + " - " + getDayWeekName(start) + "</a><br>"
                + createTimeHtml(start, end))
    }

    /**
     * Only the zero-padded day number is shown, since the month is already in the period header.
     */
    private fun createMonthInfo(start: Calendar, end: Calendar): String {
        return ("<a>&#x1F4C6; " + formatNumber(start.get(Calendar.DAY_OF_MONTH))
                + " - " + getDayWeekName(start) + "</a><br>"
                + createTimeHtml(start, end))
    }

    /**
     * The passed calendars are modified in place; minutes come from the whole-minute difference,
     * e.g. 10:05 to 10:47 gives 42.
     */
    private fun createTimeHtml(timeStart: Calendar, timeEnd: Calendar): String {
        timeStart[Calendar.SECOND] = 0
        timeStart[Calendar.MILLISECOND] = 0

        timeEnd[Calendar.SECOND] = 0
        timeEnd[Calendar.MILLISECOND] = 0
        val difMilliseconds = timeEnd.timeInMillis - timeStart.timeInMillis
        val minutes = TimeUnit.MILLISECONDS.toSeconds(difMilliseconds) / 60

        return "<a>&#x1F550; " + DateUtil.getHourMinute(timeStart) + " - " + DateUtil.getHourMinute(
            timeEnd
        ) +
                " (" + DateUtil.getMinutes(activity, minutes) + ")</a>"
    }

    private fun getDayWeekName(dateStart: Calendar): String {
        return dateStart.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
    }

    /**
     * Pads one-digit days, e.g. 7 becomes "07".
     */
    private fun formatNumber(number: Int): String {
        return if (number < 10) {
            "0$number"
        } else {
            number.toString()
        }
    }
}
