// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads): the
// events of a full-screen ad being shown.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {

    open fun onAdDismissedFullScreenContent() {
    }

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {
    }

    open fun onAdShowedFullScreenContent() {
    }
}
