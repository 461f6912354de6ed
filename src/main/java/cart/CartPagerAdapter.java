/*
 * Pager adapter backed by two parallel lists, fragments and their titles, both filled only through
 * addFragment; the page count, the page and the title for a position are all read by the same
 * index.
 */
package cart;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class CartPagerAdapter extends FragmentPagerAdapter {

    public final ArrayList fragments = new ArrayList<>();

    public final ArrayList titles = new ArrayList<>();

    public CartPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    /**
     * Appends to both lists in one step, so index i always pairs fragment i with its title.
     */
    public final void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }
}
