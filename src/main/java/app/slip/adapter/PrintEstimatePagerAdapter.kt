/*
 * A ViewPager2 adapter that shows one PrintSlipFragment per product pair. Each page gets the
 * pair's first element as productId and the shared master name as which_master.
 */
package app.slip.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.slip.PrintSlipFragment
import com.evravan.jewelflowpro.feature_printer.PrintEstimateActivity
import androidx.viewpager2.adapter.FragmentStateAdapter as FragmentPageAdapter
import java.util.ArrayList

class PrintEstimatePagerAdapter(
    activity: PrintEstimateActivity,
    val productPairs: ArrayList<Pair<*, *>>,
    val whichMaster: String
) : FragmentPageAdapter(activity) {

    override fun getItemCount(): Int = productPairs.size

    override fun createFragment(position: Int): Fragment {
        // The pair's first element must be a String, or this cast throws.
        val productId = productPairs[position].first as String
        return PrintSlipFragment().apply {
            arguments = Bundle().apply {
                putString("productId", productId)
                putString("which_master", whichMaster)
            }
        }
    }
}
