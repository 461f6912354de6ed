package app.handlers;

import android.app.Activity;
import android.view.View;

/** The toolbar's back arrow: closes the screen without a result. */
public final class FinishActivityClickListener implements View.OnClickListener {
    public final Activity activity;

    public FinishActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
