package app.bank.response;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Told by a FetchGenerator how its load ended.
 */
public interface FetchCallback {
    /** Asks for the load to run again, so the data held for the cache is written. */
    void a();

    /** The data is ready, loaded under sourceKey for the attempted key. */
    void b(Key sourceKey, Object data, DataFetcher fetcher, DataSource dataSource, Key attemptedKey);

    /** The load under the attempted key failed. */
    void d(Key attemptedKey, Exception exception, DataFetcher fetcher, DataSource dataSource);
}
