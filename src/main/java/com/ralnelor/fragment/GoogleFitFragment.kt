/*
 * Shows Google Fit exercise totals for a day or month period, and lets the user step through
 * periods or disconnect. The fragment only renders and forwards input. GoogleFitViewModel emits an
 * exercises summary, which feeds the list adapter's header and rows, and a period description,
 * which fills the labels above the list. The radio buttons and the previous and next arrows call
 * the view model, which publishes new values back through those observers. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package com.ralnelor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ralnelor.R
import com.ralnelor.adapter.GoogleFitExercisesAdapter
import com.ralnelor.databinding.FragmentGoogleFitBinding
import com.ralnelor.model.Period
import com.ralnelor.util.PreferencesUtil
import com.ralnelor.viewmodel.GoogleFitViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness

class GoogleFitFragment : BaseFragment() {

    private var _binding: FragmentGoogleFitBinding? = null
    /**
     * Throws if read outside the view's lifetime, because _binding is cleared in onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var googleFitViewModel: GoogleFitViewModel

    private lateinit var adapter: GoogleFitExercisesAdapter

    private lateinit var preferencesUtil: PreferencesUtil

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGoogleFitBinding.inflate(inflater, container, false)
        googleFitViewModel = ViewModelProvider(this).get(GoogleFitViewModel::class.java)
        preferencesUtil = PreferencesUtil(requireContext())
        adapter = GoogleFitExercisesAdapter(requireContext())
        // Observers and listeners are wired only after the binding, view model and adapter are
        // set, because their callbacks read these fields.
        initObservers()
        initListeners()
        binding.rvGoogleFitExercises.adapter = adapter
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        initAdBanner(binding.adBanner.adView)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.google_fit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionDisconnect) {
            logoutGoogleFit()
        }
        // Falls through to the default handling even for the disconnect item, so the selection is
        // not reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initObservers() {
        googleFitViewModel.exercises.observe(viewLifecycleOwner) {
            adapter.setHeader(it.qtt, it.hours, it.minutes)
            // Expects each emitted summary to carry a non-null exercise list.
            adapter.setItems(it.exercises!!)
        }
        googleFitViewModel.period.observe(viewLifecycleOwner) {
            binding.tvGoogleFitPeriod.text = it.info
            binding.tvGoogleFitSubPeriod.text = it.subInfo
            // INVISIBLE rather than GONE keeps the arrow's space, so the period labels do not
            // shift when it hides.
            binding.ivGoogleFitNext.visibility = if (it.nextArrowEnabled) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun initListeners() {
        binding.rgGoogleFitPeriod.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbGoogleFitDay -> googleFitViewModel.changeSelectedPeriod(Period.DAY)
                R.id.rbGoogleFitMonth -> googleFitViewModel.changeSelectedPeriod(Period.MONTH)
            }
        }
        binding.ivGoogleFitPrevious.setOnClickListener { googleFitViewModel.previousClick() }
        binding.ivGoogleFitPrevious.setOnLongClickListener {
            googleFitViewModel.previousLongClick()
            // Returning true consumes the long press, so the plain click handler does not also
            // fire.
            true
        }
        binding.ivGoogleFitNext.setOnClickListener { googleFitViewModel.nextClick() }
        binding.ivGoogleFitNext.setOnLongClickListener {
            googleFitViewModel.nextLongClick()
            true
        }
    }

    private fun logoutGoogleFit() {
        // The preference is cleared first, then Fit access is disabled for the last signed-in
        // account, which must exist here.
        preferencesUtil.setGoogleFit(false)
        Fitness.getConfigClient(
            requireContext(),
            GoogleSignIn.getLastSignedInAccount(requireContext())!!
        ).disableFit()
        closeFragment()
    }
}
