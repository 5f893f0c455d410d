// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads). No ad
// server is here: load never delivers an ad; it reports the failure to the callback on the main
// looper, as a failed request would.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAd {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    abstract fun show(activity: Activity)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest,
                 loadCallback: InterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                loadCallback.onAdFailedToLoad(
                    LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No ad server is reachable",
                        "com.google.android.gms.ads")
                )
            }
        }
    }
}
