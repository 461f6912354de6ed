package cart;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.u_2;
import androidx.fragment.app.z;

import java.util.ArrayList;

public final class CartPagerAdapter extends z {

    /**
     * fragments and titles are parallel lists, kept the same length by addFragment; index i gives
     * a page and its title.
     */
    public final ArrayList fragments = new ArrayList<>();

    public final ArrayList titles = new ArrayList<>();

    public CartPagerAdapter(u_2 fm) {
        super(fm);
    }

    @Override
    public final int c() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence e(int position) {
        // A position outside the added pages throws IndexOutOfBoundsException.
        return (CharSequence) this.titles.get(position);
    }

    public final void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }
}
