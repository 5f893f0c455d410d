/*
 * Builds the argument-free navigation action from the Google Fit login screen to the Google Fit
 * screen. The class itself is never instantiated.
 */
package com.ralnelor.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralnelor.R

class GoogleFitLoginFragmentDirections private constructor() {
    companion object {
        fun actionNavGoogleFitLoginToNavGoogleFit(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionNavGoogleFitLoginToNavGoogleFit)
        }
    }
}
