package com.squareup.picasso;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

/**
 * Collects Picasso statistics on a background thread.
 */
public final class z {
    public final LruCache a;
    public final a_2 b;
    // Event counters, running totals and their averages, updated by a_2
    public long c;
    public long d;
    public long e;
    public long f;
    public long g;
    public int k;
    public int l;
    public int m;
    public long h;
    public long i;
    public long j;

    /**
     * Starts a background-priority thread whose looper is shared by Utils' leak flusher and by the stats handler b,
     * so both run their messages on that one thread.
     */
    public z(LruCache cache) {
        a = cache;

        // Creating a new Background Handler Thread
        HandlerThread statsThread = new HandlerThread("Picasso-Stats", Process.THREAD_PRIORITY_BACKGROUND);
        statsThread.start();

        // Hand the stats looper to Utils, which posts it an empty message after one second
        Looper looper = statsThread.getLooper();
        // Reading Utils.MAIN_THREAD_KEY_BUILDER makes sure Utils is loaded first
        StringBuilder builder = Utils.MAIN_THREAD_KEY_BUILDER;
        Utils.flushStackLocalLeaks(looper);

        // Statistics Handler which works in stats Thread
        b = new a_2(statsThread.getLooper(), this);
    }

    /**
     * Builds a StatsSnapshot from the cache's maxSize() and size(), every counter and the wall-clock time.
     * Arguments are positional, so their order must match the StatsSnapshot constructor.
     */
    public final StatsSnapshot a() {
        android.util.LruCache cache = a.cache;
        return new StatsSnapshot(cache.maxSize(), cache.size(), c, d, e,
                f, g, h, i,
                j, k, l, m,
                System.currentTimeMillis());
    }

    public static final class a_2 extends Handler {
        public final z a;

        public a_2(Looper looper, z stats) {
            super(looper);
            a = stats;
        }

        /**
         * Runs only on the stats looper, so counters are written from one thread. Averages use
         * long division, e.g. sizes 100 and 51 give total 151, count 2, average 75.
         */
        @Override public final void handleMessage(final Message msg) {
            // 0 and 1 count events; 2 to 4 add a size to a running total and update its average
            switch (msg.what) {
                case 0:
                    a.c += 1;
                    break;
                case 1:
                    a.d += 1;
                    break;
                case 2:
                    a.l++;
                    a.f += msg.arg1;
                    a.i = a.f / a.l;
                    break;
                case 3:
                    a.m++;
                    a.g += msg.arg1;
                    a.j = a.g / a.m;
                    break;
                case 4:
                    a.k++;
                    // msg.obj must be a Long; any other type throws ClassCastException and null
                    // throws on unboxing.
                    a.e += (Long) msg.obj;
                    a.h = a.e / a.k;
                    break;
                default:
                    // Post onto main thread
                    Picasso.HANDLER.post(new Runnable() {
                        @Override public void run() {
                            throw new AssertionError("Unhandled stats message." + msg.what);
                        }
                    });

            }
        }
    }
}
