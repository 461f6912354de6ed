// Stand-in for Epson's ePOS2 SDK (not served by any registry). A search for receipt printers needs
// devices this machine doesn't have: it starts and stops as the real one does and finds none.
package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

public final class Discovery {
    private static DiscoveryListener running;

    private Discovery() {
    }

    public static synchronized void start(Context context, FilterOption filter, DiscoveryListener listener) throws Epos2Exception {
        if (running != null || context == null || filter == null || listener == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        running = listener;
    }

    public static synchronized void stop() throws Epos2Exception {
        running = null;
    }
}
