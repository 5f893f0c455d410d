/*
 * Base for the app's fragments, with helpers for ad banners, snackbars, hiding the keyboard, going
 * back and building a ViewModelFactory backed by the shared database. Each helper needs the
 * fragment to be attached, and closeFragment also needs its view.
 */
package com.ralnelor.fragment

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.ralnelor.db.FmsDataBase
import com.ralnelor.helper.AdsHelper
import com.ralnelor.viewmodel.ViewModelFactory
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar

open class BaseFragment : Fragment() {

    protected fun initAdBanner(adView: AdView) {
        AdsHelper(requireContext()).setAdBanner(adView)
    }

    protected fun showSnackBar(view: View, message: Int, close: Boolean = false) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        if (close) closeFragment()
    }

    protected fun buildViewModelFactory(): ViewModelFactory {
        // requireNotNull throws if the fragment is detached. getInstance hands back the one cached
        // database, so all view models share it.
        val application = requireNotNull(this.activity).application
        val dataSource = FmsDataBase.getInstance(application)
        return ViewModelFactory(dataSource)
    }

    protected fun hideKeyboard(view: View) {
        (requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    protected fun closeFragment() {
        requireView().findNavController().popBackStack()
    }
}
