/*
 * Opens the news and updates screen on a tap, passing an empty string as the second argument to
 * NewsUpdatesActivity.start.
 */
package app.home.listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.news.ui.NewsUpdatesActivity;

public final class NewsClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public NewsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NewsUpdatesActivity.start(activity, "");
    }
}
