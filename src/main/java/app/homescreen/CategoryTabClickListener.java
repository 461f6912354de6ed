/*
 * Click handler for the category segment of the home screen's category/collection toggle. When the
 * session already holds design master categories, it restyles the two buttons to mark categories
 * active and renders those categories under the "CATEGORY" tag. Otherwise it shows the loader and
 * asks MainActivity to fetch categories for the stored user id and design type, passing an
 * AfterLoginRefreshCallback whose retry dismisses that loader.
 */
package app.homescreen;

import android.view.View;
import android.widget.Button;

import com.evravan.jewelflowpro.feature_home.MainActivity;

import theme.ThemeColors;
import app.ui.dialogs.LoaderDialog;
import app.util3.AppSession;
import app.util3.SessionManager;

public final class CategoryTabClickListener implements View.OnClickListener {

    public final HomeDataCallback callback;

    public final Button categoryButton;

    public final Button collectionButton;

    public CategoryTabClickListener(HomeDataCallback callback, Button categoryButton, Button collectionButton) {
        this.callback = callback;
        this.categoryButton = categoryButton;
        this.collectionButton = collectionButton;
    }

    @Override
    public final void onClick(final View view) {
        // Both a null list and an empty list count as not loaded and take the fetch branch.
        if (AppSession.getInstance().designMasterCategories != null && AppSession.getInstance().designMasterCategories.size() != 0) {
            this.categoryButton.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
            this.categoryButton.setBackground(
                    this.callback.fragment.createRoundedDrawable(ThemeColors.getColor("menu_segment_active_bg"))
            );
            // Clearing the background removes any rounded drawable the collection tab set, before
            // the plain inactive color is applied.
            this.collectionButton.setBackground(null);
            this.collectionButton.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
            this.collectionButton.setBackgroundColor(ThemeColors.getColor("menu_segment_inactive_bg"));
            this.callback.fragment.renderCategories(AppSession.getInstance().designMasterCategories, true, "CATEGORY");
        } else {
            final LoaderDialog instance = LoaderDialog.getInstance();
            // The loader stays up until AfterLoginRefreshCallback.retry dismisses it. The cast
            // below requires the host activity to be a MainActivity.
            instance.showLoading(this.callback.fragment.getActivity());
            ((MainActivity) this.callback.fragment.getActivity()).fetchCategories(
                    SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"),
                    AppSession.getInstance().designType,
                    true,
                    false,
                    false,
                    new AfterLoginRefreshCallback(this));
        }
    }
}
