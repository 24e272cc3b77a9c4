// Stand-in for the chat SDK's ru.webim.android.sdk.WebimSession (not served here).
package ru.webim.android.sdk;

public interface WebimSession {
    void resume();

    void pause();

    void destroy();

    MessageStream getStream();
}
