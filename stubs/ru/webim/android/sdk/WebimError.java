// Stand-in for the chat SDK's ru.webim.android.sdk.WebimError (not served here).
package ru.webim.android.sdk;

public interface WebimError<T extends Enum> {
    T getErrorType();

    String getErrorString();
}
