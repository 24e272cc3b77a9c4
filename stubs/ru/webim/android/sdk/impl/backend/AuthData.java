// Stand-in for an internal class of the chat SDK (ru.webim.android.sdk.impl, not served here), named by the app's merged
// callback classes; only the members those call.
package ru.webim.android.sdk.impl.backend;

public final class AuthData {
    public final String pageId;
    public final String authToken;

    public AuthData(String pageId, String authToken) {
        this.pageId = pageId;
        this.authToken = authToken;
    }

    public String getPageId() {
        return pageId;
    }

    public String getAuthToken() {
        return authToken;
    }
}
