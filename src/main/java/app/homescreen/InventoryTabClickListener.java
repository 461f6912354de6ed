package app.homescreen;

import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;

import app.util3.AppSession;

/**
 * Switches home to inventory mode. The host activity must be MainActivity or the casts throw. The
 * session's designType is set before the side menu and fragments are rebuilt, then the shared
 * static dispatchHolder refreshes the home screen.
 */
public final class InventoryTabClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public InventoryTabClickListener(HomeFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view) {
        HomeFragment f = fragment;
        f.inventoryTabButton.setTextColor(f.activeTabFgColor);
        f.inventoryTabButton.setBackground(HomeFragment.createRoundedBorderDrawable(f.activeTabBorderColor, f.activeTabBgColor));
        f.designTabButton.setTextColor(f.inactiveTabFgColor);
        f.designTabButton.setBackground(HomeFragment.createRoundedBorderDrawable(f.inactiveTabBorderColor, f.inactiveTabBgColor));
        AppSession.getInstance().designType = "inventory_master";
        ((MainActivity) f.getActivity()).buildSideMenu("inventory_master");
        ((MainActivity) f.getActivity()).fragmentManager("inventory_master");
        ((MainActivity) f.getActivity()).updateSearchVisibility();
        HomeFragment.dispatchHolder.updateHomescreen();
    }
}
