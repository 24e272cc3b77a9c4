// Stand-in for the chat SDK's ru.webim.android.sdk.FatalErrorHandler (not served here).
package ru.webim.android.sdk;

public interface FatalErrorHandler {

    enum FatalErrorType { ACCOUNT_BLOCKED, VISITOR_BANNED, PROVIDED_VISITOR_EXPIRED, WRONG_PROVIDED_VISITOR_HASH, UNKNOWN }

    void onError(WebimError<FatalErrorType> error);
}
