// Stand-in for com.google.android.gms.fitness.data.DataSource (Google Fit): where data points
// come from (app package, data type, raw or derived); sources built alike share one stream.
package com.google.android.gms.fitness.data

import android.content.Context

class DataSource private constructor(
    val dataType: DataType,
    val type: Int,
    val appPackageName: String?
) {

    val streamIdentifier: String
        get() = (if (type == TYPE_RAW) "raw" else "derived") + ":" + dataType.name + ":" + appPackageName

    class Builder {
        private var dataType: DataType? = null
        /**
         * Defaults to TYPE_RAW here, while the real Fit builder has no default and its build
         * throws unless setType was called.
         */
        private var type = TYPE_RAW
        private var appPackageName: String? = null

        fun setAppPackageName(context: Context): Builder {
            appPackageName = context.packageName
            return this
        }

        fun setDataType(dataType: DataType): Builder {
            this.dataType = dataType
            return this
        }

        fun setType(type: Int): Builder {
            this.type = type
            return this
        }

        fun build(): DataSource =
            DataSource(checkNotNull(dataType) { "Must set data type" }, type, appPackageName)
    }

    companion object {
        const val TYPE_RAW = 0
        const val TYPE_DERIVED = 1
    }
}
