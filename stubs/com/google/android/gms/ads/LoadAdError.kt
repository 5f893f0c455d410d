// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads): why an ad did not load.
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)
