// Stand-in for Google Play services (com.google.android.gms.common.api.Scope): an access scope by name.
package com.google.android.gms.common.api;

public final class Scope {
    private final int versionCode;
    private final String scopeUri;

    public Scope(int versionCode, String scopeUri) {
        this.versionCode = versionCode;
        this.scopeUri = scopeUri;
    }

    public Scope(String scopeUri) {
        this(1, scopeUri);
    }

    public String getScopeUri() {
        return scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && scopeUri.equals(((Scope) o).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }
}
