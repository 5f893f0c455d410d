// Stand-in for com.google.android.gms.fitness.Fitness (Google Fit): the entry to the history and
// config clients of the signed-in account.
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

object Fitness {

    @JvmStatic
    fun getHistoryClient(context: Context, account: GoogleSignInAccount): HistoryClient =
        HistoryClient(context.applicationContext)

    @JvmStatic
    fun getConfigClient(context: Context, account: GoogleSignInAccount): ConfigClient =
        ConfigClient(context.applicationContext)
}
