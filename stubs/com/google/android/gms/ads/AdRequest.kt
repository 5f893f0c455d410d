// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads): an ad request with the
// extras given for each mediation adapter.
package com.google.android.gms.ads

import android.os.Bundle

class AdRequest private constructor(private val networkExtras: Map<Class<*>, Bundle>) {

    fun getNetworkExtrasBundle(adapterClass: Class<*>): Bundle? = networkExtras[adapterClass]

    class Builder {
        private val networkExtras = mutableMapOf<Class<*>, Bundle>()

        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle): Builder {
            this.networkExtras[adapterClass] = networkExtras
            return this
        }

        fun build(): AdRequest = AdRequest(networkExtras.toMap())
    }

    companion object {
        const val ERROR_CODE_NETWORK_ERROR = 2
    }
}
