/*
 * Shows a workout counter screen where a spinner picks a training, that training's checked
 * exercises are loaded, and the start, pause and stop buttons drive TimerService through an intent
 * and broadcasts. While the fragment is resumed, a receiver takes "update_counter_action"
 * broadcasts, and each resume sends "request_counter_action" to ask for the current state. Each
 * CounterSet, whether received or built locally when exercises load, goes through updateUI, which
 * sets texts, background, button visibility, the keep-screen-on flag and the drawer state.
 * onCreateView must create the view models and helpers before the init methods run, and the
 * binding is valid only until onDestroyView.
 */
package com.ralnelor.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.ralnelor.R
import com.ralnelor.adapter.TrainingsSpinnerAdapter
import com.ralnelor.databinding.FragmentCounterBinding
import com.ralnelor.lib.dto.CounterSet
import com.ralnelor.lib.helper.CounterLabelHelper
import com.ralnelor.lib.model.CounterStatus
import com.ralnelor.lib.util.NumberUtil
import com.ralnelor.model.Exercise
import com.ralnelor.model.Training
import com.ralnelor.model.TrainingWithExercises
import com.ralnelor.service.TimerService
import com.ralnelor.util.PreferencesUtil
import com.ralnelor.viewmodel.AdsViewModel
import com.ralnelor.viewmodel.ExerciseViewModel
import com.ralnelor.viewmodel.MainActivityViewModel
import com.ralnelor.viewmodel.TrainingViewModel

import java.util.ArrayList

class CounterFragment : BaseFragment() {

    /**
     * Activity-scoped view model, so the drawer toggle in updateUI reaches the hosting activity.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    private var _binding: FragmentCounterBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so any callback touching views
     * must run inside the view lifecycle.
     */
    private val binding get() = _binding!!

    private lateinit var trainingViewModel: TrainingViewModel
    private lateinit var exerciseViewModel: ExerciseViewModel
    private lateinit var trainingsAdapter: TrainingsSpinnerAdapter;

    private lateinit var counterLabelHelper: CounterLabelHelper
    private lateinit var preferencesUtil: PreferencesUtil

    /**
     * Set only by a spinner selection, and kept even while its exercises are still loading.
     */
    private var currentTraining: Training? = null
    private var currentExercises : List<Exercise>? = null
    /**
     * Held so the previous training's exercise query can be unobserved when the selection changes.
     */
    private var currentExercisesData: LiveData<List<Exercise>>? = null

    /**
     * Each received broadcast clears everything queued on this main-thread handler before the UI
     * is updated.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                handler.removeCallbacksAndMessages(null)
                when (intent.action) {
                    "update_counter_action" -> {
                        // The extra must be a CounterSet, since the non-null cast throws on a
                        // missing or different value.
                        val counterSet = intent.getSerializableExtra("counter_set") as CounterSet
                        updateUI(counterSet)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCounterBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // Scoped to this fragment, so a new fragment instance gets its own training and exercise
        // view models.
        trainingViewModel = ViewModelProviders.of(
                this, buildViewModelFactory()
        ).get(TrainingViewModel::class.java)

        exerciseViewModel = ViewModelProviders.of(
                this, buildViewModelFactory()
        ).get(ExerciseViewModel::class.java)

        counterLabelHelper = CounterLabelHelper(requireContext())
        preferencesUtil = PreferencesUtil(requireContext())

        initObservers()
        initListeners()
        initComponents()

        return root
    }

    override fun onResume() {
        super.onResume()

        // Registered in onResume and unregistered in onPause, so updates arrive only while the
        // screen is visible, and only from inside the app because the receiver is not exported.
        ContextCompat.registerReceiver(
            requireContext(),
            broadcastReceiver,
            IntentFilter("update_counter_action"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Asks for the current counter state so the UI catches up after returning to the screen.
        requireContext().sendBroadcast( Intent("request_counter_action"))
    }

    override fun onPause() {
        // Unregistered before super.onPause, which pairs with the registration in onResume.
        requireContext().unregisterReceiver(broadcastReceiver)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so views are not held after the view is destroyed.
        _binding = null
    }

    private fun initObservers() {
        // Observers fire only once the view lifecycle is started, so trainingsAdapter, which
        // initComponents creates afterwards, exists by the first callback.
        trainingViewModel.trainings.observe(viewLifecycleOwner) { trainings ->
            val trainingList = trainings as ArrayList<Training>
            // The cast requires a mutable ArrayList, and trainings and trainingList are the same
            // list, so the placeholder is also seen by indexOf below.
            if (trainingList.isEmpty()) { //default value if training list is empty
                trainingList.add(Training(name= getString(R.string.default_training)))
            }
            trainingsAdapter.setItems(trainingList)

            val selectedId = preferencesUtil.getSelectedTraining();
            // Finds the stored selection by building a Training from the saved id, so the lookup
            // depends on Training equality matching on that id.
            binding.spCounterTrainings.setSelection(trainings.indexOf(Training(selectedId)))
        }

        // Activity-scoped ads state, and the banner is set up again on each removeAds emission.
        ViewModelProvider(requireActivity()).get(AdsViewModel::class.java)
            .removeAds.observe(viewLifecycleOwner) { _->
                initAdBanner(binding.adBanner.adView)
            }
    }

    private fun initListeners() {
        binding.ivCounterStart.setOnClickListener {
            // Both values are set only by a spinner selection and its exercise query; a tap before
            // they arrive does nothing.
            if (currentTraining == null || currentExercises == null) return@setOnClickListener
            // Disabled to block repeated taps, and updateUI enables it again whenever a
            // non-running state arrives.
            binding.ivCounterStart.isEnabled = false
            val intent = Intent(requireContext(), TimerService::class.java)
            intent.putExtra("training", TrainingWithExercises(currentTraining!!, currentExercises!!  ));

            // From Android O, a service started from the app must use startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requireActivity().startForegroundService(intent);
            } else {
                requireActivity().startService(intent);
            }
        }
        binding.ivCounterPause.setOnClickListener {
            // Pause and stop are sent only as broadcasts, and the resulting state comes back
            // through the receiver.
            requireActivity().sendBroadcast(Intent("pause_counter_action"))
        }
        binding.ivCounterStop.setOnClickListener {
            requireActivity().sendBroadcast(Intent("stop_counter_action"))
        }
    }

    private fun initComponents() {
        trainingsAdapter =
            TrainingsSpinnerAdapter(requireContext(), R.layout.spinner_item, ArrayList<Training>())
        trainingsAdapter.setDropDownViewResource(R.layout.spinner_list)

        binding.spCounterTrainings.adapter = trainingsAdapter;
        binding.spCounterTrainings.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Reads selectedItem instead of using position, then stores its id so the choice
                // is restored on the next trainings emission.
                val selectedTraining: Training = (binding.spCounterTrainings.selectedItem as Training);
                preferencesUtil.setSelectedTraining(selectedTraining.id)

                currentTraining = selectedTraining
                // Only the selected training's exercises are observed, and none are kept until
                // they arrive.
                currentExercises = null
                // Detaches the previous training's query so its late results cannot overwrite the
                // new selection.
                currentExercisesData?.removeObservers(viewLifecycleOwner)
                currentExercisesData = exerciseViewModel.readCheckedExercises(selectedTraining.id)
                currentExercisesData!!.observe(viewLifecycleOwner) { exercises ->
                    currentExercises = exercises
                    // Shows the training duration and the first exercise name, or null when the
                    // training has no checked exercises.
                    updateUI(CounterSet(trainingTime = selectedTraining.durationTime, exerciseInfo = if(exercises.isNotEmpty())exercises[0].name else  null ))
                    // Requests the live state right after the local preview, so a running timer's
                    // broadcast replaces it.
                    requireActivity().sendBroadcast(Intent("request_counter_action"))
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * EXERCISE and REST get their own backgrounds, and every other status falls back to the start
     * background.
     */
    private fun setCounterBackground(status: CounterStatus) {
        var backgroundId = R.drawable.background_counter_start
        if (status === CounterStatus.EXERCISE) {
            backgroundId = R.drawable.background_counter_exercise
        } else if (status === CounterStatus.REST) {
            backgroundId = R.drawable.background_counter_rest
        }
        binding.counterBackground.setBackgroundResource(backgroundId)
    }

    private fun updateUI(counterSet: CounterSet) {

        // Keeps the screen on only while the counter runs.
        if (counterSet.running) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // Sets the total time, countdown, training time and exercise label from the same
        // CounterSet, so the texts always match one state.
        binding.tvCounterTotalTime.text = (NumberUtil.formatHour(counterSet.totalTime))
        binding.tvCounterDown.text = (NumberUtil.formatThreeDigitsNumber(counterSet.counterDown))
        counterLabelHelper.setTrainingTimeWithLabel(counterSet.trainingTime, binding.tvCounterTrainingTime)
        counterLabelHelper.setExerciseInfo(counterSet.exerciseInfo, counterSet.status, binding.tvCounterExerciseInfo)
        setCounterBackground(counterSet.status)

        //enabling/disabling training spinner according status
        binding.spCounterTrainings.isEnabled = (counterSet.status === CounterStatus.START)

        //enabling/disabling the drawer
        activityViewModel.enableDrawer(!counterSet.running)
        // Start and pause swap visibility, so only one of them shows at a time.
        if (counterSet.running) {
            binding.ivCounterStart.visibility = View.GONE
            binding.ivCounterPause.visibility = View.VISIBLE
        } else {
            binding.ivCounterStart.visibility = View.VISIBLE
            binding.ivCounterPause.visibility = View.GONE
            binding.ivCounterStart.isEnabled = true
        }
    }
}
