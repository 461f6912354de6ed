package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** View helpers of the list adapters and form checks. */
public final class ViewHelpers {
    private ViewHelpers() {
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /** True when the field holds nothing but blanks. */
    public static boolean isEmptyField(TextView field) {
        return field.getText().toString().trim().isEmpty();
    }
}
