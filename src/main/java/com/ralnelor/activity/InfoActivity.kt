/*
 * Shows the stored training settings as readable text and offers a sync button. onCreate sets the
 * layout, creates the WearableHelper and then fills the text view. updateSettings, an override
 * from the base activity, refills the same text and scrolls back to the top.
 */
package com.ralnelor.activity

import android.os.AsyncTask
import android.os.Bundle
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.ralnelor.R
import com.ralnelor.lib.helper.WearableHelper
import com.ralnelor.task.SendPendingExercisesTask

class InfoActivity : BaseActivity() {

    private lateinit var wearableHelper: WearableHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_info)

        // Must be set before initComponents, because the sync click listener uses it.
        wearableHelper = WearableHelper(this)
        initComponents()
    }

    override fun updateSettings() {

        val tvSettings = findViewById<TextView>(R.id.tvSettings)
        tvSettings.text = getSettingsAsString()

        val scrollView = findViewById<ScrollView>(R.id.scrollView)
        // Scrolling to 0,0 shows the refreshed text from its first line.
        scrollView.smoothScrollTo(0, 0)
    }

    private fun initComponents() {

        val tvSettings = findViewById<TextView>(R.id.tvSettings)
        tvSettings.text = getSettingsAsString()

        val btSync = findViewById<Button>(R.id.btSync)
        btSync.setOnClickListener{
            // Sends the "settings/all" path with an empty payload.
            wearableHelper.sendMessage("settings/all", "")
            // The thread pool executor keeps the task from queuing behind other AsyncTasks on the
            // default serial executor.
            SendPendingExercisesTask(this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Builds four blocks, each made of a label, a colon and a newline, then the value and its
     * unit, with a blank line between blocks, for example a training time of 20 gives its label,
     * then "20" and the minutes text.
     */
    private fun getSettingsAsString() = StringBuilder()
        .append(getString(R.string.training_time)).append(":\n")
        .append(preferences.trainingTime).append(" ").append(getString(R.string.minutes)).append("\n\n")
        .append(getString(R.string.exercise_time)).append(":\n")
        .append(preferences.exerciseTime).append(" ").append(getString(R.string.seconds)).append("\n\n")
        .append(getString(R.string.rest_time)).append(":\n")
        .append(preferences.restTime).append(" ").append(getString(R.string.seconds)).append("\n\n")
        .append(getString(R.string.google_fit_enabled)).append(":\n")
        .append(if (preferences.isGoogleFitEnabled) getString(R.string.enabled) else getString(R.string.disabled))
        .toString()
}
