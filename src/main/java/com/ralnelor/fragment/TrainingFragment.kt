/*
 * Shows one training for creating or editing, and handles saving, deleting, exporting and moving
 * on to its exercises. The view model is asked to load the training named by the navigation
 * argument. Its training LiveData fills the form and sets trainingId, which every later action
 * uses. Its flowState LiveData turns save and delete results into dialogs, snackbars or closing
 * the screen. Export asks the system to create a document, then passes the returned URI to
 * ExportHelper, which reports back through onExportFinish.
 */
package com.ralnelor.fragment

import android.app.Activity
import android.content.DialogInterface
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
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.ralnelor.R
import com.ralnelor.databinding.FragmentTrainingBinding
import com.ralnelor.helper.ExportHelper
import com.ralnelor.helper.TrainingFragmentHelper
import com.ralnelor.model.FlowState
import com.ralnelor.model.Training
import com.ralnelor.viewmodel.TrainingViewModel

class TrainingFragment : BaseFragment(), ExportHelper.OnExportListener {
    private var _binding: FragmentTrainingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; onDestroyView clears _binding, and
     * reading binding after that throws.
     */
    private val binding get() = _binding!!
    /**
     * 0 means no stored training yet. Each training emission replaces it, and it drives the save
     * button text, the options menu and the id used by delete, export and the exercises
     * navigation.
     */
    private var trainingId = 0L

    private val args: TrainingFragmentArgs by navArgs()
    private lateinit var trainingViewModel: TrainingViewModel
    private lateinit var fragmentHelper: TrainingFragmentHelper
    private lateinit var exportHelper: ExportHelper
    private lateinit var launcherExport: ActivityResultLauncher<Intent>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTrainingBinding.inflate(inflater, container, false)
        // Scoped to this fragment through ViewModelProviders.of(this), so the same instance is
        // returned while the fragment lives.
        trainingViewModel = ViewModelProviders.of(this, buildViewModelFactory()).get(TrainingViewModel::class.java)
        fragmentHelper = TrainingFragmentHelper(binding, requireContext())
        exportHelper = ExportHelper(requireContext(), this)

        initObservers()
        initComponents()

        // args.trainingId is 0 when the navigation did not supply one.
        trainingViewModel.readTraining(args.trainingId)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        initAdBanner(binding.adBanner.adView)
    }

    override fun onStop() {
        trainingViewModel.resetState()

        super.onStop()
    }

    override fun onPause() {
        hideKeyboard(binding.root)

        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.training, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionDelete -> showDeleteAlert()
            R.id.actionExport -> createFile()
        }

        // Delete and export are handled above, but the call still falls through to super, and its
        // result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onExportFinish() {
        showSnackBar(binding.root, R.string.training_exported_successful)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initComponents() {
        // Hidden until a training is emitted, so the exercises screen cannot be opened before
        // trainingId comes from the view model.
        binding.btTrainingExercises.visibility = View.GONE

        binding.btTrainingExercises.setOnClickListener {
            // Reads trainingId when clicked, not when the listener is set, so it gets the id of
            // the latest emitted training.
            val directions = TrainingFragmentDirections.actionNavTrainingToNavExercisesList(trainingId)
            requireView().findNavController().navigate(directions)
        }

        binding.btTrainingSave.setOnClickListener {
            hideKeyboard(binding.root)

            // buildTraining may return null, and then nothing is saved.
            fragmentHelper.buildTraining(trainingId)?.let {
                trainingViewModel.saveTraining(it)
            }
        }

        // Registered in onCreateView, which runs before the fragment starts, as the activity
        // result API needs. Results other than RESULT_OK, or with no data Intent, are ignored.
        launcherExport = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    val uri = it.data!!
                    exportHelper.saveFile(uri, trainingId)
                }
            }
        }
    }

    private fun initObservers() {
        // A null durationTime leaves the duration field as it was. The other three fields are
        // always overwritten.
        trainingViewModel.training.observe(viewLifecycleOwner) { training ->
            trainingId = training.id

            binding.tfTrainingName.editText!!.setText(training.name)
            training.durationTime?.let { binding.tfTrainingDuration.editText!!.setText(it.toString()) }
            binding.tfTrainingExerciseTime.editText!!.setText(training.exerciseTime.toString())
            binding.tfTrainingRestTime.editText!!.setText(training.restTime.toString())
            binding.btTrainingExercises.visibility = View.VISIBLE

            // The delete and export menu is offered only for a stored training, so id 0 shows no
            // menu.
            setHasOptionsMenu(trainingId > 0)
            changeSaveButtonText()
        }

        trainingViewModel.flowState.observe(viewLifecycleOwner) { state ->
            state?.let {
                // Null states and any state not listed are ignored.
                when (state) {
                    FlowState.CREATE              -> showCreateExercisesAlert()
                    FlowState.CREATE_ERROR        -> showSnackBar(binding.root, R.string.create_training_error)
                    FlowState.UPDATE              -> showSnackBar(binding.root, R.string.update_training_message, true)
                    FlowState.UPDATE_ERROR        -> showSnackBar(binding.root, R.string.update_training_error)
                    FlowState.DELETE              -> closeFragment()
                    FlowState.DELETE_ERROR        -> showSnackBar(binding.root, R.string.delete_training_error)
                    else                          -> Unit
                }
            }
        }
    }

    private fun changeSaveButtonText() {
        // For example, id 0 shows "save", and an id such as 7 shows "update".
        if (trainingId == 0L) {
            binding.btTrainingSave.setText(R.string.save)
        } else {
            binding.btTrainingSave.setText(R.string.update)
        }
    }

    private fun showDeleteAlert() {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(trainingViewModel.training.value?.name)
            .setMessage(R.string.delete_training_message)
            .setPositiveButton(R.string.yes, null)
            .setNegativeButton(R.string.no, null)
            .create()

        dialog.show()
        // getButton is used after show(), and the positive button was given a null listener so
        // this one can be attached. The delete request sends a Training built from trainingId
        // alone.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            dialog.dismiss()
            trainingViewModel.deleteTraining(Training(trainingId))
        }
    }

    private fun showCreateExercisesAlert() {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(trainingViewModel.training.value?.name)
            .setMessage(R.string.create_exercise_after_training_message)
            .setPositiveButton(R.string.yes, null)
            .setNegativeButton(R.string.no, null)
            .setCancelable(false)
            .create()

        // The dialog cannot be cancelled, so the user must choose. Yes reuses the exercises
        // button's navigation, and No closes the screen.
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            dialog.dismiss()
            binding.btTrainingExercises.performClick()
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
            dialog.dismiss()
            closeFragment()
        }
    }

    private fun createFile() {
        // The user picks where to create a text document, and the training name is suggested as
        // its title. The result goes to launcherExport's callback.
        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "text/*"
            putExtra(Intent.EXTRA_TITLE, trainingViewModel.training.value?.name)
        }.also {
            launcherExport.launch(it)
        }
    }
}
