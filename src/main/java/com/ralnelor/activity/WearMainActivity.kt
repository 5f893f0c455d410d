/*
 * Hosts a two-page horizontal pager with a counter page at position 0 and a settings page after
 * it, plus a row of dot indicators under it. The adapter supplies the fragments, and a page-change
 * callback tells the activity which dot to highlight. The dot row is built once in onCreate, and
 * the dots start fully opaque until a page is selected.
 */
package com.ralnelor.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ralnelor.R
import com.ralnelor.databinding.ActivityMainWearBinding
import com.ralnelor.fragment.WearCounterFragment
import com.ralnelor.fragment.WearSettingsFragment

class WearMainActivity : FragmentActivity() {

    private lateinit var binding: ActivityMainWearBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainWearBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val viewPager: ViewPager2 = binding.viewPager
        val adapter = MainSlideAdapter(this)
        viewPager.adapter = adapter
        // The callback only restyles dots that already exist, so the order against setIndicator
        // below does not matter once the row has been filled.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setCurrentIndicator(position)
            }
        })

        setIndicator()
    }

    private fun setIndicator() {
        // The count of two must match getItemCount in MainSlideAdapter, or the dots and the pages
        // will not line up.
        val indicators: Array<ImageView?> = arrayOfNulls(2)

        // These sizes are raw pixels, and one params object is shared by every dot.
        val params = LinearLayout.LayoutParams(8, 8)
        params.setMargins(4, 0, 4, 0)

        for (i in indicators.indices) {
            indicators[i] = ImageView(this)
            indicators[i]!!.setImageResource(R.drawable.indicator)
            indicators[i]!!.alpha = 1f
            indicators[i]!!.layoutParams = params
            binding.mainItemIndicator.addView(indicators[i])
        }
    }

    /**
     * Iterates over the dots actually in the row, so an index past the last child highlights none.
     * For example, index 1 gives the dots alphas of 0.25 and 1.
     */
    private fun setCurrentIndicator(index: Int) {
        val childCount: Int = binding.mainItemIndicator.childCount
        for (i in 0 until childCount) {
            if (i == index) {
                (binding.mainItemIndicator.getChildAt(i) as ImageView).alpha = 1f
            } else {
                (binding.mainItemIndicator.getChildAt(i) as ImageView).alpha = 0.25f
            }
        }
    }

    class MainSlideAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            // Any position other than 0 yields the settings fragment.
            return if (position == 0) WearCounterFragment() else WearSettingsFragment()
        }
    }
}
