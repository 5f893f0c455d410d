/*
 * Robolectric tests drive the Google Fit screens end to end: MainActivity's login and history
 * destinations reached through the drawer, and FitActivity's own connect and period views. Each
 * test starts from resetState and runs the main looper after every tap, so views and navigation
 * settle before the asserts. Sessions are recorded with GoogleFitHelper.addGoogleFit and with the
 * wearable listener service's "/training/finish" message, then read back as list rows and header
 * counts. PreferencesUtil's isGoogleFitEnabled is the shared state that connecting, disconnecting
 * and disabling toggle, and it decides where a later drawer visit lands.
 */
package com.ralnelor

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.wearable.MessageEvent
import com.google.gson.Gson
import com.ralnelor.activity.FitActivity
import com.ralnelor.activity.MainActivity
import com.ralnelor.adapter.BaseRecyclerViewAdapter
import com.ralnelor.helper.GoogleFitHelper
import com.ralnelor.lib.dto.TrainingDto
import com.ralnelor.service.MyWearableListenerService
import com.ralnelor.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class GoogleFitJobTest {

    /**
     * A getter rather than a stored value, so each read returns the Application of the test now
     * running.
     */
    private val context: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetState()

    /** Today (or days back) at the given time. */
    private fun at(hour: Int, minute: Int, daysBack: Int = 0) = Calendar.getInstance().apply {
        // Days are moved back before the clock fields are set, so the time of day stays exact:
        // at(18, 20, 1) is yesterday at 18:20:00.000. Seconds and milliseconds are zeroed so
        // durations come out in whole minutes, e.g. at(7, 0) to at(7, 30) is 1 800 000 ms.
        add(Calendar.DAY_OF_MONTH, -daysBack)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Null when the nav controller has no current destination yet.
     */
    private fun destination(activity: MainActivity) =
        activity.findNavController(R.id.navHostFragment).currentDestination?.id

    private fun click(activity: android.app.Activity, id: Int) {
        // Idling after the click runs the work the click posted before the caller asserts.
        activity.findViewById<View>(id).performClick(); idle()
    }

    /**
     * The adapter's item type is taken to be String, so rows are checked by their text.
     */
    @Suppress("UNCHECKED_CAST")
    private fun items(list: RecyclerView) = (list.adapter as BaseRecyclerViewAdapter<*, String>).getItems()

    /**
     * Returns the first row's two texts: the session count and the total time.
     */
    private fun header(activity: MainActivity): Pair<String, String> {
        val list = activity.findViewById<RecyclerView>(R.id.rvGoogleFitExercises)
        // Without a measure and layout the RecyclerView binds no view holders, so
        // findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        return row.findViewById<TextView>(R.id.tvGoogleFitExercises).text.toString() to
                row.findViewById<TextView>(R.id.tvGoogleFitTime).text.toString()
    }

    @Test
    fun connectRecordSeeByDayAndDisconnect() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The progress overlay is hidden once the activity's startup loading has finished.
        waitFor { activity.findViewById<View>(R.id.rlProgress).visibility == View.GONE }
        drawer(activity, R.id.navGoogleFitLogin)
        assertEquals(R.id.navGoogleFitLogin, destination(activity))

        // Permission refused: the info dialog, Google Fit stays off
        click(activity, R.id.btGoogleFitConnect)
        val request = shadowOf(activity).lastRequestedPermission
        // single() also checks that exactly one permission was requested.
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, request.requestedPermissions.single())
        // The denial is fed back the way the system would report it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals(context.getString(R.string.google_fit_permission_info),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertFalse(PreferencesUtil(context).isGoogleFitEnabled)
        assertEquals(R.id.navGoogleFitLogin, destination(activity))

        // Granted: sign-in, then the history, remembered
        shadowOf(context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        click(activity, R.id.btGoogleFitConnect)
        assertEquals(R.id.navGoogleFit, destination(activity))
        assertTrue(PreferencesUtil(context).isGoogleFitEnabled)
        // With no sessions recorded, the header count is "0".
        assertEquals("0", header(activity).first)

        // Two sessions today (one from the watch), one yesterday, one too short to count
        GoogleFitHelper(context).addGoogleFit(at(7, 0), at(7, 30))
        // The service is built and created by hand so its onMessageReceived runs as it would for
        // the watch's finish message, whose data is a TrainingDto serialized by Gson.
        val service = Robolectric.buildService(MyWearableListenerService::class.java).create().get()
        service.onMessageReceived(object : MessageEvent {
            override val path = "/training/finish"
            override val data = Gson().toJson(TrainingDto(start = at(8, 0), finish = at(8, 45))).toByteArray()
        })
        // A 59-second session. The header below expects 2 sessions and 01:15 for today (30 + 45
        // minutes), so this one is not counted.
        GoogleFitHelper(context).addGoogleFit(at(9, 0), at(9, 0) + 59_000)
        GoogleFitHelper(context).addGoogleFit(at(18, 0, 1), at(18, 20, 1))

        // A later visit goes straight on to the history
        drawer(activity, R.id.navHome)
        // Going home and back enters the login destination again, which now moves on to the
        // history because Google Fit is enabled.
        drawer(activity, R.id.navGoogleFitLogin)
        assertEquals(R.id.navGoogleFit, destination(activity))
        val list = activity.findViewById<RecyclerView>(R.id.rvGoogleFitExercises)
        assertEquals("2" to "01:15", header(activity))
        // Three rows: the header at position 0 plus the two counted sessions.
        assertEquals(3, items(list).size)
        assertTrue(items(list)[1].contains("07:00 - 07:30 (30 minutes)"))
        assertTrue(items(list)[2].contains("08:00 - 08:45 (45 minutes)"))

        // One day back: only yesterday's 18:00 to 18:20 session, so "1" to "00:20" and two rows.
        click(activity, R.id.ivGoogleFitPrevious)
        assertEquals("1" to "00:20", header(activity))
        assertEquals(2, items(list).size)
        assertTrue(items(list)[1].contains("18:00 - 18:20 (20 minutes)"))

        // The older FitActivity: the same sessions by day (newest first) and week
        val fit = Robolectric.buildActivity(FitActivity::class.java).setup().get()
        idle()
        val fitList = fit.findViewById<RecyclerView>(R.id.rvFitExercises)
        // Number, hours and minutes: 2 sessions lasting 1 h 15 min.
        assertEquals(listOf("2", "1", "15"), listOf(R.id.tvFitNumber, R.id.tvFitHour, R.id.tvFitMinute)
            .map { fit.findViewById<TextView>(it).text.toString() })
        // Newest first and no header row, so 08:00 is at index 0.
        assertTrue(items(fitList)[0].contains("08:00 - 08:45"))
        assertTrue(items(fitList)[1].contains("07:00 - 07:30"))
        click(fit, R.id.rbFitPeriodWeek)
        // Walks back to the first day of the week of the default Calendar.
        val weekStart = Calendar.getInstance().apply {
            while (get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) add(Calendar.DATE, -1)
        }
        // If today is the first day of the week, yesterday's session falls in the previous week
        // and only today's 2 count; otherwise all 3 do.
        val inWeek = if (weekStart[Calendar.DAY_OF_YEAR] == Calendar.getInstance()[Calendar.DAY_OF_YEAR]) 2 else 3
        assertEquals(inWeek.toString(), fit.findViewById<TextView>(R.id.tvFitNumber).text.toString())
        assertEquals(inWeek, items(fitList).size)

        // Disconnect: Google Fit off, back; the next visit stays on the login screen
        shadowOf(activity).clickMenuItem(R.id.actionDisconnect)
        idle()
        assertFalse(PreferencesUtil(context).isGoogleFitEnabled)
        drawer(activity, R.id.navGoogleFitLogin)
        assertEquals(R.id.navGoogleFitLogin, destination(activity))
        // isShown is true only when the button and all its ancestors are visible.
        assertTrue(activity.findViewById<View>(R.id.btGoogleFitConnect).isShown)
    }

    @Test
    fun fitActivityOpensUnconnectedConnectsAndDisables() {
        // With no account signed in it opens on its connect view, loading nothing
        val activity = Robolectric.buildActivity(FitActivity::class.java).setup().get()
        idle()
        // With no account signed in the presentation layout is shown instead of the exercises.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.googleFitPresentationLayout).visibility)
        click(activity, R.id.btFitConnect)
        // Connecting swaps in the exercises layout, with a count of 0 because nothing is recorded.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.exercisesLayout).visibility)
        assertEquals("0", activity.findViewById<TextView>(R.id.tvFitNumber).text.toString())
        assertTrue(PreferencesUtil(context).isGoogleFitEnabled)

        // Disabling clears the stored flag and brings the presentation layout back.
        shadowOf(activity).clickMenuItem(R.id.action_disable)
        assertFalse(PreferencesUtil(context).isGoogleFitEnabled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.googleFitPresentationLayout).visibility)
    }
}
