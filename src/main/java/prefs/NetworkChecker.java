package prefs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.base.PrefsStore;

/**
 * Whether the device is online, and the offline-POS settings: the local POS server url and the
 * sb_jewelpos_mode the requests send while POS mode is on.
 */
public class NetworkChecker extends PrefsStore {
    private final Context context;

    public NetworkChecker(Context context) {
        super(context, "jewelflow_network");
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
    public boolean isOnline() { return isConnected(); }


    public String getPosMode() { return getString("sb_jewelpos_mode", ""); }
    public String getMode() { return getPosMode(); }
    public String getJewelposMode() { return getPosMode(); }

    public boolean isPosModeEnabled() { return getBoolean("sb_jewelpos_enabled", false); }
    public boolean isJewelposEnabled() { return isPosModeEnabled(); }
    public boolean isEnabled() { return isPosModeEnabled(); }
    public boolean isActive() { return isPosModeEnabled(); }
    public boolean isAvailable() { return isPosModeEnabled(); }

    /** The mode text ("Yes"/"No") and the flag always change together. */
    public void setPosMode(String mode, boolean enabled) {
        putString("sb_jewelpos_mode", mode);
        putBoolean("sb_jewelpos_enabled", enabled);
    }

    /** Images come from the CDN except while the app works against the local POS server. */
    public boolean shouldUseCdn() { return !isPosModeEnabled(); }
}
