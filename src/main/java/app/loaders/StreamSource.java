package app.loaders;

import android.content.res.AssetManager;
import android.net.Uri;

import app.fetch.AssetStreamFetcher;
import app.fetch.StreamFetcher;

/**
 * Gives the fetcher of a content uri or of an asset file.
 */
public interface StreamSource {
    StreamFetcher openContentStream(Uri uri);

    AssetStreamFetcher openAsset(AssetManager assetManager, String assetName);
}
