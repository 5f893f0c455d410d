/*
 * Binds one HTML-formatted string into a list row by parsing it with Html.fromHtml and showing the
 * styled text.
 */
package com.ralnelor.holder

import androidx.recyclerview.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.TextView

import com.ralnelor.R

class FitExerciseHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun setData(value: String) {
        view.findViewById<TextView>(R.id.exerciseContent).text = Html.fromHtml(value)
    }

}
