// Stand-in for an internal class of the chat SDK (ru.webim.android.sdk.impl, not served here), named by the app's merged
// callback classes; only the members those call.
package ru.webim.android.sdk.impl.backend;

/** A request loop: running while started and not paused. */
public class FAQRequestLoop {
    public boolean running;
    public boolean paused;

    public void start() {
        running = true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        running = false;
    }
}
