/*
 * Shows the exercises of one training, picked by the trainingId navigation argument, in a
 * touch-enabled list, and lets the user add, edit, reorder, remove and import exercises.
 * onCreateView gets both view models, registers LiveData observers, wires the adapter and touch
 * helper, and then requests the training. The observers push the training name into the header,
 * the exercise list into the adapter, and the importable trainings into a picker dialog. Adapter
 * callbacks write each change straight back through ExerciseViewModel. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.ralnelor.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.findNavController
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import com.ralnelor.R
import com.ralnelor.adapter.ExercisesListAdapter
import com.ralnelor.adapter.TrainingsSpinnerAdapter
import com.ralnelor.databinding.AlertExerciseFormBinding
import com.ralnelor.databinding.AlertImportExercisesBinding
import com.ralnelor.databinding.FragmentExercisesListBinding
import com.ralnelor.helper.ExerciseFragmentHelper
import com.ralnelor.model.Exercise
import com.ralnelor.model.Training
import com.ralnelor.view.SimpleItemTouchHelperCallback
import com.ralnelor.viewmodel.ExerciseViewModel
import com.ralnelor.viewmodel.TrainingViewModel

class ExercisesListFragment : BaseFragment() {

    private var _binding: FragmentExercisesListBinding? = null
    /**
     * Valid only while the view exists; reading it before onCreateView or after onDestroyView
     * throws because of the non-null assertion.
     */
    private val binding: FragmentExercisesListBinding get() = _binding!!

    private lateinit var exercisesListViewModel: ExerciseViewModel
    private lateinit var trainingViewModel: TrainingViewModel
    private lateinit var exercisesListAdapter: ExercisesListAdapter
    private lateinit var exerciseFragmentHelper: ExerciseFragmentHelper

    private val args: ExercisesListFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentExercisesListBinding.inflate(inflater, container, false)

        // Both view models come from the same factory and are scoped to this fragment, so they
        // survive configuration changes together.
        exercisesListViewModel = ViewModelProviders.of(this, buildViewModelFactory()).get(ExerciseViewModel::class.java)
        trainingViewModel = ViewModelProviders.of(this, buildViewModelFactory()).get(TrainingViewModel::class.java)

        exerciseFragmentHelper = ExerciseFragmentHelper(requireContext())

        initObservers()
        initComponents()

        setHasOptionsMenu(true)

        // The observers are already attached at this point, so the loaded training's name reaches
        // the header through the training LiveData.
        trainingViewModel.readTraining(args.trainingId)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A trainingId of 0 is the default when no argument was passed, so the screen leaves
        // instead of showing an empty training.
        if (args.trainingId == 0L) requireView().findNavController().popBackStack()
        initAdBanner(binding.adBanner.adView)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.exercisess_list, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The result does not come back here. It arrives through the trainingsToImport
            // observer, which opens the import dialog.
            R.id.actionImport -> trainingViewModel.readTrainingsToImport(args.trainingId)
            R.id.actionInfo -> showInfoAlert()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding with the view keeps the fragment from holding destroyed views while
        // it sits on the back stack.
        _binding = null
    }

    private fun initComponents() {
        val exerciseEmptyView = binding.tvExercisesEmpty
        exercisesListAdapter = ExercisesListAdapter(exerciseEmptyView, object : ExercisesListAdapter.OnExerciseListListener {
            override fun onExerciseItemClick(exercise: Exercise) {
                showExerciseAlert(exercise)
            }

            override fun onExerciseChangeSelect(exercise: Exercise) {
                exercisesListViewModel.saveExercise(exercise)
            }

            // Each exercise gets its new list index as its position. For example, after moving
            // [A,B,C] to [C,A,B], the code saves C=0, A=1 and B=2, one save per item.
            override fun onExerciseMove(exercises: ArrayList<Exercise>) {
                exercises.forEachIndexed { index, exercise ->
                    exercisesListViewModel.saveExercise(exercise.copy(position = index))
                }
            }

            override fun onExerciseRemove(exercise: Exercise) {
                exercisesListViewModel.deleteExercise(exercise)
            }
        })

        binding.rvExercises.adapter = exercisesListAdapter
        // The callback forwards drag and swipe gestures to the adapter, which reports them through
        // onExerciseMove and onExerciseRemove.
        val simpleItemTouchHelperCallback = SimpleItemTouchHelperCallback(exercisesListAdapter)
        val touchHelper = ItemTouchHelper(simpleItemTouchHelperCallback)
        touchHelper.attachToRecyclerView(binding.rvExercises)

        binding.fabExercisesNew.visibility = View.VISIBLE
        binding.fabExercisesNew.setOnClickListener { showExerciseAlert() }
    }

    private fun initObservers() {
        trainingViewModel.training.observe(viewLifecycleOwner, { training ->
            binding.tvExercisesTrainingName.text = training.name
        })

        // Every emission replaces the adapter's whole item list.
        exercisesListViewModel.readExercises(args.trainingId).observe(viewLifecycleOwner, { exerciseList ->
            exercisesListAdapter.setItems(exerciseList as ArrayList<Exercise>)
        })

        trainingViewModel.trainingsToImport.observe(viewLifecycleOwner, { trainingsList ->
            showImportAlert(trainingsList)
        })
    }

    /**
     * A null exercise opens an empty form for a new exercise, and a non-null one pre-fills the
     * name for editing.
     */
    private fun showExerciseAlert(exercise: Exercise? = null) {
        val itemBinding = AlertExerciseFormBinding.inflate(layoutInflater)

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(itemBinding.root)

        val dialog = builder.create()

        itemBinding.btExerciseSave.setOnClickListener {
            val savedExercise = Exercise(trainingId = args.trainingId)
            // When editing, the existing exercise is the base. Otherwise a fresh Exercise tied to
            // this training is used. A null result saves nothing and leaves the dialog open.
            val newExercise = exerciseFragmentHelper.buildExercise(itemBinding, exercise ?: savedExercise)
            if (newExercise != null) {
                exercisesListViewModel.saveExercise(newExercise)
                dialog.dismiss()
            }
        }

        itemBinding.tfExerciseName.editText!!.setText(exercise?.name)
        itemBinding.tfExerciseName.requestFocus()
        // Keeps the keyboard open for the focused name field when the dialog appears.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        dialog.show()
    }

    private fun showImportAlert(trainingsToImport: ArrayList<Training>) {
        // An empty list gives only a snackbar, so the dialog below is only built when there is at
        // least one training to choose.
        if (trainingsToImport.isEmpty()) {
            showSnackBar(binding.root, R.string.trainings_to_import_empty_message)
        } else {
            val itemBinding = AlertImportExercisesBinding.inflate(layoutInflater)

            val builder = AlertDialog.Builder(requireContext())
            builder.setView(itemBinding.root)

            val dialog = builder.create()

            // The adapter starts empty and is attached to the spinner before setItems fills it.
            val trainingsSpinnerAdapter = TrainingsSpinnerAdapter(requireContext(), R.layout.spinner_item, arrayListOf())
            trainingsSpinnerAdapter.setDropDownViewResource(R.layout.spinner_list)
            itemBinding.spImportExercisesTrainings.adapter = trainingsSpinnerAdapter
            trainingsSpinnerAdapter.setItems(trainingsToImport)

            itemBinding.btImportExercises.setOnClickListener {
                val currentTraining = trainingsSpinnerAdapter.getItem(itemBinding.spImportExercisesTrainings.selectedItemPosition)!!
                // Passes the chosen training's id first and this fragment's trainingId second.
                exercisesListViewModel.importExercises(currentTraining.id, args.trainingId)
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    private fun showInfoAlert() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.exercises_info)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show()
    }

}
