/*
 * Lists trainings for selection, with a bold, non-clickable title row always shown first. setItems
 * replaces the contents and redraws, bind fills each row, and clicks on real trainings go to the
 * OnTrainingsListListener given to the adapter.
 */
package com.ralnelor.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralnelor.R
import com.ralnelor.databinding.TrainingItemWearBinding
import com.ralnelor.lib.dto.TrainingDto

class WearTrainingsListAdapter(
    private val context: Context,
    private val listener: OnTrainingsListListener,
) : RecyclerView.Adapter<WearTrainingsListAdapter.TrainingViewHolder>() {

    private val items: ArrayList<TrainingDto> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingViewHolder {
        return TrainingViewHolder.from(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: TrainingViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    /**
     * Copies the given trainings into the adapter's own list and puts the title row at index 0, so
     * three trainings give four rows. bind identifies that row by id 0L and treats it as the
     * title.
     */
    fun setItems(items: ArrayList<TrainingDto>) {
        this.items.apply {
            clear()
            addAll(items)
            add(
                0,
                TrainingDto(name = context.getString(R.string.select_training))
            )
        }

        // The whole list is replaced, so every row is redrawn.
        notifyDataSetChanged()
    }

    class TrainingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = TrainingItemWearBinding.bind(itemView)

        companion object {
            fun from(parent: ViewGroup): TrainingViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.training_item_wear, parent, false)

                return TrainingViewHolder(view)
            }
        }

        fun bind(
            training: TrainingDto,
            listener: OnTrainingsListListener,
        ) {
            binding.tvTrainingItem.text = training.name
            // Both branches set the typeface, so a recycled view that last showed the title does
            // not stay bold.
            if (training.id == 0L) {
                binding.tvTrainingItem.setTypeface(null, Typeface.BOLD)
            } else {
                binding.tvTrainingItem.setTypeface(null, Typeface.NORMAL)
            }
            // Replaces any earlier click listener on the row; rows with id 0L ignore clicks.
            binding.root.setOnClickListener {
                if (training.id != 0L) {
                    listener.onTrainingItemClick(training)
                }
            }
        }

    }

    interface OnTrainingsListListener {
        fun onTrainingItemClick(training: TrainingDto)
    }

}
