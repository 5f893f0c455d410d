/*
 * Shows a summary header followed by HTML-formatted exercise lines. Position 0 always gets the
 * header view type and every other position gets an item, while the row count stays the size of
 * the base class's string list. The header numbers live in separate fields that setHeader fills
 * without requesting a redraw, so they appear on the next bind, for example after setItems.
 */
package com.ralnelor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralnelor.R
import com.ralnelor.databinding.GoogleFitListHeaderBinding
import com.ralnelor.databinding.GoogleFitListItemBinding

class GoogleFitExercisesAdapter(private val context: Context) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder, String>() {

    companion object {
        const val ITEM_VIEW_TYPE_HEADER = 0
        const val ITEM_VIEW_TYPE_ITEM = 1
    }

    private var exercises: Int = 0
    private var hour: Int = 0
    private var minute: Int = 0

    class HeaderViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = GoogleFitListHeaderBinding.bind(view)
        companion object {
            fun from(parent: ViewGroup): HeaderViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.google_fit_list_header, parent, false)
                return HeaderViewHolder(view)
            }
        }

        fun bind(exercises: Int, hour: Int, minute: Int, context: Context) {
            binding.tvGoogleFitExercises.text = exercises.toString()
            // The google_fit_hour format string receives hour and minute as two-digit strings.
            binding.tvGoogleFitTime.text = context.getString(R.string.google_fit_hour, formatNumber(hour), formatNumber(minute))
        }

        private fun formatNumber(value: Int): String {
            // Pads only single digits: 7 becomes "07", while 12 stays "12".
            return if (value < 10) "0$value" else value.toString()
        }
    }

    class ExerciseViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val binding = GoogleFitListItemBinding.bind(view)
        companion object {
            fun from(parent: ViewGroup): ExerciseViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.google_fit_list_item, parent, false)
                return ExerciseViewHolder(view)
            }
        }

        fun bind(value: String) {
            // The string is parsed as HTML in legacy mode, so its tags render as styling rather
            // than as literal text.
            binding.tvGoogleFitExercise.text = HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than the two constants throws, although getItemViewType returns only
        // those two.
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> HeaderViewHolder.from(parent)
            ITEM_VIEW_TYPE_ITEM -> ExerciseViewHolder.from(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class, not the position, decides what gets bound, and it matches the type
        // chosen in getItemViewType.
        if (holder is HeaderViewHolder) {
            holder.bind(exercises, hour, minute, context)
        } else if (holder is ExerciseViewHolder) {
            holder.bind(list[position])
        }
    }

    fun setHeader(exercises: Int, hour: Int, minute: Int) {
        this.exercises = exercises
        this.hour = hour
        this.minute = minute
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ITEM_VIEW_TYPE_HEADER else ITEM_VIEW_TYPE_ITEM
    }
}
