/*
 * Shows Google Fit exercise data for a day, week or month period, switching between a connect
 * screen and an exercises screen. On creation, a stored preference decides whether to check Fit
 * permissions at once or show the connect screen. A permission request made here returns through
 * onActivityResult with GOOGLE_FIT_REQUEST_CODE. FitHelper does the loading and reports back
 * through updateExercises and updatePeriod. Each load request first shows the progress bar, which
 * updateExercises hides again. The preference is written only by the two screen-switching methods,
 * and each of them refreshes the options menu.
 */
package com.ralnelor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup

import com.ralnelor.R
import com.ralnelor.adapter.FitExercisesAdapter
import com.ralnelor.helper.FitHelper
import com.ralnelor.dto.ExercisesSet
import com.ralnelor.dto.PeriodSet
import com.ralnelor.view.OnRecyclerTouchListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.ralnelor.databinding.ActivityFitBinding

class FitActivity : BaseActivity(), FitHelper.OnFitHelperListener, OnRecyclerTouchListener.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    companion object {
        /**
         * Passed to requestPermissions and matched in onActivityResult to recognise the Fit
         * permission result.
         */
        const val GOOGLE_FIT_REQUEST_CODE = 1001
    }

    private lateinit var fitHelper: FitHelper
    private lateinit var adapter: FitExercisesAdapter
    private lateinit var binding: ActivityFitBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        fitHelper = FitHelper(this, this)

        setToolbaBackButton()
        initComponents()
        setAdBanner()

        // With the preference off, nothing is requested until the connect button is pressed.
        if (preferences.isGoogleFitEnabled)
            googleLogin(false)
        else
            showGoogleFitPresentationView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Any other result, such as a cancelled dialog, returns to the connect screen and
            // clears the preference.
            GOOGLE_FIT_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                showExercisesView()
            } else
                showGoogleFitPresentationView()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.fit, menu)

        // Runs again after each invalidateOptionsMenu call from the screen-switching methods, so
        // the disable item stays in step with the preference.
        menu?.findItem(R.id.action_disable)?.isVisible = preferences.isGoogleFitEnabled

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_disable -> {
                showGoogleFitPresentationView()
                // The screen and preference change before disableFit is called, and the call needs
                // a signed-in account for the !! to pass.
                Fitness.getConfigClient(this, GoogleSignIn.getLastSignedInAccount(this)!!).disableFit()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Checked IDs other than these three do nothing.
        when(checkedId){
            R.id.rbFitPeriodDay -> changeSelectedPeriod(FitHelper.PERIOD_DAY)
            R.id.rbFitPeriodWeek -> changeSelectedPeriod(FitHelper.PERIOD_WEEK)
            R.id.rbFitPeriodMonth -> changeSelectedPeriod(FitHelper.PERIOD_MONTH)
        }
    }

    /**
     * Counts are written in every case; a null list marks a failed fetch and an empty list means
     * the period had no exercises.
     */
    override fun updateExercises(exercises: ExercisesSet) {
        binding.tvFitNumber.text = exercises.qtt.toString()
        binding.tvFitHour.text = exercises.hours.toString()
        binding.tvFitMinute.text = exercises.minutes.toString()

        if (exercises.exercises == null) {
            binding.tvFitEmptyExercises.text = getString(R.string.fail_get_fit_data)
            binding.tvFitEmptyExercises.visibility = View.VISIBLE
        } else if (exercises.exercises!!.isEmpty()) {
            binding.tvFitEmptyExercises.text = getString(R.string.no_fit_exercises)
            binding.tvFitEmptyExercises.visibility = View.VISIBLE
        } else {
            // Reverses the list in place, so rows appear in the opposite order from the one
            // FitHelper supplied.
            exercises.exercises!!.reverse()
            adapter.setItems(exercises.exercises!!)
            binding.tvFitEmptyExercises.visibility = View.GONE
        }
        binding.pbFitLoad.visibility = View.GONE
    }

    override fun updatePeriod(period: PeriodSet) {
        binding.tvChooseInfo.text = period.info
        binding.tvChooseSubInfo.text = period.subInfo

        // The colour is only a visual cue; the click handlers check the tag set below.
        if(period.nextArrowEnabled)
            binding.ivFitNext.setColorFilter(resources.getColor(R.color.colorPrimaryDark))
        else
            binding.ivFitNext.setColorFilter(resources.getColor(R.color.gray))

        // The tag tells the click listeners whether moving forward is allowed
        binding.ivFitNext.tag = period.nextArrowEnabled
    }

    override fun onItemClick(view: View, position: Int) {
    }

    override fun onLongItemClick(view: View, position: Int) {
    }

    private fun initComponents() {
        // Passing true requests permissions even when they are already granted.
        binding.btFitConnect.setOnClickListener{ googleLogin(true)}

        // Day is checked before the listener is attached: nothing is loaded until the account is
        // connected (showExercisesView loads the first period).
        binding.rbFitPeriodDay.isChecked = true
        binding.rgFitPeriod.setOnCheckedChangeListener(this)

        binding.ivFitPrevious.setOnClickListener {
            binding.pbFitLoad.visibility = View.VISIBLE
            fitHelper.showPrevious()
        }
        binding.ivFitNext.setOnClickListener {
            // toString().toBoolean() is true only for a Boolean true tag, so forward moves stay
            // blocked until updatePeriod enables them.
            if(binding.ivFitNext.tag.toString().toBoolean()){
                binding.pbFitLoad.visibility = View.VISIBLE
                fitHelper.showNext()
            }
        }
        // Returning true consumes the long press, so the plain click handler does not also run.
        binding.ivFitNext.setOnLongClickListener{
            if(binding.ivFitNext.tag.toString().toBoolean()){
                binding.pbFitLoad.visibility = View.VISIBLE
                fitHelper.showCurrent()
            }
            true
        }
        // Starts as false so the next arrow is inert before the first period update.
        binding.ivFitNext.tag = false

        binding.rvFitExercises.layoutManager = LinearLayoutManager(this)
        // Both item click callbacks of this class are empty, so touches on rows have no effect.
        binding.rvFitExercises.addOnItemTouchListener(OnRecyclerTouchListener(this, binding.rvFitExercises, this))
        adapter = FitExercisesAdapter()
        binding.rvFitExercises.adapter = adapter
    }

    private fun googleLogin(force: Boolean) {
        // Read and write access to activity samples are both requested together as one permission
        // set.
        val fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_ACTIVITY_SAMPLES, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_ACTIVITY_SAMPLES, FitnessOptions.ACCESS_READ)
                .build()
        val account = GoogleSignIn.getLastSignedInAccount(this)

        // If permissions are already held and not forced, the exercises load with no dialog.
        if (force || !GoogleSignIn.hasPermissions(account, fitnessOptions))
            GoogleSignIn.requestPermissions(this, GOOGLE_FIT_REQUEST_CODE, account, fitnessOptions)
        else
            showExercisesView()
    }

    private fun showGoogleFitPresentationView() {
        // Clearing the preference makes the next onCreate open on this connect screen again.
        preferences.setGoogleFit(false)
        binding.googleFitPresentationLayout.visibility = View.VISIBLE
        binding.exercisesLayout.visibility = View.GONE
        invalidateOptionsMenu()
    }

    private fun showExercisesView() {
        preferences.setGoogleFit(true)
        binding.googleFitPresentationLayout.visibility = View.GONE
        binding.exercisesLayout.visibility = View.VISIBLE
        invalidateOptionsMenu()
        getGoogleFitData()
    }

    private fun getGoogleFitData() {
        // The spinner stays visible until FitHelper calls updateExercises.
        binding.pbFitLoad.visibility = View.VISIBLE
        fitHelper.getGoogleFitData()
    }

    private fun changeSelectedPeriod(period: Int) {
        binding.pbFitLoad.visibility = View.VISIBLE
        // The period value is one of the FitHelper PERIOD constants chosen in onCheckedChanged.
        fitHelper.changeSelectedPeriod(period)
    }
}
