package app.client.addclient;

import android.view.View;

/**
 * Case 3 of MultiTextWatcher.onTextChanged: the country list filter of
 * the country code picker (ccp), built on its package-private CountryCodeAdapter (com.hbb20.g_2).
 * Nothing in the app builds kind 3; the build leaves this file out (build/cannot-compile.txt).
 */
public final class MultiTextWatcherLibraryCases {
    public final int kind;
    public final Object target;

    public MultiTextWatcherLibraryCases(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        Object obj = this.target;
        switch (kind) {
            case 3:
                String obj4 = s.toString();
                com.hbb20.g_2 listAdapter = (com.hbb20.g_2) obj;
                View view = listAdapter.c;
                // The empty-state view is hidden first and shown again only when filtering returns
                // no rows.
                view.setVisibility(8);
                String lowerCase2 = obj4.toLowerCase();
                // A leading '+' is ignored when filtering
                if (lowerCase2.length() > 0 && lowerCase2.charAt(0) == '+') {
                    // "+91" filters as "91".
                    lowerCase2 = lowerCase2.substring(1);
                }
                listAdapter.a = listAdapter.d(lowerCase2);
                if (listAdapter.a.size() == 0) {
                    view.setVisibility(0);
                }
                listAdapter.notifyDataSetChanged();
                // Whitespace-only text counts as blank, so i stays hidden.
                if (s.toString().trim().equals("")) {
                    listAdapter.i.setVisibility(8);
                    return;
                } else {
                    listAdapter.i.setVisibility(0);
                    return;
                }
            default:
                return;
        }
    }
}
