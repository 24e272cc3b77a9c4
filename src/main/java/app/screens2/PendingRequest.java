/*
 * Holder for a request's label, integer code and extras bundle. Its load status starts as
 * LoadState.EMPTY with either constructor.
 */
package app.screens2;

import android.os.Bundle;

public final class PendingRequest {
    public String label;
    public int code;
    public Bundle extras;
    public LoadState status = LoadState.EMPTY;

    public PendingRequest() {
    }

    public PendingRequest(String str, int i10, Bundle bundle) {
        this.label = str;
        this.code = i10;
        this.extras = bundle;
    }
}
