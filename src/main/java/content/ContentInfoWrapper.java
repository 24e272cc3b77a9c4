/*
 * Adapts the platform InputContentInfo to the ContentInfo interface by forwarding each call to the
 * wrapped object, which getInfo returns as is. It can be built from its three parts or around an
 * existing object.
 */
package content;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoWrapper implements ContentInfo {
    public final InputContentInfo info;

    /**
     * The first URI is the content URI and the second is the link URI, in the order that
     * InputContentInfo's constructor takes them.
     */
    public ContentInfoWrapper(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.info = new InputContentInfo(uri, clipDescription, uri2);
    }

    @Override
    public final Object getInfo() {
        return this.info;
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    /**
     * info must be an InputContentInfo, or construction throws ClassCastException.
     */
    public ContentInfoWrapper(Object info) {
        this.info = (InputContentInfo) info;
    }
}
