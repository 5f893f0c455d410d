/*
 * Hosts the navigation graph, drawer and toolbar, and ties ad and billing state to them. onCreate
 * inflates the layout and wires the drawer to the navigation controller. It then builds the ads
 * and billing helpers, starts billing setup, and keeps a progress overlay up until the preference
 * migration reports it is finished. A drawer tap either starts a purchase or schedules navigation
 * while an interstitial check runs. Billing results that settle ownership pass through
 * updateAdsVisibility, which stores the flag, toggles the remove-ads menu item and pushes the
 * state to the ads view model.
 */
package com.ralnelor.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.ralnelor.R
import com.ralnelor.databinding.ActivityMainBinding
import com.ralnelor.helper.AdsHelper
import com.ralnelor.helper.InAppBillingHelper
import com.ralnelor.helper.MigrateSharedPreferencesHelper
import com.ralnelor.util.PreferencesUtil
import com.ralnelor.viewmodel.AdsViewModel
import com.ralnelor.viewmodel.MainActivityViewModel
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.navigation.NavigationView

class MainActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener, AdsHelper.OnInterstitialLoadListener,
    PurchasesUpdatedListener, InAppBillingHelper.OnInAppBillingHelperListener {

  private lateinit var preferencesUtil: PreferencesUtil
  private val adsViewModel: AdsViewModel by viewModels()
  private val activityViewModel: MainActivityViewModel by viewModels()
  private lateinit var inAppBillingHelper: InAppBillingHelper
  private lateinit var binding: ActivityMainBinding
  private lateinit var appBarConfiguration: AppBarConfiguration
  private lateinit var adsHelper: AdsHelper
  /**
   * Main-looper handler that runs drawer navigation 200 ms after the tap, after closeDrawer has
   * already been called.
   */
  private lateinit var fragmentHandler: Handler
  /**
   * Latest interstitial delivered through onInterstitialLoad. It stays null until one arrives and
   * is passed back to adsHelper on each drawer navigation.
   */
  private var interstitialAd: InterstitialAd? = null
  private lateinit var migrateSharedPreferencesHelper: MigrateSharedPreferencesHelper

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityMainBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.appBarMain.toolbar)
    initNavigationDrawer()
    fragmentHandler = Handler(Looper.getMainLooper())
    adsHelper = AdsHelper(this)
    inAppBillingHelper = InAppBillingHelper(this, this, this)
    inAppBillingHelper.setup()
    migrateSharedPreferencesHelper = MigrateSharedPreferencesHelper(this)

    // Drawer lock follows enableDrawer; LOCK_MODE_LOCKED_CLOSED also stops the drawer from being
    // swiped open.
    activityViewModel.enableDrawer.observe(this) { enable ->
      if (enable) {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
      } else {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
      }
    }

    preferencesUtil = PreferencesUtil(this)
    preferencesUtil.replaceVoiceOnPreference()

    // Show the progress overlay until the preferences migration finishes
    binding.appBarMain.contentMain.rlProgress.visibility = View.VISIBLE
    migrateSharedPreferencesHelper.migrate(object : MigrateSharedPreferencesHelper.OnMigrateListener {
      override fun onMigrateFinish() {
        binding.appBarMain.contentMain.rlProgress.visibility = View.GONE
      }
    })
  }

  override fun onSupportNavigateUp(): Boolean {
    val navController = findNavController(R.id.navHostFragment)
    // navHome is the only top-level destination in appBarConfiguration, so up works everywhere
    // else; when navigateUp returns false the default activity handling runs instead.
    return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
  }

  override fun onNavigationItemSelected(item: MenuItem): Boolean {
    val id = item.itemId
    when (id) {
      R.id.actionRemoveAds -> inAppBillingHelper.buy()
      else -> {
        // For example, a tap on an item checks the interstitial at once with the currently cached
        // ad, and the destination change follows 200 ms later.
        fragmentHandler.postDelayed({ navigate(item.itemId) }, 200)
        adsHelper.checkInterstitial(interstitialAd, this, this)
      }
    }
    binding.drawerLayout.closeDrawer(GravityCompat.START)
    // Returning false tells NavigationView not to show the tapped item as checked.
    return false
  }

  override fun onInterstitialLoad(interstitialAd: InterstitialAd?) {
    this.interstitialAd = interstitialAd
  }

  override fun onBackPressed() {
    if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
      binding.drawerLayout.closeDrawer(GravityCompat.START)
    } else {
      super.onBackPressed()
    }
  }

  /**
   * Only OK with at least one PURCHASED entry removes ads. OK with null, empty or only pending
   * purchases changes nothing, and so does USER_CANCELED. ITEM_NOT_OWNED brings ads back, and any
   * other code shows the error dialog.
   */
  override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
    when (result.responseCode) {
      BillingClient.BillingResponseCode.OK -> {
        purchases
          ?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
          ?.takeIf { it.isNotEmpty() }
          ?.let {
            removeAds(true)
            // Acknowledges only the purchases that passed the PURCHASED filter, with an empty
            // completion callback.
            inAppBillingHelper.acknowledgePurchase(it) {}
          }
      }
      BillingClient.BillingResponseCode.USER_CANCELED -> {}
      BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> removeAds(true)
      BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> removeAds(false)
      else -> showPurchaseError()
    }
  }

  override fun removeAds(remove: Boolean) {
    updateAdsVisibility(remove)
  }

  override fun finishBuy(success: Boolean) {
    // On failure the dialog is shown and false is stored, so ads stay on and the remove-ads item
    // stays visible.
    if (!success) showPurchaseError()
    updateAdsVisibility(success)
  }

  private fun initNavigationDrawer() {
    val drawerLayout = binding.drawerLayout
    val navigationView = binding.navigationView
    val navigationHostFragment =
      supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    val navController = navigationHostFragment.navController
    // The fallback listener returns false, so nothing else runs when the controller cannot go up.
    appBarConfiguration =
      AppBarConfiguration.Builder(setOf(R.id.navHome))
        .setOpenableLayout(drawerLayout)
        .setFallbackOnNavigateUpListener { false }
        .build()

    val actionBarDrawerToggle = getActionBarDrawerToggle(drawerLayout)

    // Shows the hamburger only on navHome. Elsewhere the toggle shows an up arrow, and its clicks
    // go to the toolbar navigation listener set below.
    navController.addOnDestinationChangedListener { _, destination, _ ->
      actionBarDrawerToggle.isDrawerIndicatorEnabled =
        destination.id == R.id.navHome
    }

    setupActionBarWithNavController(navController, appBarConfiguration)
    navigationView.setupWithNavController(navController)
    // Set after setupWithNavController so that this listener replaces the one installed by that
    // call, and every item tap goes through onNavigationItemSelected.
    navigationView.setNavigationItemSelectedListener(this)

    actionBarDrawerToggle.setToolbarNavigationClickListener {
      // Turns the hamburger back on before navigating; the destination listener then sets it again
      // for the new destination.
      actionBarDrawerToggle.isDrawerIndicatorEnabled = true
      // navTraining and navExercisesList go up one level. Any other destination pops everything
      // down to and including navHome, then opens a fresh navHome.
      when (navController.currentDestination?.id) {
        R.id.navTraining -> {
          navController.navigateUp()
        }
        R.id.navExercisesList -> {
          navController.navigateUp()
        }
        else -> {
          navController.popBackStack(R.id.navHome, true)
          navController.navigate(R.id.navHome)
        }
      }
    }
  }

  private fun getActionBarDrawerToggle(drawerLayout: DrawerLayout): ActionBarDrawerToggle {
    val toolbar = binding.appBarMain.toolbar
    val actionBarDrawerToggle = ActionBarDrawerToggle(
      this,
      drawerLayout,
      toolbar,
      R.string.navigation_drawer_open,
      R.string.navigation_drawer_close
    )
    // Registering the toggle as a drawer listener keeps its icon in step with drawer movement;
    // syncState matches the icon to the drawer's current state.
    drawerLayout.addDrawerListener(actionBarDrawerToggle)
    actionBarDrawerToggle.syncState()
    return actionBarDrawerToggle
  }

  private fun navigate(fragmentId: Int) {
    val navController = findNavController(R.id.navHostFragment)
    val navOptionsBuilder = NavOptions.Builder()
      .setEnterAnim(R.anim.fade_in)
      .setExitAnim(R.anim.fade_out)
    // Pushes the destination with no arguments, using fade animations for entering and leaving.
    navController.navigate(
      fragmentId,
      null,
      navOptionsBuilder.build()
    )
  }

  /**
   * Passing true stores the flag, hides the remove-ads menu item and tells observers to hide ads;
   * false does the reverse.
   */
  private fun updateAdsVisibility(remove: Boolean) {
    preferencesUtil.setRemoveAds(remove)
    setRemoveAdsMenuVisibility(!remove)
    adsViewModel.removeAds(remove)
  }

  private fun showPurchaseError() {
    AlertDialog.Builder(this).setTitle(R.string.remove_ads).setMessage(R.string.fail_billing)
      .setPositiveButton(android.R.string.ok, null).create().show()
  }

  private fun setRemoveAdsMenuVisibility(visible: Boolean) {
    binding
      .navigationView
      .menu
      .findItem(R.id.actionRemoveAds)
      .setVisible(visible)
  }
}
