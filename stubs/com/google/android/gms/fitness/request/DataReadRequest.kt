// Stand-in for com.google.android.gms.fitness.request.DataReadRequest (Google Fit): the data
// sources to read and the time range to read them in.
package com.google.android.gms.fitness.request

import com.google.android.gms.fitness.data.DataSource
import java.util.concurrent.TimeUnit

/**
 * Here build accepts no data sources or an unset time range, unlike Google Fit, which throws on
 * either.
 */
class DataReadRequest private constructor(
    val dataSources: List<DataSource>,
    internal val startNanos: Long,
    internal val endNanos: Long
) {

    class Builder {
        private val dataSources = mutableListOf<DataSource>()
        private var startNanos = 0L
        private var endNanos = 0L

        fun read(dataSource: DataSource): Builder {
            dataSources += dataSource
            return this
        }

        fun setTimeRange(start: Long, end: Long, timeUnit: TimeUnit): Builder {
            startNanos = timeUnit.toNanos(start)
            endNanos = timeUnit.toNanos(end)
            return this
        }

        fun build(): DataReadRequest = DataReadRequest(dataSources.toList(), startNanos, endNanos)
    }
}
