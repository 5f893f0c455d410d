/*
 * Shows the watch settings as a scrolling list. onCreateView inflates the binding and configures
 * the WearableRecyclerView with a WearableLinearLayoutManager driven by
 * CustomScrollingLayoutCallback and a WearSettingsListAdapter. onDestroyView clears the binding
 * again.
 */
package com.ralnelor.fragment

import android.view.LayoutInflater
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.wear.widget.WearableLinearLayoutManager
import com.ralnelor.adapter.WearSettingsListAdapter
import com.ralnelor.databinding.FragmentSettingsWearBinding
import com.ralnelor.view.CustomScrollingLayoutCallback

class WearSettingsFragment : Fragment(){

    private var _binding: FragmentSettingsWearBinding? = null

    /**
     * Throws if used outside the span from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsWearBinding.inflate(inflater, container, false)
        initComponents()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initComponents() {
        binding.wrvSettings.apply {
            setHasFixedSize(true)
            // Lets the first and last items scroll to the vertical centre of the screen.
            isEdgeItemsCenteringEnabled = true
            layoutManager = WearableLinearLayoutManager(requireContext(), CustomScrollingLayoutCallback())
            adapter = WearSettingsListAdapter(requireContext())
        }

    }

}
