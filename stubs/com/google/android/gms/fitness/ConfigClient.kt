// Stand-in for com.google.android.gms.fitness.ConfigClient (Google Fit): disableFit takes the
// app's Fit grant away from the signed-in account.
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.tasks.Task

class ConfigClient internal constructor(private val context: Context) {

    fun disableFit(): Task<Void?> = Task.call {
        GoogleSignIn.revokeAccess(context)
        null
    }
}
