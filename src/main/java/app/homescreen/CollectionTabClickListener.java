/*
 * Click handler for the collection segment. It always marks collections active and categories
 * inactive, then asks MainActivity to fetch collections for the session's design type with a
 * CollectionTabLoader that renders them.
 */
package app.homescreen;

import android.view.View;
import android.widget.Button;

import com.evravan.jewelflowpro.feature_home.MainActivity;

import theme.ThemeColors;
import app.util3.AppSession;

public final class CollectionTabClickListener implements View.OnClickListener {

    public final HomeDataCallback callback;

    public final Button collectionButton;

    public final Button categoryButton;

    public CollectionTabClickListener(HomeDataCallback callback, Button collectionButton, Button categoryButton) {
        this.callback = callback;
        this.collectionButton = collectionButton;
        this.categoryButton = categoryButton;
    }

    @Override
    public final void onClick(View view) {
        this.collectionButton.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
        this.collectionButton.setBackground(this.callback.fragment.createRoundedDrawable(ThemeColors.getColor("menu_segment_active_bg")));
        // Clearing the category button's rounded drawable before its inactive color is set mirrors
        // CategoryTabClickListener, so the two buttons swap styles.
        this.categoryButton.setBackground(null);
        this.categoryButton.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
        this.categoryButton.setBackgroundColor(ThemeColors.getColor("menu_segment_inactive_bg"));
        // Unlike the category tab, there is no check for cached data and no loader here. The cast
        // requires the host activity to be a MainActivity.
        MainActivity activity = (MainActivity) this.callback.fragment.getActivity();
        String designType = AppSession.getInstance().designType;
        activity.fetchCollections(designType, "homeScreen", new CollectionTabLoader(this));
    }
}
