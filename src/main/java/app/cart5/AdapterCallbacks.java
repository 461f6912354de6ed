package app.cart5;

import android.os.Handler;
import android.os.Looper;

import com.evravan.jewelflowpro.common.models.CartItem2;
import layout.LayoutCursor;

  /**
   * Adapter-side actions that act on the owning CartGroupFragment.
   */
  public final class AdapterCallbacks
  {
      public final CartGroupFragment fragment;
      
      // Item whose update was posted last.
      private CartItem2 pendingItem;
      
      public AdapterCallbacks(final CartGroupFragment fragment) {
          this.fragment = fragment;
      }
      
      // Debounces quantity updates: only the last change within 300 ms is sent
      public final void scheduleUpdate(final CartItem2 cartItem2, final int n) {
          if (cartItem2 != null) {
              final LayoutCursor layoutCursor = new LayoutCursor(0);
              CartItem2 product = cartItem2;
              layoutCursor.product = product;
              int position = n;
              layoutCursor.position = position;
              final CartGroupFragment fragment = this.fragment;
              if (fragment.handler == null) {
                  // Created on the main looper, so the update always runs on the UI thread
                  // whatever thread calls in.
                  fragment.handler = new Handler(Looper.getMainLooper());
              }
              QuantityUpdateTask syncCallback = null;
              // The fragment holds only one pending update reference. A change on the same item
              // within 300 ms cancels that item's earlier update; other items' updates still run.
              if (fragment.syncCallback != null && this.pendingItem == cartItem2) {
                  syncCallback = fragment.syncCallback;
                  Handler param0 = fragment.handler;
                  Runnable param = (Runnable)syncCallback;
                  param0.removeCallbacks(param);
              }
              QuantityUpdateTask task = (QuantityUpdateTask)(syncCallback = new QuantityUpdateTask(fragment, layoutCursor));
              // Stored so the next call can cancel it.
              fragment.syncCallback =  syncCallback;
              this.pendingItem = cartItem2;
              Handler param0 = fragment.handler;
              Runnable param = (Runnable)task;
              long num= 300L;
              param0.postDelayed(param, num);
          }
      }
  }
