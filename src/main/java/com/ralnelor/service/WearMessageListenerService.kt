package com.ralnelor.service

import android.content.Intent
import com.ralnelor.lib.dto.TrainingDto
import com.ralnelor.lib.dto.TrainingsListDto
import com.ralnelor.lib.util.Constants
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import com.google.gson.Gson

/**
 * Watch side: turns the phone's answers into the broadcasts WearTrainingsListActivity waits for.
 * Each broadcast uses its action name as the extra name too.
 */
class WearMessageListenerService : WearableListenerService() {

    override fun onMessageReceived(messageEvent: MessageEvent) {
        super.onMessageReceived(messageEvent)
        when (messageEvent.path) {
            Constants.PATH_TRAININGS_LIST -> {
                val dto = Gson().fromJson(String(messageEvent.data), TrainingsListDto::class.java)
                sendUpdate(Intent(Constants.UPDATE_TRAININGS).putExtra(Constants.UPDATE_TRAININGS, dto.trainings))
            }
            Constants.PATH_TRAINING_ID -> {
                val dto = Gson().fromJson(String(messageEvent.data), TrainingDto::class.java)
                sendUpdate(Intent(Constants.UPDATE_TRAINING).putExtra(Constants.UPDATE_TRAINING, dto))
            }
        }
    }

    /**
     * The receiver is registered as not exported, so the broadcast is kept inside this app.
     */
    private fun sendUpdate(intent: Intent) {
        sendBroadcast(intent.setPackage(packageName))
    }
}
