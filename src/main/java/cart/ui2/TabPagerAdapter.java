/*
 * Holds the cart screen's pages as two lists, fragments and titles, where a title sits at the same
 * index as its fragment.
 */
package cart.ui2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/** The cart screen's tab pages; fragments and titles are parallel lists filled by addTab. */
public final class TabPagerAdapter extends FragmentStateAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Tabs are added in pairs to keep both lists aligned; they should all be added before the
     * pager and the tab mediator read them.
     */
    public void addTab(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance, not a new fragment, so each page is the fragment passed to
        // addTab.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
