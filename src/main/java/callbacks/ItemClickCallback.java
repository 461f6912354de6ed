package callbacks;

import android.app.Dialog;

import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import math.galois.GaloisField;

/**
 * One name for unrelated roles, picked by kind: a polynomial of math.galois.GaloisField (the
 * field's zero and one), the order-tracking status list's row tap (kind 14: the tapped status
 * becomes the activity's statusId and the dialog closes) and the currency list's holder of its
 * preferences and dialog (kind 13; SortListAdapter stores the choice and closes the dialog).
 */
public final class ItemClickCallback {
    public final int kind;
    public Object target;
    public Object prefs;
    public Object dialog;
    public GaloisField field;
    public int[] coefficients;

    public ItemClickCallback(GaloisField field, int[] coefficients) {
        this.kind = -1;
        this.field = field;
        this.coefficients = coefficients;
    }

    public ItemClickCallback(Object target, Object dialog, int kind) {
        this.kind = kind;
        this.target = target;
        this.dialog = dialog;
    }

    public ItemClickCallback(int kind, Object prefs, Object dialog) {
        this.kind = kind;
        this.prefs = prefs;
        this.dialog = dialog;
    }

    public void onItemClick(int position) {
        if (kind == 14) {
            KamOrderTrackingActivity activity = (KamOrderTrackingActivity) target;
            activity.statusId = activity.selectedItems.get(position).title;
            ((Dialog) dialog).dismiss();
        }
    }
}
