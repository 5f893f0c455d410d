// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads banner). No ad server is here:
// the banner is an empty view and loadAd requests nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun loadAd(adRequest: AdRequest) {
    }
}
