package com.ralnelor

import android.app.Activity
import android.content.Intent
import android.os.Vibrator
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.wear.activity.ConfirmationActivity
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.gson.Gson
import com.ralnelor.activity.WearMainActivity
import com.ralnelor.activity.WearTrainingsListActivity
import com.ralnelor.lib.dto.TrainingDto
import com.ralnelor.lib.dto.TrainingsListDto
import com.ralnelor.service.WearMessageListenerService
import com.ralnelor.service.WearTimerService
import com.ralnelor.util.WearPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The watch app's jobs, started from WearMainActivity; the test plays the phone's part. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round")
class WatchJobTest {

    /**
     * The getter reads the current Robolectric application on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetState()

    /**
     * idle() after setup lets the work the activity posted during creation run.
     */
    private fun startWatch(): WearMainActivity =
        Robolectric.buildActivity(WearMainActivity::class.java).setup().get().also { idle() }

    /** A second after start the counter page opens the list; returns the list and its launch. */
    private fun openList(main: Activity): Pair<WearTrainingsListActivity, Intent> {
        // One second after start the main activity launches the list for a result. The list is
        // built from that same intent so that its result can later be matched to the launch.
        advance(1)
        val launch = shadowOf(main).nextStartedActivityForResult
        assertEquals(WearTrainingsListActivity::class.java.name, launch.intent.component!!.className)
        val list = Robolectric.buildActivity(WearTrainingsListActivity::class.java, launch.intent).setup().get()
        idle()
        return list to launch.intent
    }

    /** The phone's answer, handed to the watch's listener as the data layer would. */
    private fun phoneAnswers(path: String, dto: Any) {
        // The DTO is encoded as Gson JSON bytes and passed to the onMessageReceived of a newly
        // created listener service.
        val json = Gson().toJson(dto)
        Robolectric.buildService(WearMessageListenerService::class.java).create().get()
            .onMessageReceived(object : MessageEvent {
                override val path = path
                override val data = json.toByteArray()
            })
        idle()
    }

    /**
     * The list must already be finishing; its result code and result intent are delivered to the
     * main activity as the answer to the launch intent.
     */
    private fun returnResult(main: Activity, list: Activity, launch: Intent) {
        assertTrue(list.isFinishing)
        shadowOf(main).receiveResult(launch, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        idle()
    }

    /** The start button starts the timer service; the raw sounds are given to the media player. */
    private fun startTimer(main: Activity): ServiceController<WearTimerService> {
        // ShadowMediaPlayer can prepare a data source only after media info has been registered
        // for it, so each raw sound is given a 300 ms duration.
        for (sound in listOf(R.raw.beep_counterdown, R.raw.beep_start, R.raw.beep_rest))
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/$sound"), ShadowMediaPlayer.MediaInfo(300, 0))
        main.findViewById<View>(R.id.btCounterStart).performClick()
        // The click only records a service start, so the service is built from that intent and
        // given a start command here, because Robolectric does not run started services itself.
        return Robolectric.buildService(WearTimerService::class.java, shadowOf(app).nextStartedService).create()
            .startCommand(0, 1).also { idle() }
    }

    /**
     * single requires exactly one finish message. The result is finish minus start from its
     * TrainingDto, in the same unit as the millisecond windows it is checked against.
     */
    private fun finishDuration() = Gson().fromJson(MessageClient.sent.single { it.path == "/training/finish" }.text,
        TrainingDto::class.java).let { it.finish - it.start }

    private fun sentPaths() = MessageClient.sent.map { it.path }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Each row is a ViewGroup whose first child is read, and only when that child is a TextView.
     */
    private fun rowTexts(recycler: RecyclerView) =
        (0 until recycler.childCount).map { (recycler.getChildAt(it) as android.view.ViewGroup).getChildAt(0) }
            .filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun startShowsTimerPageWithTwoDots() {
        val main = startWatch()
        assertTrue(main.findViewById<View>(R.id.btCounterStart).isShown)
        // Start before a training is chosen starts nothing
        main.findViewById<View>(R.id.btCounterStart).performClick()
        assertNull(shadowOf(app).nextStartedService)
        val dots = main.findViewById<LinearLayout>(R.id.mainItemIndicator)
        assertEquals(2, dots.childCount)
        // The dot of the page shown has alpha 1 and the other has 0.25; moving to page 1 swaps
        // them.
        fun alphas() = (0 until 2).map { (dots.getChildAt(it) as ImageView).alpha }
        assertEquals(listOf(1f, 0.25f), alphas())
        main.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        idle()
        assertEquals(listOf(0.25f, 1f), alphas())
        assertTrue(main.findViewById<View>(R.id.wrvSettings).isShown)
    }

    @Test
    fun selectsLegsFromPhoneAndRunsItToItsEnd() {
        val main = startWatch()
        val (list, launch) = openList(main)
        // Opening the list asks the phone for all trainings, and nothing else has been sent.
        assertEquals(listOf("/training/all"), sentPaths())

        phoneAnswers("/training/all", TrainingsListDto(arrayListOf(TrainingDto(1, "Legs"), TrainingDto(2, "Arms"))))
        val recycler = list.findViewById<RecyclerView>(R.id.wrvTrainings)
        // The list begins with a select_training header row, so row 1 is Legs.
        assertEquals(listOf(list.getString(R.string.select_training), "Legs", "Arms"), rowTexts(recycler))
        recycler.getChildAt(1).performClick()
        assertEquals("/training/id", MessageClient.sent.last().path)
        // Clicking Legs sends its id as text on "/training/id".
        assertEquals("1", MessageClient.sent.last().text)

        // The phone's details give duration 1, 20 s exercises and 10 s rests. Once returned, the
        // main page shows the one-minute format and Squat as the first exercise, and stores Legs
        // as the current training.
        phoneAnswers("/training/id", TrainingDto(1, "Legs", 1, 20, 10, mutableListOf("Squat", "Lunge")))
        returnResult(main, list, launch)
        assertEquals("Legs", text(main, R.id.tvCounterTrainingName))
        assertEquals(main.getString(R.string.format_minute), text(main, R.id.tvCounterTrainingTime))
        assertEquals(main.getString(R.string.first_exercise, "Squat"), text(main, R.id.tvCounterExerciseInfo))
        assertEquals("Legs", WearPreferencesUtil(main).currentTraining()!!.name)

        val timer = startTimer(main)
        assertTrue(main.findViewById<View>(R.id.btCounterPause).isShown)
        // The countdown's ticks vibrate by the watch settings
        advance(1)
        // After the first tick the vibrator has run for 100 ms under the default watch settings,
        // where all switches start on.
        assertEquals(100L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)

        // Pause holds the clock; start goes on from there
        advance(9)
        main.findViewById<View>(R.id.btCounterPause).performClick()
        idle()
        assertTrue(main.findViewById<View>(R.id.btCounterStart).isShown)
        // While paused the shown countdown does not change over 5 s, and start shows again in
        // place of pause.
        val paused = text(main, R.id.tvCounterDown)
        advance(5)
        assertEquals(paused, text(main, R.id.tvCounterDown))
        main.findViewById<View>(R.id.btCounterStart).performClick()
        // Start sends a new command, which withIntent delivers to the same service instance as
        // start id 2.
        timer.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        // A watch app opened while the timer runs gets its update and opens no list
        val second = startWatch()
        advance(1)
        assertNull(shadowOf(second).nextStartedActivityForResult)
        assertEquals("Legs", text(second, R.id.tvCounterTrainingName))

        // 3 s countdown, 20 s exercise, 10 s rest: the first rest names Lunge, the second wraps to Squat
        advance(20)
        assertEquals(main.getString(R.string.next, "Lunge"), text(main, R.id.tvCounterExerciseInfo))
        advance(31)
        assertEquals(main.getString(R.string.next, "Squat"), text(main, R.id.tvCounterExerciseInfo))
        assertTrue(sentPaths().none { it == "/training/finish" })

        // The training (1 minute) ends with the exercise running past it, at 89 s
        advance(40)
        // The 88–90 s window around 89 s of running leaves out the 5 s spent paused; afterwards
        // the start button shows again.
        assertTrue(finishDuration() in 88_000L..90_000L)
        assertTrue(main.findViewById<View>(R.id.btCounterStart).isShown)
    }

    @Test
    fun noAnswerEndsOnDefaultTraining() {
        val main = startWatch()
        val (list, launch) = openList(main)
        // With no phone answer, one more second makes the list start a ConfirmationActivity
        // carrying the phone failure message.
        advance(1)
        val failure = shadowOf(list).nextStartedActivityForResult
        assertEquals(ConfirmationActivity::class.java.name, failure.intent.component!!.className)
        assertEquals(list.getString(R.string.fail_communicate_with_phone),
            failure.intent.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE))
        // Once the confirmation returns, the list finishes with the default training, which main
        // both shows and stores.
        shadowOf(list).receiveResult(failure.intent, Activity.RESULT_OK, null)
        returnResult(main, list, launch)
        val default = main.getString(R.string.default_training)
        assertEquals(default, text(main, R.id.tvCounterTrainingName))
        assertEquals(default, WearPreferencesUtil(main).currentTraining()!!.name)

        // The default training runs until stop, which sends its time
        startTimer(main)
        // The default training shows the exercise text after 10 s; stop returns to the start
        // button and sends a finish that lasts about 10 s.
        advance(10)
        assertEquals(main.getString(R.string.exercise), text(main, R.id.tvCounterExerciseInfo))
        main.findViewById<View>(R.id.btCounterStop).performClick()
        idle()
        assertTrue(main.findViewById<View>(R.id.btCounterStart).isShown)
        assertTrue(finishDuration() in 9_000L..11_000L)
    }

    @Test
    fun leavingWithinASecondStartsNothingLater() {
        // The list is built without a launch intent. Pausing it and destroying main before the
        // second has passed means that neither one starts an activity when the clock moves on.
        val main = Robolectric.buildActivity(WearMainActivity::class.java).setup()
        val list = Robolectric.buildActivity(WearTrainingsListActivity::class.java).setup()
        idle()
        list.pause()
        main.pause().stop().destroy()
        advance(1)
        assertNull(shadowOf(list.get()).nextStartedActivityForResult)
        assertNull(shadowOf(main.get()).nextStartedActivityForResult)
    }

    @Test
    fun emptyListGivesDefaultAndLeavingClosesTheApp() {
        val main = startWatch()
        val (list, launch) = openList(main)
        // An empty list from the phone gives the default training.
        phoneAnswers("/training/all", TrainingsListDto())
        returnResult(main, list, launch)
        assertEquals(main.getString(R.string.default_training), text(main, R.id.tvCounterTrainingName))

        // Tapping the name opens the list again; leaving it without a choice closes the app
        main.findViewById<View>(R.id.tvCounterTrainingName).performClick()
        // The reopened list gets its own launch intent; going back without a choice finishes the
        // list, and main then finishes too.
        val again = shadowOf(main).nextStartedActivityForResult.intent
        val back = Robolectric.buildActivity(WearTrainingsListActivity::class.java, again).setup().get()
        @Suppress("DEPRECATION")
        back.onBackPressed()
        returnResult(main, back, again)
        assertTrue(main.isFinishing)
    }

    @Test
    fun settingsRowsStoreTheirSwitches() {
        val main = startWatch()
        main.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        idle()
        val recycler = main.findViewById<RecyclerView>(R.id.wrvSettings)
        // Five items: a settings title row followed by four switch rows, labelled in the order of
        // labels.
        assertEquals(5, recycler.adapter!!.itemCount)
        assertEquals(main.getString(R.string.settings), rowTexts(recycler)[0])
        val prefs = WearPreferencesUtil(main)
        // switches() reads the four stored flags, and all of them are true before any click.
        fun switches() = listOf(prefs.vibrateCounterDownOn(), prefs.counterDownOn(), prefs.vibrateStartRestOn(), prefs.startRestOn())
        assertEquals(listOf(true, true, true, true), switches())
        // The round screen shows a few rows at a time: each is scrolled to, so views are reused
        val labels = listOf(R.string.vibrate_counter_down_info, R.string.counter_down_info, R.string.vibrate_info, R.string.start_rest_info)
        // Each position is scrolled into view before it is read, and its label must match labels
        // at position minus one, since row 0 is the title.
        fun row(position: Int): View {
            recycler.scrollToPosition(position)
            idle()
            return recycler.findViewHolderForAdapterPosition(position)!!.itemView.also {
                assertEquals(main.getString(labels[position - 1]), it.findViewById<TextView>(R.id.tvSettings).text)
            }
        }
        fun box(position: Int) = row(position).findViewById<CheckBox>(R.id.cbSettings)
        fun label(position: Int) = row(position).findViewById<TextView>(R.id.tvSettings)
        // A click on either the checkbox or the label toggles the stored flag: the four clicks
        // turn all of them off, then box 4 turns the last one back on.
        box(1).performClick()
        label(2).performClick()
        box(3).performClick()
        label(4).performClick()
        assertEquals(listOf(false, false, false, false), switches())
        box(4).performClick()
        val stored = listOf(false, false, false, true)
        assertEquals(stored, switches())
        // Scrolling reuses the rows' views: no switch changes, and each box shows its own
        for (position in listOf(0, 4, 0, 4, 0)) { recycler.scrollToPosition(position); idle() }
        assertEquals(stored, switches())
        // After the views are reused, each box still shows its own stored value.
        assertEquals(stored, (1..4).map { box(it).isChecked })
        // A row's view bound again to a setting of another value changes neither setting
        val adapter = recycler.adapter!!
        // A fresh holder bound first to row 1 (false) and then to row 4 (true) must write neither
        // value, so rebinding a recycled view cannot flip a setting.
        val holder = adapter.createViewHolder(recycler, adapter.getItemViewType(1))
        adapter.bindViewHolder(holder, 1)
        adapter.bindViewHolder(holder, 4)
        assertEquals(stored, switches())
    }
}
