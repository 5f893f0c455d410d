/*
 * Sends text messages from this device to every connected Wearable node and turns a bracketed list
 * of exercise pairs into JSON messages. sendMessage reports each outcome through finishSendMessage
 * to the optional listener. checkPendingExercises feeds each parsed pair into sendMessage on the
 * exercises/new path.
 */
package com.ralnelor.lib.helper

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.ralnelor.lib.model.WearableExercise
import com.google.android.gms.wearable.Wearable
import com.google.gson.Gson

import kotlin.text.Charsets

class WearableHelper(private var context: Context, var listener: OnWearableHelperListener? = null) {

    interface OnWearableHelperListener {
        fun finishSendMessage(value: Boolean)
    }

    fun sendMessage(path: String, text: String) {
        val nodeClient = Wearable.getNodeClient(context)
        nodeClient.connectedNodes
                .addOnSuccessListener { nodeList ->
                    if (nodeList == null || nodeList.isEmpty()) {
                        finishSendMessage(false)
                    } else {
                        // Each node gets its own send and its own report, so with three connected
                        // nodes the listener receives three results in any order.
                        for (node in nodeList) {
                            Wearable.getMessageClient(context).sendMessage(
                                    node.id,
                                    path,
                                    text.toByteArray(Charsets.UTF_8)
                            ).addOnSuccessListener {
                                finishSendMessage(true)
                            }.addOnFailureListener {
                                it.printStackTrace()
                                finishSendMessage(false)
                            }

                        }
                    }
                }
                .addOnFailureListener {
                    it.printStackTrace()
                    finishSendMessage(false)
                }
    }

    fun checkPendingExercises(fitData: String) {
        var data = fitData
        while (!TextUtils.isEmpty(data)) {

            // This takes everything up to the first ']': for "[12,34][56,78]" the set is "[12,34]"
            // and the loop continues with "[56,78]".
            var next = data.indexOf("]") + 1
            var set = data.substring(0, next)

            // replace removes every occurrence of the set, so a repeated identical group is sent
            // only once.
            data = data.replace(set, "")

            set = set.replace("[", "")
            set = set.replace("]", "")

            // drop trailing empty entries
            val setArray = set.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // The first two comma fields are read as longs, and any further fields are ignored.
            val exercise = WearableExercise(setArray[0].toLong(), setArray[1].toLong())
            Log.e("tag", "## GF 3 $exercise")
            val gson = Gson()
            val json = gson.toJson(exercise)

            sendMessage("exercises/new", json)
        }
    }

    internal fun finishSendMessage(value: Boolean) {
        listener?.finishSendMessage(value)
    }

}
