package app.loaders;

import android.content.res.AssetManager;

import app.bank.response.TaggedHolder;

/**
 * The loader of asset files: the assets it reads and the TaggedHolder that opens them.
 */
public final class AssetLoginState implements LoginState {
    public final AssetManager assetManager;
    public final TaggedHolder source;

    public AssetLoginState(AssetManager assetManager, TaggedHolder source) {
        this.assetManager = assetManager;
        this.source = source;
    }
}
