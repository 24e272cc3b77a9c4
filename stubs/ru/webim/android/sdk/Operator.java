// Stand-in for the chat SDK's ru.webim.android.sdk.Operator (not served here).
package ru.webim.android.sdk;

public interface Operator {
    String getName();

    String getAvatarUrl();

    interface Id {
    }
}
