// Stand-in for com.google.android.gms.fitness.data.Field (Google Fit): a named field of a data
// point.
package com.google.android.gms.fitness.data

class Field private constructor(val name: String) {

    companion object {
        @JvmField
        val FIELD_ACTIVITY = Field("activity")
    }
}
