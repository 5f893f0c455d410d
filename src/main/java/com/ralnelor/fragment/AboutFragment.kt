/*
 * Shows the app version and offers buttons to rate the app, send an invitation and open the
 * privacy policy. Each button builds an Intent and passes it to startActivity. Rate and policy
 * both go through createIntentActionView, while invite wraps a send Intent in a chooser. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.ralnelor.fragment

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralnelor.R
import com.ralnelor.databinding.FragmentAboutBinding

class AboutFragment : BaseFragment() {

    companion object {
        const val PRIVACY_POLICY_LINK = "https://privacy.example/policy"
        /**
         * The leading newline puts the link on its own line after the invite message.
         */
        const val APP_LINK = "\nhttps://play.google.com/store/apps/details?id=com.ralnelor"
    }

    private var _binding: FragmentAboutBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentAboutBinding.inflate(inflater, container, false)

        // Flag 0 requests only the basic package info, which is enough to read versionName.
        val info: PackageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
        binding.tvAboutVersion.text = String.format(getString(R.string.version), info.versionName)

        binding.btAboutRate.setOnClickListener {
            createIntentActionView("market://details?id=${requireContext().packageName}")
        }

        binding.btAboutInvite.setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friend_message) + APP_LINK)
            startActivity(Intent.createChooser(shareIntent, getString(R.string.invite_friend)))
        }

        binding.btAboutPrivacyPolicy.setOnClickListener {
            createIntentActionView(PRIVACY_POLICY_LINK)
        }

        return binding.root
    }

    private fun createIntentActionView(uri: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
