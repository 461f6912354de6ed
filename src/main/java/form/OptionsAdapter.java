package form;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The unit choices of a quantity field of the store form. */
public final class OptionsAdapter extends ArrayAdapter<String> {
    public OptionsAdapter(Context context, int resource, List<String> options) {
        super(context, resource, options);
    }
}
