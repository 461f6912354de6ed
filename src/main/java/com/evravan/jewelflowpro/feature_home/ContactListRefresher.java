package com.evravan.jewelflowpro.feature_home;

import app.homescreen.HomeFragment;

import java.util.ArrayList;

public final class ContactListRefresher implements Runnable {

    public final ArrayList items;


    public ContactListRefresher(ArrayList arrayList) {
        this.items = arrayList;
    }


    @Override
    public final void run() {
        // Does nothing when no listener is registered or the list is null or empty, so
        // onItemsLoaded never receives an empty list.
        if (HomeFragment.listCallback != null && this.items != null && this.items.size() > 0) {
            HomeFragment.listCallback.onList(this.items);
        }
    }
}
