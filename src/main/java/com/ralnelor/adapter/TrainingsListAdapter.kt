/*
 * Lists trainings by name and passes the training of a tapped row to the listener. Rows come from
 * the base class list, which setItems replaces, and each holder inflates the training_list_item
 * layout.
 */
package com.ralnelor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralnelor.R
import com.ralnelor.databinding.TrainingListItemBinding
import com.ralnelor.model.Training

class TrainingsListAdapter(emptyView: View, private val listener: OnTrainingListListener) : BaseRecyclerViewAdapter<TrainingsListAdapter.TrainingViewHolder, Training>(emptyView) {

    interface OnTrainingListListener {
        fun onTrainingItemClick(training: Training)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingViewHolder {
        return TrainingViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: TrainingViewHolder, position: Int) {
        // The listener is passed on each bind rather than stored in the holder, so holders stay
        // independent of the adapter.
        holder.bind(list[position], listener)
    }

    class TrainingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = TrainingListItemBinding.bind(view)

        companion object {
            fun from(parent: ViewGroup): TrainingViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.training_list_item, parent, false)
                return TrainingViewHolder(view)
            }
        }

        /**
         * The click listener is replaced on every bind, so a recycled row reports the training it
         * currently shows.
         */
        fun bind(training: Training, listener: OnTrainingListListener) {
            binding.tvTrainingItemName.text = training.name
            binding.root.setOnClickListener {
                listener.onTrainingItemClick(training)
            }
        }
    }
}
