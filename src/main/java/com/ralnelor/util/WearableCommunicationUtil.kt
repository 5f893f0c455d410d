/*
 * Sends a text message to each currently connected wearable node: it first asks the node client
 * for connected nodes, then, once that task succeeds, sends the UTF-8 bytes of text on path to
 * each node, printing the stack trace if either step fails.
 */
package com.ralnelor.util

import android.content.Context
import com.google.android.gms.wearable.Wearable

class WearableCommunicationUtil(private val context: Context) {

    fun sendMessage(path: String, text: String) {
        Wearable.getNodeClient(context).apply {
            connectedNodes
                .addOnSuccessListener { connectedNodes ->
                    for (node in connectedNodes) {
                        Wearable.getMessageClient(context)
                            .sendMessage(node.id, path, text.toByteArray())
                            .addOnSuccessListener {}
                            .addOnFailureListener { exception ->
                                exception.printStackTrace()
                            }
                    }
                }
                .addOnFailureListener { exception ->
                    exception.printStackTrace()
                }
        }
    }
}
