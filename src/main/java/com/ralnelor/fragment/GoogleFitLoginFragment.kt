/*
 * Gets the user connected to Google Fit before opening the Google Fit screen. A connect tap, or a
 * resume while the stored flag says Fit is enabled, first checks the activity recognition
 * permission and asks for it at runtime when needed. With the permission, loginGoogleFit goes
 * straight on if Fit access to workout exercise data is already held and no fresh request was
 * asked for. Otherwise it shows the Google Fit permission request, whose result returns through
 * onActivityResult. Every successful path ends in navigateToGoogleFit, which sets the stored flag,
 * while a denied runtime permission clears it.
 */
package com.ralnelor.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.ralnelor.R
import com.ralnelor.databinding.FragmentGoogleFitLoginBinding
import com.ralnelor.util.PreferencesUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType

class GoogleFitLoginFragment : BaseFragment() {

    private var _binding: FragmentGoogleFitLoginBinding? = null
    private val binding get() = _binding!!

    private lateinit var preferencesUtil: PreferencesUtil

    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGoogleFitLoginBinding.inflate(inflater, container, false)
        preferencesUtil = PreferencesUtil(requireContext())
        // Registered in onCreateView, before the fragment starts, as the result API requires. A
        // grant continues without forcing the Fit dialog, and a denial disconnects and explains
        // why.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                loginGoogleFit(false)
            } else {
                logoutGoogleFit()
                showPermissionAlert()
            }
        }

        // A tap passes true, so the Fit permission dialog is shown even when access is already
        // held.
        binding.btGoogleFitConnect.setOnClickListener { checkPermissionBeforeLogin(true) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (preferencesUtil.isGoogleFitEnabled) {
            // Passing false lets a returning, already authorised user skip straight to the Google
            // Fit screen.
            checkPermissionBeforeLogin(false)
        }
        initAdBanner(binding.adBanner.adView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed requests do nothing, leaving the user on this screen with the
        // connect button.
        if (requestCode == GOOGLE_FIT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            navigateToGoogleFit()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun checkPermissionBeforeLogin(requestPermission: Boolean) {
        if (hasPermission()) {
            loginGoogleFit(requestPermission)
        } else {
            requestPermissionLauncher.launch(Manifest.permission.ACTIVITY_RECOGNITION)
        }
    }

    // Activity recognition is a runtime permission only from Android Q on
    private fun hasPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACTIVITY_RECOGNITION
                ) == PackageManager.PERMISSION_GRANTED
    }

    private fun loginGoogleFit(requestPermission: Boolean) {
        val fitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_WORKOUT_EXERCISE, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_WORKOUT_EXERCISE, FitnessOptions.ACCESS_READ)
            .build()
        val account = GoogleSignIn.getAccountForExtension(requireContext(), fitnessOptions)
        // Example: on resume with access held, requestPermission is false and hasPermissions is
        // true, so it navigates. A connect tap always goes to the request.
        if (!requestPermission && GoogleSignIn.hasPermissions(account, fitnessOptions)) {
            navigateToGoogleFit()
        } else {
            GoogleSignIn.requestPermissions(
                this,
                GOOGLE_FIT_REQUEST_CODE,
                account,
                fitnessOptions
            )
        }
    }

    private fun logoutGoogleFit() {
        preferencesUtil.setGoogleFit(false)
        // Unlike the disconnect in GoogleFitFragment, a missing signed-in account is tolerated
        // here, and only the flag is cleared.
        GoogleSignIn.getLastSignedInAccount(requireContext())?.let {
            Fitness.getConfigClient(requireContext(), it).disableFit()
        }
    }

    private fun showPermissionAlert() {
        AlertDialog.Builder(
            requireContext()
        )
            .setMessage(R.string.google_fit_permission_info)
            .setPositiveButton(android.R.string.ok, null)
            .create().show()
    }

    private fun navigateToGoogleFit() {
        preferencesUtil.setGoogleFit(true)
        requireView().findNavController()
            .navigate(R.id.actionNavGoogleFitLoginToNavGoogleFit)
    }

    companion object {
        /**
         * Ties the Fit permission request to the result checked in onActivityResult.
         */
        const val GOOGLE_FIT_REQUEST_CODE: Int = 1000
    }
}
