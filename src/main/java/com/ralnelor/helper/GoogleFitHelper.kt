/*
 * Writes and reads Google Fit activity-segment history for this app, and reports outcomes through
 * an optional listener. Both addGoogleFit and accessGoogleFit use the same raw data source from
 * getDataSourceObject, so reads return the segments this helper inserts. Both calls are
 * asynchronous: results arrive later through the listener callbacks and are dropped when no
 * listener was given. Each call needs a Google account that has already signed in, because the
 * last signed-in account is force-unwrapped.
 */
package com.ralnelor.helper

import android.content.Context
import com.ralnelor.util.PreferencesUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import java.util.concurrent.TimeUnit

/**
 * Object handling the google fit api.
 */
class GoogleFitHelper(private val context: Context,
                      private val listener: OnGoogleFitHelperListener? = null) {

    /**
     * Interface for handling what happens when getting or setting google fit data.
     */
    interface OnGoogleFitHelperListener {
        /**
         * Handle actions when setting google fit data is finished.
         */
        fun finishAddGoogleFitData(success: Boolean)

        /**
         * Handle actions when getting google fit data is finished.
         */
        fun finishGetGoogleFitData(response: DataReadResponse?)
    }

    /**
     * [PreferencesUtil] object.
     */
    private val preferences = PreferencesUtil(context)

    /**
     * Adds training data to google fit.
     */
    fun addGoogleFit(startTime: Long, endTime: Long) {
        // Nothing is written and no callback fires when Google Fit is disabled in preferences or
        // the span is under one minute; for example, start 0 and end 59999 is skipped, while end
        // 60000 is inserted.
        if (preferences.isGoogleFitEnabled && endTime - startTime >= 60000) {
            val dataSource = getDataSourceObject()
            // A single data point covers the whole interval, with timestamps in milliseconds, and
            // is tagged as circuit training.
            val dataPoint = DataPoint.builder(dataSource)
                .setActivityField(Field.FIELD_ACTIVITY, "circuit_training")
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
                .build()
            val dataSet = DataSet.builder(dataSource)
                .add(dataPoint)
                .build()
            // Throws if no Google account has signed in, because the last signed-in account is
            // force-unwrapped.
            Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context)!!)
                .insertData(dataSet)
                .addOnSuccessListener {
                    listener?.finishAddGoogleFitData(true)
                }
                .addOnFailureListener { e ->
                    e.printStackTrace()
                    // A failed insert is logged and reported as false, and a successful one as
                    // true.
                    listener?.finishAddGoogleFitData(false)
                }
        }
    }

    /**
     * Gets the Google Fit data.
     */
    fun accessGoogleFit(startTime: Long, endTime: Long) {
        val dataSource = getDataSourceObject()
        // The time range is in milliseconds, the same unit addGoogleFit uses when inserting.
        val readRequest = DataReadRequest.Builder()
            .read(dataSource)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()

        Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context)!!)
            .readData(readRequest)
            .addOnSuccessListener { response ->
                listener?.finishGetGoogleFitData(response)
            }
            .addOnFailureListener { e ->
                e.printStackTrace()
                // A null response tells the listener that the read failed.
                listener?.finishGetGoogleFitData(null)
            }
    }
    /**
     * Returns the data source object.
     */
    private fun getDataSourceObject(): DataSource {
        // The source is identified by this app's package name and the activity segment type, so
        // inserts and reads match each other.
        return DataSource.Builder()
            .setAppPackageName(context)
            .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
            .setType(DataSource.TYPE_RAW)
            .build()
    }
}
