// Stand-in for com.google.android.gms.fitness.HistoryClient (Google Fit history). The Fit store
// is the app's own SharedPreferences file "gms_fitness_stub" (key "data_points", a JSON array of
// {"stream", "start", "end" (nanoseconds), "values"}), so inserted points survive restarts.
// insertData keeps the points of a data set; readData gives back, per requested data source, the
// kept points that lie within the request's time range. Both need the account's grant for the
// data type, as Fit does.
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.Task
import org.json.JSONArray
import org.json.JSONObject

class HistoryClient internal constructor(private val context: Context) {

    fun insertData(dataSet: DataSet): Task<Void?> = Task.call {
        checkGrant(dataSet.dataSource.dataType, FitnessOptions.ACCESS_WRITE)
        synchronized(LOCK) {
            val points = readStore()
            for (dataPoint in dataSet.dataPoints) {
                val values = JSONObject()
                dataPoint.values.forEach { (name, value) -> values.put(name, value) }
                points.put(
                    JSONObject()
                        .put("stream", dataSet.dataSource.streamIdentifier)
                        .put("start", dataPoint.startNanos)
                        .put("end", dataPoint.endNanos)
                        .put("values", values)
                )
            }
            getPreferences().edit().putString(KEY_DATA_POINTS, points.toString()).apply()
        }
        null
    }

    fun readData(request: DataReadRequest): Task<DataReadResponse> = Task.call {
        val dataSets = request.dataSources.map { dataSource ->
            checkGrant(dataSource.dataType, FitnessOptions.ACCESS_READ)
            val points = synchronized(LOCK) { readStore() }
            val dataPoints = mutableListOf<DataPoint>()
            for (i in 0 until points.length()) {
                val point = points.getJSONObject(i)
                val start = point.getLong("start")
                val end = point.getLong("end")
                if (point.getString("stream") == dataSource.streamIdentifier &&
                    start >= request.startNanos && end <= request.endNanos) {
                    val json = point.getJSONObject("values")
                    val values = json.keys().asSequence().associateWith { json.getString(it) }
                    dataPoints += DataPoint(dataSource, start, end, values)
                }
            }
            DataSet(dataSource, dataPoints.sortedBy { it.startNanos })
        }
        DataReadResponse(dataSets)
    }

    private fun checkGrant(dataType: DataType, access: Int) {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        if (account == null || FitnessOptions.scopeOf(dataType, access) !in account.grantedScopes) {
            throw SecurityException("5000: Application needs OAuth consent from the user")
        }
    }

    private fun readStore(): JSONArray = JSONArray(getPreferences().getString(KEY_DATA_POINTS, "[]"))

    private fun getPreferences() =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private companion object {
        const val PREFERENCES_NAME = "gms_fitness_stub"
        const val KEY_DATA_POINTS = "data_points"
        val LOCK = Any()
    }
}
