/*
 * Robolectric tests of MainActivity's About screen, its remove-ads purchase handling and the
 * timing of its interstitial ad. setUp starts the activity, waits until the rlProgress view is
 * gone and then reads preferences through PreferencesUtil. Each test drives the activity through
 * drawer items and clicks. It then checks the intents that were started, the dialog texts, the
 * banner visibility, the remove-ads menu item and the stored remove-ads flag.
 */
package com.ralnelor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.navigation.NavigationView
import com.ralnelor.activity.MainActivity
import com.ralnelor.fragment.AboutFragment
import com.ralnelor.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AboutAdsJobTest {

    private lateinit var activity: MainActivity
    private lateinit var preferences: PreferencesUtil

    @Before
    fun setUp() {
        resetState()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tests act on the screen only once rlProgress is GONE.
        waitFor { activity.findViewById<View>(R.id.rlProgress).visibility == View.GONE }
        preferences = PreferencesUtil(activity)
    }

    private fun drawer(id: Int) = drawer(activity, id)

    /**
     * Performs the click and returns the next intent the activity started, as Robolectric's shadow
     * recorded it.
     */
    private fun click(id: Int): Intent {
        activity.findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    private fun banner() = activity.findViewById<View>(R.id.adView).visibility
    private fun removeAdsItem() =
        activity.findViewById<NavigationView>(R.id.navigationView).menu.findItem(R.id.actionRemoveAds).isVisible

    /**
     * Returns the message of the latest AlertDialog and dismisses it, or returns null when no
     * dialog has been created.
     */
    private fun dialogMessage(): String? {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog? ?: return null
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().also { dialog.dismiss() }
    }

    @Test
    fun aboutShowsVersionAndOpensRateInviteAndPrivacyPolicy() {
        drawer(R.id.navAbout)
        assertEquals("Version 1.0", activity.findViewById<TextView>(R.id.tvAboutVersion).text.toString())
        val rate = click(R.id.btAboutRate)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // The rate button opens a market details link for the com.ralnelor package.
        assertEquals("market://details?id=com.ralnelor", rate.dataString)
        val invite = click(R.id.btAboutInvite)
        assertEquals(Intent.ACTION_CHOOSER, invite.action)
        val share = invite.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The invite text is the invite message with the app link appended directly, with no
        // separator between them.
        assertEquals(activity.getString(R.string.invite_friend_message) + AboutFragment.APP_LINK,
            share.getStringExtra(Intent.EXTRA_TEXT))
        val privacy = click(R.id.btAboutPrivacyPolicy)
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals(AboutFragment.PRIVACY_POLICY_LINK, privacy.dataString)
    }

    @Test
    fun removeAdsWithoutStoreShowsErrorAndKeepsBanners() {
        // Billing has no store here: it answers unavailable and the ads stay on
        assertEquals(View.VISIBLE, banner())
        assertTrue(removeAdsItem())
        drawer(R.id.navTrainingsList)
        assertEquals(View.VISIBLE, banner())

        // The remove-ads entry is picked through the same drawer helper that the screens use.
        drawer(R.id.actionRemoveAds)
        assertEquals(activity.getString(R.string.fail_billing), dialogMessage())
        assertFalse(preferences.removeAds())
        assertTrue(removeAdsItem())
        assertEquals(View.VISIBLE, banner())

        // Once remove_ads is stored, the next screen hides its banner
        preferences.setRemoveAds(true)
        // The banner is checked after moving to another screen once the flag is stored.
        drawer(R.id.navGoogleFitLogin)
        assertEquals(View.GONE, banner())
    }

    @Test
    fun onPurchasesUpdatedBranches() {
        // Builds one remove_ads Purchase from JSON for each given state and passes them, with the
        // given response code, to onPurchasesUpdated, then calls idle.
        fun update(code: Int, vararg states: Int) {
            val purchases = states.map {
                Purchase("""{"productId":"remove_ads","purchaseState":$it,"purchaseToken":"t"}""", "")
            }
            activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), purchases)
            idle()
        }
        // A pending purchase and a cancel change nothing and show no error
        update(BillingResponseCode.OK, 4)
        update(BillingResponseCode.USER_CANCELED)
        assertEquals(null, dialogMessage())
        assertFalse(preferences.removeAds())
        assertEquals(View.VISIBLE, banner())

        // Adding a purchase in state 0 next to the pending one sets the flag, hides the menu item
        // and removes the banner.
        update(BillingResponseCode.OK, 4, 0)
        assertTrue(preferences.removeAds())
        assertFalse(removeAdsItem())
        assertEquals(View.GONE, banner())

        // ITEM_NOT_OWNED clears the flag and brings the menu item back.
        update(BillingResponseCode.ITEM_NOT_OWNED)
        assertFalse(preferences.removeAds())
        assertTrue(removeAdsItem())

        // ITEM_ALREADY_OWNED sets the flag again; SERVICE_UNAVAILABLE afterwards shows the billing
        // error and leaves the flag set.
        update(BillingResponseCode.ITEM_ALREADY_OWNED)
        assertTrue(preferences.removeAds())
        update(BillingResponseCode.SERVICE_UNAVAILABLE)
        assertEquals(activity.getString(R.string.fail_billing), dialogMessage())
        assertTrue(preferences.removeAds())
    }

    @Test
    fun interstitialShowsOnDrawerNavigationAtMostEveryThreeHours() {
        var shown = 0
        // A stub ad that only counts its show calls.
        val ad = object : InterstitialAd() {
            override fun show(activity: Activity) { shown++ }
        }
        // Gives the activity a freshly loaded ad, stores last_interstitial as now minus the given
        // hours in milliseconds, then navigates through the drawer. For example, 2.99 hours is
        // 10,764,000 ms back and 3.0 hours is 10,800,000 ms back.
        fun navigateWithLastShown(hoursAgo: Double) {
            activity.onInterstitialLoad(ad)
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("last_interstitial", Date().time - (hoursAgo * 3600_000).toLong()).commit()
            drawer(R.id.navSettings)
        }
        navigateWithLastShown(2.99)
        assertEquals(0, shown)
        // Three hours back is enough for one show, while 2.99 hours was not.
        navigateWithLastShown(3.0)
        assertEquals(1, shown)
        // Once remove-ads is set, no ad shows even thirty hours after the last one.
        preferences.setRemoveAds(true)
        navigateWithLastShown(30.0)
        assertEquals(1, shown)
    }
}
