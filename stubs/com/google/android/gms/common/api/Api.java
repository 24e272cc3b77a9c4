// Stand-in for Google Play services (com.google.android.gms.common.api.Api): an API of Play services; its clients.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public interface AnyClient {
    }
}
