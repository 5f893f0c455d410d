/*
 * Shows the user's trainings in a list fed by the training view model and opens the training
 * screen, either empty from the floating button or for a tapped item by its id. It also imports a
 * training from a file the user picks: the options menu opens the system document picker,
 * launcherImport hands the chosen URI to importHelper, and importHelper reports back through
 * onImportFinish. The view binding is valid only between onCreateView and onDestroyView.
 */
package com.ralnelor.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import com.ralnelor.R
import com.ralnelor.adapter.TrainingsListAdapter
import com.ralnelor.databinding.FragmentTrainingsListBinding
import com.ralnelor.helper.ImportHelper
import com.ralnelor.model.Training
import com.ralnelor.viewmodel.TrainingViewModel

class TrainingsListFragment : BaseFragment(), ImportHelper.OnImportListener {

    private var _binding: FragmentTrainingsListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so callbacks that outlive the
     * view must not reach it.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: TrainingsListAdapter
    private lateinit var launcherImport: ActivityResultLauncher<Intent>
    private lateinit var trainingViewModel: TrainingViewModel
    private lateinit var importHelper: ImportHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTrainingsListBinding.inflate(inflater, container, false)
        trainingViewModel = ViewModelProviders.of(this, buildViewModelFactory())
            .get(TrainingViewModel::class.java)
        importHelper = ImportHelper(requireContext(), this)
        // Order matters: the binding is inflated and importHelper built first, and initComponents
        // must create the adapter before initObservers, whose observer writes into it.
        initListeners()
        initComponents()
        initObservers()
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume rather than once in onCreateView.
        initAdBanner(binding.adBanner.adView)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.trainings_list, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.actionImport -> selectFile()
        }

        // The import item is handled here, but the superclass result is still returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onImportFinish() {
        showSnackBar(binding.root, R.string.training_imported_successful)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initObservers() {
        // Observing with the view's lifecycle stops updates once the view is gone, so the adapter
        // is not fed after onDestroyView.
        trainingViewModel.trainings.observe(viewLifecycleOwner) { trainings ->
            adapter.setItems(trainings as ArrayList<Training>)
        }
    }

    private fun initListeners() {
        binding.fabTrainingsNew.setOnClickListener {
            // Navigates by action id with no arguments, unlike the item click, which passes the
            // training's id.
            requireView().findNavController().navigate(R.id.actionNavTrainingsListToNavTraining)
        }
    }

    private fun initComponents() {
        adapter = TrainingsListAdapter(binding.tvTrainingsEmpty, object : TrainingsListAdapter.OnTrainingListListener {
            override fun onTrainingItemClick(training: Training) {
                requireView().findNavController().navigate(
                    TrainingsListFragmentDirections.actionNavTrainingsListToNavTraining(training.id)
                )
            }
        }).also { binding.rvTrainings.adapter = it }

        launcherImport = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // A cancelled picker or an empty result leaves nothing to import.
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                importHelper.save(it.data!!.data!!)
            }
        }
    }

    private fun selectFile() {
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // Any MIME type is accepted; the openable category limits the picker to documents that
            // can be opened as a stream.
            type = "*/*"
            launcherImport.launch(this)
        }
    }
}
