/*
 * Shows the trainings that a paired phone sends back, and returns the one the user picks to the
 * caller as an activity result. Each resume registers one receiver for two local actions, asks the
 * phone for the full list and arms a one-second timer. If no broadcast arrives before the timer
 * fires, a failure confirmation screen is shown, and its return closes the activity with a default
 * training. Tapping an item sends that training's id to the phone. The phone's single-training
 * reply then finishes the activity with that training as the result.
 */
package com.ralnelor.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.wear.activity.ConfirmationActivity
import androidx.wear.widget.WearableLinearLayoutManager
import com.ralnelor.R
import com.ralnelor.adapter.WearTrainingsListAdapter
import com.ralnelor.databinding.ActivityTrainingsListWearBinding
import com.ralnelor.lib.dto.TrainingDto
import com.ralnelor.util.WearableCommunicationUtil
import com.ralnelor.view.CustomScrollingLayoutCallback

class WearTrainingsListActivity : Activity() {

    private lateinit var binding: ActivityTrainingsListWearBinding
    private lateinit var wearableCommunicationUtil: WearableCommunicationUtil
    private lateinit var adapter: WearTrainingsListAdapter

    /**
     * Bound to the main looper, so the failure timer and its cancellation run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any delivered broadcast cancels the pending failure screen before the action is
            // checked.
            handler.removeCallbacksAndMessages(null)
            intent?.let { _intent ->
                when (_intent.action) {
                    "UPDATE_TRAINING" -> {
                        // If the extra is missing, the activity still closes, using the
                        // default-named training.
                        _intent.extras?.get("UPDATE_TRAINING")?.let {
                            closeActivityWithResult(it as TrainingDto)
                        } ?: closeActivityWithResult()
                    }
                    "UPDATE_TRAININGS" -> {
                        _intent.extras?.get("UPDATE_TRAININGS")?.let {
                            val trainings = it as ArrayList<TrainingDto>
                            // An empty list closes the activity with the default training rather
                            // than showing an empty screen.
                            if (trainings.isEmpty()) closeActivityWithResult()
                            adapter.setItems(trainings)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrainingsListWearBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The listener reads wearableCommunicationUtil only when an item is clicked, so assigning
        // it on the next statement is early enough.
        adapter = WearTrainingsListAdapter(this, object : WearTrainingsListAdapter.OnTrainingsListListener {
            override fun onTrainingItemClick(training: TrainingDto) {
                wearableCommunicationUtil.sendMessage("/training/id", training.id.toString())
            }
        })
        wearableCommunicationUtil = WearableCommunicationUtil(this)
        initComponents()
    }

    override fun onResume() {
        super.onResume()
        // The same receiver is registered under two filters, and the single unregisterReceiver
        // call in onPause removes both registrations.
        ContextCompat.registerReceiver(this, broadcastReceiver, IntentFilter("UPDATE_TRAININGS"), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, broadcastReceiver, IntentFilter("UPDATE_TRAINING"), ContextCompat.RECEIVER_NOT_EXPORTED)

        // The request for all trainings carries an empty payload.
        wearableCommunicationUtil.sendMessage("/training/all", "")

        // Shows a failure screen unless the phone answers before the delay ends
        handler.postDelayed({
            showConfirmationScreen()
        }, 1000L)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(broadcastReceiver)
        // The failure timer is dropped while paused; onResume arms it again.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The only request started here is the confirmation screen, so its return, whatever the code,
     * ends this activity with the default result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        closeActivityWithResult()
    }

    private fun initComponents() {
        binding.wrvTrainings.apply {
            setHasFixedSize(true)
            isEdgeItemsCenteringEnabled = true
            layoutManager = WearableLinearLayoutManager(this@WearTrainingsListActivity, CustomScrollingLayoutCallback())
            adapter = this@WearTrainingsListActivity.adapter
        }
    }

    /**
     * The default training is built anew on each call, so its name comes from the current string
     * resources.
     */
    private fun closeActivityWithResult(trainingDto: TrainingDto = TrainingDto(
        name = getString(R.string.default_training)
    )) {
        val intent: Intent = Intent().apply {
            putExtra("UPDATE_TRAINING", trainingDto)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun showConfirmationScreen() {
        val intent = Intent(this, ConfirmationActivity::class.java).apply {
            putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.FAILURE_ANIMATION)
            putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.fail_communicate_with_phone))
        }
        startActivityForResult(intent, SHOW_CONFIRMATION_RESULT)
    }

    companion object {
        /**
         * Request code used for the failure confirmation screen.
         */
        const val SHOW_CONFIRMATION_RESULT = 1000
    }
}
