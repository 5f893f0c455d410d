/*
 * Decides whether to show ads, based on a stored remove-ads flag and the time of the last shown
 * interstitial. Banners are hidden or loaded at once. Interstitials are loaded in one call and
 * shown in a later one, and the caller holds the loaded ad between calls through
 * OnInterstitialLoadListener. After an interstitial is shown, dismissed or fails to show, the
 * listener is given null, so the next check loads a fresh one.
 */
package com.ralnelor.helper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralnelor.util.PreferencesUtil
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Date
import java.util.concurrent.TimeUnit

class AdsHelper(context: Context) {

    private val preferencesUtil = PreferencesUtil(context)

    fun setAdBanner(adBanner: AdView?) {
        adBanner?.also {
            // With ads removed, the banner is hidden and no request is made.
            if (preferencesUtil.removeAds()) {
                it.visibility = View.GONE
            } else {
                it.loadAd(getAdRequest())
            }
        }
    }

    private fun getAdRequest(): AdRequest {
        // Request non-personalized ads
        val extras = Bundle()
        extras.putString("npa", "1")

        return AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
    }

    fun checkInterstitial(
        interstitialAd: InterstitialAd?,
        activity: Activity,
        listener: OnInterstitialLoadListener
    ) {
        if (!preferencesUtil.removeAds()) {
            val current = Date().time
            val last = preferencesUtil.getLastInterstitial()
            // toHours truncates, so 2 h 59 min gives 2 and fails the check below; at least three
            // whole hours must pass.
            val hours = TimeUnit.MILLISECONDS.toHours(current - last)

            if (hours > 2) {
                // A held ad is shown; show returns Unit, so the elvis branch runs only when
                // interstitialAd is null, and a new ad is then loaded instead of shown.
                interstitialAd.run { this?.show(activity) }
                    ?: loadInterstitialAd(activity, listener)
            }
        }
    }

    private fun loadInterstitialAd(activity: Activity, listener: OnInterstitialLoadListener) {
        InterstitialAd.load(
            activity,
            "ca-app-pub-0000000000000000/0000000000",
            getAdRequest(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The loaded ad goes to the caller to keep; it is not shown here.
                    listener.onInterstitialLoad(interstitialAd)
                    interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            listener.onInterstitialLoad(null)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            listener.onInterstitialLoad(null)
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Only a shown ad resets the time window; a dismissal or a failed show
                            // does not.
                            preferencesUtil.setLastInterstitial()
                            listener.onInterstitialLoad(null)
                        }
                    }
                }
            })
    }

    interface OnInterstitialLoadListener {

        fun onInterstitialLoad(interstitialAd: InterstitialAd?)
    }
}
