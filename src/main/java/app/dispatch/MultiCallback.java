package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.List;
import java.util.Map;

import app.callbacks.IntCallback;
import dialogs.LocateUsDialog;

/**
 * Three values held together (a view binding's root and views, an upload's image, list and
 * callback, a picker's parts). Built with a LocateUsDialog or BottomBarLocateUsDialog, its locations
 * and a Context, it is also the dialog's row callback.
 */
public final class MultiCallback<A, B, C> implements IntCallback {
    public View root;
    public A first;
    public B second;
    public C third;

    public MultiCallback() {
    }

    public MultiCallback(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public MultiCallback(View root, A first, B second, C third) {
        this(first, second, third);
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** A tapped location opens its map link, when it has one; the dialog closes either way. */
    @Override
    public void onValue(int position) {
        android.app.Dialog dialog = first instanceof LocateUsDialog ? ((LocateUsDialog) first).dialog : ((dialogs.BottomBarLocateUsDialog) first).alertDialog;
        Map<String, String> location = ((List<Map<String, String>>) second).get(position);
        String mapUrl = location.get("mapurl");
        if (mapUrl != null && !mapUrl.isEmpty()) {
            ((Context) third).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl)));
        }
        dialog.cancel();
    }
}
