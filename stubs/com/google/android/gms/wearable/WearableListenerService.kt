// Stand-in for com.google.android.gms.wearable.WearableListenerService (Wear OS data layer): the
// service that receives the messages of other nodes. No device delivers them here: a run hands
// a MessageEvent to onMessageReceived.
package com.google.android.gms.wearable

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class WearableListenerService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(messageEvent: MessageEvent) {
    }
}
