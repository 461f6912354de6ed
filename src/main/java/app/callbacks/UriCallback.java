package app.callbacks;

import android.net.Uri;

/** Delivers a Uri result */
public interface UriCallback { void onUri(Uri uri); }
