// Stand-in for com.google.android.gms.wearable.Wearable (Wear OS data layer): the entry to the
// node and message clients.
package com.google.android.gms.wearable

import android.content.Context

object Wearable {

    @JvmStatic
    fun getNodeClient(context: Context): NodeClient = NodeClient()

    @JvmStatic
    fun getMessageClient(context: Context): MessageClient = MessageClient()
}
