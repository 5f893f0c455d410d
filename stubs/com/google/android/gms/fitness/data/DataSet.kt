// Stand-in for com.google.android.gms.fitness.data.DataSet (Google Fit): the data points of one
// data source.
package com.google.android.gms.fitness.data

class DataSet internal constructor(val dataSource: DataSource, val dataPoints: List<DataPoint>) {

    class Builder internal constructor(private val dataSource: DataSource) {
        private val dataPoints = mutableListOf<DataPoint>()

        /**
         * Accepts a point from any data source, while the real Fit builder rejects one whose
         * source differs from the set's.
         */
        fun add(dataPoint: DataPoint): Builder {
            dataPoints += dataPoint
            return this
        }

        fun build(): DataSet = DataSet(dataSource, dataPoints.toList())
    }

    companion object {
        @JvmStatic
        fun builder(dataSource: DataSource): Builder = Builder(dataSource)
    }
}
