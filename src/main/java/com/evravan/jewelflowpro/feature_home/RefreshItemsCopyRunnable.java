package com.evravan.jewelflowpro.feature_home;

import app.homescreen.HomeFragment;

import java.util.ArrayList;

/**
 * Same as RefreshItemsRunnable: the constructor's list is forwarded unchanged to listCallback.
 */
public final class RefreshItemsCopyRunnable implements Runnable {
    public final ArrayList copy;
    public RefreshItemsCopyRunnable(ArrayList copy) { this.copy = copy; }
    @Override
    public final void run() {
        HomeFragment.listCallback.onList(copy);
    }
}
