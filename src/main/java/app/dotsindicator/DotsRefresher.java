/*
 * Runnable that does one of two jobs on an a_2 indicator, picked by type. Type 0 brings the number
 * of ImageViews in list a level with g.getCount(), calls f(), sets each view's width from field d,
 * and, when g.d() is true, runs the c()/e() steps on g and the indicator in a fixed order. Every
 * other type only calls e() on the indicator. Fields g and a are read directly each time, never
 * cached.
 */
package app.dotsindicator;

import kotlin.jvm.internal.Intrinsics;

import android.widget.ImageView;

import com.tbuonomo.viewpagerdotsindicator.a_2;

import F6.d_2;

import java.util.ArrayList;

public final class DotsRefresher implements Runnable {
    public final int type;
    public final a_2 indicator;

    public DotsRefresher(a_2 dotsIndicatorView, int i) {
        this.type = i;
        this.indicator = dotsIndicatorView;
    }

    @Override
    public final void run() {
        a_2 dotsIndicatorView = this.indicator;
        // Reused below as the index of the width loop.
        int i = 0;

        switch (this.type) {
            case 0:
                int defaultSize = a_2.h;
                // Throws NullPointerException here if the indicator is null, before any field is
                // read.
                Intrinsics.checkNotNullParameter(dotsIndicatorView, "this$0");

                // dots remove/add
                int count = dotsIndicatorView.a.size();
                a_2.a_3 pager2 = dotsIndicatorView.g;
                Intrinsics.checkNotNull(pager2);
                if (count < pager2.getCount()) {
                    a_2.a_3 pager3 = dotsIndicatorView.g;
                    Intrinsics.checkNotNull(pager3);
                    // The difference is worked out once, so the loop count stays fixed even if
                    // a(j) changes the list's size. E.g. 3 views and a count of 5 give calls a(0)
                    // and a(1).
                    int count2 = pager3.getCount() - dotsIndicatorView.a.size();
                    for (int j = 0; j < count2; j++) {
                        dotsIndicatorView.a(j);
                    }
                } else {
                    int count3 = dotsIndicatorView.a.size();
                    a_2.a_3 pager4 = dotsIndicatorView.g;
                    Intrinsics.checkNotNull(pager4);
                    if (count3 > pager4.getCount()) {
                        int count4 = dotsIndicatorView.a.size();
                        a_2.a_3 pager5 = dotsIndicatorView.g;
                        Intrinsics.checkNotNull(pager5);
                        // E.g. 5 views and a count of 3 give two calls to g(). When the sizes are
                        // equal, neither loop runs.
                        int count5 = count4 - pager5.getCount();

                        for (int k = 0; k < count5; k++) {
                            dotsIndicatorView.g();
                        }
                    }
                }
                // dots remove/add
                dotsIndicatorView.f();

                // set dot size
                ArrayList<ImageView> arrayList = dotsIndicatorView.a;
                // The size is read once, before the loop. The loop walks every view in list a by
                // index.
                int size = arrayList.size();
                while (i < size) {
                    Object next = arrayList.get(i);
                    i++;
                    // Field d is truncated to an int, so a value of 12.7 gives a width of 12.
                    ViewExtensionsKt.setViewWidth((ImageView) next, (int) dotsIndicatorView.d);
                }

                // Animation
                a_2.a_3 pager6 = dotsIndicatorView.g;
                Intrinsics.checkNotNull(pager6);
                // The steps below run only when g.d() returns true. In that case g.c() is called
                // first. Then the object returned by the indicator's c() is passed to g.e(). Last,
                // that object's e() gets g.a() and 0.0F.
                if (pager6.d()) {
                    a_2.a_3 pager7 = dotsIndicatorView.g;
                    Intrinsics.checkNotNull(pager7);
                    pager7.c();
                    d_2 dotAnimator = dotsIndicatorView.c();
                    a_2.a_3 pager8 = dotsIndicatorView.g;
                    Intrinsics.checkNotNull(pager8);
                    pager8.e(dotAnimator);
                    a_2.a_3 pager9 = dotsIndicatorView.g;
                    Intrinsics.checkNotNull(pager9);
                    int currentPosition = pager9.a();
                    dotAnimator.e(currentPosition, 0.0F);
                }
                break;

            default:
                Intrinsics.checkNotNullParameter(dotsIndicatorView, "$baseDotsIndicator");
                // Any type other than 0, negative values included, reaches this branch.
                dotsIndicatorView.e();
                break;
        }
    }
}
