// Stand-in for com.google.android.gms.fitness.FitnessOptions (Google Fit): the access (read or
// write) asked for each data type, as the scopes the sign-in stand-in grants and checks.
package com.google.android.gms.fitness

import com.google.android.gms.fitness.data.DataType

class FitnessOptions private constructor(internal val scopes: Set<String>) {

    class Builder internal constructor() {
        private val scopes = mutableSetOf<String>()

        fun addDataType(dataType: DataType, access: Int): Builder {
            scopes += scopeOf(dataType, access)
            return this
        }

        fun build(): FitnessOptions = FitnessOptions(scopes.toSet())
    }

    companion object {
        const val ACCESS_READ = 0
        const val ACCESS_WRITE = 1

        @JvmStatic
        fun builder(): Builder = Builder()

        internal fun scopeOf(dataType: DataType, access: Int): String =
            dataType.scope + if (access == ACCESS_WRITE) ".write" else ".read"
    }
}
