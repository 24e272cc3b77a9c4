/*
 * Declares a store that reports pending state, takes a token and gives a timeout.
 */
package app.push;

public interface PushStateStore {

    boolean isPending();

    void setToken(String str);

    long getTimeout();
}
