package app.bank.response;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The settings of a FetchGenerator's load: p decides which loaded data goes to the disk cache.
 */
public final class FetchSettings {
    public DiskCacheStrategy p;
}
