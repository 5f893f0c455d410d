/*
 * Runs off the main thread and passes the saved Google Fit data from PreferencesUtil to a new
 * WearableHelper's checkPendingExercises.
 */
package com.ralnelor.task

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import com.ralnelor.lib.helper.WearableHelper
import com.ralnelor.util.PreferencesUtil

@SuppressLint("StaticFieldLeak")
class SendPendingExercisesTask(private val context: Context) : AsyncTask<String, Int, Boolean>() {

    override fun doInBackground(vararg params: String?): Boolean {

        try {
            val wearableHelper = WearableHelper(context)
            wearableHelper.checkPendingExercises(PreferencesUtil(context).googleFitData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any exception is printed and swallowed, so the result is true whether or not the check
        // succeeded.
        return true
    }
}
