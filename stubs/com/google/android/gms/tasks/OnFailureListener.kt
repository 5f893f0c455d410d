// Stand-in for com.google.android.gms.tasks.OnFailureListener (Google Play services Tasks).
package com.google.android.gms.tasks

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}
