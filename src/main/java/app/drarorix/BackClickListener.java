/*
 * Click listener that sends any click to the held checkout list activity's back handling, so the
 * tapped view acts like the system back action.
 */
package app.drarorix;

import android.view.View;

import com.evravan.jewelflowpro.feature_drarorix.CheckoutFavouriteList;

public final class BackClickListener implements View.OnClickListener {

	public final CheckoutFavouriteList activity;

	public BackClickListener(CheckoutFavouriteList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
