/*
 * A ViewPager2 adapter whose mode is fixed by the constructor. In slip mode (0) it builds a
 * PrintSlipFragment2 for each product pair. In cart mode (1) it starts empty and serves fragments
 * added through addFragment. The meaning of fragments and titles depends on the mode, so the casts
 * on them hold only in the matching mode.
 */
package app.slip.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.slip.PrintSlipFragment2
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity
import com.evravan.jewelflowpro.feature_printer.PrintSlipActivity
import androidx.viewpager2.adapter.FragmentStateAdapter as FragmentPageAdapter
import java.io.Serializable
import java.util.ArrayList

class PrintSlipPagerAdapter : FragmentPageAdapter {

    val mode: Int
    @JvmField val fragments: ArrayList<Any?>
    // Holds the master name in slip mode and the page titles in cart mode
    @JvmField val titles: Serializable

    // Slip mode
    constructor(
        activity: PrintSlipActivity,
        productPairs: ArrayList<Any?>,
        whichMaster: String
    ) : super(activity) {
        this.mode = 0
        this.fragments = productPairs
        this.titles = whichMaster
    }

    // Cart mode
    constructor(activity: ProductCartShortlistV2Activity) :
            super(activity) {
        this.mode = 1
        this.fragments = ArrayList()
        this.titles = ArrayList<String>()
    }

    override fun getItemCount(): Int = when (mode) {
        0 -> fragments.size
        else -> fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return when (mode) {
            0 -> {
                // In slip mode the list holds Pairs whose first element is the product id, read as
                // a String.
                val productId = (fragments[position] as Pair<String, *>).first
                PrintSlipFragment2().apply {
                    arguments = Bundle().apply {
                        putString("productId", productId)
                        putString("which_master", titles as String)
                    }
                }
            }

            else -> fragments[position] as Fragment
        }
    }

    /**
     * For cart mode only: in slip mode titles is a String, and the cast below throws.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        (titles as ArrayList<Any?>).add(title)
    }

}
