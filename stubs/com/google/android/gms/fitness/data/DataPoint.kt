// Stand-in for com.google.android.gms.fitness.data.DataPoint (Google Fit): one reading of a data
// source, with its start and end times and its field values (the activity of a segment).
package com.google.android.gms.fitness.data

import java.util.concurrent.TimeUnit

class DataPoint internal constructor(
    val dataSource: DataSource,
    internal val startNanos: Long,
    internal val endNanos: Long,
    internal val values: Map<String, String>
) {

    fun getStartTime(timeUnit: TimeUnit): Long = timeUnit.convert(startNanos, TimeUnit.NANOSECONDS)

    fun getEndTime(timeUnit: TimeUnit): Long = timeUnit.convert(endNanos, TimeUnit.NANOSECONDS)

    class Builder internal constructor(private val dataSource: DataSource) {
        private var startNanos = 0L
        private var endNanos = 0L
        private val values = mutableMapOf<String, String>()

        fun setActivityField(field: Field, activity: String): Builder {
            values[field.name] = activity
            return this
        }

        fun setTimeInterval(startTime: Long, endTime: Long, timeUnit: TimeUnit): Builder {
            startNanos = timeUnit.toNanos(startTime)
            endNanos = timeUnit.toNanos(endTime)
            return this
        }

        fun build(): DataPoint = DataPoint(dataSource, startNanos, endNanos, values.toMap())
    }

    companion object {
        @JvmStatic
        fun builder(dataSource: DataSource): Builder = Builder(dataSource)
    }
}
