// Stand-in for an internal class of the chat SDK (ru.webim.android.sdk.impl, not served here), named by the app's merged
// callback classes; only the members those call.
package ru.webim.android.sdk.impl;

/** The session's destroy listeners: c() once the session stops, d() once it is destroyed. */
public interface k1_2 {
    void c();

    void d();
}
