package com.evravan.jewelflowpro.feature_home;

import app.homescreen.HomeFragment;

import java.util.ArrayList;

/**
 * Forwards the given list to the static listCallback, which must be set before run.
 */
public final class RefreshItemsRunnable implements Runnable {
    public final ArrayList items;
    public RefreshItemsRunnable(ArrayList items) { this.items = items; }
    @Override
    public final void run() {
        HomeFragment.listCallback.onList(items);
    }
}
