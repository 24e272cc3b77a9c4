package d7;

import android.os.Bundle;

import java.util.LinkedList;

/**
 * Holds work for a delegate that is created later: the delegate once set (listener), the queued
 * entries, and the saved state waiting for it (pending).
 */
public class CancelCallback {
    public ConfirmListener listener;
    public final LinkedList entries = new LinkedList();
    public Bundle pending;
}
