/*
 * Shows a workout counter on a watch screen that is driven by broadcasts about the counter's
 * state. On creation it waits one second and then opens WearTrainingsListActivity through an
 * activity-result launcher, unless a counter broadcast arrives first and cancels that pending
 * call. The chosen training is kept in currentTraining and saved to preferences. While resumed,
 * the fragment listens for "update_counter_action" and asks for the current state, and each
 * CounterSet it receives redraws the labels, background and buttons. Start launches
 * WearTimerService with the current training, while pause and stop are sent as broadcasts.
 */
package com.ralnelor.fragment

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralnelor.R
import com.ralnelor.activity.WearTrainingsListActivity
import com.ralnelor.databinding.FragmentCounterWearBinding
import com.ralnelor.lib.dto.CounterSet
import com.ralnelor.lib.dto.TrainingDto
import com.ralnelor.lib.helper.CounterLabelHelper
import com.ralnelor.lib.model.CounterStatus
import com.ralnelor.lib.util.NumberUtil
import com.ralnelor.service.WearTimerService
import com.ralnelor.util.WearPreferencesUtil

class WearCounterFragment : Fragment(){

    private var _binding: FragmentCounterWearBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onCreateView, which runs before the fragment reaches STARTED, as
     * registerForActivityResult requires.
     */
    private lateinit var selectTrainingLauncher: ActivityResultLauncher<Intent>

    /**
     * Stays null until a training is picked from the list or reloaded from preferences on a
     * counter update.
     */
    private var currentTraining: TrainingDto? = null

    private lateinit var counterLabelHelper: CounterLabelHelper
    private lateinit var preferencesUtil: WearPreferencesUtil

    /**
     * The delayed list opening and the receiver share this main-looper handler, so clearing all
     * its callbacks cancels that opening.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCounterWearBinding.inflate(inflater, container, false)
        counterLabelHelper = CounterLabelHelper(requireContext())
        preferencesUtil = WearPreferencesUtil(requireContext())

        initListeners()
        // Must run before the delayed post fires, since showTrainingsActivity launches through
        // this launcher.
        initSelectTrainingLauncher()

        // Opens the training list unless a counter update arrives first
        handler.postDelayed({
            showTrainingsActivity()
        }, 1000)


        return binding.root
    }

    override fun onResume() {
        super.onResume()
        ContextCompat.registerReceiver(
            requireContext(),
            broadcastReceiver,
            IntentFilter("update_counter_action"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // The receiver is registered on the line above, so a reply to this request can already be
        // received.
        requireContext().sendBroadcast(Intent("request_counter_action"))
    }


    override fun onPause() {
        super.onPause()
        // This pairs with onResume, so updates arrive only while the fragment is resumed, and the
        // next resume asks for the state again.
        requireContext().unregisterReceiver(broadcastReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The training list is not opened for a view that is gone.
        handler.removeCallbacksAndMessages(null)
        _binding = null
    }

    private fun initListeners() {

        binding.btCounterStart.setOnClickListener {
            val intent = Intent(requireContext(), WearTimerService::class.java)
            // Does nothing if start is tapped before a training was picked or reloaded from
            // preferences.
            intent.putExtra("training", currentTraining ?: return@setOnClickListener)
            requireContext().startService(intent)
        }

        binding.btCounterPause.setOnClickListener {
            requireContext().sendBroadcast(Intent("pause_counter_action"))
        }

        binding.btCounterStop.setOnClickListener {
            requireContext().sendBroadcast(Intent("stop_counter_action"))
        }
    }

    private fun initSelectTrainingLauncher() {
        selectTrainingLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_CANCELED) {
                    // Backing out of the list closes the whole activity, so the counter is not
                    // left without a training.
                    requireActivity().finish()
                } else if (result.resultCode == RESULT_OK) {
                    // The training is saved as well as kept, because the receiver later reloads
                    // currentTraining from preferences.
                    val training: TrainingDto = result.data?.extras?.get("UPDATE_TRAINING") as TrainingDto
                    currentTraining = training
                    preferencesUtil.currentTraining(training)
                    // The screen is filled from the training alone, showing its first exercise, or
                    // null when it has none.
                    updateUI(
                        CounterSet(
                            trainingTime = training.duration,
                            trainingName = training.name,
                            exerciseInfo = if (training.exercises.isNotEmpty()) training.exercises[0] else null
                        )
                    )
                }
            }
    }

    private fun showTrainingsActivity() {
        val intent = Intent(requireContext(), WearTrainingsListActivity::class.java)
        selectTrainingLauncher.launch(intent)
    }

    private fun updateUI(counterSet: CounterSet) {
        binding.let {
            it.tvCounterTrainingName.text = counterSet.trainingName
            counterLabelHelper.setTrainingTime(counterSet.trainingTime, it.tvCounterTrainingTime)
            it.tvCounterTotalTime.text = NumberUtil.formatHour(counterSet.totalTime)
            it.tvCounterDown.text = NumberUtil.formatThreeDigitsNumber(counterSet.counterDown)

            counterLabelHelper.setExerciseInfo(
                counterSet.exerciseInfo, counterSet.status, it.tvCounterExerciseInfo
            )

            setCounterBackground(counterSet.status)

            // The training name opens the list only while the counter is idle at START; in every
            // other state its click is replaced with a no-op.
            if(!counterSet.running && counterSet.status == CounterStatus.START) {
                it.tvCounterTrainingName.setOnClickListener {
                    showTrainingsActivity()
                }
            } else {
                it.tvCounterTrainingName.setOnClickListener {
                    //Do nothing
                }
            }

            // Exactly one of start and pause is visible, following running; the stop button is
            // never changed here.
            if(counterSet.running) {
                it.btCounterStart.visibility = View.GONE
                it.btCounterPause.visibility = View.VISIBLE
            } else {
                it.btCounterStart.visibility = View.VISIBLE
                it.btCounterPause.visibility = View.GONE
            }
        }
    }

    private fun setCounterBackground(counterStatus: CounterStatus) {
        // Exercise and rest get dark colours, and every other status falls back to transparent.
        val colorId = when (counterStatus) {
            CounterStatus.EXERCISE -> R.color.colorExerciseDark
            CounterStatus.REST -> R.color.colorRestDark
            else -> android.R.color.transparent
        }
        binding.counterLayout.setBackgroundResource(colorId)
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any received intent cancels the pending list opening, even before its action is
            // checked.
            handler.removeCallbacksAndMessages(null)
            intent?.apply {
                if (action == "update_counter_action") {
                    // This reload gives the start button a training after the fragment is
                    // recreated without a new pick from the list.
                    currentTraining = preferencesUtil.currentTraining()
                    @Suppress("DEPRECATION")
                    val counterSet = getSerializableExtra("counter_set") as CounterSet
                    updateUI(counterSet)
                }
            }
        }
    }
}
