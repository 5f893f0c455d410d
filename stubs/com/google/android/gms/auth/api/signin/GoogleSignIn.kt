// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google Play services
// sign-in). There is no account until the user grants access; requestPermissions acts as the
// consent screen accepted by the user: it grants the asked options and hands RESULT_OK with the
// caller's request code back to its onActivityResult, posted to the main looper. The grant is
// kept in the app's SharedPreferences ("gms_signin_stub"), so it survives restarts.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.android.gms.fitness.FitnessOptions

object GoogleSignIn {

    private const val PREFERENCES_NAME = "gms_signin_stub"
    private const val KEY_SIGNED_IN = "signed_in"
    private const val KEY_GRANTED_SCOPES = "granted_scopes"

    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? {
        val preferences = getPreferences(context)
        if (!preferences.getBoolean(KEY_SIGNED_IN, false)) return null
        return GoogleSignInAccount(preferences.getStringSet(KEY_GRANTED_SCOPES, null)?.toSet() ?: emptySet())
    }

    /**
     * The signed-in account, or, before any sign-in, an account holding no grant.
     */
    @JvmStatic
    fun getAccountForExtension(context: Context, options: FitnessOptions): GoogleSignInAccount =
        getLastSignedInAccount(context) ?: GoogleSignInAccount(emptySet())

    @JvmStatic
    fun hasPermissions(account: GoogleSignInAccount?, options: FitnessOptions): Boolean =
        account != null && account.grantedScopes.containsAll(options.scopes)

    @JvmStatic
    fun requestPermissions(activity: Activity, requestCode: Int, account: GoogleSignInAccount?,
                           options: FitnessOptions) {
        grant(activity, options)
        Handler(Looper.getMainLooper()).post {
            // Activity.onActivityResult is protected; the consent screen's answer reaches it as
            // the framework would deliver it.
            val onActivityResult = Activity::class.java.getDeclaredMethod(
                "onActivityResult", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Intent::class.java
            )
            onActivityResult.isAccessible = true
            onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, null)
        }
    }

    @JvmStatic
    fun requestPermissions(fragment: Fragment, requestCode: Int, account: GoogleSignInAccount?,
                           options: FitnessOptions) {
        grant(fragment.requireContext(), options)
        Handler(Looper.getMainLooper()).post {
            @Suppress("DEPRECATION")
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, null)
        }
    }

    /**
     * Takes every granted scope away; the account stays signed in.
     */
    internal fun revokeAccess(context: Context) {
        getPreferences(context).edit().remove(KEY_GRANTED_SCOPES).apply()
    }

    private fun grant(context: Context, options: FitnessOptions) {
        val preferences = getPreferences(context)
        val scopes = preferences.getStringSet(KEY_GRANTED_SCOPES, null)?.toMutableSet() ?: mutableSetOf()
        scopes += options.scopes
        preferences.edit()
            .putBoolean(KEY_SIGNED_IN, true)
            .putStringSet(KEY_GRANTED_SCOPES, scopes)
            .apply()
    }

    private fun getPreferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
}
