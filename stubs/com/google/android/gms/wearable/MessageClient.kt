// Stand-in for com.google.android.gms.wearable.MessageClient (Wear OS data layer). The paired
// device is not here: each message sent is recorded, in order, in MessageClient.sent (node id,
// path, bytes), where a run reads it, and the send succeeds with the message's request id.
package com.google.android.gms.wearable

import com.google.android.gms.tasks.Task
import java.util.Collections

class MessageClient internal constructor() {

    class SentMessage(val nodeId: String, val path: String, val data: ByteArray) {
        val text: String
            get() = String(data, Charsets.UTF_8)
    }

    fun sendMessage(nodeId: String, path: String, data: ByteArray?): Task<Int> = Task.call {
        synchronized(sent) {
            sent += SentMessage(nodeId, path, data ?: ByteArray(0))
            sent.size
        }
    }

    companion object {
        @JvmField
        val sent: MutableList<SentMessage> = Collections.synchronizedList(mutableListOf())
    }
}
