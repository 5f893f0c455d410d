/*
 * Shows each training's name in a spinner and uses empty text when getItem yields null.
 */
package com.ralnelor.adapter

import android.content.Context
import com.ralnelor.model.Training

class TrainingsSpinnerAdapter(context: Context, resource: Int, objects: ArrayList<Training>): BaseArrayAdapter<Training>(context, resource, objects) {
    override fun getItemValue(position: Int): String {
        return getItem(position)?.name ?: ""
    }
}
