/*
 * Keeps the cart screen's two panels in step with a ViewPager. On each page selection it reloads
 * that page's ActionCallback item from the activity's pager adapter. It then shows the cart
 * container and sets isCartMode for page 0, or shows the shortlist container and clears the flag
 * for any other page.
 */
package app.cart3;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.callbacks.ActionCallback;

import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity;

public final class CartPageChangeListener implements
    ViewPager.OnPageChangeListener
{

  /**
   * Scroll progress and scroll state are ignored here; only a settled page selection changes the
   * screen.
   */
  @Override
  public final void onPageScrolled(int p1, float f, int p2) {
  }

  @Override
  public final void onPageScrollStateChanged(int p0) {
  }

  // i is the index of the page now shown: 0 shows the cart, any other the shortlist
  @Override
  public final void onPageSelected(int i) {
    ((ActionCallback) (activity.pagerAdapter.instantiateItem(viewPager,i))).reload();
    if(i==0) {
      activity.cartContainer.setVisibility(View.VISIBLE);
      activity.shortlistContainer.setVisibility(View.GONE);
      activity.isCartMode = true;
    } else {
      activity.cartContainer.setVisibility(View.GONE);
      activity.shortlistContainer.setVisibility(View.VISIBLE);
      activity.isCartMode = false;
    }
  }

  public final ProductCartShortlistV1Activity activity;
  public final ViewPager viewPager;

  public CartPageChangeListener(ProductCartShortlistV1Activity activity, ViewPager viewPager) {
    this.activity = activity;
    this.viewPager = viewPager;
  }
}
