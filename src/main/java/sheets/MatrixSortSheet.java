package sheets;

import android.app.Activity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** The matrix screen's sort sheet: the screen whose grid it sorts and the bottom-sheet dialog that lists the options. */
public final class MatrixSortSheet {
    public Activity activity;
    public BottomSheetDialog dialog;
}
