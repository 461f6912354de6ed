package app.crop;

import okhttp3.OkHttpClient;

/**
 * A singleton object that stores a single instance of the OkHttpClient.
 */
public final class CropHttpHolder {
    public final static CropHttpHolder instance = new CropHttpHolder();

    /**
     * Not final and starts null; it must be assigned before anyone reads it.
     */
    public OkHttpClient client;
}
