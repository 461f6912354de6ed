package app.homescreen;

import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;

import app.util3.AppSession;

/**
 * Switches home to design mode, mirroring InventoryTabClickListener. The host must be
 * MainActivity. designType is stored before the menu and fragments are rebuilt, then the static
 * dispatchHolder refreshes the home screen.
 */
public final class DesignTabClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public DesignTabClickListener(HomeFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view) {
        HomeFragment f = fragment;
        f.designTabButton.setTextColor(f.activeTabFgColor);
        f.designTabButton.setBackground(HomeFragment.createRoundedBorderDrawable(f.activeTabBorderColor, f.activeTabBgColor));
        f.inventoryTabButton.setTextColor(f.inactiveTabFgColor);
        f.inventoryTabButton.setBackground(HomeFragment.createRoundedBorderDrawable(f.inactiveTabBorderColor, f.inactiveTabBgColor));
        AppSession.getInstance().designType = "design_master";
        ((MainActivity) f.getActivity()).buildSideMenu("design_master");
        ((MainActivity) f.getActivity()).fragmentManager("design_master");
        ((MainActivity) f.getActivity()).updateSearchVisibility();
        HomeFragment.dispatchHolder.updateHomescreen();
    }
}
