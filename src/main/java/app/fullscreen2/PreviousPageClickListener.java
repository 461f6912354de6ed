/*
 * Clears the fragment's searchQuery and steps the host's ViewPager2 back one page; hostActivity
 * must be a FullScreenActivity, since it is cast to one.
 */
package app.fullscreen2;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

public final class PreviousPageClickListener implements View.OnClickListener {
    public final ProductPageFragment fragment;

    public PreviousPageClickListener(ProductPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.searchQuery = "";
        ViewPager2 viewPager = ((FullScreenActivity) this.fragment.hostActivity).viewPager;
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

}
