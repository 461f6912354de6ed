/*
 * Runnable for deferred work whose behavior is chosen by an integer code; only code 0 is handled,
 * and it shows a no-internet warning dialog on a LoginActivity.
 */
package app.account.listeners;

import app.util3.ErrorDialog;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;

// Runs one of several deferred actions, chosen by actionType.
public final class DeferredActionRunnable implements Runnable {

     public final int actionType;
     public Object payload;

     public DeferredActionRunnable(Object payload, int actionType) {
          this.actionType = actionType;
          this.payload = payload;
     }

     @Override
     public final void run() {
          switch (this.actionType) {
               // Case 0 needs payload to be a LoginActivity, or the cast throws
               // ClassCastException. Any other actionType returns without doing anything.
               case 0:
                    ErrorDialog.getInstance();
                    LoginActivity activity = (LoginActivity) this.payload;
                    ErrorDialog.show(activity, activity.getString(R.string.warning),
                         activity.getString(R.string.noInternet));
                    return;
          }
     }
}
