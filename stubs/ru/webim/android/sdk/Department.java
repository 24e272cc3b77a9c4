// Stand-in for the chat SDK's ru.webim.android.sdk.Department (not served here).
package ru.webim.android.sdk;

public interface Department {
    String getKey();

    String getName();
}
