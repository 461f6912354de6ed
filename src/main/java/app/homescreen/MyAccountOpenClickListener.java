/*
 * Click handler that starts the account screen from the home fragment's activity. It adds no
 * extras and makes no login check, unlike NecklaceBuilderClickListener.
 */
package app.homescreen;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

public final class MyAccountOpenClickListener implements View.OnClickListener {

    public final HomeDataCallback callback;

    public MyAccountOpenClickListener(HomeDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        this.callback.fragment.startActivity(
                new Intent(
                        this.callback.fragment.getActivity(),
                        MyAccountActivityNew.class
                )
        );
    }
}
