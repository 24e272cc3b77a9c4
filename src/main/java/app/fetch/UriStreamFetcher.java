package app.fetch;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Fetches the stream of a content uri through the resolver; kind tells the data type read from it.
 */
public final class UriStreamFetcher implements StreamFetcher {
    public final ContentResolver contentResolver;
    public final Uri uri;
    public final int kind;

    public UriStreamFetcher(ContentResolver contentResolver, Uri uri, int kind) {
        this.contentResolver = contentResolver;
        this.uri = uri;
        this.kind = kind;
    }
}
