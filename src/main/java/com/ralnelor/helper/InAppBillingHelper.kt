/*
 * Manages one in-app product that removes ads, through the Play Billing client. setup must run
 * first: it connects, caches that product's details, and reports through removeAds whether a
 * purchase of it already exists. buy launches the purchase flow from the cached details. Results
 * of new purchases go to the PurchasesUpdatedListener passed to the constructor, not to this
 * class, and acknowledgePurchase is then used to acknowledge them.
 */
package com.ralnelor.helper

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ralnelor.activity.MainActivity

/**
 * Helper handling in app purchases.
 */
class InAppBillingHelper(private val activity: MainActivity,
                         purchasesUpdatedListener: PurchasesUpdatedListener,
                         private val listener: OnInAppBillingHelperListener) {

    /**
     * Interface defining what happens after buying an item.
     */
    interface OnInAppBillingHelperListener {
        /**
         * Handle the result of buying.
         */
        fun finishBuy(success: Boolean)

        /**
         * Handle removing of ads.
         */
        fun removeAds(remove: Boolean)
    }

    /**
     * [BillingClient] instance to perform billing actions.
     */
    private var billingClient: BillingClient = BillingClient.newBuilder(activity)
        .enablePendingPurchases()
        .setListener(purchasesUpdatedListener)
        .build()

    /**
     * [SkuDetails] of the item to remove ads.
     */
    private var removeAdsSkuDetails: SkuDetails? = null

    /**
     * Gets the in app products from Google Play and checks the existing purchases.
     */
    fun setup() {
        billingClient.startConnection(object : BillingClientStateListener {
            // A disconnect is ignored and nothing reconnects, so the cached details keep whatever
            // value they had.
            override fun onBillingServiceDisconnected() { }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On any result other than OK, nothing is queried and removeAds is not called.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
                    skuDetailsParamsBuilder.setSkusList(arrayListOf(SKU_REMOVE_ADS))
                        .setType(BillingClient.SkuType.INAPP)

                    // The details query and the purchases query run independently, so a buy made
                    // before this callback runs finds no cached details.
                    billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build()) { queryResponse, skuDetailsList ->
                        if (queryResponse.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            // This becomes null when the product is not in the list, and a failed
                            // query leaves the previous value in place.
                            removeAdsSkuDetails = skuDetailsList.firstOrNull { it.sku == SKU_REMOVE_ADS }
                        }
                    }

                    // The response code is not checked. removeAds(true) is sent when any returned
                    // purchase lists the product, and false otherwise, including for an empty
                    // list.
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases ->
                        if (purchases.firstOrNull { it.skus.contains(SKU_REMOVE_ADS) } != null) {
                            listener.removeAds(true)
                        } else {
                            listener.removeAds(false)
                        }
                    }
                }
            }
        })
    }

    /**
     * Starts the billing flow for the item removing ads.
     */
    fun buy() {
        // The result is null only when no details are cached; a BillingResult from
        // launchBillingFlow counts as non-null even when it reports failure.
        val result = removeAdsSkuDetails?.let {
            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(it).build()
            billingClient.launchBillingFlow(activity, flowParams)
        }
        // Only the missing-details case reports false here; the outcome of a launched flow reaches
        // the purchases-updated listener instead.
        if (result == null) {
            listener.finishBuy(false)
        }
    }

    /**
     * Acknowledges a purchase.
     */
    fun acknowledgePurchase(purchases: List<Purchase>, listener: AcknowledgePurchaseResponseListener) {
        // Every purchase is acknowledged by its own token, whatever its state, so the listener is
        // called once per purchase and not at all for an empty list.
        for (purchase in purchases) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener)
        }
    }

    /**
     * The same product id is used to look up details, to match existing purchases, and through
     * them to decide whether ads are removed.
     */
    companion object {
        /**
         * The sku id for removing ads.
         */
        const val SKU_REMOVE_ADS = "remove_ads"
    }
}
