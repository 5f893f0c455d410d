/*
 * Checks the period navigation of GoogleFitViewModel and FitHelper against sessions written
 * through GoogleFitHelper. setUp grants Google Sign-In read and write access to activity segments
 * and turns the Google Fit preference on. The tests place 20-minute sessions on chosen days, then
 * step through days, weeks and months. They compare the title, subtitle and next-arrow state,
 * along with the session count, total time and rows, against values computed with Calendar.
 */
package com.ralnelor

import android.app.Activity
import android.app.Application
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.ralnelor.activity.FitActivity
import com.ralnelor.dto.ExercisesSet
import com.ralnelor.dto.PeriodSet
import com.ralnelor.helper.FitHelper
import com.ralnelor.helper.GoogleFitHelper
import com.ralnelor.model.Period
import com.ralnelor.util.DateUtil
import com.ralnelor.util.PreferencesUtil
import com.ralnelor.viewmodel.GoogleFitViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.Locale

/** The periods of the Google Fit history (GoogleFitViewModel) and of the older FitActivity (FitHelper). */
@RunWith(RobolectricTestRunner::class)
class FitPeriodTest {

    private val context: Application get() = RuntimeEnvironment.getApplication()

    /**
     * The last values FitHelper delivered to the listener; tests set exercises back to null to see
     * whether a step fetched anything.
     */
    private var period: PeriodSet? = null
    private var exercises: ExercisesSet? = null
    private val listener = object : FitHelper.OnFitHelperListener {
        override fun updatePeriod(period: PeriodSet) { this@FitPeriodTest.period = period }
        override fun updateExercises(exercises: ExercisesSet) { this@FitPeriodTest.exercises = exercises }
    }

    @Before
    fun setUp() {
        resetState()
        val options = FitnessOptions.builder()
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ).build()
        GoogleSignIn.requestPermissions(Robolectric.buildActivity(Activity::class.java).get(), 0, null, options)
        PreferencesUtil(context).setGoogleFit(true)
    }

    /**
     * Now, moved back by months, then weeks, then days, keeping the time of day; for example, one
     * month back from March 31 clamps to the last day of February.
     */
    private fun day(daysBack: Int = 0, months: Int = 0, weeks: Int = 0) = Calendar.getInstance().apply {
        add(Calendar.MONTH, -months); add(Calendar.WEEK_OF_YEAR, -weeks); add(Calendar.DAY_OF_MONTH, -daysBack)
    }

    /** A 20-minute session starting at the given time of the given day. */
    private fun session(day: Calendar, hour: Int, minute: Int) {
        // Sets hour, minute and second on a copy, so the caller's Calendar is untouched; the
        // session ends 1,200,000 ms later on the same day when it starts by 23:40.
        val start = (day.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0)
        }.timeInMillis
        GoogleFitHelper(context).addGoogleFit(start, start + 20 * 60_000)
    }

    /** Sessions on the first and last day of the month so many back and on the days around it; its first day. */
    private fun monthBounds(months: Int): Calendar {
        // Both dates lie in the month so many back and keep the current time of day.
        val first = day(months = months).apply { set(Calendar.DAY_OF_MONTH, 1) }
        val last = day(months = months).apply { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) }
        // Just outside: the day before and the day after the month
        session((first.clone() as Calendar).apply { add(Calendar.DATE, -1) }, 23, 30)
        session((last.clone() as Calendar).apply { add(Calendar.DATE, 1) }, 0, 1)
        session(first, 0, 1); session(last, 23, 30)
        return first
    }

    @Test
    fun viewModelStepsNeverPastTodayAndReadsWholeDaysAndMonths() {
        // One session today and two yesterday, at 10:00 and 12:00.
        session(day(), 10, 0); session(day(1), 10, 0); session(day(1), 12, 0)
        val model = GoogleFitViewModel(context)
        fun info() = model.period.value!!.info
        fun today(daysBack: Int = 0, months: Int = 0) = DateUtil.getCompleteDate(day(daysBack, months).timeInMillis)

        assertEquals(today(), info())
        // Next and its long press both stay on today.
        model.nextClick()
        assertEquals(today(), info())
        model.nextLongClick()
        assertEquals(today(), info())
        model.previousClick()
        assertEquals(today(1), info())
        // Yesterday's list is a header and then one row per session; 2 sessions of 20 minutes give
        // 0 hours and 40 minutes.
        assertEquals(listOf("header", "<a>&#x1F550; 10:00 - 10:20 (20 minutes)</a>",
            "<a>&#x1F550; 12:00 - 12:20 (20 minutes)</a>"), model.exercises.value!!.exercises)
        assertEquals(listOf(2, 0, 40), model.exercises.value!!.run { listOf(qtt, hours, minutes) })
        model.nextClick(); model.nextClick()
        assertEquals(today(), info())
        // Long press: a month in the day view, a year in the month view
        model.previousLongClick()
        assertEquals(today(months = 1), info())

        fun month(months: Int) = day(months = months).run {
            getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) to get(Calendar.YEAR).toString()
        }
        // Switching to the month view keeps the selected month, one back, and shows its name with
        // the year as subInfo.
        model.changeSelectedPeriod(Period.MONTH)
        assertEquals(month(1), info() to model.period.value!!.subInfo)
        // A year forward from last month would be past today, so the view stops at the current
        // month.
        model.nextLongClick()
        assertEquals(month(0), info() to model.period.value!!.subInfo)

        // A month a year back runs from its first to its last day
        monthBounds(12)
        // A year back from the current month is the month 12 back, which monthBounds filled with 2
        // sessions inside it.
        model.previousLongClick()
        assertEquals(month(12), info() to model.period.value!!.subInfo)
        assertEquals(2, model.exercises.value!!.qtt)
        // The first session row is the one on day 01.
        assertTrue(model.exercises.value!!.exercises!![1].startsWith("<a>&#x1F4C6; 01 "))
    }

    @Test
    fun fitHelperDayAndMonthRangesAndNext() {
        session(day(), 10, 0); session(day(1), 10, 0); session(day(1), 12, 0)
        val helper = FitHelper(Robolectric.buildActivity(FitActivity::class.java).setup().get(), listener)
        // FitHelper opens on today's date with the next arrow off.
        assertEquals(DateUtil.getCompleteDate(day().timeInMillis), period!!.info)
        assertFalse(period!!.nextArrowEnabled)
        helper.changeSelectedPeriod(FitHelper.PERIOD_DAY)
        // In the day period, today holds its single session.
        assertEquals(1, exercises!!.qtt)

        // Next at today fetches nothing
        exercises = null
        // At today, showNext fetches nothing, so exercises stays null.
        helper.showNext()
        assertNull(exercises)
        helper.showPrevious()
        assertEquals(DateUtil.getCompleteDate(day(1).timeInMillis), period!!.info)
        assertTrue(period!!.nextArrowEnabled)
        // Yesterday shows 2 sessions and 40 minutes, and next is enabled again.
        assertEquals(2 to 40, exercises!!.qtt to exercises!!.minutes)
        helper.showNext()
        assertEquals(1, exercises!!.qtt)
        assertFalse(period!!.nextArrowEnabled)

        // Month two back: first to last day, its name and year
        val first = monthBounds(2)
        helper.changeSelectedPeriod(FitHelper.PERIOD_MONTH)
        // In the month period, two steps back reach the month that monthBounds(2) filled.
        helper.showPrevious(); helper.showPrevious()
        assertEquals(first.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), period!!.info)
        assertEquals(first[Calendar.YEAR].toString(), period!!.subInfo)
        assertEquals(2, exercises!!.qtt)
        // showCurrent returns to this month, with the next arrow off.
        helper.showCurrent()
        assertEquals(day().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), period!!.info)
        assertFalse(period!!.nextArrowEnabled)
    }

    @Test
    fun fitHelperWeekAcrossAMonthAndAYear() {
        val helper = FitHelper(Robolectric.buildActivity(FitActivity::class.java).setup().get(), listener)
        helper.changeSelectedPeriod(FitHelper.PERIOD_WEEK)
        // Walks back day by day to the default locale's first day of the week.
        fun weekStart(weeks: Int) = day(weeks = weeks).apply {
            while (get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) add(Calendar.DATE, -1)
        }
        // The last day is six days later, so a week spans seven dates.
        fun weekEnd(weeks: Int) = weekStart(weeks).apply { add(Calendar.DATE, 6) }

        fun name(day: Calendar) = day.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + day[Calendar.DAY_OF_MONTH]

        // The same month: "<month> <first> - <last>"
        var shift = (0..5).first { weekStart(it)[Calendar.MONTH] == weekEnd(it)[Calendar.MONTH] }
        repeat(shift) { helper.showPrevious() }
        assertEquals(name(weekStart(shift)) + " - " + weekEnd(shift)[Calendar.DAY_OF_MONTH], period!!.info)

        // Across a month, with its first and last day in and the days around out
        val across = (shift..shift + 6).first { weekStart(it)[Calendar.MONTH] != weekEnd(it)[Calendar.MONTH] }
        session(weekStart(across).apply { add(Calendar.DATE, -1) }, 23, 1)
        session(weekEnd(across).apply { add(Calendar.DATE, 1) }, 0, 1)
        session(weekStart(across), 0, 1); session(weekEnd(across), 23, 1)
        // Each showPrevious steps one week, so across - shift steps reach that week.
        repeat(across - shift) { helper.showPrevious() }
        shift = across
        assertEquals(name(weekStart(shift)) + " - " + name(weekEnd(shift)), period!!.info)
        assertEquals(2, exercises!!.exercises!!.size)

        // Across a year: both years
        val newYear = (shift..shift + 110).first { weekStart(it)[Calendar.YEAR] != weekEnd(it)[Calendar.YEAR] }
        repeat(newYear - shift) { helper.showPrevious() }
        val year = weekStart(newYear)[Calendar.YEAR]
        assertEquals("$year - ${year + 1}", period!!.subInfo)
        assertEquals(name(weekStart(newYear)) + " - " + name(weekEnd(newYear)), period!!.info)
    }
}
