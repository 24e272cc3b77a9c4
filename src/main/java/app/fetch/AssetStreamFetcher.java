package app.fetch;

import android.content.res.AssetManager;

/**
 * Fetches the stream of an asset file by its path; kind tells the data type read from it.
 */
public final class AssetStreamFetcher implements StreamFetcher {
    public final AssetManager assetManager;
    public final String assetPath;
    public final int kind;

    public AssetStreamFetcher(AssetManager assetManager, String assetPath, int kind) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
        this.kind = kind;
    }
}
