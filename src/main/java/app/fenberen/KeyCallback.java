package app.fenberen;

/**
 * Told by the ElbeTor key provider how loading the keys ended: with a message (null when there is
 * none), or done.
 */
public interface KeyCallback {

    void onMessage(String message);

    void onDone();
}
