package com.evravan.jewelflowpro.feature_home;

import java.util.ArrayList;
import java.util.Map;

import app.callbacks.IntCallback;
import app.util3.ContactActions;

public final class ContactPickListener implements IntCallback {
    public final MainActivity.CallUsDialog dialogHolder;
    public final ArrayList contacts;

    public ContactPickListener(MainActivity.CallUsDialog dialog, ArrayList contacts) {
        this.dialogHolder = dialog;
        this.contacts     = contacts;
    }

    @Override
    public final void onValue(int position) {
        // Each entry must be a Map whose "contact" value is a String, and position must lie within
        // the list's bounds.
        Map<?, ?> map = (Map<?, ?>) contacts.get(position);
        ContactActions.openContact(dialogHolder.activity, (String) map.get("contact"));
        // Closes the menu after the contact is opened.
        dialogHolder.activity.parseMenu.cancel();
    }
}
