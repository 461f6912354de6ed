package app.assets;

import java.io.InputStream;

/** Opens a bundled asset by its path. */
public interface AssetOpener {
    InputStream openAsset(String path);
}
