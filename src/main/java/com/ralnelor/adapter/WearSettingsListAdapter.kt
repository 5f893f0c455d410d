/*
 * Shows a fixed settings screen of one header row followed by four checkbox rows, each tied to one
 * on/off preference that is read and written through a single WearPreferencesUtil. The items list
 * holds row constants. getItemViewType turns position 0 into the header type and every other
 * position into ITEM, and onCreateViewHolder picks the matching holder. onBindViewHolder then
 * passes the row constant to SettingsItemViewHolder.bind, which loads the stored value and wires
 * the checkbox and label to write changes back. The header row is inflated once per holder and is
 * never bound.
 */
package com.ralnelor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralnelor.R
import com.ralnelor.databinding.SettingsItemWearBinding
import com.ralnelor.util.WearPreferencesUtil

class WearSettingsListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val HEADER = 0
        const val VIBRATE_COUNTER_DOWN = 1
        const val SOUND_COUNTER_DOWN = 2
        const val VIBRATE_START_REST = 3
        const val SOUND_START_REST = 4
        const val ITEM = 5
    }

    /**
     * Created once from the adapter's context and handed to every bind call, so all rows read and
     * write through the same instance.
     */
    private val preferencesUtil = WearPreferencesUtil(context)
    /**
     * The order here is the display order and never changes after construction. HEADER must stay
     * at index 0 because getItemViewType decides the header by position, not by the contents of
     * this list.
     */
    private val items: ArrayList<Int> =
        arrayListOf(
            HEADER,
            VIBRATE_COUNTER_DOWN,
            SOUND_COUNTER_DOWN,
            VIBRATE_START_REST,
            SOUND_START_REST
        )

    /**
     * Uses the row constant as the row's id, so the five rows get ids 0 to 4, all distinct from
     * each other.
     */
    override fun getItemId(position: Int): Long {
        return items[position].toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER)
            SettingsHeaderViewHolder.from(parent)
        else
            SettingsItemViewHolder.from(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Header holders fail the safe cast and get nothing bound; the item row at position 2, for
     * example, gets SOUND_COUNTER_DOWN.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SettingsItemViewHolder)?.bind(items[position], preferencesUtil)
    }

    /**
     * Returns 0 for position 0 and 5 for positions 1 to 4; ITEM is only a view type and never
     * appears in items.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) HEADER else ITEM
    }

    class SettingsHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            fun from(parent: ViewGroup): SettingsHeaderViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.settings_header_wear, parent, false)

                return SettingsHeaderViewHolder(view)
            }
        }
    }

    /**
     * The item layout is bound once per holder and reused for every row that the holder goes on to
     * show.
     */
    class SettingsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = SettingsItemWearBinding.bind(itemView)

        /**
         * Every branch sets the checkbox state, its listener, the label and the label's click
         * handler, so a recycled view keeps nothing from the row it last showed; the last row's
         * listener is dropped first, so setting the state writes nothing. A value with no branch
         * here leaves the view unchanged.
         */
        fun bind(item: Int, preferencesUtil: WearPreferencesUtil) {
            binding.cbSettings.setOnCheckedChangeListener(null)
            // HEADER never reaches here, since its holder is not a SettingsItemViewHolder.
            when(item) {
                VIBRATE_COUNTER_DOWN -> {
                    binding.cbSettings.isChecked = preferencesUtil.vibrateCounterDownOn()
                    binding.cbSettings.setOnCheckedChangeListener { _, isChecked ->
                        preferencesUtil.vibrateCounterDownOn(isChecked)
                    }
                    binding.tvSettings.setText(R.string.vibrate_counter_down_info)
                    binding.tvSettings.setOnClickListener {
                        // Flipping the box fires the checkbox listener set just above, so tapping
                        // either the label or the box leaves the stored value equal to the box
                        // state.
                        binding.cbSettings.isChecked = !binding.cbSettings.isChecked
                        preferencesUtil.vibrateCounterDownOn(binding.cbSettings.isChecked)
                    }
                }
                SOUND_COUNTER_DOWN -> {
                    binding.cbSettings.isChecked = preferencesUtil.counterDownOn()
                    binding.cbSettings.setOnCheckedChangeListener { _, isChecked ->
                        preferencesUtil.counterDownOn(isChecked)
                    }
                    binding.tvSettings.setText(R.string.counter_down_info)
                    binding.tvSettings.setOnClickListener {
                        binding.cbSettings.isChecked = !binding.cbSettings.isChecked
                        preferencesUtil.counterDownOn(binding.cbSettings.isChecked)
                    }
                }
                VIBRATE_START_REST -> {
                    binding.cbSettings.isChecked = preferencesUtil.vibrateStartRestOn()
                    binding.cbSettings.setOnCheckedChangeListener { _, isChecked ->
                        preferencesUtil.vibrateStartRestOn(isChecked)
                    }
                    binding.tvSettings.setText(R.string.vibrate_info)
                    binding.tvSettings.setOnClickListener {
                        binding.cbSettings.isChecked = !binding.cbSettings.isChecked
                        preferencesUtil.vibrateStartRestOn(binding.cbSettings.isChecked)
                    }
                }
                SOUND_START_REST -> {
                    binding.cbSettings.isChecked = preferencesUtil.startRestOn()
                    binding.cbSettings.setOnCheckedChangeListener { _, isChecked ->
                        preferencesUtil.startRestOn(isChecked)
                    }
                    binding.tvSettings.setText(R.string.start_rest_info)
                    binding.tvSettings.setOnClickListener {
                        binding.cbSettings.isChecked = !binding.cbSettings.isChecked
                        preferencesUtil.startRestOn(binding.cbSettings.isChecked)
                    }
                }
            }
        }

        companion object {
            /**
             * Inflates without attaching to parent, since RecyclerView attaches the returned view
             * itself.
             */
            fun from(parent: ViewGroup): SettingsItemViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.settings_item_wear, parent, false)

                return SettingsItemViewHolder(view)
            }
        }

    }

}
