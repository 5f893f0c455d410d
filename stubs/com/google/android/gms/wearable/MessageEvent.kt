// Stand-in for com.google.android.gms.wearable.MessageEvent (Wear OS data layer): a message
// received from a node. A run makes one by implementing this interface.
package com.google.android.gms.wearable

interface MessageEvent {
    val path: String
    val data: ByteArray
}
