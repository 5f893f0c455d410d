// Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads): an error's code, message
// and domain.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String)
