/*
 * Handles the category list response. Every element of the JSON array is parsed by CategoryParser,
 * and the result replaces the static MainActivity.categoryList. The same list is stored in the
 * session under designMasterCategories or otherCategories, depending on category. The side menu is
 * then rebuilt, and either the current HomeFragment is refreshed (replaceFragment true) or a new
 * HomeFragment is placed in the frame container. On a JSON or network error the loader is
 * dismissed, the retry callback runs if one was given, and in refresh mode the HomeFragment's
 * category state is reset.
 */
package app.home.listeners;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.callbacks.RetryCallback;
import app.homescreen.HomeFragment;
import app.ui.dialogs.LoaderDialog;
import app.util3.AppSession;
import app.util3.CategoryParser;
import network.ApiClient;

public final class LoginCallback implements ApiClient.RequestCallback {

    public final MainActivity activity;
    /**
     * When false, onStart shows nothing, but the refresh path and both failure paths still call
     * dismiss.
     */
    public final boolean showLoader;
    public final RetryCallback fallbackCallback;
    public final String category;
    /**
     * When true, the search visibility update is skipped even if search is enabled in the session.
     */
    public final boolean skipInit;
    public final boolean replaceFragment;

    public LoginCallback(
            MainActivity activity,
            boolean showLoader,
            RetryCallback fallbackCallback,
            String category,
            boolean skipInit,
            boolean replaceFragment) {
        this.activity = activity;
        this.showLoader = showLoader;
        this.fallbackCallback = fallbackCallback;
        this.category = category;
        this.skipInit = skipInit;
        this.replaceFragment = replaceFragment;
    }

    @Override
    public void onStart() {
        if (showLoader) {
            LoaderDialog.getInstance().showLoading(activity);
        }
    }

    @Override
    public void onSuccess(String response) {
        boolean isRefresh = replaceFragment;
        MainActivity host = activity;

        ArrayList<DesignItem> categories = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); ++i) {
                categories.add(CategoryParser.parseCategory(array.getJSONObject(i)));
            }
            // Assigned only after every element has parsed, so a parse error leaves the previous
            // list in place.
            MainActivity.categoryList = categories;

            // category must be non-null. "design_master" in any case goes to
            // designMasterCategories and any other value to otherCategories; both refer to the
            // same list object as categoryList.
            if (category.equalsIgnoreCase("design_master")) {
                AppSession.getInstance().designMasterCategories = MainActivity.categoryList;
            } else {
                AppSession.getInstance().otherCategories = MainActivity.categoryList;
            }

            if (AppSession.getInstance().searchEnabled && !skipInit) {
                host.updateSearchVisibility();
            }

            host.buildSideMenu(AppSession.getInstance().designType);

            // Refresh keeps the existing fragment and dismisses the loader. The replace path below
            // does not dismiss it in this method.
            if (isRefresh) {
                Fragment current = host.currentFragment;
                if (current != null && current instanceof HomeFragment) {
                    ((HomeFragment) current).reloadCategories();
                }
                LoaderDialog.getInstance().dismiss(host);
            } else if (!host.isFinishing()) {
                host.fragmentManager = host.getSupportFragmentManager();
                host.currentFragment = new HomeFragment();
                host.fragmentTransaction = host.fragmentManager.beginTransaction();
                host.fragmentTransaction.replace(R.id.frame_container, host.currentFragment, null);
                host.fragmentTransaction.commitAllowingStateLoss();
            }

            // The open_drawer extra is used once: after the drawer opens it is rewritten to
            // "false", so a later success on the same intent does not reopen it.
            if (host.getIntent().getStringExtra("open_drawer") != null
                    && host.getIntent().getStringExtra("open_drawer").equalsIgnoreCase("true")) {
                host.launch.openDrawer(GravityCompat.START);
                host.getIntent().putExtra("open_drawer", "false");
            }
        } catch (JSONException ex) {
            // Only JSONException is caught here; other runtime exceptions from the UI steps above
            // propagate out of onSuccess.
            LoaderDialog.getInstance().dismiss(host);
            ex.printStackTrace();

            RetryCallback retry = fallbackCallback;
            if (retry != null) {
                retry.retry();
            }
            if (isRefresh) {
                Fragment current = host.currentFragment;
                if (current != null && current instanceof HomeFragment) {
                    ((HomeFragment) current).resetCategoryState();
                }
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        LoaderDialog.getInstance().dismiss(activity);
        RetryCallback retry = fallbackCallback;
        if (retry != null) {
            retry.retry();
        }
        if (replaceFragment) {
            Fragment current = activity.currentFragment;
            if (current != null && current instanceof HomeFragment) {
                ((HomeFragment) current).resetCategoryState();
            }
        }
    }
}
